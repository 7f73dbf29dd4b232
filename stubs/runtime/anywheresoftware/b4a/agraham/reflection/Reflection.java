// Stand-in for the toolkit's reflection library.
package anywheresoftware.b4a.agraham.reflection;

public class Reflection {
	public Object GetStaticField(String className, String field) throws Exception {
		return Class.forName(className).getField(field).get(null);
	}
}
