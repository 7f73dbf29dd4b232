// Stand-in for the toolkit's modal message box: shows the dialog and dispatches the main thread's messages
// until it is closed, as the toolkit's modal dialogs do on a device.
package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;

public class Msgbox {
	public static boolean isDismissing;
	private static AlertDialog current;

	public static void dismiss(boolean onlyMsgbox) {
		if (current != null) {
			isDismissing = true;
			current.dismiss();
		}
	}

	public static void modal(AlertDialog dialog) throws Exception {
		final boolean[] open = {true};
		dialog.setOnDismissListener(d -> open[0] = false);
		current = dialog;
		dialog.show();
		Method next = MessageQueue.class.getDeclaredMethod("next");
		next.setAccessible(true);
		MessageQueue queue = Looper.myQueue();
		while (open[0]) {
			Message m = (Message) next.invoke(queue);
			m.getTarget().dispatchMessage(m);
		}
		current = null;
	}
}
