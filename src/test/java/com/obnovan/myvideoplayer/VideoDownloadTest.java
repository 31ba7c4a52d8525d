package com.obnovan.myvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.mozillaonline.providers.DownloadManager;
import com.obnovan.myvideoplayer.activity.points.PointsActivity;
import com.obnovan.myvideoplayer.player.VideoActivity;
import com.obnovan.myvideoplayer.utils.PreferenceUtils;
import com.obnovan.myvideoplayer.utils.ProjectSettingInfoPreUtl;
import com.obnovan.myvideoplayer.utils.ToolUtils;
import com.obnovan.myvideoplayer.utils.x5util.X5WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.ServerRule;

/** The download button of a page that a pattern matches, the formats dialog, Play and Download. */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final Context app = RuntimeEnvironment.getApplication();
    private X5WebViewActivity browser;

    @After
    public void reset() {
        TestDevice.reset();
    }

    /** the splash screen stores the patterns and the uid; the browser opens a page with no video */
    @Before
    public void open() {
        // Also runs before the first test, which no earlier @After has cleaned up.
        reset();
        // The real splash flow stores the patterns that decide whether a page gets the download
        // button.
        Robolectric.buildActivity(SplashActivity.class).setup();
        ServerRule.waitFor(() -> !ToolUtils.getUserInfo(app, "pattern_data").isEmpty()
                && !ProjectSettingInfoPreUtl.getInstance(app).getSpUserId().isEmpty());
        // A download costs the op points, here 10.
        ProjectSettingInfoPreUtl.getInstance(app).setSpOASwitch("1");
        ProjectSettingInfoPreUtl.getInstance(app).setSpOpPoint(10);
        // Connected Wi-Fi skips the mobile data warning.
        network(ConnectivityManager.TYPE_WIFI, true);
        browser = Robolectric.buildActivity(X5WebViewActivity.class,
                new Intent().putExtra("url", server.url("files.html"))).setup().get();
    }

    private void network(int type, boolean connected) {
        // Replaces the active network with the given type and connected state.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, connected,
                        connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** the page finishes loading in the web view */
    private View load(String url) {
        X5WebView x5 = (X5WebView) browser.findViewById(R.id.full_web_webview);
        WebView web = (WebView) x5.getView();
        // The download button is decided on page finish; idling runs the work it posts.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return browser.findViewById(R.id.video_down_load);
    }

    /** the download button asks get.php; the formats dialog (latest) once it shows */
    private Dialog formats(View button) {
        button.performClick();
        // Other dialogs may come first, so wait until the latest dialog is the formats list.
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.video_detail) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void downloadNeedsPointsThenEnqueuesTheChosenFormat() {
        // The button stays hidden until a matching page finishes loading.
        assertEquals(View.GONE, browser.findViewById(R.id.video_down_load).getVisibility());
        View button = load(server.url("watch/1.html"));
        assertEquals(View.VISIBLE, button.getVisibility());
        Dialog dialog = formats(button);
        ListView list = (ListView) dialog.findViewById(R.id.video_detail);
        assertEquals(3, list.getCount()); // header, MP4, 3GP
        // Row 2, the 3GP format, is preselected, and it is the file enqueued later.
        assertTrue(((CheckBox) list.getAdapter().getView(2, null, list).findViewById(R.id.isSelected)).isChecked());

        dialog.findViewById(R.id.video_download).performClick(); // balance 0 < 10
        // A new dialog replaces the formats dialog when the points run short; its right button
        // opens PointsActivity.
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        assertEquals(PointsActivity.class.getName(),
                shadowOf(browser).getNextStartedActivity().getComponent().getClassName());

        // A balance of exactly 10 equals the cost of 10 and is enough.
        server.setBalance(ProjectSettingInfoPreUtl.getInstance(app).getSpUserId(), 10);
        dialog.findViewById(R.id.video_download).performClick();
        // The formats dialog closes once the download is queued.
        ServerRule.waitFor(() -> !dialog.isShowing());
        assertEquals(app.getString(R.string.download_start), ShadowToast.getTextOfLatestToast());
        DownloadManager dm = new DownloadManager(app.getContentResolver(), app.getPackageName());
        ServerRule.waitFor(() -> {
            // Poll until the queued download's URI is the 3GP file.
            Cursor c = dm.query(new DownloadManager.Query().setStatus(1));
            boolean done = c.moveToFirst() && c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI))
                    .equals(server.url("videos/clip1.3gp"));
            c.close();
            return done;
        });
    }

    /** the cached answer, Play, and Download on mobile data (asks first), Wi-Fi only (refuses) and offline */
    @Test
    public void playAndNetworkChecks() {
        View button = load(server.url("watch/1.html"));
        formats(button).dismiss();
        Dialog dialog = formats(button); // "video_data" reused: one get.php in all
        assertEquals(1, server.requests().stream().filter(r -> r.contains("/get.php?")).count());
        // Play opens VideoActivity with the selected format's URI as data.
        dialog.findViewById(R.id.video_play).performClick();
        Intent play = shadowOf(browser).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(server.url("videos/clip1.3gp"), play.getDataString());

        dialog = formats(button);
        // On mobile data Download asks first, and its right button goes on to the points check.
        network(ConnectivityManager.TYPE_MOBILE, true);
        dialog.findViewById(R.id.video_download).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning != dialog && warning.isShowing());
        warning.findViewById(R.id.right_button).performClick(); // go on: the points check
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != warning);

        // With Wi-Fi-only downloads on, mobile data is refused with the tip toast.
        PreferenceUtils.put("is_wifi_down", true);
        dialog.findViewById(R.id.video_download).performClick();
        assertEquals(app.getString(R.string.tip), ShadowToast.getTextOfLatestToast());
        network(ConnectivityManager.TYPE_MOBILE, false);
        // Offline shows the network error even with Wi-Fi-only on, so the connection check comes
        // first.
        dialog.findViewById(R.id.video_download).performClick();
        assertEquals(app.getString(R.string.network_connect_error), ShadowToast.getTextOfLatestToast());
    }

    /** get.php answers "-1" for a page with no video */
    @Test
    public void pageWithoutVideo() {
        // The button still shows for this page; only the get.php answer says there is no video.
        load(server.url("watch/2.html")).performClick();
        ServerRule.waitFor(() -> app.getString(R.string.cannotdown).equals(ShadowToast.getTextOfLatestToast()));
    }
}
