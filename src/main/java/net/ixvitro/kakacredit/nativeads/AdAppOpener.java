/*
 * Opens an ad's app when it is installed, or otherwise tracks the click and queues the APK
 * download. openOrDownload hands the ad to an OpenAdTask on TaskExecutor, and that task calls back
 * into launchApp, or into trackClick and then handleDownload. handleDownload packs the ad's
 * download details and a JSON body into an AdRequestEntry and passes it to AdDispatcher as an
 * async, retryable request. Click-tracking results come back through AdDownloadCallback into
 * enqueueReport, which runs an AdReportTask that ends in postAdEvent. One lazily created instance
 * holds the application context for all of these calls.
 */
package net.ixvitro.kakacredit.nativeads;

import android.app.Activity;
import android.content.Context;

import net.ixvitro.kakacredit.core.ad.download.model.AdRequest;
import net.ixvitro.kakacredit.core.ad.download.model.AdRequestInfo;
import net.ixvitro.kakacredit.core.ad.download.model.AdRequestParams;
import net.ixvitro.kakacredit.core.ad.request.model.AdRequestConfig;
import net.ixvitro.kakacredit.core.ad.request.model.AdRequestEntry;
import net.ixvitro.kakacredit.core.ad.service.dispatch.AdDispatcher;
import net.ixvitro.kakacredit.core.ad.service.http.client.DeviceInfo;
import net.ixvitro.kakacredit.core.ad.service.http.client.HttpReporter;
import net.ixvitro.kakacredit.core.common.app.ClickHandler;
import net.ixvitro.kakacredit.core.common.log.LogUtils;
import net.ixvitro.kakacredit.core.common.net.report.ReportRequest;
import net.ixvitro.kakacredit.core.common.util.StringUtils;
import net.ixvitro.kakacredit.core.task.TaskExecutor;
import net.ixvitro.kakacredit.ngp.support.ApiConfig;
import net.ixvitro.kakacredit.ngp.support.Messages;
import net.ixvitro.kakacredit.tracking.TrackManager;

import org.json.JSONObject;

/**
 * AdListener 数据 推荐 打开 类
 */
class AdAppOpener {

    /**
     * Shared instance, created by the first getInstance call and reused by every later call.
     */
    private static AdAppOpener instance;

    /**
     * Application context of the first caller; OpenAdTask also reads it directly.
     */
    Context appContext;

    private AdAppOpener(Context context) {
        // Keeping the application context rather than the passed one stops the static instance
        // from holding an Activity alive.
        appContext = context.getApplicationContext();
    }

