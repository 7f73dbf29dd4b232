// Stand-in for the toolkit's string functions library module: the calls that main makes.
package adr.stringfunctions;

import anywheresoftware.b4a.BA;

public class stringfunctions {
public String _initialize(BA _ba) throws Exception{
return "";
}
/** The index of _find in _s, -1 if absent. */
public long _instr(String _s,String _find) throws Exception{
return _s.indexOf(_find);
}
/** The first _n characters. */
public String _left(String _s,long _n) throws Exception{
return _s.substring(0,(int) Math.min(_n,_s.length()));
}
public long _len(String _s) throws Exception{
return _s.length();
}
/** The last _n characters. */
public String _right(String _s,long _n) throws Exception{
return _s.substring((int) Math.max(0,_s.length()-_n));
}
public String _lower(String _s) throws Exception{
return _s.toLowerCase();
}
}
