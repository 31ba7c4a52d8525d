// Stand-in for the Umeng update SDK (not served): asks the update endpoint for the newest version code
// on a background thread and delivers the result on the main thread.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class UmengUpdateAgent {
    private static boolean sAutoPopup = true;
    private static UmengUpdateListener sListener;

    public static void setDefault() {
        sAutoPopup = true;
        sListener = null;
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        sAutoPopup = autoPopup;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    public static void update(final Context context) {
        final UmengUpdateListener listener = sListener;
        final boolean autoPopup = sAutoPopup;
        new Thread() {
            @Override
            public void run() {
                // Every failure gives 3, the SDK's timeout code. The SDK's 2, its no-Wi-Fi code,
                // never comes from this stub.
                int status = 3;
                UpdateResponse response = null;
                try {
                    PackageManager pm = context.getPackageManager();
                    String pkg = context.getPackageName();
                    int code = pm.getPackageInfo(pkg, 0).versionCode;
                    Bundle meta = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA).metaData;
                    String key = meta == null ? null : meta.getString("UMENG_APPKEY");
                    HttpURLConnection c = (HttpURLConnection) new URL("http://update.umeng.example/check?appkey="
                            + URLEncoder.encode(key == null ? "" : key, "UTF-8") + "&version_code=" + code).openConnection();
                    c.setConnectTimeout(10000);
                    c.setReadTimeout(10000);
                    Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
                    response = new UpdateResponse(new JSONObject(in.next()).getInt("version_code"));
                    in.close();
                    status = response.versionCode > code ? 0 : 1;
                } catch (Exception e) {
                    response = null;
                }
                final int s = status;
                final UpdateResponse r = response;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onUpdateReturned(s, r);
                        } else if (s == 0 && autoPopup) {
                            showUpdateDialog(context, r);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Only an OK button here; the SDK's dialog also offers to download the update.
     */
    public static void showUpdateDialog(Context context, UpdateResponse info) {
        new AlertDialog.Builder(context).setTitle("Update")
                .setMessage("Version " + info.versionCode + " is available.")
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
