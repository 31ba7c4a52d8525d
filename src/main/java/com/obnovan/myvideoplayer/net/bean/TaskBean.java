package com.obnovan.myvideoplayer.net.bean;

public class TaskBean {

    private String icon;
    private String name;
    /**
     * size and points are strings, not numbers; parse them before doing arithmetic.
     */
    private String size;
    private String detail;
    private String points;
    private String url;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getDetail() {
        return detail;
    }

    public String getPoints() {
        return points;
    }

    public String getUrl() {
        return url;
    }

}
