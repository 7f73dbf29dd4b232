// Stand-in for the toolkit's File keyword: the app's files folder and its assets.
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.BA;

public class File {
	public static String getDirInternal() {
		return BA.applicationContext.getFilesDir().toString();
	}

	/** A marker that Common.LoadBitmap reads from the app's assets. */
	public static String getDirAssets() {
		return "AssetsDir";
	}

	/**
	 * Assets test false here; the toolkit's Exists finds them.
	 */
	public static boolean Exists(String dir, String fileName) {
		return new java.io.File(dir, fileName).exists();
	}
}
