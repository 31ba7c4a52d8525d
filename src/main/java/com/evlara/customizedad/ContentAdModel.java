package com.evlara.customizedad;

/*******************************
 * 内容广告model（对外提供的单条广告数据）
 *******************************/
public class ContentAdModel {
    /**
     * Plain holder filled through setters. Strings stay null and rating 0 until set, and only id,
     * name, icon and des can be read back.
     */
    private String id;
    private String name;
    private String pgn;
    private String icon;
    private String category;
    private String des;
    private double rating;
    private String creatives;
    private String btn;
    private String size;

    /**
     * This id is what AdManager.onClickAd takes to find the ad.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPgn(String pgn) {
        this.pgn = pgn;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setCreatives(String creatives) {
        this.creatives = creatives;
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
