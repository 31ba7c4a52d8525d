package com.obnovan.myvideoplayer.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.obnovan.myvideoplayer.net.bean.PatternListBean;
import com.obnovan.myvideoplayer.net.bean.PointsBean;
import com.obnovan.myvideoplayer.net.bean.TaskListBean;
import com.obnovan.myvideoplayer.net.requestwrap.RequestWrap;
import com.obnovan.myvideoplayer.utils.ProjectSettingInfoPreUtl;
import com.obnovan.myvideoplayer.utils.StringUtils;
import com.obnovan.myvideoplayer.utils.ToolUtils;
import com.squareup.okhttp.Request;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import standin.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class RequestWrapTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final Context ctx = RuntimeEnvironment.getApplication();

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
    public void pointsWithSignedUid() {
        Result<PointsBean> first = new Result<PointsBean>() {};
        RequestWrap.requestPoints(ctx, RequestWrap.getPonitsOtherParams(ctx, "get"), first);
        assertEquals("0", first.await().response.getRet_code());
        String uid = first.response.getUid();
        ProjectSettingInfoPreUtl.getInstance(ctx).setSpUserId(uid);
        server.setBalance(uid, 40);
        Result<PointsBean> second = new Result<PointsBean>() {};
        RequestWrap.requestPoints(ctx, RequestWrap.getPonitsOtherParams(ctx, "get"), second);
        assertEquals("40", second.await().response.getPoints());

        HashMap<String, String> forged = RequestWrap.getPonitsOtherParams(ctx, "use", 40, "1");
        forged.put("points", "0");
        Result<PointsBean> wrong = new Result<PointsBean>() {};
        RequestWrap.requestPoints(ctx, forged, wrong);
        assertEquals("-1", wrong.await().response.getRet_code());
        assertEquals(40, server.balance(uid));
    }

    @Test
    public void tasksAndPatterns() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("count", "1");
        Result<TaskListBean> tasks = new Result<TaskListBean>() {};
        RequestWrap.requestTasks(ctx, params, tasks);
        assertEquals(1, tasks.await().response.getTasks().size());
        assertEquals("Task One", tasks.response.getTasks().get(0).getName());

        // as SplashActivity stores pattern.php's answer, StringUtils matches page URLs against it
        String page = "http://www.sites.example/watch/1.html";
        assertFalse(StringUtils.isPatternDown(ctx, page));
        Result<PatternListBean> patterns = new Result<PatternListBean>() {};
        RequestWrap.requestPattern(ctx, new HashMap<String, String>(), patterns);
        ToolUtils.saveUserInfo(ctx, new Gson().toJson(patterns.await().response), "pattern_data");
        assertTrue(StringUtils.isPatternDown(ctx, page));
        assertFalse(StringUtils.isPatternDown(ctx, "http://www.sites.example/files.html"));
    }

    @Test
    public void errors() {
        Result<PointsBean> badJson = new Result<PointsBean>() {};
        OkHttpClientManager.getAsyn(server.url("watch/1.html"), badJson);
        assertNotNull(badJson.await().error);
        assertFalse(badJson.serverError);

        Result<PointsBean> notFound = new Result<PointsBean>() {};
        OkHttpClientManager.getAsyn(server.url("none.php"), notFound);
        assertNotNull(notFound.await().error);
        assertTrue(notFound.serverError);

        System.setProperty("http.proxyPort", "1"); // server down
        Result<PointsBean> down = new Result<PointsBean>() {};
        OkHttpClientManager.getAsyn(NetUtils.BASE_URL + NetUtils.URL_SITE, down);
        assertNotNull(down.await().error);
    }
}
