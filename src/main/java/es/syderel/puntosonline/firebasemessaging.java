/*
 * onCreate builds the service's process BA and runs main's process globals before any command
 * arrives, so main's shared fields exist by the time a message writes to them. Each start hands
 * the intent's extras to _fcm_messagearrived, and a failure there comes back out as an unchecked
 * RuntimeException.
 */
package es.syderel.puntosonline;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.FirebaseMessageWrapper;

// Service module: the push host starts it with a message's data as the intent's extras. The data fills
// main's action parameters and session, marks main to act on them when it resumes, and brings main up.
public class firebasemessaging extends Service {
public static BA processBA;
public static FirebaseMessageWrapper _fcm = null;
@Override
public IBinder onBind(Intent intent) {
return null;
}
@Override
public void onCreate() {
super.onCreate();
processBA = new BA(this, null, null, "es.syderel.puntosonline", "es.syderel.puntosonline.firebasemessaging");
main.initializeProcessGlobals();
}
@Override
public int onStartCommand(Intent intent, int flags, int startId) {
try {
_fcm_messagearrived(intent.getExtras());
} catch (Exception e) {
throw new RuntimeException(e);
}
// Not sticky: a killed service is not restarted without a new start, so no message is carried out
// twice.
return START_NOT_STICKY;
}
public static String _process_globals() throws Exception{
_fcm = new FirebaseMessageWrapper();
return "";
}
public static String _fcm_messagearrived(Bundle _data) throws Exception{
// A key missing from the message yields an empty string, never null, so each message overwrites
// every slot and nothing from an earlier message survives.
main._accionparams[(int) (0)] = _data.getString("IdFarmacia","");
main._accionparams[(int) (1)] = _data.getString("NumeroTarjeta","");
main._accionparams[(int) (2)] = _data.getString("AccionMenu","");
main._accionparams[(int) (3)] = _data.getString("AccionOtra","");
main._accionparams[(int) (4)] = _data.getString("Url","");
main._accionparams[(int) (5)] = _data.getString("Titulo","");
main._sessionparam = _data.getString("Sesion","");
main._resumeaction = (int) (7);
Common.StartActivity(processBA,main.getObject());
return "";
}
}
