package com.obnovan.myvideoplayer.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.mozillaonline.providers.DownloadManager;
import com.obnovan.myvideoplayer.MainActivity;
import com.obnovan.myvideoplayer.R;
import com.obnovan.myvideoplayer.TestDevice;
import com.obnovan.myvideoplayer.X5WebViewActivity;
import com.obnovan.myvideoplayer.activity.points.PointsActivity;
import com.obnovan.myvideoplayer.down.activity.CacheActivity;
import com.obnovan.myvideoplayer.utils.ProjectSettingInfoPreUtl;
import com.obnovan.myvideoplayer.utils.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class SearchBarTest {
    /**
     * The last path segment becomes the download title, "sample.mp4".
     */
    private static final String FILE = "http://www.sites.example/files/sample.mp4";
    @Rule public ServerRule server = new ServerRule();

    @Before @After
    public void reset() {
        TestDevice.reset();
    }

    private MainActivity home() {
        final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServerRule.waitFor(() -> a.findViewById(R.id.main_gridView) != null);
        return a;
    }

    private static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static int rows(Activity a) {
        // Counts every row the download provider holds; the cursor is closed each time so polling
        // doesn't leak.
        Cursor c = new DownloadManager(a.getContentResolver(), a.getPackageName()).query(new DownloadManager.Query());
        int n = c.getCount();
        c.close();
        return n;
    }

    /** header search, then the top bar: a word searches, a URL opens, a file URL downloads (oa "0": no check) */
    @Test
    public void searchAndAddressBar() {
        MainActivity a = home();
        // Header and top bar both use edit_text_serch, so the header's box is reached through its
        // row.
        View head = ((ListView) a.findViewById(R.id.main_gridView)).getChildAt(0);
        ((EditText) head.findViewById(R.id.edit_text_serch)).setText("cats");
        head.findViewById(R.id.tv_search).performClick();
        Intent i = started(a);
        assertEquals(X5WebViewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(StringUtils.getSearchUrl("cats"), i.getStringExtra("url"));

        EditText bar = (EditText) a.findViewById(R.id.edit_text_serch);
        View enter = a.findViewById(R.id.top_right_text), windows = a.findViewById(R.id.top_right_img);
        bar.setText("dogs");
        // Typing swaps the windows button for enter; a search clears the bar and swaps back.
        assertEquals(View.VISIBLE, enter.getVisibility());
        assertEquals(View.GONE, windows.getVisibility());
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(StringUtils.getSearchUrl("dogs"), started(a).getStringExtra("url"));
        assertEquals("", bar.getText().toString());
        assertEquals(View.VISIBLE, windows.getVisibility());

        bar.setText(server.url("watch/1.html"));
        enter.performClick();
        assertEquals(server.url("watch/1.html"), started(a).getStringExtra("url"));

        bar.setText(FILE);
        enter.performClick();
        // A file URL opens the cache screen and adds one download row instead of opening a page.
        assertEquals(CacheActivity.class.getName(), started(a).getComponent().getClassName());
        Cursor c = new DownloadManager(a.getContentResolver(), a.getPackageName()).query(new DownloadManager.Query());
        assertTrue(c.moveToFirst());
        assertEquals(FILE, c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_URI)));
        assertEquals("sample.mp4", c.getString(c.getColumnIndexOrThrow("title")));
        c.close();
    }

    /** oa "1": too few points offers the points screen and downloads nothing; enough points downloads */
    @Test
    public void fileUrlChecksPoints() {
        server.setSetting("oa", "1");
        // User 7 has 9 points, too few; at 10 the download goes ahead, so the cost is 10.
        server.setBalance("7", 9);
        MainActivity a = home();
        // The id is set so the balance check asks for user 7.
        ProjectSettingInfoPreUtl.getInstance(a).setSpUserId("7");
        EditText bar = (EditText) a.findViewById(R.id.edit_text_serch);
        bar.setText(FILE);
        a.findViewById(R.id.top_right_text).performClick();
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.right_button).performClick();
        assertEquals(PointsActivity.class.getName(), started(a).getComponent().getClassName());
        assertEquals(0, rows(a));

        server.setBalance("7", 10);
        a.findViewById(R.id.top_right_text).performClick();
        // The points check is asynchronous, so this polls until the single row appears.
        ServerRule.waitFor(() -> rows(a) == 1);
        assertEquals(CacheActivity.class.getName(), started(a).getComponent().getClassName());
        // Exactly one activity starts for the paid download.
        assertNull(started(a));
    }
}
