package com.obnovan.myvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.obnovan.myvideoplayer.utils.ProjectSettingInfoPreUtl;
import com.obnovan.myvideoplayer.utils.ToolUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule public ServerRule server = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before @After
    public void reset() {
        TestDevice.reset();
    }

    /** the launcher intent starts the splash: patterns and uid stored, then MainActivity shows the sites */
    @Test
    public void launchReachesHome() {
        // The launcher intent resolves to the splash through the manifest.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Both the patterns and the uid must be stored before home opens.
        ServerRule.waitFor(() -> ToolUtils.getUserInfo(app, "pattern_data").contains("watch")
                && !ProjectSettingInfoPreUtl.getInstance(app).getSpUserId().isEmpty());
        // MainActivity is started from posted main-looper work; one second of idling reaches it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // MainActivity is built from the very intent the splash started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ServerRule.waitFor(() -> MainActivityTest.names(main).size() == 3);
    }

    /** pattern.php fails: three retries while nothing is stored, none once patterns are stored */
    @Test
    public void patternRetries() {
        // Nothing listens on port 1, so pattern.php always fails.
        System.setProperty("http.proxyPort", "1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Four logs: the first try plus three retries.
        ServerRule.waitFor(() -> ShadowLog.getLogsForTag("SplashActivity").size() >= 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two more idle seconds bring no fifth attempt.
        assertEquals(4, ShadowLog.getLogsForTag("SplashActivity").size());

        ShadowLog.clear();
        // Any stored patterns, even an empty list, stop the retries.
        ToolUtils.saveUserInfo(app, "{\"patterns\":[]}", "pattern_data");
        Robolectric.buildActivity(SplashActivity.class).setup();
        ServerRule.waitFor(() -> ShadowLog.getLogsForTag("SplashActivity").size() >= 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Only the first attempt is logged.
        assertEquals(1, ShadowLog.getLogsForTag("SplashActivity").size());
    }

    /** no SD card: a toast and a dialog whose button closes the splash; home does not open */
    @Test
    public void noSdCard() {
        // With no SD card mounted, the splash stops before loading anything.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String msg = app.getString(R.string.sd_card_detect);
        assertEquals(msg, ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Two seconds pass with the dialog still up and no home started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // The dialog's only button finishes the splash.
        dialog.findViewById(R.id.single_button).performClick();
        assertTrue(splash.isFinishing());
    }
}
