/*
 * Stand-in for the downloader of com.mozillaonline.providers (an outside library that no registry
 * serves), written from this app's callers: fetches one row's uri over HTTP into its local_uri file,
 * going on from bytes_so_far with a Range header, and writes progress and the end state to the row.
 */
package com.mozillaonline.providers.downloads;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.mozillaonline.providers.DownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

class DownloadThread extends Thread {
    /** the thread that owns each row id; a thread whose row is no longer its own stops */
    private static final ConcurrentHashMap<Long, DownloadThread> ACTIVE = new ConcurrentHashMap<Long, DownloadThread>();
    private static final int ERROR_HTTP_DATA_ERROR = 1004;
    private final ContentResolver mResolver;
    private final Uri mUri;
    private final long mId;
    private DownloadThread mPrevious;

    private DownloadThread(Context context, Uri uri) {
        mResolver = context.getContentResolver();
        mUri = uri;
        mId = ContentUris.parseId(uri);
    }

    /** Starts the pending row of uri (content://.../my_downloads/<id>), after its former thread has ended. */
    static synchronized void start(Context context, Uri uri) {
        DownloadThread thread = new DownloadThread(context, uri);
        thread.mPrevious = ACTIVE.put(thread.mId, thread);
        thread.start();
    }

    static void stop(long id) {
        ACTIVE.remove(id);
    }

    static boolean isActive(long id) {
        return ACTIVE.containsKey(id);
    }

    @Override
    public void run() {
        try {
            if (mPrevious != null) {
                mPrevious.join();
            }
            Cursor cursor = mResolver.query(mUri, new String[]{"uri", "local_uri", "bytes_so_far"}, null, null, null);
            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }
            String url = cursor.getString(0);
            File file = new File(Uri.parse(cursor.getString(1)).getPath());
            long done = cursor.getLong(2) > 0 ? file.length() : 0;
            cursor.close();
            ContentValues values = new ContentValues();
            values.put("status", DownloadManager.STATUS_RUNNING);
            if (ACTIVE.get(mId) != this || mResolver.update(mUri, values, "status=?",
                    new String[]{String.valueOf(DownloadManager.STATUS_PENDING)}) == 0) {
                return;
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                done = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                finish(DownloadManager.STATUS_FAILED, code, done, -1);
                return;
            }
            long length = conn.getContentLengthLong();
            long total = length < 0 ? -1 : done + length;
            file.getParentFile().mkdirs();
            if (length > file.getParentFile().getUsableSpace()) {
                finish(DownloadManager.STATUS_FAILED, DownloadManager.ERROR_INSUFFICIENT_SPACE, done, total);
                return;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, done > 0);
            byte[] buffer = new byte[8192];
            long reported = 0;
            try {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    if (ACTIVE.get(mId) != this) {
                        values = new ContentValues();
                        values.put("bytes_so_far", done);
                        mResolver.update(mUri, values, "status=?", new String[]{String.valueOf(DownloadManager.STATUS_PAUSED)});
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (System.currentTimeMillis() - reported > 300) {
                        reported = System.currentTimeMillis();
                        values = new ContentValues();
                        values.put("bytes_so_far", done);
                        values.put("total_size", total);
                        mResolver.update(mUri, values, null, null);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            finish(DownloadManager.STATUS_SUCCESSFUL, 0, done, done);
        } catch (IOException e) {
            finish(DownloadManager.STATUS_FAILED, ERROR_HTTP_DATA_ERROR, -1, -1);
        } catch (InterruptedException e) {
            ACTIVE.remove(mId, this);
        }
    }

    /** Writes the end state, unless the row was paused, restarted or removed meanwhile. */
    private void finish(int status, int reason, long done, long total) {
        if (ACTIVE.remove(mId, this)) {
            ContentValues values = new ContentValues();
            values.put("status", status);
            values.put("reason", reason);
            if (done >= 0) {
                values.put("bytes_so_far", done);
                values.put("total_size", total);
            }
            mResolver.update(mUri, values, null, null);
        }
    }
}
