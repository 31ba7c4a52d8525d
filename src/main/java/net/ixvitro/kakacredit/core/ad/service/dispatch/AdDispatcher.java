package net.ixvitro.kakacredit.core.ad.service.dispatch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import net.ixvitro.kakacredit.core.ad.download.model.AdRequest;
import net.ixvitro.kakacredit.core.ad.request.model.AdRequestEntry;
import net.ixvitro.kakacredit.core.common.log.LogUtils;
import net.ixvitro.kakacredit.core.task.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载广告应用的 apk 到应用的 files 目录，然后提示安装
 */
public class AdDispatcher {

    private static AdDispatcher instance;

    final Context appContext;

    private AdDispatcher(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized AdDispatcher getInstance(Context context) {
        if (null == instance) {
            instance = new AdDispatcher(context);
        }
        return instance;
    }

    /**
     * @param entry    下载任务
     * @param callback 下载并提示安装后执行，可为 null
     */
    public void dispatch(final AdRequestEntry entry, final Runnable callback) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                AdRequest request = entry.getRequest();
                File apk = new File(appContext.getFilesDir(), request.getParams().getPackageName() + ".apk");
                for (int tries = entry.isRetryable() ? 2 : 1; tries > 0; tries--) {
                    if (download(request.getInfo().getApkUrl(), apk, entry.getConfig().getTimeout())) {
                        apk.setReadable(true, false);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appContext.startActivity(intent);
                        if (null != callback) {
                            callback.run();
                        }
                        return;
                    }
                }
            }
        };
        if (entry.isAsync()) {
            TaskExecutor.execute(task);
        } else {
            task.run();
        }
    }

    static boolean download(String url, File file, int timeout) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout * 1000);
            conn.setReadTimeout(timeout * 1000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            LogUtils.logWarning("Download %s failed: %s", url, e);
            return false;
        } finally {
            if (null != conn) {
                conn.disconnect();
            }
        }
    }
}
