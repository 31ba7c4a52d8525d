/*
 * Receives click-tracking outcomes for one ad and turns each fallback, success or error result
 * into a report through AdAppOpener.enqueueReport, passing every argument through unchanged.
 * Simple results are ignored. The context and ad are captured when trackClick creates the
 * callback.
 */
package net.ixvitro.kakacredit.nativeads;

import android.content.Context;

import net.ixvitro.kakacredit.tracking.TrackListener;

/**
 * 广告 下载 回调类，实现 TrackListener
 */
final class AdDownloadCallback implements TrackListener {
    /**
     * Context from trackClick, used for the report request and device lookups.
     */
    final Context context;
    final AdNative ntvAd;

    AdDownloadCallback(Context context, AdNative ntvAd) {
        this.context = context;
        this.ntvAd = ntvAd;
    }

    /**
     * @see TrackListener
     */
    @Override
    public void onSimpleResult(String key, String packageName) {
    }

    /**
     * @see TrackListener
     */
    @Override
    public void onFallbackResult(String adId, String sourcePackage, String sourceUrl, String targetUrl, String targetPackage, String referrer, String message) {
        // Fallback, success and error all produce the same report; only the message and URLs the
        // tracker supplies tell them apart.
        AdAppOpener.enqueueReport(context, adId, sourcePackage, sourceUrl, targetUrl, targetPackage, referrer, message, ntvAd);
    }

    /**
     * @see TrackListener
     */
    @Override
    public void onSuccessResult(String adId, String sourcePackage, String sourceUrl, String targetUrl, String targetPackage, String referrer, String message) {
        AdAppOpener.enqueueReport(context, adId, sourcePackage, sourceUrl, targetUrl, targetPackage, referrer, message, ntvAd);
    }

    /**
     * @see TrackListener
     */
    @Override
    public void onErrorResult(String adId, String sourcePackage, String sourceUrl, String targetUrl, String targetPackage, String referrer, String message) {
        AdAppOpener.enqueueReport(context, adId, sourcePackage, sourceUrl, targetUrl, targetPackage, referrer, message, ntvAd);
    }

}
