/*
 * Carries one video's image URL, title, format, URL, extension and file size as strings, on top of
 * BaseBean. It also holds a list of VideoDetailBean formats and a list of ViedeoThumbnails.
 * Accessors store and return the given objects directly, with no checks or copies, so a list
 * returned by a getter is the stored instance and changing it changes this bean.
 */
package com.obnovan.myvideoplayer.net.bean;

import java.util.ArrayList;

public class VideoDetailListBean extends BaseBean {

    private String img_url;
    private String title;
    private String format;
    private String url;
    private String ext;
    /**
     * The file size is kept as a String, so any numeric use needs parsing by the caller.
     */
    private String filesize;
    private ArrayList<VideoDetailBean> formats;
    private ArrayList<ViedeoThumbnails> thumbnails;

    public ArrayList<ViedeoThumbnails> getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(ArrayList<ViedeoThumbnails> thumbnails) {
        this.thumbnails = thumbnails;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public ArrayList<VideoDetailBean> getFormats() {
        return formats;
    }

    public void setFormats(ArrayList<VideoDetailBean> formats) {
        this.formats = formats;
    }

    /**
     * Prints every own field except thumbnails, and none of the inherited ones.
     */
    @Override
    public String toString() {
        return "VideoDetailListBean [img_url=" + img_url + ", title=" + title + ", format=" + format + ", url="
                + url + ", ext=" + ext + ", filesize=" + filesize + ", formats=" + formats + "]";
    }

}
