// Stand-in for the push service's client: no push service is reached here; it records and logs each topic subscribed.
package anywheresoftware.b4a.objects;

import android.util.Log;

import java.util.LinkedHashSet;

import anywheresoftware.b4a.BA;

public class FirebaseMessageWrapper {
	public static final LinkedHashSet<String> topics = new LinkedHashSet<String>();

	public void Initialize(BA ba, String eventName) {
	}

	public void SubscribeToTopic(String topic) {
		topics.add(topic);
		Log.i("B4A", "push topic subscribed: " + topic);
	}
}
