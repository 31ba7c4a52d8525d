package net.ixvitro.kakacredit.core.ad.download.model;

/**
 * 应用参数
 */
public class AdRequestParams {

    String packageName;
    String appName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
