package com.obnovan.myvideoplayer.activity.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.obnovan.myvideoplayer.Config;
import com.obnovan.myvideoplayer.Contants;
import com.obnovan.myvideoplayer.R;
import com.obnovan.myvideoplayer.utils.FileUtil;
import com.obnovan.myvideoplayer.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    private Activity open() {
        return Robolectric.buildActivity(ConfigActivity.class).setup().get();
    }

    /** the switch stores "is_wifi_down" and starts from it; the cache label shows the size, clearing empties it */
    @Test
    public void settingsPersistSwitchAndClearCache() throws Exception {
        // The cache starts empty, so the size label shows exactly the 10 bytes written.
        FileUtil.cleanCustomCache(Contants.APP_BASE_CACHE_PATH);
        File image = new File(Contants.APP_IMAGE_CHAHE_PATH, "a.png");
        image.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(image);
        out.write(new byte[10]);
        out.close();

        Activity a = open();
        assertEquals("1.0", ((TextView) a.findViewById(R.id.current_version)).getText().toString());
        TextView size = (TextView) a.findViewById(R.id.tv_history_size);
        // Expected text goes through the same Formatter, so the unit format follows the locale.
        assertEquals(Formatter.formatFileSize(a, 10), size.getText().toString());
        a.findViewById(R.id.config_clear_history).performClick();
        assertFalse(image.exists());
        assertEquals(Formatter.formatFileSize(a, 0), size.getText().toString());

        assertEquals(View.GONE, a.findViewById(R.id.check_update).getVisibility()); // googleplay: no update check
        // The switch starts off, so the first tap stores true.
        a.findViewById(R.id.is_wifi).performClick();
        assertTrue(PreferenceUtils.getBoolean("is_wifi_down", false));
        // A new screen reads true from preferences, so its tap turns the switch off; this checks
        // persistence, not a field.
        open().findViewById(R.id.is_wifi).performClick(); // starts on: a tap turns it off
        assertFalse(PreferenceUtils.getBoolean("is_wifi_down", true));
    }

    /** the update check: a newer version gives a dialog, none or no answer a toast */
    @Test
    public void updateCheck() {
        // The check button only shows when Config.isUpdate is set before the screen opens.
        Config.isUpdate = true;
        View check = open().findViewById(R.id.check_update);
        assertEquals(View.VISIBLE, check.getVisibility());

        // Version "2" is newer than the shown "1.0" and gives a dialog; "1" is not newer and gives
        // the no-update toast.
        server.setSetting("update_version", "2");
        check.performClick();
        ServerRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        server.setSetting("update_version", "1");
        check.performClick();
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(check.getContext().getString(R.string.UMUpdateCheckHasNoUpdate), ShadowToast.getTextOfLatestToast());

        System.setProperty("http.proxyPort", "1"); // server down
        check.performClick();
        String timeOut = check.getContext().getString(R.string.UMUpdateCheckTimeOut);
        // A toast is already showing, so the wait is for this exact text rather than any toast.
        ServerRule.waitFor(() -> timeOut.equals(ShadowToast.getTextOfLatestToast()));
    }
}
