package net.ixvitro.kakacredit.core.common.log;

import android.util.Log;

/**
 * SDK 日志
 */
public class LogUtils {

    static final String TAG = "kakacredit";

    public static void logWarning(String msg, Object... args) {
        Log.w(TAG, String.format(msg, args));
    }

    public static void logEvent(String msg, Object... args) {
        Log.i(TAG, String.format(msg, args));
    }

    public static void logException(Throwable e) {
        Log.e(TAG, "", e);
    }

    public static void logException(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
