package com.evlara.customizedad.base.util.log;

import android.util.Log;

public class AdLog {
    private static final String TAG = "flowads";

    public static void warn(String format, Object... args) {
        // The format follows String.format, so a pattern that does not fit its args throws instead
        // of logging.
        Log.w(TAG, String.format(format, args));
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * Logs under the caller's tag, not flowads.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
