package net.ixvitro.kakacredit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import net.ixvitro.kakacredit.nativeads.AdNative;
import net.ixvitro.kakacredit.nativeads.NgpManager;
import net.ixvitro.kakacredit.pop.PopManager;
import net.ixvitro.kakacredit.push.PushManager;
import net.ixvitro.kakacredit.push.PushService;
import net.ixvitro.kakacredit.push.ad.NotificationHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class PushPopTest {
    @Rule public ServerRule server = new ServerRule();
    Application app;

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void pushStartShowsTheFirstAdAndItsIntentOpensIt() throws Exception {
        // The ad list is fetched first so the test knows which ad the push shows.
        AdNative ad = NgpManager.getInstance(app).getAdList().get(0);
        PushManager.getInstance(app).start();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the ad id plus 10000, e.g. ad 7 gives 10007.
        Notification n = Sdk.await(() -> shadowOf(nm).getNotification(ad.getAdId() + 10000));
        assertEquals(ad.getAppName(), n.tickerText.toString());

        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        // Delivering the notification's intent to PushService cancels the notification and opens
        // the ad.
        Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
        assertNull(shadowOf(nm).getNotification(ad.getAdId() + 10000));
        Sdk.await(() -> shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void popStartShowsTheFirstAdInADialog() throws Exception {
        AdNative ad = NgpManager.getInstance(app).getAdList().get(0);
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The pop needs an activity because it shows a dialog.
        PopManager.getInstance(activity).start();
        AlertDialog dialog = Sdk.await(() -> (AlertDialog) ShadowAlertDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        assertEquals(ad.getAppName(), shadowOf(dialog).getTitle().toString());
        // The positive button opens the ad.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Sdk.await(() -> shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void squareIconCropIsNotRecycled() {
        // A 200x200 bitmap is cropped to 92; the crop must come back usable.
        Bitmap crop = NotificationHelper.cropCenterSquare(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888), 92);
        assertFalse(crop.isRecycled());
    }

    @Test
    public void notificationWithoutIconShowsWhicheverStockIconIsPicked() {
        Intent intent = new Intent(app, PushService.class);
        // Repeated 64 times because the stock icon is picked anew each time; every pick must show.
        for (int i = 0; i < 64; i++) {
            assertTrue(NotificationHelper.showNotification(app, null, "t", "t", "c", 0, 0, intent, 0, 0, 1));
        }
    }
}
