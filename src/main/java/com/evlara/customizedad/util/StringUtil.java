package com.evlara.customizedad.util;

public class StringUtil
{
    /**
     * Null, empty and whitespace-only strings all count as blank; trim removes characters up to
     * U+0020.
     */
    public static boolean isBlank(String value)
    {
        boolean blank = true;
        if (value != null)
        {
            try
            {
                if (value.trim().length() != 0)
                    blank = false;
            }
            catch (Throwable ignored)
            {
            }
        }
        return blank;
    }

    /**
     * Never returns null. Null input gives "", and other input is trimmed.
     */
    public static String trimOrEmpty(String value)
    {
        try
        {
            if (value == null)
                return "";
            return value.trim();
        }
        catch (Throwable ignored)
        {
        }
        return "";
    }

    /**
     * Returns null exactly where isBlank would return true; otherwise returns the trimmed value.
     */
    public static String trimOrNull(String value)
    {
        if (value != null)
        {
            try
            {
                String trimmed = value.trim();
                if (trimmed.length() > 0)
                    return trimmed;
            }
            catch (Throwable ignored)
            {
            }
        }
        return null;
    }
}
