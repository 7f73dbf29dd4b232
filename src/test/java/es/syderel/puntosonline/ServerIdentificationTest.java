/*
 * Runs identification against the local server: the confirmation, the waiting button image, and
 * what is stored and subscribed for a known customer. It also checks the return to an empty form
 * after an unknown customer, a cancel or an unreachable server. Dialogs are answered by answer()
 * threads and downloads are awaited with until().
 */
package es.syderel.puntosonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.FirebaseMessageWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class ServerIdentificationTest extends AppTest {
	boolean shows(String asset) throws Exception {
		ImageView button = view("ImageViewButtonAceptar");
		// Compares pixels: the asset is loaded as main would load it and checked against the
		// bitmap the accept button shows now.
		return Common.LoadBitmap(File.getDirAssets(), asset).getObject().sameAs(((BitmapDrawable) button.getDrawable()).getBitmap());
	}

	static String lastMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	void assertLoginFormAgainAndNothingStored() throws Exception {
		assertTrue(shows("botonaccederindentificacion_blanco.png"));
		assertEquals("", ((EditText) view("EditTextMovil")).getText().toString());
		assertTrue(IdentificationScreenTest.keyboardUp());
		// Only the placeholder rows from the first start remain, so nothing from the attempt was
		// written.
		assertEquals(Arrays.asList("device-1|||"), rows(main._devicedbname, main._devicetablename));
		assertEquals(Arrays.asList("device-1|||||||||"), rows(main._farmaciasdbname, main._farmaciastablename));
	}

	@Test
	public void knownCustomerIsStoredSubscribedAndSentToTheWebScreen() throws Exception {
		start();
		accept("612345678", "12345678", AlertDialog.BUTTON_POSITIVE);
		assertTrue(lastMessage().contains("(612345678)") && lastMessage().contains("(12345678)"));
		assertTrue(shows("botonaccederindentificacioncomprobando.png"));
		until(() -> rows(main._farmaciasdbname, main._farmaciastablename).size() == 2);
		String sha = main._hashnifsha1("12345678");
		// Exactly one request, with the mobile, the NIF and main._hashnifsha1 of the NIF in its
		// query.
		assertEquals(Arrays.asList("/IdentificacionUsuario.asp?NumeroMovil=612345678&Nif=12345678&ShaNif=" + sha), server.requests);
		assertEquals(Arrays.asList("device-1|101|Farmacia Central|1|1|1|srv1|9000000001|Ana|García López",
				"device-1|202|Farmacia del Puerto|2|1|1|srv2|12345|Ana|García López"), rows(main._farmaciasdbname, main._farmaciastablename));
		// One topic per pharmacy: a fixed prefix, the pharmacy id and the card number, so 101 and
		// 9000000001 give the first one.
		assertEquals(Arrays.asList("AndroidNumeroTarjetaPuntosonline1019000000001", "AndroidNumeroTarjetaPuntosonline20212345"),
				Arrays.asList(FirebaseMessageWrapper.topics.toArray()));
		assertEquals(Arrays.asList("device-1|612345678|12345678|" + sha), rows(main._devicedbname, main._devicetablename));
		idle(Duration.ofSeconds(5));
		assertTrue(loadedUrl("WebViewSeleccionFarmacias").startsWith(main._webbaseurl + "SeleccionFarmacias.asp?"));
	}

	@Test
	public void unknownCustomerIsToldAndGetsTheLoginFormAgain() throws Exception {
		start();
		accept("600000000", "11111111", AlertDialog.BUTTON_POSITIVE);
		// A second answer, for the not-found message; the first was used on the confirmation.
		answer(AlertDialog.BUTTON_POSITIVE);
		until(() -> lastMessage().startsWith("No se han encontrado coincidencias"));
		assertTrue(((ImageView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.icon)).getDrawable() != null);
		assertLoginFormAgainAndNothingStored();
	}

	@Test
	public void cancelSendsNothing() throws Exception {
		start();
		accept("612345678", "12345678", AlertDialog.BUTTON_NEUTRAL);
		// The real sleep lets any download thread start, and six seconds of looper time pass any
		// timer, so a request would have shown up.
		Thread.sleep(200);
		idle(Duration.ofSeconds(6));
		assertEquals(0, server.requests.size());
		assertLoginFormAgainAndNothingStored();
	}

	@Test
	public void serverDownShowsTheFailure() throws Exception {
		start();
		String url = main._appbaseurl;
		// Port 1 on loopback is expected to refuse connections, so the download fails quickly; the
		// static address is restored in finally for later tests.
		main._appbaseurl = "http://127.0.0.1:1/";
		try {
			accept("612345678", "12345678", AlertDialog.BUTTON_POSITIVE);
			answer(AlertDialog.BUTTON_POSITIVE);
			until(() -> !lastMessage().startsWith("Vas a identificarte"));
		} finally {
			main._appbaseurl = url;
		}
		// The failure shown is the text of the exception that main recorded last.
		assertEquals(String.valueOf(main.processBA.sharedProcessBA.lastException), lastMessage());
		assertEquals(Arrays.asList("device-1|||||||||"), rows(main._farmaciasdbname, main._farmaciastablename));
	}
}
