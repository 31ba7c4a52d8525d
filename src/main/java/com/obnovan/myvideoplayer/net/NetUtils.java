/*
 * Holds the service base URL and endpoint paths, reads the device and locale values sent as
 * request parameters, and turns a parameter map into a query string. The version comes from
 * DeviceInfoUtil and the market from Config. Language and region are read from the default Locale
 * on every call, so they follow any locale change at runtime.
 */
package com.obnovan.myvideoplayer.net;

import android.content.Context;

import com.obnovan.myvideoplayer.Config;
import com.obnovan.myvideoplayer.utils.DeviceInfoUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class NetUtils {

    protected static final String TAG = null;
    public static final String BASE_URL="http://www.videoservice.example/";
    public static final String URL_PATTERN = "pattern.php";
    public static final String URL_SITE = "site.php";
    public static final String URL_TASKS = "task.php";
    public static final String URL_POINTS = "points.php";
    public static final String URL_GET = "get.php";
 
    public static String getVersion(Context context) {
        return DeviceInfoUtil.getVersionCode(context) + "";
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getMarket(Context context) {
        return Config.getMarket(context);
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }


    /**
     * Appends each entry as key=value followed by '&', so a non-empty map always gives a string
     * ending in '&' and an empty map gives an empty builder. Order follows HashMap iteration and
     * is unspecified. Values are inserted as they are, with no encoding, and a null value becomes
     * the text null. A null map throws NullPointerException. Example: {m=get} gives "m=get&".
     */
    public static StringBuilder getParam(HashMap<String, String> params) {
        String key, val;
        StringBuilder sb=new StringBuilder();
        Iterator<Map.Entry<String, String>> iter=params.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry=iter.next();
            key=entry.getKey();
            val=entry.getValue();
            sb.append(key).append("=").append(val + "&");
        }
        return sb;
    }

}
