/*
 * Shows short or long toasts from a string or a string resource. Every overload funnels into
 * showToast(ctx, duration, text), which builds a new Toast on each call. Overloads without a
 * context use the application context from ChromeAppLication.getContext(). showToastOnUiThread
 * posts the toast to the given activity's UI thread and does nothing when that activity is null.
 */
package com.obnovan.myvideoplayer.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.obnovan.myvideoplayer.ChromeAppLication;

public class ToastUtils {
	public static void showToast(int resID) {
		ToastUtils.showToast(ChromeAppLication.getContext(), Toast.LENGTH_SHORT, resID);
	}

	public static void showToast(String text) {
		ToastUtils.showToast(ChromeAppLication.getContext(), Toast.LENGTH_SHORT, text);
	}

	public static void showToast(Context ctx, int resID) {
		ToastUtils.showToast(ctx, Toast.LENGTH_SHORT, resID);
	}

	public static void showToast(Context ctx, String text) {
		ToastUtils.showToast(ctx, Toast.LENGTH_SHORT, text);
	}

	public static void showLongToast(Context ctx, int resID) {
		ToastUtils.showToast(ctx, Toast.LENGTH_LONG, resID);
	}

	public static void showLongToast(int resID) {
		ToastUtils.showToast(ChromeAppLication.getContext(), Toast.LENGTH_LONG, resID);
	}

	public static void showLongToast(Context ctx, String text) {
		ToastUtils.showToast(ctx, Toast.LENGTH_LONG, text);
	}

	public static void showLongToast(String text) {
		ToastUtils.showToast(ChromeAppLication.getContext(), Toast.LENGTH_LONG, text);
	}

	public static void showToast(Context ctx, int duration, int resID) {
		// Resolves the resource with the given context before showing the text.
		ToastUtils.showToast(ctx, duration, ctx.getString(resID));
	}

	@SuppressLint("ShowToast")
	public static void showToast(Context ctx, int duration, String text) {

		Toast toast = Toast.makeText(ctx, text, duration);
		toast.show();
	}

	public static void showToastOnUiThread(final Activity ctx, final String text) {
		if (ctx != null) {
			ctx.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					showToast(ctx, text);
				}
			});
		}
	}

}
