package net.ixvitro.kakacredit.nativeads;

import java.io.Serializable;

/**
 * NativeList 数据实体类，对应一条数据
 */
public class AdNative implements Serializable {

    /**
     * 服务端分配的广告Id
     */
    protected int adId;

    /**
     * 应用包名
     */
    protected String packageName;

    /**
     * versionCode
     */
    protected int versionCode;

    /**
     * 应用名
     */
    protected String appName;

    /**
     * 应用icon地址
     */
    protected String iconUrl;

    /**
     * 广告文字
     */
    protected String adContent;

    /**
     * 应用文件大小
     */
    protected String appSize;

    /**
     * 应用下载地址
     */
    protected String apkDownloadUrl;

    /**
     * 应用点击地址
     */
    protected String linkUrl;
    /**
     * 应用apk的md5值
     */
    protected String md5;

    /**
     * Get the value of the application's md5
     * @return md5 of the downloading application
     */
    String getMd5() {
        // Empty rather than null when the server item had no md5, as parseAdList sets it.
        // handleDownload treats empty as absent.
        return md5;
    }

    /**
     * 设置ad id 方法
     * @param adId ad id
     */
    void setAdId(int adId) {
        // Setters are package-private, so only this package (chiefly NgpManager.parseAdList) fills
        // an ad. Outside code reads through the public getters.
        this.adId = adId;
    }

    /**
     * 设置package name 方法
     * @param packageName package name
     */
    void setPackageName(String packageName) {
        // Never null for ads built by parseAdList, which drops items that have no package name.
        this.packageName = packageName;
    }

    /**
     * 设置version code 方法
     * @param versionCode version code
     */
    void setVersionCode(int versionCode) {
        // 0 when the server item had no version code.
        this.versionCode = versionCode;
    }

    /**
     * 设置 app name 方法
     * @param appName app name
     */
    void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * 设置icon url 方法
     * @param iconUrl icon url
     */
    void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * 设置ad content 方法
     * @param adContent 
     */
    void setAdContent(String adContent) {
        this.adContent = adContent;
    }

    /**
     * 设置 app size 方法
     * @param appSize
     */
    void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    /**
     * 设置apk download url 方法
     * @param apkDownloadUrl
     */
    void setApkDownloadUrl(String apkDownloadUrl) {
        // Empty when absent, and handleDownload then skips the download.
        this.apkDownloadUrl = apkDownloadUrl;
    }

    /**
     * 设置link url 方法
     * @param linkUrl
     */
    void setLinkUrl(String linkUrl) {
        // Used by trackClick as the tracking URL. Empty when the server item had none.
        this.linkUrl = linkUrl;
    }

    /*getter*/
    /**
     * ad content 方法
     * @return
     */
    public String getAdContent() {
        return adContent;
    }

    /**
     * 获取 ad id 方法
     * @return
     */
    public int getAdId() {
        // Server-assigned id. It is 0 when the item carried none, and it is turned into a string
        // for tracking and download requests.
        return adId;
    }

    /**
     * apk download url 方法
     * @return
     */
    public String getApkDownloadUrl() {
        return apkDownloadUrl;
    }

    /**
     * app name 方法
     * @return
     */
    public String getAppName() {
        return appName;
    }

    /**
     * app size 方法
     * @return
     */
    public String getAppSize() {
        // Kept as the server's string and never parsed as a number.
        return appSize;
    }

    /**
     * icon url 方法
     * @return
     */
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * link url 方法
     * @return
     */
    public String getLinkUrl() {
        return linkUrl;
    }

    /**
     * package name 方法
     * @return
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * version code 方法
     * @return
     */
    public int getVersionCode() {
        return versionCode;
    }

    /**
     * 设置 md5 方法
     * @param md5  apk 的md5值
     */
    void setMd5(String md5) {
        this.md5 = md5;
    }
}
