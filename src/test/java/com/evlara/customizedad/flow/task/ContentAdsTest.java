package com.evlara.customizedad.flow.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.waitFor;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evlara.customizedad.AdManager;
import com.evlara.customizedad.ContentAdModel;
import com.evlara.customizedad.flow.common.FlowMode;
import com.evlara.customizedad.flow.request.loader.AdLoadListener;
import com.evlara.customizedad.flow.request.loader.AdLoader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class ContentAdsTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final List<List<ContentAdModel>> results = new ArrayList<>();
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The app id "app1" set here is sent back as app_id in the request query.
        AdManager.getInstance(app).init("app1", "secret", 1);
        // Each list handed to the listener is appended, so results.size() counts deliveries.
        AdManager.getInstance(app).registerRequestAdListener(results::add);
    }

    @Test
    public void contentAdsReachTheListenerAndOpenByBrowserType() {
        AdManager.getInstance(app).requestAd(5);
        waitFor(() -> !results.isEmpty());
        // requestAd(5) maps to slot=1&n=5.
        assertTrue(server.requests().contains("GET http://api.customizedad.example/ad/content?slot=1&n=5&app_id=app1"));
        List<ContentAdModel> ads = results.get(0);
        // Fewer ads than the 5 asked for may come back; the list holds what the server sent.
        assertEquals(4, ads.size());
        assertEquals("Ad One", ads.get(0).getName());

        AdManager.getInstance(app).onClickAd(ads.get(0).getId()); // browser 0: the browser
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.example.adone", intent.getDataString());
        // The intent is opened as browsable with no package, so the system picks the handler.
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(intent.getPackage());
        AdManager.getInstance(app).onClickAd("ca2"); // browser 1: the market
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://www.sites.example/files.html", intent.getDataString());
        // Here the package is fixed to the Play Store app.
        assertEquals("com.android.vending", intent.getPackage());
    }

    @Test
    public void failureGivesAnEmptyListRetriesOrDismissesTheStore() {
        // An empty answer and a -2 code each still deliver an empty list to the listener.
        new AdRequestTask(app, "app1", 1).onPostExecute("");
        new AdRequestTask(app, "app1", 1).onPostExecute("{\"c\":-2,\"nt\":3}");
        assertEquals(2, results.size());
        assertTrue(results.get(0).isEmpty() && results.get(1).isEmpty());
        // a failure code asks again after "nt" seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("/ad/content")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One more second reaches 3, and the retry delivers a third result.
        waitFor(() -> results.size() == 3);

        final int[] dismissed = {0};
        AdLoadListener store = new AdLoadListener() {
            public void onAdReady(String bundleName) {
            }

            public void onAdDismissed(int resultCode) {
                dismissed[0] = resultCode;
            }
        };
        // The store listener is registered only around the slot-2 failure, so it sees nothing
        // else.
        AdLoader.getInstance().register(store);
        FlowMode.mode = 4;
        // With slot 2 in mode 4, the -3 code is passed to onAdDismissed unchanged.
        new AdRequestTask(app, "app1", 2).onPostExecute("{\"c\":-3}");
        AdLoader.getInstance().unregister(store);
        assertEquals(-3, dismissed[0]);
    }
}
