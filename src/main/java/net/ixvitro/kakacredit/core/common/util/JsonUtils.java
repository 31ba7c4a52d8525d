package net.ixvitro.kakacredit.core.common.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON 工具：出错或缺值时返回默认值
 */
public class JsonUtils {

    public static JSONObject parseJsonObject(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getInt(JSONObject obj, String key, int def) {
        return null == obj ? def : obj.optInt(key, def);
    }

    public static String getString(JSONObject obj, String key, String def) {
        return null == obj ? def : obj.optString(key, def);
    }

    public static JSONObject getJsonObject(JSONObject obj, String key, JSONObject def) {
        JSONObject value = null == obj ? null : obj.optJSONObject(key);
        return null == value ? def : value;
    }

    public static JSONArray getJsonArray(JSONObject obj, String key, JSONArray def) {
        JSONArray value = null == obj ? null : obj.optJSONArray(key);
        return null == value ? def : value;
    }
}
