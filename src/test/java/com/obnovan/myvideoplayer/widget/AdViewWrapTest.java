package com.obnovan.myvideoplayer.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlara.customizedad.ContentAdModel;
import com.evlara.customizedad.flow.AdFlowManager;
import com.obnovan.myvideoplayer.MainActivity;
import com.obnovan.myvideoplayer.R;
import com.obnovan.myvideoplayer.TestDevice;
import com.obnovan.myvideoplayer.X5WebViewActivity;
import com.obnovan.myvideoplayer.down.activity.CacheActivity;
import com.ucweb.union.mediation.MediationAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import standin.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class AdViewWrapTest {
    @Rule public ServerRule server = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Running both before and after means each test starts and ends from the reset device.
     */
    @Before @After
    public void reset() {
        TestDevice.reset();
    }

    private static String adName(Activity a) {
        View banner = a.findViewById(R.id.layout_ad_view);
        // A hidden banner reads as "", so waits on a name succeed only while the banner is shown.
        return banner.getVisibility() == View.VISIBLE ? ((TextView) banner.findViewById(R.id.tv_ad_name)).getText().toString() : "";
    }

    /** ba "1": a content ad on home, browser and downloads; its button opens the ad, close hides it */
    @Test
    public void contentAdBanner() {
        server.setSetting("ba", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServerRule.waitFor(() -> adName(main).startsWith("Ad "));
        // A content ad leaves the mediation container hidden.
        assertEquals(View.GONE, main.findViewById(R.id.AdContainerUc).getVisibility());
        main.findViewById(R.id.btn_ad_down).performClick();
        // The ad button opens the ad with a VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        main.findViewById(R.id.iv_ad_close).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.layout_ad_view).getVisibility());

        Intent page = new Intent(app, X5WebViewActivity.class).putExtra("url", server.url("files.html"));
        Activity browser = Robolectric.buildActivity(X5WebViewActivity.class, page).setup().get();
        Activity downloads = Robolectric.buildActivity(CacheActivity.class).setup().get();
        // The same banner loads on the browser and downloads screens, each on its own.
        ServerRule.waitFor(() -> adName(browser).startsWith("Ad ") && adName(downloads).startsWith("Ad "));
    }

    /** no content ad: the first own task, whose button opens its market link */
    @Test
    public void ownTaskWithoutAds() {
        server.setSetting("ba", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServerRule.waitFor(() -> adName(main).startsWith("Ad "));
        AdFlowManager.dispatch(new ArrayList<ContentAdModel>()); // the ad SDK's answer when its request fails
        // With no content ad, the banner falls back to the first own task.
        ServerRule.waitFor(() -> adName(main).equals("Task One"));
        main.findViewById(R.id.btn_ad_down).performClick();
        assertEquals("market://details?id=com.example.taskone", shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** the 9a market with 9a "1": the mediation ad view fills AdContainerUc; with neither switch the banner hides */
    @Test
    public void nineAppsMediation() {
        // Sets the app's UMENG_CHANNEL to the 9a market, which the mediation path needs along with
        // a9 "1".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", app.getString(R.string.market_9app));
        server.setSetting("a9", "1");
        server.setSetting("ba", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup uc = (ViewGroup) main.findViewById(R.id.AdContainerUc);
        // The wait covers the ad view being added and the container being shown, which may come at
        // different times.
        ServerRule.waitFor(() -> uc.getChildCount() == 1 && uc.isShown());
        assertTrue(uc.getChildAt(0) instanceof MediationAdView);
        assertEquals(View.GONE, main.findViewById(R.id.AdContainerUm).getVisibility());

        server.setSetting("a9", "0");
        server.setSetting("ba", "0");
        MainActivity plain = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The grid being present shows the layout has loaded, so the hidden banner is the final
        // state and not a not-yet-loaded one.
        ServerRule.waitFor(() -> plain.findViewById(R.id.main_gridView) != null);
        assertEquals(View.GONE, plain.findViewById(R.id.layout_ad_view).getVisibility());
    }
}
