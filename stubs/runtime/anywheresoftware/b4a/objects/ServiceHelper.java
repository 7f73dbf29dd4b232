// Stand-in for the toolkit's service helper.
package anywheresoftware.b4a.objects;

import android.app.Activity;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
	public static class StarterHelper {
		/** The starter module keeps no service running: the process takes the activity's context, and the caller waits for its layout. */
		public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout, boolean dontWait) {
			BA.applicationContext = activity.getApplicationContext();
			return true;
		}
	}
}
