package net.ixvitro.kakacredit.core.ad.service.http.client;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 服务端分配的设备 id 与 referrer（即 token），保存在 SDK 的 preferences 中
 */
public class DeviceInfo {

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("kakacredit_device", Context.MODE_PRIVATE);
    }

    public static String getId(Context context) {
        return prefs(context).getString("id", "");
    }

    public static String getToken(Context context) {
        return prefs(context).getString("referrer", "");
    }

    public static void saveId(Context context, String id) {
        prefs(context).edit().putString("id", id).commit();
    }

    public static void saveReferrer(Context context, String referrer) {
        prefs(context).edit().putString("referrer", referrer).commit();
    }
}
