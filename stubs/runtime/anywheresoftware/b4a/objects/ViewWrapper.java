// Stand-in for the toolkit's view wrapper: a view bound by name, placed by left, top, width and height,
// whose click is raised on the module's <name>_click sub where there is one.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	public static int lastId;

	public void innerInitialize(final BA ba, final String eventName) {
		if (ba.subExists(eventName + "_click"))
			getObject().setOnClickListener(v -> ba.raiseEvent(v, eventName + "_click"));
	}

	private AbsoluteLayout.LayoutParams params() {
		return (AbsoluteLayout.LayoutParams) getObject().getLayoutParams();
	}

	public void setLeft(int left) {
		params().x = left;
		getObject().requestLayout();
	}

	public void setTop(int top) {
		params().y = top;
		getObject().requestLayout();
	}

	public void setWidth(int width) {
		params().width = width;
		getObject().requestLayout();
	}

	public void setHeight(int height) {
		params().height = height;
		getObject().requestLayout();
	}

	public int getWidth() {
		return params().width;
	}

	public int getHeight() {
		return params().height;
	}

	public void setVisible(boolean visible) {
		getObject().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void setEnabled(boolean enabled) {
		getObject().setEnabled(enabled);
	}

	public boolean RequestFocus() {
		return getObject().requestFocus();
	}
}
