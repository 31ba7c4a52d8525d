package com.evlara.customizedad.core.support.device;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfo {
    /**
     * The device's ANDROID_ID (may be null).
     */
    public static String getDeviceId(Context context) {
        // Not cached; every call queries Settings.Secure.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
