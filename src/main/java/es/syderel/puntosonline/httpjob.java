package es.syderel.puntosonline;

import anywheresoftware.b4a.BA;

// Module: one download. _vvvv3 hands it to httputils2service, which reports back through _complete with
// the body, or the failure; the finished job raises jobdone on its target's BA, with itself as the sender.
public class httpjob {
public BA ba;
public String _url = "";
public boolean _vvvvvvv1 = false;
public String _response = "";
public String _initialize(BA _ba,String _name,Object _targetmodule) throws Exception{
ba = _ba;
return "";
}
public String _vvvv3(String _link) throws Exception{
_url = _link;
httputils2service._submitjob(this);
return "";
}
public String _vvvvv3() throws Exception{
return _response;
}
public String _vvvvvv7() throws Exception{
_response = "";
return "";
}
public void _complete(boolean _success,String _text) {
_vvvvvvv1 = _success;
_response = _text;
ba.raiseEventFromDifferentThread(this,null,0,"jobdone",false,new Object[]{this});
}
}
