/*
 * Wraps the Android logging calls so that messages are written only when Config.DEBUG is on. Each
 * level method splits a long message into pieces of at most 2048 characters and logs each piece in
 * order under the same tag.
 */
package com.obnovan.myvideoplayer.utils;

import android.util.Log;

import com.obnovan.myvideoplayer.Config;

public class ObnoVanLog {

	public static void i(String tag, String msg) {
		if (Config.DEBUG) {
			// The loop ends by setting msg to null. For example, a 5000-character message is
			// logged as 2048, 2048 and then 904 characters. A null message logs nothing, and an
			// empty string logs one empty line.
			while (msg != null) {
				if (msg.length() > 2048) {
					Log.i(tag, msg.substring(0, 2048));
					msg = msg.substring(2048);
				} else {
					Log.i(tag, msg);
					msg = null;
				}
			}
		}
	}

	public static void v(String tag, String msg) {
		if (Config.DEBUG) {
			while (msg != null) {
				if (msg.length() > 2048) {
					Log.v(tag, msg.substring(0, 2048));
					msg = msg.substring(2048);
				} else {
					Log.v(tag, msg);
					msg = null;
				}

			}
		}
	}

	public static void d(String tag, String msg) {
		if (Config.DEBUG) {
			while (msg != null) {
				if (msg.length() > 2048) {
					Log.d(tag, msg.substring(0, 2048));
					msg = msg.substring(2048);
				} else {
					Log.d(tag, msg);
					msg = null;
				}

			}
		}
	}

	public static void e(String tag, String msg) {
		if (Config.DEBUG) {
			while (msg != null) {
				if (msg.length() > 2048) {
					Log.e(tag, msg.substring(0, 2048));
					msg = msg.substring(2048);
				} else {
					Log.e(tag, msg);
					msg = null;
				}

			}
		}
	}

	public static void w(String tag, String msg) {
		if (Config.DEBUG) {
			while (msg != null) {
				if (msg.length() > 2048) {
					Log.w(tag, msg.substring(0, 2048));
					msg = msg.substring(2048);
				} else {
					Log.w(tag, msg);
					msg = null;
				}

			}
		}
	}

}
