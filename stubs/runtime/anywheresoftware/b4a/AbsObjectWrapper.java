// Stand-in for the toolkit's base of its wrappers: holds the wrapped object.
package anywheresoftware.b4a;

public class AbsObjectWrapper<T> {
	private T object;

	public T getObject() {
		// Gives null when nothing is wrapped, whereas the toolkit's getObject throws, saying the
		// object must first be initialized.
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}
}