    /**
     * A null context throws even when the instance already exists; a later call with another
     * context still gets the instance built from the first context.
     */
    static AdAppOpener getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException("Context must not be null");
        }

        if (null == instance) {
            instance = new AdAppOpener(context);
        }

        return instance;
    }

    /**
     * 跟踪广告的点击链接，并报告跟踪结果
     * @param context 上下文
     *                @param ntvAd nativelist 中的一个item数据
     */
    public static void trackClick(Context context, AdNative ntvAd) {
        // The ad id is passed as a string, so 42 becomes "42"; the listener is then set on the
        // shared TrackManager so its results for this click reach an AdDownloadCallback bound to
        // this ad.
        TrackManager.execute(context, ntvAd.linkUrl, true, ntvAd.packageName, String.valueOf(ntvAd.adId), 0);
        TrackManager.getInstance().setListener(new AdDownloadCallback(context, ntvAd));
    }

    /**
     * 打开app 方法
     *
     * @param ntv AdListener 中一条数据.
     */
    void launchApp(AdNative ntv) {
        try {
            String packageName = ntv.getPackageName();
            // Failures to open the package are logged and not passed on, so the calling task
            // carries on normally.
            ClickHandler.openPackage(appContext, packageName);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * post ad 方法
     * @param context 上下文
     *
     * @param config 请求实参
     *
     * @return 请求返回数据，失败时为空字符串
     */
    static String postAdEvent(Context context, AdRequestConfig config) {
        // Stays "" when posting throws, so callers get an empty string, never null, on failure.
        String resp = "";

        try {
            ReportRequest report = new ReportRequest();
            report.setType("po");
            report.setTag("a_ngp_sclk");

            // post
            resp = HttpReporter.post(context, ApiConfig.getReportUrl(), config.getParams(), 20,
                    config.getToken(), config.getBody(), 1,
                    "2.2.0", report);

        } catch (Exception e) {

        }

        return resp;
    }

    /**
     * ad 报告 方法
     *
     * @param context 上下文
     */
    static void enqueueReport(Context context, String adId, String sourcePackage, String sourceUrl, String targetUrl, String targetPackage, String referrer, String message, AdNative ntvAd) {
        // Runs the report on TaskExecutor, so the tracking callback returns without waiting on the
        // network.
        TaskExecutor.execute(new AdReportTask(sourceUrl, targetUrl, referrer, adId, sourcePackage, targetPackage, message, context));
    }

    /**
     * 处理下载 方法
     *
     * @param ntv AdListener 中一条数据
     */
    final void handleDownload(AdNative ntv) {
        try {
            // With no download URL there is nothing to fetch, so only a warning with the ad id and
            // app name is logged.
            if(StringUtils.isEmpty(ntv.getApkDownloadUrl())) {
                LogUtils.logWarning(Messages.invalidUrlMessage(), ntv.getAdId(), ntv.getAppName());
                return ;
            }

            // build request
            AdRequest request = new AdRequest(String.valueOf(ntv.getAdId()), 0);

            // set request's download params
            AdRequestInfo reqInfo = new AdRequestInfo();
            reqInfo.setVersionCode(ntv.getVersionCode());
            reqInfo.setApkUrl(ntv.getApkDownloadUrl());
            // parseAdList defaults a missing md5 to "", so the MD5 is only set when the server
            // sent one.
            if(!StringUtils.isEmpty(ntv.getMd5())) {
                reqInfo.setMd5(ntv.getMd5());
            }
            request.setInfo(reqInfo);

            AdRequestParams params = new AdRequestParams();
            params.setPackageName(ntv.getPackageName());
            params.setAppName(ntv.getAppName());
            request.setParams(params);

            AdRequestConfig apiCfg = new AdRequestConfig();

            // set post data.
            JSONObject json = new JSONObject();
            // The post body holds just the ad id, e.g. {"adid":42}.
            json.put("adid", ntv.getAdId());

            apiCfg.setAppKey(ApiConfig.getAppKey());
            apiCfg.setDeviceId(DeviceInfo.getId(appContext));
            apiCfg.setToken(DeviceInfo.getToken(appContext));
            apiCfg.setBody(json.toString());
            // Same timeout value that postAdEvent passes for its report post.
            apiCfg.setTimeout(20);

            if(null == apiCfg) {
                LogUtils.logWarning(Messages.nullConfigMessage());
            }

            AdRequestEntry entry = new AdRequestEntry();
            entry.setRequest(request);
            // Marked retryable and async, so dispatch returns without waiting for the download.
            entry.setRetryable(true);

            //always async
            entry.setAsync(true);

            // pre-handle config
            entry.setConfig(apiCfg);

            // call central api
            AdDispatcher.getInstance(appContext).dispatch(entry, null);
        } catch(Throwable e) {
            //ignore
        }
    }

    /**
     * 打开或下载的方法，runnable 任务
     *
     * @param activity activity
     * @param ntv AdListener 中一条数据
     */
    void openOrDownload(Activity activity, AdNative ntv) {
        // A null ad is logged and ignored, so no task is queued.
        if(null == ntv) {
            LogUtils.logWarning("Object is null! Open/Download Failed! Please make sure the value is not null!");
            return;
        }

        // The install check and the download setup run on TaskExecutor rather than on the caller's
        // thread.
        TaskExecutor.execute(new OpenAdTask(this, ntv));
    }

}
