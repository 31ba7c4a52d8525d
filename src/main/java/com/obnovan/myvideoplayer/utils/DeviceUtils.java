/*
 * Static helpers that compare the running Android API level with fixed releases and read the
 * screen size in pixels from a context's display metrics.
 */
package com.obnovan.myvideoplayer.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

public class DeviceUtils {
    private static DisplayMetrics getDisplayMetrics(Context ctx) {
        Resources resources = ctx.getResources();
        return resources.getDisplayMetrics();
    }

    /**
     * Each version check returns true on the named release and on any later one.
     */
    public static boolean hasICS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean hasSDK_INT19() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }


    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * The result is in raw pixels, not density-independent units.
     */
    public static int getScreenWidth(Context ctx) {
        return getDisplayMetrics(ctx).widthPixels;
    }

    public static int getScreenHeight(Context ctx) {
        return getDisplayMetrics(ctx).heightPixels;
    }
}
