package com.obnovan.myvideoplayer.net.bean;

public class PatternBean {

    /**
     * Gson maps the JSON key "url" here; the value is read-only.
     */
    private String url;

    public String getUrl() {
        return url;
    }

}
