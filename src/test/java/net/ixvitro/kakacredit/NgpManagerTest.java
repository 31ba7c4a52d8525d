package net.ixvitro.kakacredit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import net.ixvitro.kakacredit.nativeads.AdListener;
import net.ixvitro.kakacredit.nativeads.AdNative;
import net.ixvitro.kakacredit.nativeads.AdNativeList;
import net.ixvitro.kakacredit.nativeads.ErrorCodeException;
import net.ixvitro.kakacredit.nativeads.NgpManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class NgpManagerTest {
    @Rule public ServerRule server = new ServerRule();
    Application app;
    NgpManager ngp;

    @Before
    public void setUp() throws Exception {
        // The singletons are cleared first so getInstance binds this test's application.
        Sdk.reset();
        app = RuntimeEnvironment.getApplication();
        ngp = NgpManager.getInstance(app);
    }

    /**
     * This returns the first request with the prefix, or null.
     */
    String sent(String prefix) {
        for (String r : server.requests()) if (r.startsWith(prefix)) return r;
        return null;
    }

    /**
     * The result is the list, "empty" for a null list, the error code, "failed", or null when
     * nothing came within 15 s.
     */
    Object load() throws Exception {
        final LinkedBlockingQueue<Object> q = new LinkedBlockingQueue<>();
        ngp.loadAdList(new AdListener() {
            public void onLoadFailed() { q.add("failed"); }
            public void onLoadFailedWithErrorCode(int errCode) { q.add(errCode); }
            public void onLoadSuccess(Context ctx, AdNativeList list) { q.add(list == null ? "empty" : list); }
        });
        return q.poll(15, TimeUnit.SECONDS);
    }

    @Test
    public void loadAdListGivesTheServersAds() throws Exception {
        AdNativeList list = (AdNativeList) load();
        assertTrue(list.size() > 0);
        assertNotNull(list.get(0).getPackageName());
        assertTrue(sent("POST http://api.kakacredit.example/ngp/ads") != null);
    }

    @Test
    public void openOrDownloadAppLaunchesAnInstalledApp() throws Exception {
        // getAdList answers on the calling thread.
        AdNative ad = ngp.getAdList().get(0);
        ComponentName main = new ComponentName(ad.getPackageName(), ad.getPackageName() + ".Main");
        // A launcher activity for the ad's package makes the app count as installed.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);

        ngp.openOrDownloadApp(null, ad);
        Intent started = Sdk.await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(main, started.getComponent());
    }

    @Test
    public void openOrDownloadAppDownloadsAMissingAppAndReportsTheClick() throws Exception {
        final AdNative ad = ngp.getAdList().get(0);
        ngp.openOrDownloadApp(null, ad);
        Intent install = Sdk.await(() -> shadowOf(app).getNextStartedActivity());
        // A missing app is downloaded to files/<package>.apk and handed to the installer by its
        // package-archive type.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(app.getFilesDir(), ad.getPackageName() + ".apk").length() > 0);
        assertTrue(server.requests().contains("GET " + ad.getLinkUrl()));
        String report = Sdk.await(() -> sent("POST http://api.kakacredit.example/report"));
        // The click report names the package in pkg_t.
        assertTrue(report, report.contains("\"pkg_t\":\"" + ad.getPackageName() + "\""));
    }

    @Test
    public void errorCodeEmptyListAndRequestCountBounds() throws Exception {
        // parseAdList is private; what it throws comes wrapped in InvocationTargetException.
        Method parse = NgpManager.class.getDeclaredMethod("parseAdList", JSONObject.class);
        parse.setAccessible(true);
        try {
            // A non-zero "c" throws ErrorCodeException carrying that code.
            parse.invoke(ngp, new JSONObject("{\"c\":3}"));
            fail();
        } catch (InvocationTargetException e) {
            assertEquals(3, ((ErrorCodeException) e.getCause()).getErrCode());
        }
        // "c" 0 with an empty ad array gives an empty list, not an error.
        assertTrue(((AdNativeList) parse.invoke(ngp, new JSONObject("{\"c\":0,\"d\":{\"ad\":[]}}"))).isEmpty());

        ngp.setRequestCount(1);
        // 0 leaves the count at 1, so one ad comes back.
        ngp.setRequestCount(0);
        assertEquals(1, ngp.getAdList().size());
        // 99 is sent as "n":50.
        ngp.setRequestCount(99);
        ngp.getAdList();
        List<String> sent = server.requests();
        assertTrue(sent.get(sent.size() - 1).contains("\"n\":50"));
        ngp.setRequestCount(10);
    }
}
