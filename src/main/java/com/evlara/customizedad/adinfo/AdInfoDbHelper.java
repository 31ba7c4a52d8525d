package com.evlara.customizedad.adinfo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evlara.customizedad.core.base.hash.HashUtil;
import com.evlara.customizedad.core.support.device.DeviceInfo;

/**
 * Schema version 8. Any change to this number drops the table and recreates it, which loses every
 * stored row.
 */
class AdInfoDbHelper extends SQLiteOpenHelper
{
    AdInfoDbHelper(Context context)
    {
        super(context, buildDbName(context), null, 8);
    }

    // database file name is a hash derived from a per-device value
    private static final String buildDbName(Context context)
    {
        StringBuilder builder = new StringBuilder();
        // If the device id changes, the derived name changes too, and an empty database file is
        // opened under the new name.
        String deviceId = DeviceInfo.getDeviceId(context);
        builder.append(deviceId).append("b4He8gdf");
        return HashUtil.hash(builder.toString());
    }

    @Override
    public void onCreate(SQLiteDatabase database)
    {
        StringBuilder builder = new StringBuilder("create table if not exists ");
        builder.append("b5I3kl9i").append(" (");
        // One row per encrypted package name.
        builder.append("a").append(" varchar primary key, ");
        builder.append("b").append(" varchar, ");
        builder.append("c").append(" varchar, ");
        builder.append("d").append(" integer, ");
        builder.append("e").append(" integer, ");
        builder.append("f").append(" integer, ");
        builder.append("g").append(" integer");
        builder.append(" );");
        database.execSQL(builder.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {
        String tableName = "b5I3kl9i";
        // Only upgrades are handled here. A lower version reaches SQLiteOpenHelper's default
        // onDowngrade, which throws.
        database.execSQL("drop table if exists " + tableName);
        onCreate(database);
    }
}
