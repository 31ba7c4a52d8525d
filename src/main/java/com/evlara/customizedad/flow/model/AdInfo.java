/*
 * Holds one ad's data and converts it to and from a JSON string and into a ContentAdModel. toJson
 * writes the fields under the same short keys that fromJson reads back, so an AdInfo can be stored
 * as text and rebuilt later. description and iconBitmap are not part of that text form.
 * toContentAdModel copies the fields meant for display into the model used elsewhere in the SDK.
 */
package com.evlara.customizedad.flow.model;

import android.graphics.Bitmap;

import com.evlara.customizedad.ContentAdModel;

import org.json.JSONObject;

/*******************************
 * 广告model（单条广告数据）
 *******************************/
public class AdInfo {
    public String  rsd; // rsd
    public String  secondaryId; // e
    public String  id; // id 广告id
    public String  packageName; // pn 包名
    public int     versionCode; // vc 版本号
    public String  md5; // md5
    public String  appName; // name 应用名
    public String  iconUrl; // icon 图标
    public String  url; // url
    public String  description; // description 广告描述
    public String  buttonText; // btn 按钮文案
    public String  googlePlayUrl; // gpurl 谷歌商店url
    public int     adType; // adtype 广告类型
    public int     browserType; // browser 打开方式
    public String  storeLabel; // store_label 应用分类
    /**
     * AdResponse sets this to 5.0 when store_rating is absent, and sets buttonText to "install"
     * when btn is absent.
     */
    public double  storeRating; // store_rating 应用评分
    public String  storePic; // store_pic 素材图
    public long    expireTime; // exp 过期时间
    public String  size; // size 应用大小
    public int     column; // col
    public int     slot; // slot

    /**
     * toJson does not write this field and fromJson does not read it, so it is lost when the ad is
     * saved as JSON and read back.
     */
    public Bitmap  iconBitmap;

    /**
     * Any failure while building the object returns an empty string instead of throwing, so
     * callers must treat "" as nothing to store. For example, JSONObject.put rejects a storeRating
     * that is NaN or infinite.
     */
    public String toJson(){
        String cache = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("rsd",this.rsd);
            obj.put("e",this.secondaryId);
            obj.put("gpurl",this.googlePlayUrl);
            obj.put("id",this.id);
            obj.put("md5",this.md5);
            obj.put("vc",this.versionCode);
            obj.put("pn",this.packageName);
            obj.put("size",this.size);
            obj.put("name",this.appName);
            obj.put("icon", this.iconUrl);
            obj.put("url",this.url);
            obj.put("adtype",this.adType);
            obj.put("browser",this.browserType);
            obj.put("exp",this.expireTime);
            obj.put("store_label",this.storeLabel);
            obj.put("store_rating",this.storeRating);
            obj.put("store_pic",this.storePic);
            obj.put("btn", this.buttonText);
            obj.put("slot",this.slot);
            obj.put("col",this.column);
            cache = obj.toString();
        } catch (Exception e) {
            cache = "";
        }
        return cache;
    }

    /**
     * Only keys that are present overwrite fields, so missing keys keep the current values instead
     * of resetting them. It returns false on malformed JSON or a value of the wrong type, such as
     * "vc":"abc", where getInt throws. Fields assigned before the failing key keep their new
     * values.
     */
    public boolean fromJson(String json){
        try {
            JSONObject obj = new JSONObject(json);
            if(obj.has("rsd")){
                this.rsd = obj.getString("rsd");
            }

            if(obj.has("e")){
                this.secondaryId = obj.getString("e");
            }

            if(obj.has("gpurl")){
                this.googlePlayUrl = obj.getString("gpurl");
            }
            if(obj.has("id")){
                this.id = obj.getString("id");
            }
            if(obj.has("md5")){
                this.md5 = obj.getString("md5");
            }
            if(obj.has("vc")){
                this.versionCode = obj.getInt("vc");
            }
            if(obj.has("pn")){
                this.packageName = obj.getString("pn");
            }
            if(obj.has("size")){
                this.size = obj.getString("size");
            }
            if(obj.has("name")){
                this.appName = obj.getString("name");
            }
            if(obj.has("icon")){
                this.iconUrl = obj.getString("icon");
            }
            if(obj.has("url")){
                this.url = obj.getString("url");
            }
            if(obj.has("adtype")){
                this.adType = obj.getInt("adtype");
            }
            if(obj.has("browser")){
                this.browserType = obj.getInt("browser");
            }
            if(obj.has("exp")){
                this.expireTime = obj.getLong("exp");
            }
            if(obj.has("store_label")){
                this.storeLabel = obj.getString("store_label");
            }
            if(obj.has("store_rating")){
                this.storeRating = obj.getDouble("store_rating");
            }
            if(obj.has("store_pic")){
                this.storePic = obj.getString("store_pic");
            }
            if(obj.has("btn")){
                this.buttonText = obj.getString("btn");
            }
            if(obj.has("slot")){
                this.slot = obj.getInt("slot");
            }
            if(obj.has("col")){
                this.column = obj.getInt("col");
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Copies only the display fields: id, name, package, icon, category, description, rating,
     * creatives, button and size. URLs, expiry and slot data are not copied. Exceptions from the
     * setters are swallowed, so a model is returned in every case, possibly only partly filled.
     */
    public ContentAdModel toContentAdModel(){
        ContentAdModel model = new ContentAdModel();
        try {
            model.setId(this.id);
            model.setName(this.appName);
            model.setPgn(this.packageName);
            model.setIcon(this.iconUrl);
            model.setCategory(this.storeLabel);
            model.setDes(this.description);
            model.setRating(this.storeRating);
            model.setCreatives(this.storePic);
            model.setBtn(this.buttonText);
            model.setSize(this.size);

        } catch (Exception e) {
        }
        return model;
    }
}
