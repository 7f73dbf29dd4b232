/*
 * Covers main's web screen: which stored state leads to it on start, the request it makes then,
 * how page addresses carrying certain suffixes become view intents, and the second browser with
 * its two ways back. Some tests call main's static screen methods directly instead of registering
 * first.
 */
package es.syderel.puntosonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class WebScreenTest extends AppTest {
	@Test
	public void registeredDeviceOpensTheWebScreenAndRefreshesItsData() throws Exception {
		register();
		// Databases and static fields survive the restart, so main starts on the web screen.
		restart();
		WebView web = view("WebViewSeleccionFarmacias");
		assertEquals(main._webbaseurl + "SeleccionFarmacias.asp?Plataforma=android&" + cadenas(), loadedUrl("WebViewSeleccionFarmacias"));
		assertEquals(controller.get()._activity.getWidth(), web.getLayoutParams().width);
		assertEquals(controller.get()._activity.getHeight(), web.getLayoutParams().height);
		// A second request, beyond the identification one, is made when main starts with stored
		// data.
		until(() -> server.requests.size() == 2);
	}

	@Test
	public void deviceWithoutPharmaciesOrWithAnotherHashGetsTheIdentificationScreen() throws Exception {
		register();
		try (SQLiteDatabase d = open(main._farmaciasdbname)) {
			// Without pharmacy rows main shows the form again, yet the rows come back without any
			// typing; the until below waits for that before the next case.
			d.execSQL("DELETE FROM " + main._farmaciastablename);
		}
		restart();
		assertNotNull(view("EditTextMovil"));
		until(() -> rows(main._farmaciasdbname, main._farmaciastablename).size() == 2);
		try (SQLiteDatabase d = open(main._devicedbname)) {
			// A stored hash that no longer matches, here 0, also sends main back to the
			// identification form.
			d.execSQL("UPDATE " + main._devicetablename + " SET ShaNif = ?", new Object[] {"0"});
		}
		restart();
		assertNotNull(view("EditTextMovil"));
	}

	@Test
	public void linksOfTheWebScreenOpenThroughIntents() throws Exception {
		start();
		// The web screen is shown directly, with no customer registered.
		main._showwebscreen(0);
		WebView web = view("WebViewSeleccionFarmacias");
		String page = main._webbaseurl + "Farmacia.asp?Id=1";
		// Each row holds the suffix added to the page address, the address the view intent must
		// carry and the package it is limited to, null for none; the map value becomes
		// q=latitude,longitude at zoom 16.
		String[][] links = {
				{"&AbrirNavegador=https://example.org/oferta", "https://example.org/oferta", null},
				{"&AbrirGoogleMaps=000000000040.41677540000000000-3.7037902", "https://maps.google.com/?z=16&q=40.4167754,-3.7037902", null},
				{"&AbrirWhatsapp=612345678", "https://api.whatsapp.com/send?phone=34612345678&text=", null},
				{"&AbrirFacebook=https://facebook.com/f", "fb://facewebmodal/f?href=https://facebook.com/f", null},
				{"&AbrirInstagram=https://instagram.com/f", "https://instagram.com/f", "com.instagram.android"},
				{"&AbrirTwitter=https://twitter.com/f", "https://twitter.com/f", "com.twitter.android"},
				{"&AbrirPinterest=https://pinterest.com/f", "https://pinterest.com/f", "com.pinterest"}};
		for (String[] link : links) {
			// Called straight on main's WebViewClient, as the web view would after a load, so no
			// page is fetched.
			shadowOf(web).getWebViewClient().onPageFinished(web, page + link[0]);
			Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, opened.getAction());
			assertEquals(link[1], opened.getDataString());
			assertEquals(link[2], opened.getPackage());
		}
		shadowOf(web).getWebViewClient().onPageFinished(web, page);
		// An address without any of the suffixes starts nothing and is only logged.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.equals(page)));
	}

	@Test
	public void secondBrowserShowsItsPageAndReturnsToTheWebScreen() throws Exception {
		start();
		main._shownavegadormultiple("https://example.org/n", "Ofertas");
		WebView web = view("WebViewMultiple");
		assertEquals("Ofertas", ((TextView) view("LabelTituloNavegadorMultiple")).getText().toString());
		assertEquals("https://example.org/n", loadedUrl("WebViewMultiple"));
		// The second browser stays hidden until its page reports finished.
		assertFalse(web.isShown());
		shadowOf(web).getWebViewClient().onPageFinished(web, "https://example.org/n");
		assertTrue(web.isShown());
		// The back key is one way back to the web screen; the ImageViewVolverMultiple click below
		// is the other.
		controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(Duration.ZERO);
		assertTrue(loadedUrl("WebViewSeleccionFarmacias").startsWith(main._webbaseurl + "SeleccionFarmacias.asp?"));
		main._shownavegadormultiple("https://example.org/n", "Ofertas");
		view("ImageViewVolverMultiple").performClick();
		assertTrue(loadedUrl("WebViewSeleccionFarmacias").startsWith(main._webbaseurl + "SeleccionFarmacias.asp?"));
	}
}
