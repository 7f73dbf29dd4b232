// Stand-in for the toolkit's Common keywords that main calls.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class Common {
	/**
	 * Starts at 1 on every screen, whereas the toolkit's Density is the device's display scale.
	 */
	public static float Density = 1;
	private static final Random random = new Random();

	public static int DipToCurrent(int dip) {
		return (int) (dip * Density);
	}

	public static void LogImpl(String tag, String message, int color) {
		Log.i("B4A", message);
	}

	public static Exception LastException(BA ba) {
		return ba.sharedProcessBA.lastException;
	}

	public static void Msgbox(CharSequence message, CharSequence title, BA ba) throws Exception {
		Msgbox2(message, title, "OK", "", "", null, ba);
	}

	/** Modal: returns the DialogResponse of the button pressed. */
	public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel, String negative, Bitmap icon, BA ba) throws Exception {
		final int[] result = {DialogResponse.CANCEL};
		DialogInterface.OnClickListener pressed = (d, which) -> result[0] = which;
		AlertDialog.Builder b = new AlertDialog.Builder(ba.activity).setTitle(title).setMessage(message).setCancelable(false);
		if (positive.length() > 0)
			b.setPositiveButton(positive, pressed);
		if (cancel.length() > 0)
			b.setNeutralButton(cancel, pressed);
		if (negative.length() > 0)
			b.setNegativeButton(negative, pressed);
		if (icon != null)
			b.setIcon(new BitmapDrawable(ba.activity.getResources(), icon));
		Msgbox.modal(b.create());
		return result[0];
	}

	/** The app shows no progress dialog, so there is none to hide. */
	public static void ProgressDialogHide() {
	}

	public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String file) throws Exception {
		return LoadBitmapResize(dir, file, 0, 0, false);
	}

	public static CanvasWrapper.BitmapWrapper LoadBitmapResize(String dir, String file, int width, int height, boolean keepAspectRatio) throws Exception {
		InputStream in = dir.equals(File.getDirAssets()) ? BA.applicationContext.getAssets().open(file) : new FileInputStream(new java.io.File(dir, file));
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		in.close();
		if (width > 0) {
			if (keepAspectRatio) {
				float s = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
				width = Math.round(bitmap.getWidth() * s);
				height = Math.round(bitmap.getHeight() * s);
			}
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		}
		CanvasWrapper.BitmapWrapper w = new CanvasWrapper.BitmapWrapper();
		w.setObject(bitmap);
		return w;
	}

	/** Starts an Intent, or the activity module given by its class. */
	public static void StartActivity(BA ba, Object activity) {
		Context c = ba.activity != null ? ba.activity : BA.applicationContext;
		Intent i = activity instanceof Intent ? (Intent) activity : new Intent(c, (Class<?>) activity);
		if (!(c instanceof Activity))
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		c.startActivity(i);
	}

	public static void CallSubDelayed(final BA ba, Object component, final String sub) {
		// The component argument is ignored, so the sub is raised on the BA passed in, after the
		// current message. The toolkit calls the sub in the component given, and starts that
		// component first if it is not running.
		BA.handler.post(() -> ba.raiseEvent2(null, true, sub, true));
	}

	/** The resumable sub resumes when the event is raised by the sender given (by any sender if null). */
	public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object senderFilter) {
		ba.sharedProcessBA.waiting.add(new Object[] {event.toLowerCase(BA.cul), rs, senderFilter});
	}

	public static void Sleep(final BA ba, final BA.ResumableSub rs, int milliseconds) {
		BA.handler.postDelayed(() -> {
			try {
				rs.resume(ba, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}, milliseconds);
	}

	public static int Rnd(int min, int max) {
		return min + random.nextInt(max - min);
	}

	public static List ArrayToList(Object[] array) {
		List l = new List();
		l.setObject(new ArrayList<Object>(Arrays.asList(array)));
		return l;
	}

	public static boolean Not(boolean value) {
		return !value;
	}
}
