package com.obnovan.myvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule public ServerRule server = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before and after each test, so stored switches and a removed SD card do not reach the
     * next test.
     */
    @Before @After
    public void reset() {
        TestDevice.reset();
    }

    /** the grid's site items (rows of 3 under the search header), built as the list builds them */
    static List<View> items(MainActivity a) {
        List<View> out = new ArrayList<View>();
        ListView list = (ListView) a.findViewById(R.id.main_gridView);
        // Row 0 is the search header, so counting starts at 1. With no list yet, the result is
        // empty and waitFor keeps polling.
        for (int r = 1; list != null && r < list.getAdapter().getCount(); r++) {
            // A null convertView makes the adapter build a fresh row.
            ViewGroup row = (ViewGroup) list.getAdapter().getView(r, null, list);
            assertEquals(3, row.getChildCount());
            for (int i = 0; i < 3; i++) {
                // Only visible cells count, since the last row may pad out to 3 with hidden cells.
                if (row.getChildAt(i).getVisibility() == View.VISIBLE) out.add(row.getChildAt(i));
            }
        }
        return out;
    }

    static List<String> names(MainActivity a) {
        List<String> out = new ArrayList<String>();
        for (View v : items(a)) out.add(((TextView) v.findViewById(R.id.item_name)).getText().toString());
        return out;
    }

    /** site.php fills the grid with icons and names and stores the switches; a site opens the browser */
    @Test
    public void gridOpensSite() {
        // The settings answer carries oa "1" and op "7"; sa is left unset.
        server.setSetting("oa", "1");
        server.setSetting("op", "7");
        ImageLoader.getInstance().clearMemoryCache(); // icons other tests loaded stay cached
        ImageLoader.getInstance().clearDiskCache();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Wait for all three sites before checking their order.
        ServerRule.waitFor(() -> names(main).size() == 3);
        assertEquals(Arrays.asList("Demo clip", "No video", "Files"), names(main));
        // Icon c belongs to the third site, so its request means every icon was asked for.
        ServerRule.waitFor(() -> server.requests().contains("GET http://www.sites.example/icons/c.png"));
        ProjectSettingInfoPreUtl pre = ProjectSettingInfoPreUtl.getInstance(app);
        assertEquals("1", pre.getSpOASwitch());
        // The unset sa switch is stored as "0".
        assertEquals("0", pre.getSpSASwitch());
        // op is stored as the int 7.
        assertEquals(7, pre.getSpOpPoint());
        // The site answer is cached under "main_data".
        assertTrue(ToolUtils.getUserInfo(app, "main_data").contains("Demo clip"));

        items(main).get(0).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), next.getComponent().getClassName());
        // A site click passes its URL to the browser as the "url" extra.
        assertEquals("http://www.sites.example/watch/1.html", next.getStringExtra("url"));
    }

    /** sa "1": one content ad first, its click goes to the ad; ia "1": kakacredit push and pop start */
    @Test
    public void contentAdAndSdkAds() {
        server.setSetting("sa", "1");
        // sa puts one content ad ahead of the sites, and ia starts the push and pop SDK ads.
        server.setSetting("ia", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Four items: the ad plus the three sites.
        ServerRule.waitFor(() -> names(main).size() == 4);
        assertTrue(names(main).get(0).startsWith("Ad "));
        assertEquals(Arrays.asList("Demo clip", "No video", "Files"), names(main).subList(1, 4));
        items(main).get(0).performClick();
        // The ad click opens an ACTION_VIEW intent instead of the browser.
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

        ServerRule.waitFor(() -> server.requests().stream() // push and pop each load the native ads
                .filter(r -> r.startsWith("POST http://api.kakacredit.example/ngp/ads")).count() == 2);
        ServerRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog pop = ShadowAlertDialog.getLatestAlertDialog();
        // The pop dialog is titled with the native ad's name.
        assertEquals("Native One", shadowOf(pop).getTitle().toString());
    }

    /** server down: the no-network view; Retry loads the grid */
    @Test
    public void serverDownThenRetry() {
        // Nothing listens on port 1, so every request fails to connect.
        System.setProperty("http.proxyPort", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View noNetwork = main.findViewById(R.id.layout_no_network);
        ServerRule.waitFor(() -> noNetwork.getVisibility() == View.VISIBLE);
        // The loading view is hidden once the no-network view shows.
        assertEquals(View.GONE, main.findViewById(R.id.layout_load).getVisibility());
        // The port is restored before Retry so the second load succeeds.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        main.findViewById(R.id.btn_restart).performClick();
        ServerRule.waitFor(() -> names(main).size() == 3);
        assertEquals(View.GONE, noNetwork.getVisibility());
    }

    /** site.php answers an error code: the no-network view with Retry, not endless loading */
    @Test
    public void errorCodeShowsRetry() {
        // An error code takes the same path as an unreachable server.
        server.setSetting("site_ret_code", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServerRule.waitFor(() -> main.findViewById(R.id.layout_no_network).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.layout_load).getVisibility());
    }

    /** Back asks; Cancel stays, Yes finishes every activity and clears main_data */
    @Test
    public void backExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServerRule.waitFor(() -> names(main).size() == 3);
        Intent page = new Intent(app, X5WebViewActivity.class).putExtra("url", server.url("files.html"));
        // A second activity is open so that Yes has to finish it too.
        X5WebViewActivity browser = Robolectric.buildActivity(X5WebViewActivity.class, page).setup().get();

        main.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The left button is Cancel, and the right button is Yes.
        ask.findViewById(R.id.left_button).performClick();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        assertTrue(main.isFinishing());
        assertTrue(browser.isFinishing());
        // main_data is cleared to an empty string, not removed.
        assertEquals("", ToolUtils.getUserInfo(app, "main_data"));
    }
}
