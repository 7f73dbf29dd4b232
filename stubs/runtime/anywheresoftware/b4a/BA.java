// Stand-in for the toolkit runtime's BA: a module's process or activity context. It finds the module's subs
// by name and raises events on them, resumes the resumable subs that wait for an event, and gives the
// settings behind the hidden strings.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
	public static final Handler handler = new Handler(Looper.getMainLooper());
	public static final Locale cul = Locale.US;
	/**
	 * Fixed to false in this stub, so code that checks it always takes its non-shell path; the
	 * toolkit answers true when a module runs under its shell (rapid debug) runtime.
	 */
	public static boolean isShellModeRuntimeCheck(BA ba) { return false; }
	/** The process's context, taken anew by each activity that starts. */
	public static Context applicationContext;
	public final Activity activity;
	public final BALayout vg;
	public final String packageName;
	public final SharedProcessBA sharedProcessBA;

	public static class SharedProcessBA {
		public WeakReference<BA> activityBA;
		public Exception lastException;
		public final ArrayList<Object[]> waiting = new ArrayList<Object[]>();
		final HashMap<String, Method> subs = new HashMap<String, Method>();
		boolean paused;
	}

	public abstract static class ResumableSub {
		public int state;
		public int catchState;
		public abstract void resume(BA ba, Object[] result) throws Exception;
	}

	public BA(Context context, BALayout vg, BA processBA, String packageName, String className) {
		applicationContext = context.getApplicationContext();
		activity = context instanceof Activity ? (Activity) context : null;
		this.vg = vg;
		this.packageName = packageName;
		sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
	}

	/** A hidden string: the setting __b.KEY where one is given, else a neutral name made from the key. */
	public static String __b(byte[] data, int key) {
		return System.getProperty("__b." + key, "b" + key);
	}

	public void loadHtSubs(Class<?> module) {
		for (Method m : module.getDeclaredMethods())
			if (m.getName().startsWith("_"))
				sharedProcessBA.subs.put(m.getName().substring(1), m);
	}

	public boolean subExists(String sub) {
		return sharedProcessBA.subs.containsKey(sub.toLowerCase(cul));
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
		event = event.toLowerCase(cul);
		try {
			for (Object[] w : sharedProcessBA.waiting)
				if (w[0].equals(event) && (w[2] == null || w[2] == sender)) {
					sharedProcessBA.waiting.remove(w);
					((ResumableSub) w[1]).resume(this, params);
					return null;
				}
			if (sharedProcessBA.paused && !allowDuringPause)
				return null;
			Method m = sharedProcessBA.subs.get(event);
			if (m == null) {
				if (throwErrorIfMissingSub)
					throw new RuntimeException("Sub " + event + " was not found.");
				return null;
			}
			return m.invoke(null, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
		handler.post(() -> raiseEvent2(sender, false, event, false, params));
	}

	public void raiseEventFromDifferentThread(Object sender, Object container, int taskId, String event, boolean throwErrorIfMissingSub, Object[] params) {
		handler.post(() -> raiseEvent2(sender, true, event, throwErrorIfMissingSub, params));
	}

	/** No library registers a hook here. */
	public boolean runHook(String hook, Object target, Object[] args) {
		return false;
	}

	/** Nothing here starts an activity for a result. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void setActivityPaused(boolean paused) {
		sharedProcessBA.paused = paused;
	}

	public void setLastException(Exception e) {
		sharedProcessBA.lastException = e;
	}

	public static void LogInfo(String message) {
		Log.i("B4A", message);
	}

	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
	}

	public static double ObjectToNumber(Object o) {
		return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
	}

	public static String NumberToString(long value) {
		return Long.toString(value);
	}

	/**
	 * This stub matches only by equals, so a boxed number matches only a value of the same boxed
	 * type (an Integer 1 against a Long 1 gives -1); the toolkit compares a numeric test with each
	 * value by its double value.
	 */
	public static int switchObjectToInt(Object test, Object... values) {
		for (int i = 0; i < values.length; i++)
			if (values[i].equals(test))
				return i;
		return -1;
	}
}
