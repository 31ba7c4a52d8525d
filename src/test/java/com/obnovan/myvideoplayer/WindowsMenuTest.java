package com.obnovan.myvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obnovan.myvideoplayer.activity.ShowMarkActivity;
import com.obnovan.myvideoplayer.activity.config.ConfigActivity;
import com.obnovan.myvideoplayer.activity.points.PointsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ServerRule;

/** Windows (the bottom button) and the menu (the top-right button) */
@RunWith(RobolectricTestRunner.class)
public class WindowsMenuTest {
    @Rule public ServerRule server = new ServerRule();

    /**
     * Window state lives in static Contants fields that outlive each activity, so every test
     * starts from one empty window at position 0; otherwise counts from an earlier test would leak
     * into these asserts.
     */
    @Before
    public void resetWindows() {
        Contants.mWebPages.clear();
        Contants.currentPagePosition = 0;
        Contants.totalPage = 1;
    }

    /**
     * TestDevice.reset is static, so switches a test flips must be undone before the next test
     * runs.
     */
    @After
    public void clearSwitches() {
        TestDevice.reset();
    }

    static X5WebViewActivity browser(String url, String title) {
        // setCurrentTitleAndUrl acts as the page-finished callback; idling the main looper runs
        // whatever it posted, so the window list holds title and url before the caller reads it.
        X5WebViewActivity a = Robolectric.buildActivity(X5WebViewActivity.class, new Intent().putExtra("url", url)).setup().get();
        a.setCurrentTitleAndUrl(title, url); // the page finished
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** presses a bar button and gives the popup it opened */
    static View press(Activity a, int id) {
        a.findViewById(id).performClick();
        // This reads the latest popup the application saw, so it is only right when the click
        // really opened one; otherwise an older popup comes back.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static View row(ListView lv, int i) {
        // A null convertView makes the adapter build a fresh row, so each call reflects the data
        // at that moment and its click handlers act on the live list.
        return lv.getAdapter().getView(i, null, lv);
    }

    static String count(Activity a) {
        return ((TextView) a.findViewById(R.id.window_num)).getText().toString();
    }

    @Test
    public void windowsListLoadAddDelete() {
        String a = server.url("watch/1.html"), b = server.url("watch/2.html");
        X5WebViewActivity first = browser(a, "Demo clip");
        ListView lv = (ListView) press(first, R.id.bootom_right_img).findViewById(R.id.lv_menu);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Demo clip", ((TextView) row(lv, 0).findViewById(R.id.tv_webkite)).getText().toString());
        assertEquals(a, ((TextView) row(lv, 0).findViewById(R.id.tv_weburl)).getText().toString());
        // + adds a home window and opens the home screen; the page opened from there fills the new window
        press(first, R.id.bootom_right_img).findViewById(R.id.bootom_right_img).performClick();
        // getNextStartedActivity consumes the intent, so each started activity can be checked only
        // once.
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", count(first));
        X5WebViewActivity second = browser(b, "No video");
        assertEquals(a, Contants.mWebPages.get(0).getUrl());
        assertEquals(b, Contants.mWebPages.get(1).getUrl());
        assertEquals("2", count(second));
        // a tap on the home screen loads that window's page
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        lv = (ListView) press(home, R.id.bootom_right_img).findViewById(R.id.lv_menu);
        lv.performItemClick(row(lv, 0), 0, 0);
        // Row 0 is the first window, so its tap must carry url a.
        assertEquals(a, shadowOf(home).getNextStartedActivity().getStringExtra("url"));
        // in the browser a home window goes home
        View list = press(second, R.id.bootom_right_img);
        list.findViewById(R.id.bootom_right_img).performClick();
        lv = (ListView) list.findViewById(R.id.lv_menu);
        // Two presses of + (the first opened home, then b filled it; this one is new) leave three
        // windows, and row 2 is the unfilled home window.
        lv.performItemClick(row(lv, 2), 2, 2);
        assertTrue(second.isFinishing());
        // delete removes a window and the count follows; the last one stays
        lv = (ListView) press(second, R.id.bootom_right_img).findViewById(R.id.lv_menu);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Deleting from the end keeps the lower rows pointing at the same windows: 3 windows,
        // minus rows 2 and 1, leaves 1 and the popup still open.
        row(lv, 2).findViewById(R.id.iv_delete).performClick();
        row(lv, 1).findViewById(R.id.iv_delete).performClick();
        assertEquals("1", count(second));
        assertTrue(popup.isShowing());
        // With one window left, delete keeps it in the list and only closes the popup.
        row(lv, 0).findViewById(R.id.iv_delete).performClick();
        assertEquals(1, Contants.mWebPages.size());
        assertFalse(popup.isShowing());
        // the current window is gone: the next page leaves the others alone
        first.setCurrentTitleAndUrl("No video", b);
        shadowOf(Looper.getMainLooper()).idle();
        // Entry 0 must still hold url a, so this finish writes nothing into the list.
        assertEquals(a, Contants.mWebPages.get(0).getUrl());
    }

    /**
     * Explicit intents give the class name; an implicit one, like the market link, has no
     * component and gives its data URI.
     */
    static String opened(Activity a, View menu, int entry) {
        menu.findViewById(entry).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    @Test
    public void menuEntries() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home grid appears asynchronously; the menu is only opened once it exists.
        ServerRule.waitFor(() -> home.findViewById(R.id.main_gridView) != null);
        View menu = press(home, R.id.top_right_img);
        // Without the "oa" setting the points entry stays hidden.
        assertEquals(View.GONE, menu.findViewById(R.id.rl_points).getVisibility());
        assertEquals(ConfigActivity.class.getName(), opened(home, menu, R.id.rl_confing));
        // A menu entry click closes the popup, so the menu is opened afresh for each entry.
        assertEquals(ShowMarkActivity.class.getName(), opened(home, press(home, R.id.top_right_img), R.id.rl_mark));
        assertEquals("market://details?id=com.obnovan.myvideoplayer", opened(home, press(home, R.id.top_right_img), R.id.rl_rate));
        // the home screen has no page to mark
        press(home, R.id.top_right_img).findViewById(R.id.rl_add_mark).performClick();
        assertEquals("Can not add bookmark!", ShadowToast.getTextOfLatestToast());
        // points only when oa is "1"
        server.setSetting("oa", "1");
        // The setting is read as a home screen starts, so a new MainActivity is needed to see it.
        MainActivity home2 = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServerRule.waitFor(() -> home2.findViewById(R.id.main_gridView) != null);
        menu = press(home2, R.id.top_right_img);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.rl_points).getVisibility());
        assertEquals(PointsActivity.class.getName(), opened(home2, menu, R.id.rl_points));
    }
}
