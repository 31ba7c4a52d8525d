/*
 * Keeps one static Toast, created with the first context it is given, and reuses it. Repeated
 * calls then replace the shown text instead of queuing new toasts. The debug variant shows only
 * when Config.DEBUG is on and otherwise returns null. cancel() forces a fresh Toast on the next
 * call.
 */
package com.obnovan.myvideoplayer.utils;

import android.content.Context;
import android.widget.Toast;

import com.obnovan.myvideoplayer.Config;

public class ToastTools {

	private static Toast toast = null;

	public static Toast showToast(Context context, String hint) {
		if (toast == null) {
			toast = Toast.makeText(context, hint, Toast.LENGTH_SHORT);
		} else {
			toast.setText(hint);
		}
		toast.show();

		return toast;
	}
	public static Toast showToastDebug(Context context, String hint) {
		if (Config.DEBUG) {
			if (toast == null) {
				toast = Toast.makeText(context, hint, Toast.LENGTH_SHORT);
			} else {
				toast.setText(hint);
			}
			toast.show();

			return toast;
		}
		return null;
	}

	public static void cancel() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}
}
