package com.evlara.customizedad.adinfo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evlara.customizedad.core.base.codec.Encoder;
import com.evlara.customizedad.util.StringUtil;
import com.evlara.customizedad.core.support.crypto.StringCipher;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton over one SQLite database. Each public method opens the database, runs one statement
 * and closes it again inside the shared lock, so no connection is held between calls.
 */
public class AdInfoStore {
    private static AdInfoStore mInstance = null;

    /**
     * Static, but assigned only by the constructor, which getInstance runs at most once.
     */
    private static AdInfoDbHelper dbHelper = null;

    private AdInfoStore(Context context)
    {
        if (context == null)
            throw new NullPointerException("Context must not be null");
        dbHelper = new AdInfoDbHelper(context);
    }

    /**
     * Close errors are swallowed so cleanup in a finally block cannot replace the method's result.
     */
    private void closeCursor(Cursor cursor)
    {
        if (cursor != null)
        {
            try
            {
                cursor.close();
            }
            catch (Throwable ignored)
            {
            }
        }
    }

    private void closeDatabase(SQLiteDatabase database)
    {
        try
        {
            if (isDatabaseOpen(database))
                database.close();
        }
        catch (Throwable ignored)
        {
        }
    }

    /**
     * Keeps only the application context, so the singleton never holds an Activity. A null
     * argument throws here, before the constructor's own check.
     */
    public static synchronized AdInfoStore getInstance(Context context) {
        if(mInstance == null){
            mInstance = new AdInfoStore(context.getApplicationContext());
        }
        return mInstance;
    }

    private boolean isDatabaseOpen(SQLiteDatabase database)
    {
        if (database == null)
            return false;
        return database.isOpen();
    }

    /**
     * Expects the cursor already moved onto a row. Columns a, b and c hold encrypted text; d to g
     * hold plain integers. Returns null if any column is missing or cannot be read.
     */
    private AdInfoModel readAdInfo(Cursor cursor)
    {
        if (cursor == null)
        {
            return null;
        }
        try {
            AdInfoModel adInfo = new AdInfoModel();
            String pkgName = this.decryptValue(cursor.getString(cursor.getColumnIndex("a")));

            String wadid = this.decryptValue(cursor.getString(cursor.getColumnIndex("b")));

            String appName = this.decryptValue(cursor.getString(cursor.getColumnIndex("c")));

            int isr = cursor.getInt(cursor.getColumnIndex("d"));

            int esr = cursor.getInt(cursor.getColumnIndex("e"));

            int iip = cursor.getInt(cursor.getColumnIndex("f"));

            int accountType = cursor.getInt(cursor.getColumnIndex("g"));

            adInfo.setPkgName(pkgName);
            adInfo.setWadid(wadid);
            adInfo.setAppName(appName);
            adInfo.setIsr(isr);
            adInfo.setEsr(esr);
            adInfo.setIip(iip);
            adInfo.setAccountType(accountType);
            return adInfo;
        }
        catch (Exception ignored)
        {
        }
        return null;
    }

    // Stored text values are kept encrypted; falls back to the trimmed raw value
    private String decryptValue(String value)
    {
        try
        {
            return StringCipher.decrypt(Encoder.encode(value), "android");
        }
        catch (UnsupportedEncodingException ignored)
        {
        }
        return StringUtil.trimOrEmpty(value);
    }

    /**
     * Lookups by key compare against stored ciphertext, so they match only if this returns the
     * same text for the same input every time.
     */
    private String encryptValue(String value)
    {
        try
        {
            return StringCipher.encrypt(Encoder.encode(value), "android");
        }
        catch (UnsupportedEncodingException ignored)
        {
        }
        return StringUtil.trimOrEmpty(value);
    }

    /**
     * Returns null for a blank name, when no row matches, or on any database error.
     */
    public AdInfoModel getAdInfo(String pkgName)
    {
        if (StringUtil.isBlank(pkgName))
            return null;
        // all database access is serialized on the same lock object
        synchronized ("lock")
        {
            SQLiteDatabase database = null;
            Cursor cursor = null;
            try
            {
                database = dbHelper.getReadableDatabase();
                if (isDatabaseOpen(database))
                {
                    StringBuilder query = new StringBuilder("select * from ");
                    String tableName = "b5I3kl9i";
                    query.append(tableName).append(" where a=?");
                    // Column a stores the encrypted name, so the argument is encrypted before the
                    // comparison.
                    cursor = database.rawQuery(query.toString(), new String[] { encryptValue(pkgName) });
                }
                if ((cursor != null) && (cursor.getCount() != 0))
                {
                    // Column a is the primary key, so at most one row matches.
                    if (!cursor.moveToNext())
                        return null;
                    return readAdInfo(cursor);
                }
            }
            catch (Exception ignored)
            {
            }
            finally
            {
                closeCursor(cursor);
                closeDatabase(database);
            }
        }
        return null;
    }

    /**
     * Returns the names of rows whose column f equals 1. The result is null, not an empty list,
     * when nothing matches or the query fails. A row whose name cannot be read is skipped.
     */
    public List<String> getPkgNames()
    {
        List<String> pkgNames = null;
        synchronized ("lock")
        {
            SQLiteDatabase database = null;
            Cursor cursor = null;
            try
            {
                database = dbHelper.getReadableDatabase();
                if (isDatabaseOpen(database))
                {
                    // The text argument "1" meets an integer column, where SQLite's column
                    // affinity converts it to the number 1 before comparing.
                    cursor = database.rawQuery(String.format("select %s from %s where %s=?", "a", "b5I3kl9i", "f"), new String[] { "1" });
                }
                if ((cursor != null) && (cursor.getCount() != 0))
                {
                    pkgNames = new ArrayList<String>();
                    while (cursor.moveToNext())
                    {
                        try
                        {
                            pkgNames.add(this.decryptValue(cursor.getString(cursor.getColumnIndex("a"))));
                        }
                        catch (Exception ignored)
                        {
                        }
                    }
                }
            }
            catch (Exception ignored)
            {
            }
            finally
            {
                closeCursor(cursor);
                closeDatabase(database);
            }
        }
        return pkgNames;
    }

    /**
     * Rewrites only the integer columns d to g of an existing row and never inserts. Returns false
     * when no row has this package name. Columns b and c are left unchanged.
     */
    public boolean updateAdInfo(AdInfoModel adInfo)
    {
        if ((adInfo == null) || (adInfo.getPkgName() == null))
            return false;
        synchronized ("lock")
        {
            SQLiteDatabase database = null;
            try
            {
                database = dbHelper.getWritableDatabase();
                if (isDatabaseOpen(database))
                {
                    ContentValues values = new ContentValues();
                    values.put("d", adInfo.getIsr());
                    values.put("e", adInfo.getEsr());
                    values.put("f", adInfo.getIip());
                    values.put("g", adInfo.getAccountType());
                    String encryptedPkgName = encryptValue(adInfo.getPkgName());
                    int updatedRows = database.update("b5I3kl9i", values, "a=?", new String[] { encryptedPkgName });
                    // At most one row can change because the key is the primary key.
                    if (updatedRows != 0)
                    {
                        return true;
                    }
                }
            }
            catch (Throwable ignored)
            {
            }
            finally
            {
                closeDatabase(database);
            }
        }
        return false;
    }
}
