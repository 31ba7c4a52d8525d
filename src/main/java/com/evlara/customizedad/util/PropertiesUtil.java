package com.evlara.customizedad.util;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class PropertiesUtil
{
    /**
     * Always returns a Properties object. A missing or unreadable file gives an empty one, and a
     * read that fails partway keeps the keys loaded up to that point.
     */
    public static Properties loadProperties(Context context, String fileName)
    {
        Properties properties = new Properties();
        InputStream inputStream = null;
        try
        {
            inputStream = context.openFileInput(fileName);
            if (inputStream != null)
            {
                properties.load(inputStream);
            }
        }
        catch (Throwable ignored)
        {
        }
        finally
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (Throwable ignored)
                {
                }
            }
        }
        return properties;
    }

    /**
     * Synchronized on the class so concurrent saves do not interleave writes. Loads do not take
     * this lock.
     */
    public static synchronized boolean saveProperties(Context context, Properties properties, String fileName)
    {
        OutputStream outputStream = null;
        try
        {
            // MODE_PRIVATE replaces the file's existing contents.
            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            if (outputStream == null)
                return false;
            properties.store(outputStream, null);
        }
        catch (Throwable ignored)
        {
            try
            {
                if (outputStream != null)
                    outputStream.close();
            }
            catch (Throwable closeError)
            {
            }
            return false;
        }
        try
        {
            outputStream.close();
            return true;
        }
        catch (Throwable ignored)
        {
        }
        return true;
    }
}
