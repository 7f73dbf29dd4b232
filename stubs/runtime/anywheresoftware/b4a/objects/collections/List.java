// Stand-in for the toolkit's List wrapper.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;

public class List extends AbsObjectWrapper<java.util.List<Object>> {
	public void Initialize() {
		setObject(new ArrayList<Object>());
	}

	public Object Get(int index) {
		return getObject().get(index);
	}
}
