package com.evlara.customizedad.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-tolerant wrappers around org.json. None of them throws: a failure yields the default or
 * does nothing.
 */
public class JsonUtil
{
    /**
     * A null object, a missing key, JSON null or an unconvertible value all give defaultValue. A
     * numeric string converts: "1.5" gives 1.5, while "x" gives the default.
     */
    public static double optDouble(JSONObject object, String key, double defaultValue)
    {
        try
        {
            if (!hasValue(object, key))
                return defaultValue;
            defaultValue = object.getDouble(key);
        }
        catch (Throwable ignored)
        {
        }
        return defaultValue;
    }

    /**
     * Doubles are truncated: 2.9 gives 2.
     */
    public static int optInt(JSONObject object, String key, int defaultValue)
    {
        try
        {
            if (!hasValue(object, key))
                return defaultValue;
            defaultValue = object.getInt(key);
        }
        catch (Throwable ignored)
        {
        }
        return defaultValue;
    }

    /**
     * A value that exists but is not an array gives defaultValue.
     */
    public static JSONArray optJSONArray(JSONObject object, String key, JSONArray defaultValue)
    {
        try
        {
            if (!hasValue(object, key))
                return defaultValue;
            return object.getJSONArray(key);
        }
        catch (Throwable ignored)
        {
        }
        return defaultValue;
    }

    /**
     * Same rules as optInt, with the wider range of a long.
     */
    public static long optLong(JSONObject object, String key, long defaultValue)
    {
        try
        {
            if (!hasValue(object, key))
                return defaultValue;
            defaultValue = object.getLong(key);
        }
        catch (Throwable ignored)
        {
        }
        return defaultValue;
    }

    // returns the trimmed value, or the default when it is missing or blank
    public static String optString(JSONObject object, String key, String defaultValue)
    {
        try
        {
            if (hasValue(object, key))
            {
                // Non-string values come back as text: the number 5 yields "5".
                String value = object.getString(key);
                if (value != null)
                {
                    value = value.trim();
                    if (value.length() > 0)
                        defaultValue = value;
                }
            }
        }
        catch (Throwable ignored)
        {
        }
        return defaultValue;
    }

    /**
     * Returns null for null or unparseable input; never throws.
     */
    public static JSONObject parseJsonObject(String json)
    {
        if (json == null)
            return null;
        try
        {
            return new JSONObject(json);
        }
        catch (Throwable ignored)
        {
        }
        return null;
    }

    public static void putInt(JSONObject object, String key, int value)
    {
        if (object == null)
            return;
        try
        {
            object.put(key, value);
        }
        catch (Throwable ignored)
        {
        }
    }

    /**
     * A null value removes the key, following JSONObject.put.
     */
    public static void putJsonObject(JSONObject object, String key, JSONObject value)
    {
        if (object == null)
            return;
        try
        {
            object.put(key, value);
        }
        catch (Throwable ignored)
        {
        }
    }

    // blank values are stored as an empty string
    public static void putString(JSONObject object, String key, String value)
    {
        try
        {
            if (object != null)
            {
                if (!StringUtil.isBlank(value))
                {
                    // Non-blank values are stored untrimmed: " a " stays " a ".
                    object.put(key, value);
                    return;
                }
                object.put(key, "");
            }
        }
        catch (Throwable ignored)
        {
        }
    }

    /**
     * isNull is true both for an absent key and for JSONObject.NULL, so both count as having no
     * value.
     */
    public static boolean hasValue(JSONObject object, String key)
    {
        return (object != null) && (!object.isNull(key));
    }
}
