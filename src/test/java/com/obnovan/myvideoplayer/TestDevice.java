package com.obnovan.myvideoplayer;

import android.os.Environment;

import com.obnovan.myvideoplayer.utils.ProjectSettingInfoPreUtl;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Test helper: the device the app's tests start from: an SD card, and no settings left by an earlier test. */
public class TestDevice {
    /**
     * Called before and after each test.
     */
    public static void reset() {
        // A mounted SD card lets the splash go on to load.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the settings singleton outlives each test's application
        ProjectSettingInfoPreUtl.getInstance(RuntimeEnvironment.getApplication()).getSp().edit().clear().commit();
    }
}
