// Stand-in for the toolkit's activity wrapper: the activity's root layout.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class ActivityWrapper extends AbsObjectWrapper<BALayout> {
	public ActivityWrapper(BA ba, String name) {
		reinitializeForShell(ba, name);
	}

	public void reinitializeForShell(BA ba, String name) {
		setObject(ba.vg);
	}

	public void RemoveAllViews() {
		getObject().removeAllViews();
	}

	public void LoadLayout(String layout, BA ba) throws Exception {
		LayoutBuilder.loadLayout(layout, ba, getObject());
	}

	public int getWidth() {
		return getObject().getWidth();
	}

	public int getHeight() {
		return getObject().getHeight();
	}
}
