/*
 * Builds a new HashMap of the common parameters on each call: app version, os fixed to android,
 * language, market and region. Callers can add their own entries to the map it returns.
 */
package com.obnovan.myvideoplayer.net;

import android.content.Context;

import java.util.HashMap;

public class RequestParam {
    public static HashMap<String, String> getBaseParam(Context context) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ver", NetUtils.getVersion(context));
        params.put("os", "android");
        params.put("lang", NetUtils.getLanguage());
        params.put("market", NetUtils.getMarket(context));
        params.put("region", NetUtils.getRegion());
        return params;
    }
}
