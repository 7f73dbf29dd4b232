// Stand-in for the toolkit's DialogResponse constants: the dialog buttons' own values.
package anywheresoftware.b4a.keywords.constants;

import android.content.DialogInterface;

public class DialogResponse {
	public static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;
	/**
	 * This stub has no NEGATIVE constant, though the toolkit's DialogResponse has one.
	 */
	public static final int CANCEL = DialogInterface.BUTTON_NEUTRAL;
}
