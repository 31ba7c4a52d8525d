package com.evlara.customizedad.base.util.log;

import android.util.Log;

public class ErrorLog {
    private static final String TAG = "flowads";

    public static void log(String tag, Throwable e) {
        // Passing the throwable logs its stack trace as well.
        Log.e(tag, e.toString(), e);
    }

    public static void log(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Debug level under flowads, unlike the error-level methods.
     */
    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void logError(Throwable e) {
        Log.e(TAG, e.toString(), e);
    }
}
