package com.evlara.customizedad.base.util.system;

import android.os.Build;

public class VersionChecker {
    /**
     * API level of Honeycomb, for use with isAtLeast.
     */
    public static final int HONEYCOMB = 11;
    private static final VersionChecker instance = new VersionChecker();

    public static VersionChecker getInstance() {
        return instance;
    }

    /**
     * True on the given level and above.
     */
    public boolean isAtLeast(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }
}
