// Stand-in for the toolkit's string functions library module: the calls that main makes.
package adr.stringfunctions;

import anywheresoftware.b4a.BA;

public class stringfunctions {
public String _initialize(BA _ba) throws Exception{
return "";
}
/** The index of _find in _s, -1 if absent. */
public long _vvv4(String _s,String _find) throws Exception{
return _s.indexOf(_find);
}
/** The first _n characters. */
public String _vvv6(String _s,long _n) throws Exception{
return _s.substring(0,(int) Math.min(_n,_s.length()));
}
/** The length. */
public long _vvv7(String _s) throws Exception{
return _s.length();
}
/** The last _n characters. */
public String _vvvvv7(String _s,long _n) throws Exception{
return _s.substring((int) Math.max(0,_s.length()-_n));
}
/** Lower case. */
public String _vvvvvvv5(String _s) throws Exception{
return _s.toLowerCase();
}
}
