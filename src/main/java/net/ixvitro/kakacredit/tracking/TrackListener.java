package net.ixvitro.kakacredit.tracking;

/**
 * 广告点击链接跟踪结果的监听器
 */
public interface TrackListener {

    void onSimpleResult(String key, String packageName);

    /** 链接没有到达应用商店 */
    void onFallbackResult(String adId, String sourcePackage, String sourceUrl, String targetUrl, String targetPackage, String referrer, String message);

    /** 链接到达应用商店 */
    void onSuccessResult(String adId, String sourcePackage, String sourceUrl, String targetUrl, String targetPackage, String referrer, String message);

    /** 跟踪出错 */
    void onErrorResult(String adId, String sourcePackage, String sourceUrl, String targetUrl, String targetPackage, String referrer, String message);
}
