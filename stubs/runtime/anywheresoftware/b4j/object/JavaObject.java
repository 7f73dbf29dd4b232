// Stand-in for the toolkit's JavaObject: calls a public method of the wrapped object by name.
package anywheresoftware.b4j.object;

import java.lang.reflect.Method;

import anywheresoftware.b4a.AbsObjectWrapper;

public class JavaObject extends AbsObjectWrapper<Object> {
	public Object RunMethod(String name, Object[] args) throws Exception {
		for (Method m : getObject().getClass().getMethods())
			if (m.getName().equals(name) && m.getParameterTypes().length == args.length)
				return m.invoke(getObject(), args);
		throw new NoSuchMethodException(name);
	}
}
