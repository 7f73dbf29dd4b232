// Stand-in for the toolkit's layout loader: inflates the layout file of the given name, binds each view to
// the module's field named as its tag and its events to the module's subs, then runs the layout's designer script.
package anywheresoftware.b4a.keywords;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class LayoutBuilder {
	private static double scaleRate;
	private static int width, height;

	public static class ViewWrapperAndAnchor {
		public final ViewWrapper<View> vw;

		ViewWrapperAndAnchor(ViewWrapper<View> vw) {
			this.vw = vw;
		}
	}

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	/** Layouts are drawn for a 320 x 480 dip screen: each view grows by the rate's share of how much larger this screen is. */
	public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		double s = 1 + scaleRate * (Math.hypot(width, height) / Common.Density / Math.hypot(320, 480) - 1);
		for (ViewWrapperAndAnchor v : views.values()) {
			View view = v.vw.getObject();
			AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
			p.x *= s;
			p.y *= s;
			p.width *= s;
			p.height *= s;
			view.setLayoutParams(p);
			if (view instanceof TextView)
				((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (((TextView) view).getTextSize() * s));
		}
	}

	public static void loadLayout(String name, BA ba, ViewGroup parent) throws Exception {
		name = name.toLowerCase(BA.cul);
		int first = parent.getChildCount();
		// The layout comes from the app's Android layout resources under the lower-cased name,
		// whereas the toolkit loads the designer's .bal file from the assets.
		LayoutInflater.from(ba.activity).inflate(ba.activity.getResources().getIdentifier(name, "layout", ba.activity.getPackageName()), parent, true);
		LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
		for (int i = first; i < parent.getChildCount(); i++)
			bind(parent.getChildAt(i), ba, views);
		width = parent.getWidth();
		height = parent.getHeight();
		Class.forName(ba.packageName + ".designerscripts.LS_" + name)
				.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
				.invoke(null, views, width, height, Common.Density);
	}

	@SuppressWarnings("unchecked")
	private static void bind(View view, BA ba, LinkedHashMap<String, ViewWrapperAndAnchor> views) throws Exception {
		if (view.getTag() instanceof String) {
			String name = ((String) view.getTag()).toLowerCase(BA.cul);
			ViewWrapper<View> w;
			try {
				w = (ViewWrapper<View>) ba.activity.getClass().getField("_" + name).get(ba.activity);
			} catch (NoSuchFieldException e) {
				w = new ViewWrapper<View>();
			}
			w.setObject(view);
			w.innerInitialize(ba, name);
			views.put(name, new ViewWrapperAndAnchor(w));
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				bind(((ViewGroup) view).getChildAt(i), ba, views);
	}
}
