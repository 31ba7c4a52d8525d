package com.obnovan.myvideoplayer.net.bean;

public class ViedeoThumbnails {

    /**
     * The first thumbnail's url becomes the download description.
     */
    private String url;

    public String getUrl() {
        return url;
    }

}
