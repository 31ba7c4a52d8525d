package com.obnovan.myvideoplayer.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obnovan.myvideoplayer.net.bean.PointsBean;
import com.squareup.okhttp.Request;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class OkHttpClientManagerTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** what a callback got: the response, or the error (and whether onServerError came first) */
    static class Result<T> extends OkHttpClientManager.ResultCallback<T> {
        T response;
        Exception error;
        boolean serverError;

        @Override
        public void onError(Request request, Exception e) {
            error = e;
        }

        @Override
        public void onResponse(T r) {
            response = r;
        }

        @Override
        public void onServerError() {
            serverError = true;
        }

        /**
         * Callbacks are posted to the main looper, so it is idled in the loop. After 10 s the loop
         * returns without failing, and the caller's asserts catch the timeout.
         */
        Result<T> await() {
            long end = System.currentTimeMillis() + 10000;
            while (response == null && error == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.yield();
            }
            return this;
        }
    }

    @Test
    public void errors() {
        // The empty body makes an anonymous subclass, which records PointsBean as its type
        // argument at runtime.
        Result<PointsBean> badJson = new Result<PointsBean>() {};
        // An HTML page cannot be read as PointsBean: the result is an error but no server error.
        OkHttpClientManager.getAsyn(server.url("watch/1.html"), badJson);
        assertNotNull(badJson.await().error);
        assertFalse(badJson.serverError);

        Result<PointsBean> notFound = new Result<PointsBean>() {};
        // A missing page reports onServerError as well as the error.
        OkHttpClientManager.getAsyn(server.url("none.php"), notFound);
        assertNotNull(notFound.await().error);
        assertTrue(notFound.serverError);

        // The rule puts the saved port back after the test.
        System.setProperty("http.proxyPort", "1"); // server down
        Result<PointsBean> down = new Result<PointsBean>() {};
        OkHttpClientManager.getAsyn(NetUtils.BASE_URL + NetUtils.URL_SITE, down);
        assertNotNull(down.await().error);
    }
}
