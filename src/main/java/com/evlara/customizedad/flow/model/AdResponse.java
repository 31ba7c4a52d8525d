/*
 * Turns the ad server's JSON reply into a result code, a refresh interval and a list of AdInfo
 * objects. parse picks the layout from the global FlowMode.mode. In mode 2 the top-level object is
 * one ad; in modes 1, 3 and 4 the ads are a list under "ads". Parse failures are swallowed, so
 * callers judge the outcome from resultCode and ads, not from exceptions.
 */
package com.evlara.customizedad.flow.model;

import com.evlara.customizedad.util.JsonUtil;
import com.evlara.customizedad.base.util.log.ErrorLog;
import com.evlara.customizedad.flow.common.FlowMode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*******************************
 * 广告请求response（服务器请求response接口数据，并将json解析成AdInfo数组）
 *******************************/
public class AdResponse {
    /**
     * Both parsers set this to -1 when c is missing, which AdRequestTask treats as failure. If no
     * parser runs, or the text does not parse as a JSON object, it stays at the int default of 0.
     */
    public int         resultCode; // c 返回码
    public int         refreshInterval; // nt 下次请求间隔（默认1800，小于0时取0）
    /**
     * adNetwork and numPerPage are read only by the list parser; single-ad replies leave them at
     * 0.
     */
    public int         adNetwork; // adn
    public int         numPerPage; // npp
    public List<AdInfo> ads;

    /**
     * 解析单条广告结果
     */

    private void parseSingleAd(String responseText){
        try {
            JSONObject root = JsonUtil.parseJsonObject(responseText);
            if(root!=null){
                this.resultCode = JsonUtil.optInt(root, "c",-1);
                this.refreshInterval = JsonUtil.optInt(root, "nt",30*60);
                // For example, "nt":-30 ends up as 0. AdRequestTask passes this value to
                // RetryScheduler when the request fails.
                if(this.refreshInterval<0){
                    this.refreshInterval = 0;
                }

                this.ads = new ArrayList<>();
                try{
                    AdInfo ai = new AdInfo();
                    ai.rsd = JsonUtil.optString(root, "rsd", "");
                    ai.secondaryId = JsonUtil.optString(root, "e", "");
                    ai.id = JsonUtil.optString(root, "id", "");
                    ai.md5 = JsonUtil.optString(root, "md5", "");
                    ai.versionCode = JsonUtil.optInt(root, "vc", 0);
                    ai.packageName = JsonUtil.optString(root, "pn", "");
                    ai.size = JsonUtil.optString(root, "size", "");
                    ai.appName = JsonUtil.optString(root, "name", "");
                    ai.iconUrl = JsonUtil.optString(root, "icon", "");
                    ai.url = JsonUtil.optString(root, "url", "");
                    ai.description = JsonUtil.optString(root, "description", "");
                    ai.adType = JsonUtil.optInt(root, "adtype", 0);
                    ai.browserType = JsonUtil.optInt(root, "browser", 0);
                    // The default is 60*60*24*3 = 259200, used when exp is absent.
                    ai.expireTime = JsonUtil.optLong(root, "exp", 60 * 60 * 24 * 3L);
                    ai.storeLabel = JsonUtil.optString(root, "store_label", "");
                    ai.storeRating = JsonUtil.optDouble(root, "store_rating", 5.0);
                    ai.storePic = JsonUtil.optString(root, "store_pic", "");
                    ai.buttonText = JsonUtil.optString(root, "btn", "install");
                    ai.slot = JsonUtil.optInt(root, "slot", 0);
                    ai.column = JsonUtil.optInt(root, "col", 0);
                    this.ads.add(ai);
                }catch (Exception e){
                    ErrorLog.logError(e);
                }

            }
        }catch (Exception e){
        }
    }

    /**
     * 解析广告列表
     */
    private void parseAdList(String responseText){
        try {
            JSONObject root = JsonUtil.parseJsonObject(responseText);
            if(root!=null){
                this.resultCode = JsonUtil.optInt(root, "c",-1);
                this.refreshInterval = JsonUtil.optInt(root, "nt",30*60);
                if(this.refreshInterval<0){
                    this.refreshInterval = 0;
                }
                this.adNetwork = JsonUtil.optInt(root, "adn", 0);
                this.numPerPage = JsonUtil.optInt(root, "npp", 0);
                // When "ads" is missing, the default null is used, and this.ads is still set to an
                // empty list, not left null.
                JSONArray ads = JsonUtil.optJSONArray(root, "ads", null);
                this.ads = new ArrayList<>();
                if(ads!=null){
                    // The try wraps the whole loop, so one bad element ends parsing there. With
                    // five entries where the third is not an object, getJSONObject throws and ads
                    // keeps the first two.
                    try{
                        for(int i=0;i< ads.length();i++){
                            JSONObject sub = ads.getJSONObject(i);
                            AdInfo ai = new AdInfo();
                            // rsd and e are read from root, not sub, so every ad in the list gets
                            // the same reply-level values.
                            ai.rsd = JsonUtil.optString(root, "rsd", "");
                            ai.secondaryId = JsonUtil.optString(root, "e", "");
                            ai.id = JsonUtil.optString(sub, "id", "");
                            ai.md5 = JsonUtil.optString(sub, "md5", "");
                            ai.versionCode = JsonUtil.optInt(sub, "vc", 0);
                            ai.packageName = JsonUtil.optString(sub, "pn", "");
                            ai.size = JsonUtil.optString(sub, "size", "");
                            ai.appName = JsonUtil.optString(sub, "name", "");
                            ai.iconUrl = JsonUtil.optString(sub, "icon", "");
                            ai.url = JsonUtil.optString(sub, "url", "");
                            ai.description = JsonUtil.optString(sub, "description", "");
                            ai.adType = JsonUtil.optInt(sub, "adtype", 0);
                            ai.browserType = JsonUtil.optInt(sub, "browser", 0);
                            ai.expireTime = JsonUtil.optLong(sub, "exp", 60 * 60 * 24 * 3L);
                            ai.storeLabel = JsonUtil.optString(sub, "store_label", "");
                            ai.storeRating = JsonUtil.optDouble(sub, "store_rating", 5.0);
                            ai.storePic = JsonUtil.optString(sub, "store_pic", "");
                            ai.buttonText = JsonUtil.optString(sub, "btn", "install");
                            ai.slot = JsonUtil.optInt(sub, "slot", 0);
                            ai.column = JsonUtil.optInt(sub, "col", 0);
                            this.ads.add(ai);
                        }
                    }catch (Exception e){
                        ErrorLog.logError(e);
                    }

                }
            }
        }catch (Exception e){
        }
    }

    /**
     * FlowMode.mode is read when parse is called, so it must already hold the mode that produced
     * the reply. Values outside 1 to 4 match no case, and the object keeps its defaults.
     */
    public void parse(String json){
        switch(FlowMode.mode){
            case 1:
            case 3:
            case 4:
                parseAdList(json);
                break;
            case 2:
                parseSingleAd(json);
                break;
        }
    }

}
