package net.ixvitro.kakacredit.core.ad.download.model;

/**
 * 下载信息
 */
public class AdRequestInfo {

    int versionCode;
    String apkUrl;
    String md5;

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
