/*
 * Builds query strings for the video service and sends them to its pattern, points, site and task
 * endpoints through OkHttpClientManager.getAsyn. Each request method passes the common parameters
 * from RequestParam and the caller's map to getParams. It then appends the resulting pairs after
 * '?' to BASE_URL plus the endpoint path. The getPonitsOtherParams overloads assemble the extra
 * parameters for points calls. These include a sign value from Config.getSign over the points
 * string and the stored user id.
 */
package com.obnovan.myvideoplayer.net.requestwrap;

import android.content.Context;

import com.obnovan.myvideoplayer.Config;
import com.obnovan.myvideoplayer.net.NetUtils;
import com.obnovan.myvideoplayer.net.OkHttpClientManager;
import com.obnovan.myvideoplayer.net.RequestParam;
import com.obnovan.myvideoplayer.utils.DeviceInfoUtil;
import com.obnovan.myvideoplayer.utils.ProjectSettingInfoPreUtl;

import java.util.HashMap;

public class RequestWrap {

    protected static final String TAG = RequestWrap.class.getSimpleName();

    /**
     * Puts the common pairs first and the caller's pairs after them, each ending in '&'. The maps
     * are not merged, so a key present in both appears twice in the query. otherParams must not be
     * null, because NetUtils.getParam iterates it. An empty map adds nothing.
     */
    private static StringBuilder getParams(Context context, HashMap<String, String> otherParams) {
        HashMap<String, String> params = RequestParam.getBaseParam(context);
        StringBuilder sbOther = NetUtils.getParam(otherParams);
        StringBuilder sb;
        if (sbOther != null) {
            sb = NetUtils.getParam(params).append(sbOther);
        } else {
            sb = NetUtils.getParam(params);
        }
        return sb;
    }

    /**
     * sign is computed from the same points string and user id that are sent as points and uid. If
     * either value changes, both must change together. Example: point 5 sends points=5 and signs
     * over "5" with the uid. device carries the IMEI, and m carries the method argument unchanged.
     */
    public static HashMap<String, String> getPonitsOtherParams(Context mContext,
            String method, int point, String download_id) {
        HashMap<String, String> otherParams = new HashMap<String, String>();
        otherParams.put("device", DeviceInfoUtil.getIMEI(mContext));
        otherParams.put("m", method);
        otherParams.put("points",point+"");
        otherParams.put("uid", ProjectSettingInfoPreUtl.getInstance(mContext)
                .getSpUserId());
        otherParams
                .put("sign",
                        Config.getSign(mContext, point+"",
                                ProjectSettingInfoPreUtl.getInstance(mContext)
                                        .getSpUserId()));
        otherParams.put("download_id", download_id);
        return otherParams;
    }

    /**
     * Zero-points variant: sends points and download_id as 0 and signs over "0" with the user id.
     */
    public static HashMap<String, String> getPonitsOtherParams(Context mContext,
            String method) {
        HashMap<String, String> otherParams = new HashMap<String, String>();
        otherParams.put("device", DeviceInfoUtil.getIMEI(mContext));
        otherParams.put("m", method);
        otherParams.put("points","0");
        otherParams.put("uid", ProjectSettingInfoPreUtl.getInstance(mContext)
                .getSpUserId());
        otherParams
                .put("sign",
                        Config.getSign(mContext, "0",
                                ProjectSettingInfoPreUtl.getInstance(mContext)
                                        .getSpUserId()));
        otherParams.put("download_id", "0");
        return otherParams;
    }

    public static void requestPattern(Context ctx,
            HashMap<String, String> otherParams, OkHttpClientManager.ResultCallback callback) {
        StringBuilder sb = getParams(ctx, otherParams);
        OkHttpClientManager.getAsyn(NetUtils.BASE_URL + NetUtils.URL_PATTERN + "?"
                + sb.toString(), callback);

    }

    public static void requestPoints(Context ctx,
            HashMap<String, String> otherParams, OkHttpClientManager.ResultCallback callback) {
        StringBuilder sb = getParams(ctx, otherParams);
        // Same construction against points.php. The caller's map normally comes from one of the
        // getPonitsOtherParams overloads.
        OkHttpClientManager.getAsyn(NetUtils.BASE_URL + NetUtils.URL_POINTS + "?"
                + sb.toString(), callback);
    }

    public static void requestSites(Context ctx,
            HashMap<String, String> otherParams, OkHttpClientManager.ResultCallback callback) {
        StringBuilder sb = getParams(ctx, otherParams);
        // Same construction against site.php.
        OkHttpClientManager.getAsyn(NetUtils.BASE_URL + NetUtils.URL_SITE + "?" + sb.toString(),
                callback);
    }

    public static void requestTasks(Context ctx,
            HashMap<String, String> otherParams, OkHttpClientManager.ResultCallback callback) {
        StringBuilder sb = getParams(ctx, otherParams);
        // Same construction against task.php.
        OkHttpClientManager.getAsyn(NetUtils.BASE_URL + NetUtils.URL_TASKS + "?"
                + sb.toString(), callback);
    }
}
