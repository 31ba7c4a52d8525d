package com.obnovan.myvideoplayer.net.bean;

public class VideoDetailBean {

    private String format;
    private String filesize;
    /**
     * ToolUtils.startDownload takes the file suffix from this url.
     */
    private String url;

    public String getFormat() {
        return format;
    }

    public String getFilesize() {
        return filesize;
    }

    public String getUrl() {
        return url;
    }

}
