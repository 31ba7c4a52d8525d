/*
 * Stand-in for the download manager of com.mozillaonline.providers (an outside library that no
 * registry serves), written from this app's callers. Rows live in DownloadProvider (SQLite); the
 * provider hands pending rows to DownloadThread, which fetches them over HTTP.
 */
package com.mozillaonline.providers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class DownloadManager {
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_URI = "uri";
    public static final String COLUMN_MEDIA_TYPE = "media_type";
    public static final String COLUMN_LOCAL_URI = "local_uri";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_REASON = "reason";

    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    public static final int ERROR_INSUFFICIENT_SPACE = 1006;
    public static final int ERROR_DEVICE_NOT_FOUND = 1007;
    public static final int ERROR_CANNOT_RESUME = 1008;
    public static final int ERROR_FILE_ALREADY_EXISTS = 1009;

    private final ContentResolver mResolver;
    private final Uri mBaseUri;

    public DownloadManager(ContentResolver resolver, String packageName) {
        mResolver = resolver;
        mBaseUri = Uri.parse("content://" + packageName + ".downloads/my_downloads");
    }

    public static class Request {
        private final Uri mUri;
        private CharSequence mTitle, mDescription;
        private String mMimeType;
        private Uri mDestination;

        public Request(Uri uri) {
            mUri = uri;
        }

        public Request setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Request setDescription(CharSequence description) {
            mDescription = description;
            return this;
        }

        public Request setMimeType(String mimeType) {
            mMimeType = mimeType;
            return this;
        }

        public Request setDestinationUri(Uri uri) {
            mDestination = uri;
            return this;
        }
    }

    public static class Query {
        private boolean mOnlyVisible;
        private int mStatus = -1;

        public Query setOnlyIncludeVisibleInDownloadsUi(boolean value) {
            mOnlyVisible = value;
            return this;
        }

        /** 0: downloads not finished yet; 1: finished (successful) downloads. */
        public Query setStatus(int status) {
            mStatus = status;
            return this;
        }
    }

    public long enqueue(Request request) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_URI, request.mUri.toString());
        values.put("title", request.mTitle == null ? request.mUri.getLastPathSegment() + "" : request.mTitle.toString());
        values.put("description", request.mDescription == null ? "" : request.mDescription.toString());
        values.put(COLUMN_MEDIA_TYPE, request.mMimeType);
        if (request.mDestination != null) {
            values.put(COLUMN_LOCAL_URI, request.mDestination.toString());
        }
        return Long.parseLong(mResolver.insert(mBaseUri, values).getLastPathSegment());
    }

    public Cursor query(Query query) {
        String selection = query.mOnlyVisible ? "deleted=0" : "1=1";
        if (query.mStatus == 0) {
            selection += " AND " + COLUMN_STATUS + "!=" + STATUS_SUCCESSFUL;
        } else if (query.mStatus == 1) {
            selection += " AND " + COLUMN_STATUS + "=" + STATUS_SUCCESSFUL;
        }
        return mResolver.query(mBaseUri, null, selection, null, COLUMN_ID + " DESC");
    }

    /**
     * Rows are deleted outright here, and no ids gives 0; Android's DownloadManager marks rows
     * deleted and throws IllegalArgumentException for no ids.
     */
    public int remove(long... ids) {
        int count = 0;
        for (long id : ids) {
            count += mResolver.delete(uri(id), null, null);
        }
        return count;
    }

    public int markRowDeleted(long... ids) {
        ContentValues values = new ContentValues();
        values.put("deleted", 1); // hides the row from the lists
        return update(values, null, ids);
    }

    /** Pending and running downloads stop and wait as paused. */
    public void pauseDownload(long... ids) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS, STATUS_PAUSED);
        update(values, COLUMN_STATUS + " IN (1,2)", ids);
    }

    /** Paused downloads go on from the bytes they have. */
    public void resumeDownload(long... ids) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS, STATUS_PENDING);
        update(values, COLUMN_STATUS + "=" + STATUS_PAUSED, ids);
    }

    /** Downloads start over from the first byte. */
    public void restartDownload(long... ids) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS, STATUS_PENDING);
        values.put(COLUMN_REASON, 0);
        values.put("bytes_so_far", 0);
        values.put("total_size", -1);
        update(values, null, ids);
    }

    private int update(ContentValues values, String where, long... ids) {
        int count = 0;
        for (long id : ids) {
            count += mResolver.update(uri(id), values, where, null);
        }
        return count;
    }

    private Uri uri(long id) {
        return mBaseUri.buildUpon().appendPath(String.valueOf(id)).build();
    }
}
