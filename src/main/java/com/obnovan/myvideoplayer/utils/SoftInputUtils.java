package com.obnovan.myvideoplayer.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard utils
 */
public class SoftInputUtils {
	/**
	 * Toggles the soft keyboard on if the input method is active.
	 * 
	 * @param ctx
	 *            :CONTEXT
	 * @param etx
	 *            :EDITTEXT
	 */
	public static void openInput(Context ctx, EditText etx) {
		InputMethodManager imm = (InputMethodManager) ctx
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// isActive() is false when no view is served by the input method, and then nothing
		// happens.
		if (imm.isActive()) {
			// toggleSoftInput flips the current state, so calling this while the keyboard is
			// showing hides it.
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Hides the soft keyboard for the given edit text.
	 * 
	 * @param ctx
	 *            :CONTEXT
	 * @param etx
	 *            :EDITTEXT
	 */
	public static void closeInput(Context ctx, EditText etx) {
		InputMethodManager imm = (InputMethodManager) ctx
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// etx must be attached to a window, because its token picks which window's keyboard is
		// hidden.
		imm.hideSoftInputFromWindow(etx.getWindowToken(), 0); // hide
	}

	/**
	 * Same as closeInput but accepts any View.
	 */
	public static void hideSystemKeyBoard(Context mcontext, View v) {
		InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

}
