/*
 * Makes no assertions. It starts main on a fresh device, lets one second of looper time pass and
 * draws the window into an ARGB bitmap saved as target/screen.png. It then prints each visible
 * tagged view with its on-screen rectangle, its text if any and whether it has focus.
 */
package es.syderel.puntosonline;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start: plays the host's part (the device's id, the launcher, the looper) and shows main's first screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
		main m = Robolectric.buildActivity(main.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		// Without this, tasks that main posted to the paused looper, such as focus changes, would
		// not have run yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View screen = m.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// Native graphics mode, set on the class, makes this draw real pixels.
		screen.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to target/screen.png. Visible views:");
		print(screen);
	}

	private static void print(View v) {
		Rect r = new Rect();
		// A view that is hidden or entirely off screen is skipped with all its children, so only
		// what a user could see is listed.
		if (!v.isShown() || !v.getGlobalVisibleRect(r))
			return;
		// Untagged views print nothing but are still walked for their tagged children.
		if (v.getTag() != null)
			System.out.println("  " + v.getTag() + " (" + v.getClass().getSimpleName() + ") at " + r.toShortString()
					+ (v instanceof TextView ? " text \"" + ((TextView) v).getText() + "\"" : "") + (v.hasFocus() ? " focused" : ""));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
