package com.obnovan.myvideoplayer.down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.mozillaonline.providers.DownloadManager;
import com.obnovan.myvideoplayer.Contants;
import com.obnovan.myvideoplayer.R;
import com.obnovan.myvideoplayer.TestDevice;
import com.obnovan.myvideoplayer.down.activity.CacheActivity;
import com.obnovan.myvideoplayer.player.VideoActivity;
import com.obnovan.myvideoplayer.utils.MediaUtils;
import com.obnovan.myvideoplayer.utils.ToolUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import standin.ServerRule;

/** The download list (CacheActivity's two tabs) and the player */
@RunWith(RobolectricTestRunner.class)
public class CacheActivityTest {
    @Rule public ServerRule server = new ServerRule();
    private final Context ctx = RuntimeEnvironment.getApplication();
    private DownloadManager dm;
    private CacheActivity a;
    private ActivityController<CacheActivity> ac;

    @Before
    public void setUp() {
        TestDevice.reset();
        dm = new DownloadManager(ctx.getContentResolver(), ctx.getPackageName());
        File[] old = new File(Contants.APP_VIDEO_CHAHE_PATH).listFiles(); // the path is fixed in the first test of the JVM
        // Leftover files are removed because the last test expects the folder to be empty after
        // its delete.
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
    }

    private long download(String name) {
        ToolUtils.startDownload(name, server.url("videos/" + name), dm);
        Cursor c = dm.query(new DownloadManager.Query());
        // Column 0 of the first row is taken as the id of the download just started.
        c.moveToFirst();
        return c.getLong(0);
    }

    /** status and bytes_so_far of a download */
    private String row(long id) {
        Cursor c = dm.query(new DownloadManager.Query());
        // There is no end-of-rows check, so the id must be in the query or the cursor runs past
        // its last row.
        for (c.moveToFirst(); c.getLong(0) != id; c.moveToNext()) ;
        return c.getInt(c.getColumnIndexOrThrow("status")) + " " + c.getLong(c.getColumnIndexOrThrow("bytes_so_far"));
    }

    private CacheActivity open() {
        // The controller is kept so a test can pause, stop and restart the same activity.
        return a = (ac = Robolectric.buildActivity(CacheActivity.class).setup()).get();
    }

