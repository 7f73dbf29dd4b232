// Stand-in for the toolkit's phone object: the device's secure settings.
package anywheresoftware.b4a.phone;

import android.provider.Settings;

import anywheresoftware.b4a.BA;

public class Phone {
	public static String GetSettings(String setting) {
		return Settings.Secure.getString(BA.applicationContext.getContentResolver(), setting);
	}
}
