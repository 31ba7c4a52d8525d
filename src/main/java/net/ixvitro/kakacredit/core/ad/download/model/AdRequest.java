package net.ixvitro.kakacredit.core.ad.download.model;

/**
 * 下载请求：广告 id、下载信息与应用参数
 */
public class AdRequest {

    final String adId;
    final int type;
    AdRequestInfo info;
    AdRequestParams params;

    public AdRequest(String adId, int type) {
        this.adId = adId;
        this.type = type;
    }

    public AdRequestInfo getInfo() {
        return info;
    }

    public void setInfo(AdRequestInfo info) {
        this.info = info;
    }

    public AdRequestParams getParams() {
        return params;
    }

    public void setParams(AdRequestParams params) {
        this.params = params;
    }
}
