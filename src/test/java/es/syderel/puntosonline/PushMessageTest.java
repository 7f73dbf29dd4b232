/*
 * Delivers messages to firebasemessaging as the push host would and checks what main then does. A
 * message can open a menu option on the web screen with its receipt sent back, the second browser,
 * or a page given by address, whether main is already running or the message starts it. Each case
 * ends when main empties the action slot it used.
 */
package es.syderel.puntosonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class PushMessageTest extends AppTest {
	/** The push host starts the service with the message's data; the service asks for main. */
	static Intent push(String... data) {
		Intent message = new Intent();
		// Keys and values alternate; an odd count throws on the last key.
		for (int i = 0; i < data.length; i += 2)
			message.putExtra(data[i], data[i + 1]);
		// The command runs at once, so the started activity is recorded before it is read.
		Robolectric.buildService(firebasemessaging.class, message).create().startCommand(0, 1);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(main.class.getName(), started.getComponent().getClassName());
		return started;
	}

	/** The host brings the running main to the front. */
	void bringUp() {
		// The resume is what makes main act on the pending action; a zero idle then runs what it
		// posted.
		controller.pause().resume();
		idle(Duration.ZERO);
	}

	void assertSecondBrowser(String url, String title) {
		assertEquals(title, ((TextView) view("LabelTituloNavegadorMultiple")).getText().toString());
		assertEquals(url, loadedUrl("WebViewMultiple"));
	}

	@Test
	public void menuMessageWhileMainRunsOpensThatOptionAndReportsTheReceipt() throws Exception {
		register();
		push("IdFarmacia", "101", "NumeroTarjeta", "9000000001", "AccionMenu", "3", "Sesion", "S1");
		bringUp();
		// CadenaSeguridad is main._hashnifsha1 of option, pharmacy and card joined: 3, 101 and
		// 9000000001 give 31019000000001.
		assertEquals(main._webbaseurl + "Menu.asp?Plataforma=android&" + cadenas() + "&Opcion=3&IdFarmacia=101&NumeroTarjeta=9000000001&CadenaSeguridad="
				+ main._hashnifsha1("31019000000001").toLowerCase(), loadedUrl("WebViewSeleccionFarmacias"));
		until(() -> main._accionparams[2].isEmpty());
		// One receipt, carrying pharmacy, card and session as Valor1, Valor2 and Valor5.
		assertEquals(1, server.receipts.size());
		assertTrue(server.receipts.get(0).contains("Valor1=101") && server.receipts.get(0).contains("Valor2=9000000001") && server.receipts.get(0).contains("Valor5=S1"));
		assertTrue(ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.equals("Recibido")));
	}

	@Test
	public void otherActionsOpenTheSecondBrowserOrTheGivenPage() throws Exception {
		start();
		// With AccionMenu 0, AccionOtra chooses: 1 opens the second browser with the title, 2
		// loads the address on the web screen.
		push("AccionMenu", "0", "AccionOtra", "1", "Url", "https://example.org/promo", "Titulo", "Promoción");
		bringUp();
		assertSecondBrowser("https://example.org/promo", "Promoción");
		until(() -> main._accionparams[3].isEmpty());
		push("AccionMenu", "0", "AccionOtra", "2", "Url", "https://example.org/farmacias");
		bringUp();
		assertEquals("https://example.org/farmacias", loadedUrl("WebViewSeleccionFarmacias"));
		until(() -> main._accionparams[3].isEmpty());
	}

	@Test
	public void messageWhileMainIsNotRunningIsCarriedOutAtItsNextStart() throws Exception {
		register();
		controller.pause().stop().destroy();
		start(push("AccionMenu", "0", "AccionOtra", "1", "Url", "https://example.org/promo", "Titulo", "Promoción"));
		assertSecondBrowser("https://example.org/promo", "Promoción");
		until(() -> main._accionparams[3].isEmpty());
	}
}
