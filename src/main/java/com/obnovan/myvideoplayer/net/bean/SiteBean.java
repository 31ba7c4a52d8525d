package com.obnovan.myvideoplayer.net.bean;

public class SiteBean {

    private String cname;
    private String icon;
    private String url;
    /**
     * All fields are strings; isAd is text rather than a boolean, so callers compare its string
     * value.
     */
    private String isAd;

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsAd() {
        return isAd;
    }

    public void setIsAd(String isAd) {
        this.isAd = isAd;
    }

}
