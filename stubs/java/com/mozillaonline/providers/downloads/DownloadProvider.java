/*
 * Stand-in for the download provider of com.mozillaonline.providers (an outside library that no
 * registry serves), written from this app's callers: the rows of DownloadManager in SQLite, at
 * content://<package>.downloads/my_downloads[/<id>]. A row set to pending (enqueue, resume,
 * restart) is handed to a DownloadThread; a paused or removed one stops its thread.
 */
package com.mozillaonline.providers.downloads;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;

import com.mozillaonline.providers.DownloadManager;

import java.io.File;

public class DownloadProvider extends ContentProvider {
    static final String TABLE = "downloads";
    private static final String[] COLUMNS = {"_id", "title", "description", "uri", "status", "reason", "total_size",
            "bytes_so_far", "media_type", "local_uri", "last_modified_timestamp"};
    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, description TEXT,"
                        + " uri TEXT, status INTEGER DEFAULT 1, reason INTEGER DEFAULT 0, total_size INTEGER DEFAULT -1,"
                        + " bytes_so_far INTEGER DEFAULT 0, media_type TEXT, local_uri TEXT,"
                        + " last_modified_timestamp INTEGER, deleted INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** content://<authority>/my_downloads, the uri every change is notified on */
    private Uri base(Uri uri) {
        return new Uri.Builder().scheme("content").authority(uri.getAuthority()).appendPath("my_downloads").build();
    }

    /** the selection of the uri's row (if it names one) and the caller's selection */
    private String where(Uri uri, String selection) {
        String id = uri.getPathSegments().size() > 1 ? "_id=?" : null;
        return id == null ? selection : selection == null ? id : id + " AND (" + selection + ")";
    }

    /** the arguments of where(): the uri's row id first */
    private String[] args(Uri uri, String[] selectionArgs) {
        if (uri.getPathSegments().size() < 2) {
            return selectionArgs;
        }
        String[] args = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
        args[0] = uri.getLastPathSegment();
        if (selectionArgs != null) {
            System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        }
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, projection == null ? COLUMNS : projection,
                where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), base(uri));
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        values = new ContentValues(values);
        if (values.get("local_uri") == null) {
            String name = Uri.parse(values.getAsString("uri")).getLastPathSegment();
            File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            values.put("local_uri", Uri.fromFile(new File(dir, System.currentTimeMillis() + "_" + name)).toString());
        }
        values.put("status", DownloadManager.STATUS_PENDING);
        values.put("last_modified_timestamp", System.currentTimeMillis());
        long id = mHelper.getWritableDatabase().insert(TABLE, null, values);
        getContext().getContentResolver().notifyChange(base(uri), null);
        DownloadThread.start(getContext(), ContentUris.withAppendedId(base(uri), id));
        return ContentUris.withAppendedId(base(uri), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        Integer status = values.getAsInteger("status");
        long[] ids = status == null ? new long[0] : ids(db, uri, selection, selectionArgs);
        values = new ContentValues(values);
        values.put("last_modified_timestamp", System.currentTimeMillis());
        int count = db.update(TABLE, values, where(uri, selection), args(uri, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(base(uri), null);
        }
        for (long id : ids) {
            if (status == DownloadManager.STATUS_PENDING) {
                DownloadThread.start(getContext(), ContentUris.withAppendedId(base(uri), id));
            } else if (status == DownloadManager.STATUS_PAUSED) {
                DownloadThread.stop(id);
            }
        }
        return count;
    }

    /** Removes the rows, stops their downloads and deletes their files. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        Cursor cursor = db.query(TABLE, new String[]{"_id", "local_uri"}, where(uri, selection), args(uri, selectionArgs), null, null, null);
        while (cursor.moveToNext()) {
            DownloadThread.stop(cursor.getLong(0));
            if (cursor.getString(1) != null) {
                new File(Uri.parse(cursor.getString(1)).getPath()).delete();
            }
        }
        cursor.close();
        int count = db.delete(TABLE, where(uri, selection), args(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(base(uri), null);
        return count;
    }

    private long[] ids(SQLiteDatabase db, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = db.query(TABLE, new String[]{"_id"}, where(uri, selection), args(uri, selectionArgs), null, null, null);
        long[] ids = new long[cursor.getCount()];
        for (int i = 0; cursor.moveToNext(); i++) {
            ids[i] = cursor.getLong(0);
        }
        cursor.close();
        return ids;
    }

    @Override
    public String getType(Uri uri) {
        // Always null here; the library names a download list or item MIME type.
        return null;
    }
}
