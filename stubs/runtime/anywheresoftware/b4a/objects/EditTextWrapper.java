// Stand-in for the toolkit's text field wrapper: raises <name>_textchanged(Old, New) on each change.
package anywheresoftware.b4a.objects;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import anywheresoftware.b4a.BA;

public class EditTextWrapper extends ViewWrapper<EditText> {
	@Override
	public void innerInitialize(final BA ba, final String eventName) {
		super.innerInitialize(ba, eventName);
		getObject().addTextChangedListener(new TextWatcher() {
			String old;

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				old = s.toString();
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				ba.raiseEvent(getObject(), eventName + "_textchanged", old, s.toString());
			}
		});
	}

	public String getText() {
		return getObject().getText().toString();
	}

	public void setText(CharSequence text) {
		getObject().setText(text);
	}
}
