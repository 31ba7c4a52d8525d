package net.ixvitro.kakacredit.tracking;

import android.content.Context;
import android.net.Uri;

import net.ixvitro.kakacredit.core.task.TaskExecutor;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * 跟踪广告的点击链接：跟随跳转直到最终地址，把结果报告给监听器
 */
public class TrackManager {

    private static final TrackManager instance = new TrackManager();

    TrackListener listener;

    public static TrackManager getInstance() {
        return instance;
    }

    public void setListener(TrackListener listener) {
        this.listener = listener;
    }

    /**
     * @param url         广告的点击链接
     * @param async       是否在后台执行
     * @param packageName 广告应用包名
     * @param adId        广告 id
     */
    public static void execute(Context context, final String url, boolean async, final String packageName,
                               final String adId, int flags) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String target = url;
                try {
                    for (int i = 0; i < 10 && target.startsWith("http"); i++) {
                        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
                        conn.setInstanceFollowRedirects(false);
                        conn.setConnectTimeout(20000);
                        conn.setReadTimeout(20000);
                        int code = conn.getResponseCode();
                        String location = conn.getHeaderField("Location");
                        conn.disconnect();
                        if (code / 100 != 3 || null == location) {
                            break;
                        }
                        target = URI.create(target).resolve(location).toString();
                    }
                } catch (Exception e) {
                    report(2, adId, packageName, url, target, "", "", e.toString());
                    return;
                }
                Uri uri = Uri.parse(target);
                boolean store = "market".equals(uri.getScheme()) || "play.google.com".equals(uri.getHost());
                String targetPackage = store ? uri.getQueryParameter("id") : null;
                String referrer = store ? uri.getQueryParameter("referrer") : null;
                report(null != targetPackage ? 0 : 1, adId, packageName, url, target,
                        null == targetPackage ? "" : targetPackage, null == referrer ? "" : referrer, "");
            }
        };
        if (async) {
            TaskExecutor.execute(task);
        } else {
            task.run();
        }
    }

    static void report(int result, String adId, String sourcePackage, String sourceUrl, String targetUrl,
                       String targetPackage, String referrer, String message) {
        TrackListener l = instance.listener;
        if (null == l) {
            return;
        }
        if (result == 0) {
            l.onSuccessResult(adId, sourcePackage, sourceUrl, targetUrl, targetPackage, referrer, message);
        } else if (result == 1) {
            l.onFallbackResult(adId, sourcePackage, sourceUrl, targetUrl, targetPackage, referrer, message);
        } else {
            l.onErrorResult(adId, sourcePackage, sourceUrl, targetUrl, targetPackage, referrer, message);
        }
    }
}
