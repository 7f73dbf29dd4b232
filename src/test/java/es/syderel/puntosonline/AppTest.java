/*
 * Base of the screen tests: @Before creates one local pharmacy server on the first test, keeps it
 * in a static field, clears what it recorded and fixes the device id. Helpers build main through
 * an ActivityController, advance the paused main looper by hand, find views by tag, answer dialogs
 * from a background thread and read the app's tables as rows.
 */
package es.syderel.puntosonline;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import anywheresoftware.b4a.objects.FirebaseMessageWrapper;
import server.PharmacyServer;

/** Plays the host's and the user's part around main: the device, the launcher, the looper and the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
	static PharmacyServer server;
	ActivityController<main> controller;

	@Before
	public void device() throws Exception {
		if (server == null) {
			server = new PharmacyServer(0, "stubs/server/clientes.csv");
			// BA.__b returns this property for key 119104, so the app's string with that key
			// becomes the local server's address; the property outlives each test.
			System.setProperty("__b.119104", "http://127.0.0.1:" + server.port() + "/");
		}
		// These are static, so they are cleared of what the previous test recorded.
		server.requests.clear();
		server.receipts.clear();
		FirebaseMessageWrapper.topics.clear();
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
	}

	main start(Intent intent) {
		// setup() runs main from create to visible; the idle then runs what main posted, such as
		// focus changes.
		controller = Robolectric.buildActivity(main.class, intent).setup();
		idle(Duration.ofMillis(100));
		return controller.get();
	}

	main start() {
		return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
	}

	/** The user types the mobile and NIF, presses accept and answers the confirmation with the button given. */
	void accept(String movil, String nif, int button) {
		type(view("EditTextMovil"), movil);
		type(view("EditTextNif"), nif);
		answer(button);
		// Armed before the click, so its thread is already polling when the confirmation appears.
		view("ImageViewButtonAceptar").performClick();
	}

	/** Starts main, identifies a customer with two pharmacies and waits for the web screen. */
	main register() throws Exception {
		main m = start();
		accept("612345678", "12345678", AlertDialog.BUTTON_POSITIVE);
		until(() -> rows(main._farmaciasdbname, main._farmaciastablename).size() == 2);
		idle(Duration.ofSeconds(5));
		return m;
	}

	/** The strings that the web screen's URL carries for the customer that register() stores. */
	String cadenas() throws Exception {
		// Each card number follows its length, 10 then 9000000001, 5 then 12345, giving
		// 109000000001512345; CadenaSha is main._sha1hex of the pharmacy string followed by the
		// card string, in lower case.
		return "AnchuraPantalla=" + controller.get()._activity.getWidth() + "&CadenaFarmacias=101202&CadenaTarjetas=109000000001512345&CadenaSha="
				+ main._sha1hex("101202109000000001512345").toLowerCase();
	}

	void restart() {
		controller.pause().stop().destroy();
		start();
	}

	static void idle(Duration d) {
		shadowOf(Looper.getMainLooper()).idleFor(d);
	}

	/** Lets the looper's clock run, a little at a time, while a download or a dialog goes on. */
	static void until(BooleanSupplier condition) throws InterruptedException {
		// 400 rounds of 10 ms sleep and 25 ms looper time: about 4 s for download threads and 10 s
		// of looper clock for timers.
		for (int i = 0; i < 400; i++) {
			if (condition.getAsBoolean())
				return;
			Thread.sleep(10);
			idle(Duration.ofMillis(25));
		}
		fail("condition not met");
	}

	@SuppressWarnings("unchecked")
	<T extends View> T view(String tag) {
		return (T) controller.get().getWindow().getDecorView().findViewWithTag(tag);
	}

	String loadedUrl(String tag) {
		return shadowOf((WebView) view(tag)).getLastLoadedUrl();
	}

	static void type(EditText field, String text) {
		// Typed one character at a time, so each keystroke reaches the field's text-change
		// handling.
		for (char c : text.toCharArray())
			field.getText().append(c);
	}

	/** The user presses the button of the next message box shown. */
	static void answer(int button) {
		Handler main = new Handler(Looper.getMainLooper());
		AtomicBoolean done = new AtomicBoolean();
		Thread user = new Thread(() -> {
			// Polls every 25 ms for about 10 s; done stops it after one click, so one call answers
			// one dialog.
			for (int i = 0; i < 400 && !done.get(); i++) {
				try {
					Thread.sleep(25);
				} catch (InterruptedException e) {
					return;
				}
				main.post(() -> {
					AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
					if (!done.get() && d != null && d.isShowing()) {
						done.set(true);
						d.getButton(button).performClick();
					}
				});
			}
		});
		user.setDaemon(true);
		user.start();
	}

	static List<String> rows(String db, String table) {
		List<String> rows = new ArrayList<String>();
		// A null column would appear as the word null, so an empty field shows as nothing between
		// bars only if it is stored as an empty string.
		try (SQLiteDatabase d = open(db); Cursor c = d.rawQuery("SELECT * FROM " + table, null)) {
			while (c.moveToNext()) {
				StringJoiner row = new StringJoiner("|");
				for (int i = 0; i < c.getColumnCount(); i++)
					row.add(c.getString(i));
				rows.add(row.toString());
			}
		}
		return rows;
	}

	static SQLiteDatabase open(String db) {
		// Opened without the create flag, so this throws if main has not yet made that database.
		return SQLiteDatabase.openDatabase(new File(RuntimeEnvironment.getApplication().getFilesDir(), db).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}
}
