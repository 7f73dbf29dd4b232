// Stand-in for the toolkit's label wrapper.
package anywheresoftware.b4a.objects;

import android.widget.TextView;

public class LabelWrapper extends ViewWrapper<TextView> {
	public void setText(CharSequence text) {
		getObject().setText(text);
	}
}
