package net.ixvitro.kakacredit.core.ad.service.http.client;

import android.content.Context;

import net.ixvitro.kakacredit.core.common.log.LogUtils;
import net.ixvitro.kakacredit.core.common.net.report.ReportRequest;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP 请求：POST json 数据
 */
public class HttpReporter {

    /**
     * @param url     请求地址
     * @param params  POST 的 json 数据
     * @param timeout 超时（秒）
     * @return 应答内容，失败时为 null
     */
    public static String post(Context context, String url, JSONObject params, int timeout, String token,
                              String body, int mode, String sdkVersion, ReportRequest report) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout * 1000);
            conn.setReadTimeout(timeout * 1000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream out = conn.getOutputStream();
            out.write(params.toString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtils.logWarning("%s: http %d", report, conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                data.write(buf, 0, n);
            }
            in.close();
            return data.toString("UTF-8");
        } catch (Exception e) {
            LogUtils.logWarning("%s: %s", report, e);
            return null;
        } finally {
            if (null != conn) {
                conn.disconnect();
            }
        }
    }
}
