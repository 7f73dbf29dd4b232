/*
 * _initialize must come first, since _complete raises jobdone on the BA it stores. Between
 * _download and that event the job holds its link, and afterwards its outcome and body until
 * _release empties the body.
 */
package es.syderel.puntosonline;

import anywheresoftware.b4a.BA;

// Module: one download. _download hands it to httputils2service, which reports back through _complete with
// the body, or the failure; the finished job raises jobdone on its target's BA, with itself as the sender.
public class httpjob {
public BA ba;
public String _url = "";
public boolean _success = false;
public String _response = "";
public String _initialize(BA _ba,String _name,Object _targetmodule) throws Exception{
ba = _ba;
return "";
}
public String _download(String _link) throws Exception{
_url = _link;
httputils2service._submitjob(this);
return "";
}
public String _getstring() throws Exception{
return _response;
}
public String _release() throws Exception{
_response = "";
return "";
}
public void _complete(boolean _success,String _text) {
this._success = _success;
_response = _text;
// Posted to the main looper, so jobdone runs on the UI thread even though _complete is called on
// the download thread.
ba.raiseEventFromDifferentThread(this,null,0,"jobdone",false,new Object[]{this});
}
}
