package com.obnovan.myvideoplayer.net.bean;

public class PointsBean extends BaseBean {

    /**
     * Both are kept as strings, the form Config.getSign takes.
     */
    private String points;
    private String uid;

    public String getPoints() {
        return points;
    }

    public String getUid() {
        return uid;
    }

}
