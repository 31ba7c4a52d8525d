package com.obnovan.myvideoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obnovan.myvideoplayer.Contants;
import com.obnovan.myvideoplayer.R;
import com.obnovan.myvideoplayer.X5WebViewActivity;
import com.obnovan.myvideoplayer.utils.BookmarkUtil;
import com.obnovan.myvideoplayer.utils.DateUtil;
import com.obnovan.myvideoplayer.utils.UserInfoTrasformUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.ServerRule;

/** Bookmarks added from the browser's menu, listed, opened and deleted */
@RunWith(RobolectricTestRunner.class)
public class ShowMarkActivityTest {
    @Rule public ServerRule server = new ServerRule();

    /** the bookmarks screen as the menu's entry opens it from a browser on url (titled title) */
    static ShowMarkActivity fromMenu(String url, String title, boolean add) {
        // This class has no @Before for the static window list, so each screen built here resets
        // it itself.
        Contants.mWebPages.clear();
        Contants.currentPagePosition = 0;
        X5WebViewActivity page = Robolectric.buildActivity(X5WebViewActivity.class, new Intent().putExtra("url", url)).setup().get();
        page.setCurrentTitleAndUrl(title, url);
        shadowOf(Looper.getMainLooper()).idle();
        if (add) menuEntry(page, R.id.rl_add_mark);
        menuEntry(page, R.id.rl_mark);
        // The bookmarks screen is built from the exact intent the menu entry started, extras
        // included.
        return Robolectric.buildActivity(ShowMarkActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
    }

    static void menuEntry(X5WebViewActivity page, int id) {
        page.findViewById(R.id.top_right_img).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    static String text(View row, int id) {
        TextView t = (TextView) row.findViewById(id);
        // A hidden text view counts as null, so a row without a date header compares equal to
        // null.
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
    }

    static ListView list(ShowMarkActivity marks) {
        return (ListView) marks.findViewById(R.id.mark_list);
    }

    @Test
    public void addListOpenDelete() {
        String url = server.url("watch/1.html");
        ShowMarkActivity marks = fromMenu(url, "Demo clip", true);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        // The confirmation dialog is dismissed by a delayed main-looper task within two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(done.isShowing());
        ListView lv = list(marks);
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("Demo clip", text(row, R.id.Title));
        assertEquals(url, text(row, R.id.Url));
        // A bookmark from today shows "Today " plus month-day; if getNowDate gives "2015-03-01
        // 10:00:00", substring(5, 10) is "03-01".
        assertEquals("Today " + DateUtil.getNowDate().substring(5, 10), text(row, R.id.mark_createtime));
        lv.performItemClick(row, 0, 0);
        assertEquals(url, shadowOf(marks).getNextStartedActivity().getStringExtra("url"));
        row.findViewById(R.id.delete).performClick();
        assertEquals(0, lv.getAdapter().getCount());
        // Reading the store directly shows the delete reached storage, not just the adapter; the
        // insert after it shows the store still writes.
        BookmarkUtil store = new BookmarkUtil(marks);
        store.openMyBookmark(marks);
        assertTrue(store.getList().isEmpty());
        store.insert("Demo clip", url, "2015-03-01 10:00:00");
        assertEquals(1, store.getList().size());
    }

    @Test
    public void dateRulesCountTheYear() {
        Context c = RuntimeEnvironment.getApplication();
        // The date rules count the year: a 2000 date is not today, Dec 30 to Jan 2 spans more than
        // one day, and an old date shows in full as yyyy-MM-dd.
        assertFalse(UserInfoTrasformUtil.isToady("2000-12-31 12:00:00", c));
        assertTrue(UserInfoTrasformUtil.isDuringMoreOne("2015-01-02 10:00:00", "2014-12-30 10:00:00"));
        assertEquals("2000-12-31", UserInfoTrasformUtil.getShowTime("2000-12-31 12:00:00", c));
    }

    @Test
    public void newestFirstWithDateHeaders() {
        BookmarkUtil store = new BookmarkUtil(RuntimeEnvironment.getApplication(), () -> { });
        // No screen has opened the store yet, so initDB runs before the first open and insert.
        store.initDB(RuntimeEnvironment.getApplication());
        store.openMyBookmark(RuntimeEnvironment.getApplication());
        store.insert("A", "http://www.sites.example/a", "2015-03-01 10:00:00");
        store.insert("B", "http://www.sites.example/b", "2015-03-01 12:00:00");
        store.insert("C", "http://www.sites.example/c", "2015-03-02 09:00:00");
        store.closeMyBookmark();
        ListView lv = list(fromMenu(server.url("watch/1.html"), "Demo clip", false));
        // Newest first, and a date header only on the first row of each day: A shares 03-01 with
        // B, so it has none.
        String[][] want = {{"C", "03-02"}, {"B", "03-01"}, {"A", null}};
        for (int i = 0; i < 3; i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            assertEquals(want[i][0], text(row, R.id.Title));
            assertEquals(want[i][1], text(row, R.id.mark_createtime));
        }
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.delete).performClick();
        // Deleting row 1 (B) moves A up into row 1.
        assertEquals("A", text(lv.getAdapter().getView(1, null, lv), R.id.Title));
        store.openMyBookmark(RuntimeEnvironment.getApplication());
        // The stored list keeps insertion order, unlike the newest-first screen.
        assertEquals("[A, C]", store.getList().stream().map(m -> m.get("Title")).toList().toString());
    }
}
