/*
 * Sends one click-tracking result to the report endpoint. The source URL, target URL and referrer
 * are URL-encoded as UTF-8 before being put into the JSON; package names and message go in as
 * given. The JSON becomes the config's params, with device id, token and app key, and is posted by
 * AdAppOpener.postAdEvent. Any throwable, including URLEncoder's NullPointerException on a null
 * field, ends the task without a report.
 */
package net.ixvitro.kakacredit.nativeads;

import android.content.Context;

import net.kakacredit.config.EncodedConfig;
import net.ixvitro.kakacredit.core.ad.request.model.AdRequestConfig;
import net.ixvitro.kakacredit.core.ad.service.http.client.DeviceInfo;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 广告报告任务，实现 Runnable 接口
 *
 */
final class AdReportTask implements Runnable {

    final Context context;

    final String sourceUrl;
    final String targetUrl;
    final String referrer;
    final String adId;
    final String sourcePackage;
    final String targetPackage;
    final String message;

    /**
     * Build a new AdReportTask
     *
     * @param sourceUrl source url
     * @param targetUrl target url
     * @param referrer referrer
     * @param adId ad id
     * @param sourcePackage source package name
     * @param targetPackage target package name
     * @param message message
     */
    AdReportTask(String sourceUrl, String targetUrl, String referrer,
                        String adId, String sourcePackage, String targetPackage,
                        String message, Context context) {
        this.sourceUrl = sourceUrl;
        this.targetUrl = targetUrl;
        this.referrer = referrer;
        this.adId = adId;
        this.sourcePackage = sourcePackage;
        this.targetPackage = targetPackage;
        this.message = message;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // Encoding happens before the JSON is built, so "a b" is stored as "a+b" and "a/b" as
            // "a%2Fb".
            String sourceUrl = URLEncoder.encode(this.sourceUrl, "UTF-8");
            String targetUrl = URLEncoder.encode(this.targetUrl, "UTF-8");
            String referrer = URLEncoder.encode(this.referrer, "UTF-8");

            final JSONObject json = new JSONObject();
            json.put("adid", adId);
            json.put("pkg_s", sourcePackage);
            json.put("url_s", sourceUrl);
            json.put("url_t", targetUrl);
            json.put("pkg_t", targetPackage);
            json.put("msg", message);
            json.put("referrer", referrer);
            json.put("sim", 0);

            AdRequestConfig config = new AdRequestConfig();
            config.setDeviceId(DeviceInfo.getId(context));
            config.setToken(DeviceInfo.getToken(context));
            config.setAppKey(EncodedConfig.getAppKey());
            // The JSON is set as params, not body; postAdEvent sends both, and no body is set
            // here.
            config.setParams(json);

            // call api
            AdAppOpener.postAdEvent(context, config);
        } catch (Throwable e) {

        }
    }
}
