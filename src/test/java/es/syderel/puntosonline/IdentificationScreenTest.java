/*
 * Checks the first screen on a fresh device: the placeholder rows main stores, which panels show,
 * focus and keyboard, and how the mobile and NIF fields react to each character typed.
 */
package es.syderel.puntosonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class IdentificationScreenTest extends AppTest {
	static boolean keyboardUp() {
		// Robolectric records the show and hide requests, so this reflects main's last request for
		// the keyboard.
		return shadowOf((InputMethodManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
	}

	@Test
	@Config(qualifiers = "w640dp-h960dp")
	public void firstStartCreatesTablesAndShowsIdentificationScreen() {
		start();
		// One row per table holding only the device id, with every other column an empty string.
		assertEquals(Arrays.asList("device-1|||"), rows(main._devicedbname, main._devicetablename));
		assertEquals(Arrays.asList("device-1|||||||||"), rows(main._farmaciasdbname, main._farmaciastablename));
		EditText movil = view("EditTextMovil");
		assertTrue(view("ImageViewLogo").isShown());
		assertTrue(movil.isShown());
		assertTrue(movil.hasFocus());
		assertTrue(keyboardUp());
		assertFalse(view("PanelNif").isShown());
		assertFalse(view("PanelButton").isShown());
		// LS_altacliente grows the views that main does not place on a screen larger than the layout's
		View field = view("ImageViewUsuarioIdentificacion");
		assertTrue(((AbsoluteLayout.LayoutParams) field.getLayoutParams()).x > 5);
	}

	@Test
	public void typingTheMobileLimitsItsLengthAndShowsTheNif() {
		start();
		EditText movil = view("EditTextMovil"), nif = view("EditTextNif");
		// A number starting with 6 is cut at nine digits, and the ninth digit moves focus to the
		// NIF.
		type(movil, "6123456789");
		assertEquals("612345678", movil.getText().toString());
		assertTrue(nif.isShown());
		assertTrue(nif.hasFocus());

		movil.setText("");
		assertFalse(nif.isShown());
		// A number starting with 8 shows the NIF at nine digits but keeps focus until thirteen,
		// where it is cut: fourteen typed, thirteen kept.
		type(movil, "812345678");
		assertTrue(nif.isShown());
		assertFalse(nif.hasFocus());
		type(movil, "90123");
		assertEquals("8123456789012", movil.getText().toString());
		assertTrue(nif.hasFocus());
	}

	@Test
	public void typingTheNifLocksTheMobileAndShowsAccept() {
		start();
		EditText movil = view("EditTextMovil"), nif = view("EditTextNif");
		type(movil, "612345678");
		// Six NIF characters lock the mobile and the seventh brings accept; the NIF stops at
		// eight, which also hides the keyboard.
		type(nif, "123456");
		assertFalse(movil.isEnabled());
		assertFalse(view("PanelButton").isShown());
		type(nif, "7");
		assertTrue(view("PanelButton").isShown());
		assertTrue(keyboardUp());
		type(nif, "89");
		assertEquals("12345678", nif.getText().toString());
		assertFalse(keyboardUp());
		nif.setText("");
		assertTrue(movil.isEnabled());
		assertFalse(view("PanelButton").isShown());
	}
}
