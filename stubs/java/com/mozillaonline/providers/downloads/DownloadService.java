/*
 * Stand-in for the download service of com.mozillaonline.providers (an outside library that no
 * registry serves), written from this app's callers: when started, it hands every pending or
 * interrupted running row of DownloadProvider to a DownloadThread.
 */
package com.mozillaonline.providers.downloads;

import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;

import com.mozillaonline.providers.DownloadManager;

public class DownloadService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Uri base = Uri.parse("content://" + getPackageName() + ".downloads/my_downloads");
        Cursor cursor = getContentResolver().query(base, new String[]{"_id", "status"}, "status IN (?,?)",
                new String[]{String.valueOf(DownloadManager.STATUS_PENDING), String.valueOf(DownloadManager.STATUS_RUNNING)}, null);
        while (cursor.moveToNext()) {
            if (!DownloadThread.isActive(cursor.getLong(0))) {
                ContentValues values = new ContentValues();
                values.put("status", DownloadManager.STATUS_PENDING);
                getContentResolver().update(ContentUris.withAppendedId(base, cursor.getLong(0)), values, null, null);
            }
        }
        cursor.close();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null here; the library's service throws UnsupportedOperationException on bind.
        return null;
    }
}
