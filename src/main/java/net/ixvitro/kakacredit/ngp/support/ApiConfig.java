package net.ixvitro.kakacredit.ngp.support;

/**
 * 接口配置
 */
public class ApiConfig {

    private static String appKey;

    public static void setAppKey(String key) {
        appKey = key;
    }

    /**
     * @return AdManager.init 给出的 app key
     */
    public static String getAppKey() {
        return appKey;
    }

    /**
     * @return 广告 list 接口地址
     */
    public static String getUrl() {
        return "http://api.kakacredit.example/ngp/ads";
    }

    /**
     * @return 广告事件报告地址
     */
    public static String getReportUrl() {
        return "http://api.kakacredit.example/report";
    }
}