    /** the list of a tab: 0 downloading, 1 downloaded */
    private ListView list(int tab) {
        // The tab index is the child's index inside the view pager.
        return (ListView) ((ViewGroup) a.findViewById(R.id.video_viewpager)).getChildAt(tab).findViewById(R.id.lv_caching);
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private void idle() {
        // Runs the tasks already posted to the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the latest dialog of CustomDialog: its message, then a tap on its left or right button */
    private String answer(int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        String msg = ((TextView) d.findViewById(R.id.toast)).getText().toString();
        d.findViewById(button).performClick();
        // Idling after the click runs the work the button posts before the caller checks its
        // effects.
        idle();
        return msg;
    }

    @Test
    public void downloadPausesResumesThenPlaysFromCachedTabWithOneRatePrompt() {
        // The server stops sending after 1000 bytes, so the download stays part done until stall
        // is set back to "0".
        server.setSetting("stall", "1000");
        long id = download("clip1.mp4");
        open();
        ListView caching = list(0);
        // 1000 of the 3000 bytes shows as 33%.
        ServerRule.waitFor(() -> caching.getChildCount() == 1 && text(caching.getChildAt(0), R.id.tv_progress).equals("33%"));
        View item = caching.getChildAt(0);
        assertEquals("clip1.mp4", text(item, R.id.tv_video_title));
        assertEquals("3.00 kB", text(item, R.id.tv_space));
        assertTrue(text(item, R.id.tv_speed).endsWith("/S"));
        item.findViewById(R.id.iv_down_control).performClick();
        idle();
        // Status 4 after the pause, with the 1000 bytes received before the stall.
        assertEquals("4 1000", row(id));
        // A paused row hides its speed.
        assertEquals(View.GONE, caching.getChildAt(0).findViewById(R.id.tv_speed).getVisibility());

        server.setSetting("stall", "0");
        caching.getChildAt(0).findViewById(R.id.iv_down_control).performClick();
        ServerRule.waitFor(() -> caching.getAdapter().getCount() == 0);
        // Status 8 with all 3000 bytes; the finished row has left the downloading tab.
        assertEquals("8 3000", row(id));
        // There are two requests: the stalled one and the one made on resume.
        assertEquals(2, server.requests().size());

        a.findViewById(R.id.tv_cached).performClick();
        idle();
        ListView cached = list(1);
        assertEquals("clip1.mp4", text(cached.getChildAt(0), R.id.tv_video_title));
        // The row id passed is the download id, which the click uses to find the file to play.
        cached.performItemClick(cached.getChildAt(0), 0, id);
        Intent play = shadowOf(a).getNextStartedActivity();
        File file = new File(play.getData().getPath());
        assertEquals(3000, file.length());
        Activity player = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
        assertEquals(file.getName(), player.getTitle());
        assertEquals(play.getData().toString(), shadowOf((VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0))
                .getVideoURIString());

        // The stop and restart come before the result, as on a real return from the player.
        ac.pause().stop();
        shadowOf(a).receiveResult(play, Activity.RESULT_OK, null);
        ac.restart().start().resume();
        idle();
        // The right button of the rate prompt opens a VIEW intent.
        assertEquals(a.getString(R.string.comment_title), answer(R.id.right_button));
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        Dialog prompt = ShadowDialog.getLatestDialog();
        shadowOf(a).receiveResult(play, Activity.RESULT_OK, null);
        idle();
        // A second return from the player shows no new prompt, so the rate prompt appears only
        // once.
        assertEquals(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void downloadAddedWhileListShownGetsARow() {
        server.setSetting("stall", "1000");
        download("clip1.mp4");
        open();
        ListView caching = list(0);
        ServerRule.waitFor(() -> caching.getChildCount() == 1);
        download("clip1.3gp");
        // The new download gets a row in the list already on screen, with no reopening.
        ServerRule.waitFor(() -> caching.getChildCount() == 2);
    }

    @Test
    public void selectAllWithNoDownloads() {
        open();
        a.findViewById(R.id.rl_right).performClick();
        View root = (View) list(0).getParent().getParent();
        root.findViewById(R.id.btn_all).performClick();
        // With nothing to select, the delete button keeps its plain text with no count.
        assertEquals(a.getString(R.string.delete_download), text(root, R.id.btn_delete));
    }

    @Test
    public void failedDownloadRetriesOrIsDeleted() {
        long id = download("none.mp4");
        // Status 16 is reached before the list opens, so the row first shows as failed.
        ServerRule.waitFor(() -> row(id).startsWith("16 "));
        open();
        ListView caching = list(0);
        // A failed row hides its progress bar.
        assertEquals(View.GONE, caching.getChildAt(0).findViewById(R.id.pb_down).getVisibility());
        caching.getChildAt(0).findViewById(R.id.iv_down_control).performClick();
        // The left button retries, which makes a second request that fails again.
        assertEquals(a.getString(R.string.download_error), answer(R.id.left_button));
        ServerRule.waitFor(() -> server.requests().size() == 2 && row(id).startsWith("16 "));
        caching.getChildAt(0).findViewById(R.id.iv_down_control).performClick();
        // The right button deletes the failed download and its row.
        answer(R.id.right_button);
        assertEquals(0, caching.getAdapter().getCount());
    }

    @Test
    public void shareMenuAndSelectModeDeleteRecordsAndFiles() {
        long mp4 = download("clip1.mp4"), gp = download("clip1.3gp");
        download("none.mp4");
        download("none.mp4");
        // Four requests: both clips and the two failing none.mp4 downloads, which stay on the
        // downloading tab.
        ServerRule.waitFor(() -> row(mp4).startsWith("8 ") && row(gp).startsWith("8 ") && server.requests().size() == 4);
        open();
        ListView caching = list(0);
        caching.getChildAt(0).findViewById(R.id.iv_share).performClick();
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_item_share).performClick();
        assertEquals(a.getString(R.string.share_download), ShadowToast.getTextOfLatestToast());
        caching.getChildAt(0).findViewById(R.id.iv_share).performClick();
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_item_delete).performClick();
        idle();
        // Delete from the popup removes one of the two failed rows.
        assertEquals(1, caching.getAdapter().getCount());

        View bar = ((View) caching.getParent().getParent()).findViewById(R.id.ll_bottom_operation);
        a.findViewById(R.id.rl_right).performClick();
        idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        caching.getChildAt(0).findViewById(R.id.download_checkbox).performClick();
        bar.findViewById(R.id.btn_delete).performClick();
        assertEquals(a.getString(R.string.deselect_all), answer(R.id.right_button));
        assertEquals(0, caching.getAdapter().getCount());
        // With no rows left, the bottom bar hides but keeps its space.
        assertEquals(View.INVISIBLE, bar.getVisibility());

        a.findViewById(R.id.tv_cached).performClick();
        a.findViewById(R.id.rl_right).performClick();
        idle();
        ListView cached = list(1);
        View root = (View) cached.getParent().getParent();
        // 5.00 kB is both finished files together, 3000 bytes of them from clip1.mp4.
        assertEquals("Cached 5.00 kB, free 0 B", text(root, R.id.tv_cache));
        root.findViewById(R.id.btn_delete).performClick();
        // Delete with nothing selected shows a toast instead of a dialog.
        assertEquals(a.getString(R.string.deselect_one), ShadowToast.getTextOfLatestToast());
        root.findViewById(R.id.btn_all).performClick();
        // The button shows the count of selected rows.
        assertEquals("Delete(2)", text(root, R.id.btn_delete));
        root.findViewById(R.id.btn_delete).performClick();
        answer(R.id.right_button);
        assertEquals(0, cached.getAdapter().getCount());
        // Deleting the records also deletes their files from the cache folder.
        assertEquals(0, new File(Contants.APP_VIDEO_CHAHE_PATH).list().length);
        assertEquals("Cached 0 B, free 0 B", text(root, R.id.tv_cache));
    }

    @Test
    public void playerPlaysTheUrlItIsGivenAndReturnsAtTheEnd() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MediaUtils.invokeTbsVideoPlayer(host, server.url("videos/clip1.mp4"));
        Activity player = Robolectric.buildActivity(VideoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ShadowVideoView video = shadowOf((VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(server.url("videos/clip1.mp4"), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Completion of the video finishes the player.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }
}
