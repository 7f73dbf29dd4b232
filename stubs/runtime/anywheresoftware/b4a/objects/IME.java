// Stand-in for the toolkit's keyboard object.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import anywheresoftware.b4a.BA;

public class IME {
	/** No keyboard events are asked for here. */
	public void Initialize(String eventName) {
	}

	private static InputMethodManager manager(View v) {
		return (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public void ShowKeyboard(View view) {
		view.requestFocus();
		manager(view).showSoftInput(view, 0);
	}

	public void HideKeyboard(BA ba) {
		View root = ba.activity.getWindow().getDecorView();
		manager(root).hideSoftInputFromWindow(root.getWindowToken(), 0);
	}

	public void SetLengthFilter(EditText field, int length) {
		field.setFilters(new InputFilter[] {new InputFilter.LengthFilter(length)});
	}
}
