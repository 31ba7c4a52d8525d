package com.evlara.customizedad.flow.activity;

import static standin.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlara.customizedad.core.base.hash.HashUtil;
import com.evlara.customizedad.flow.AdClickHandler;
import com.evlara.customizedad.flow.cache.AdPoolCache;
import com.evlara.customizedad.flow.common.FlowMode;
import com.evlara.customizedad.flow.model.AdResponse;
import com.evlara.customizedad.flow.request.loader.AdLoader;
import com.evlara.customizedad.theme.ThemeStyle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import standin.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    private static StoreActivity start() {
        // The "theme" extra ends up in the static ThemeStyle.themeIndex.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class).putExtra("theme", 12);
        return Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
    }

    private static int labelColor(StoreActivity store, int tabId) {
        // A tab's first child is its label, and the label's text color shows whether the tab is
        // selected.
        return ((TextView) ((ViewGroup) store.findViewById(tabId)).getChildAt(0)).getCurrentTextColor();
    }

    @Test
    public void storeRequestsAdsSwitchesTabsAndOpensItsAds() {
        StoreActivity first = start();
        assertEquals(12, ThemeStyle.themeIndex);
        waitFor(() -> first.findViewById(1040) != null); // the pager comes with AdLoader's onAdReady
        // The first store request asks for slot 2 with 30 ads; the rest of the query follows the
        // "&".
        assertTrue(server.requests().get(0).startsWith("GET http://api.customizedad.example/ad/content?slot=2&n=30&"));
        ViewPager pager = (ViewPager) first.findViewById(1040);
        // Tab 1023 maps to page 2.
        first.findViewById(1023).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Color.WHITE, labelColor(first, 1023));
        pager.setCurrentItem(1); // a swipe selects the page's tab
        assertEquals(Color.WHITE, labelColor(first, 1022));
        // The selected label is white, and the other labels are 153 of 255 alpha, which is 60%
        // white.
        assertEquals(Color.argb(153, 255, 255, 255), labelColor(first, 1023));

        // slots: 1 recommend columns, 2 first-click ad, 3 app grid; others are not shown
        StringBuilder ads = new StringBuilder();
        // Six slot-1 ads, p0 to p5, with icons cycling a, b, c by i % 3: p0 gets a, p3 gets a
        // again.
        for (int i = 0; i < 6; i++) {
            ads.append("{\"id\":\"p").append(i).append("\",\"slot\":1,\"url\":\"http://www.sites.example/p").append(i)
                    .append("\",\"icon\":\"http://www.sites.example/icons/").append("abc".charAt(i % 3)).append(".png\"},");
        }
        FlowMode.mode = 4;
        AdResponse response = new AdResponse();
        // The trailing comma left by the loop is closed by the slot-2 entry. Slot 9 is in no
        // group.
        response.parse("{\"c\":0,\"ads\":[" + ads + "{\"id\":\"f\",\"slot\":2},{\"id\":\"g\",\"slot\":3},{\"id\":\"x\",\"slot\":9}]}");
        AdPoolCache.distributeAds(response);
        assertEquals(6, AdPoolCache.getPrimaryAds().size());
        assertEquals("f", AdPoolCache.getFirstClickAd().id);
        assertEquals("g", AdPoolCache.getGroup1Ads().get(0).id);
        // Slot 3 fills group 1 only, and slot 9 reaches neither group-2 list.
        assertTrue(AdPoolCache.getGroup2Ads().isEmpty() && AdPoolCache.getGroup2BackupAds().isEmpty());

        StoreActivity store = start();
        RecommendFragment recommend = (RecommendFragment) store.fragments.get(0);
        // column6Image is the last of the six primary ads to be bound.
        waitFor(() -> recommend.column6Image != null);
        // icons load: the 60 px placeholder gives way to the 32 px icon
        waitFor(() -> ((BitmapDrawable) recommend.column1Image.getDrawable()).getBitmap().getWidth() == 32);
        ((View) recommend.column2Image.getParent()).performClick();
        Intent click = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://www.sites.example/p1", click.getDataString());
        // No package is set on the click, so any handler may open the URL.
        assertNull(click.getPackage());
    }

    @Test
    public void storeLeftWhileItsAdsLoadIsNotBuiltByTheResult() {
        AdClickHandler.setLoading(true); // a request is running: the store waits for its result
        ActivityController<StoreActivity> left = Robolectric.buildActivity(StoreActivity.class).setup();
        // The activity is destroyed while the request is still marked as loading.
        left.pause().stop().destroy();
        AdClickHandler.setLoading(false);
        AdLoader.getInstance().onResult(""); // the request ends after the user left
        // The late result must not build the pager in a destroyed store.
        assertNull(left.get().findViewById(1040));
    }

    @Test
    public void iconDroppedPartwayIsNotKeptInTheCache() throws Exception {
        ServerSocket proxy = new ServerSocket(0); // the connection breaks off inside the first chunk
        new Thread(() -> {
            try (Socket s = proxy.accept()) {
                s.getInputStream().read(new byte[4096]);
                // The chunk header "400" is hex for 1024 bytes, but only 10 bytes are sent before
                // the socket closes.
                s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n0123456789".getBytes());
            } catch (IOException ignored) {
            }
        }).start();
        // Points the HTTP proxy port at this socket, so the icon request reaches it.
        System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
        String url = server.url("icons/a.png");
        // run() is called directly, so the download finishes or fails before the next line.
        new ImageDownloadTask(RuntimeEnvironment.getApplication(), (u, bitmap) -> { }, url).run();
        proxy.close();
        // The cache file is named by HashUtil.hash(url); a partial body must leave no file.
        assertFalse(RuntimeEnvironment.getApplication().getFileStreamPath(HashUtil.hash(url)).exists());
    }
}
