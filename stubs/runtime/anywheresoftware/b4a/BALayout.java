// Stand-in for the toolkit's BALayout: a view group that places its children by left, top, width and height.
package anywheresoftware.b4a;

import android.content.Context;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.keywords.Common;

public class BALayout extends AbsoluteLayout {
	public BALayout(Context context) {
		super(context);
	}

	public static void setDeviceScale(float scale) {
		Common.Density = scale;
	}
}
