/*
 * Stores bookmarks (title, URL, creation time) in a private SQLite table and reads them back as
 * lists of maps. initDB opens the database, creates the table and closes it again. insert and
 * getList use the shared m_db handle, so openMyBookmark must run before them and closeMyBookmark
 * after. delete opens its own handle and matches rows by creation time rather than by URL.
 */
package com.obnovan.myvideoplayer.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class BookmarkUtil {

	private final String DBNAME = "MyBookmarkDB";
	private final String TABLE_NAME = "mybookmark";
	private SQLiteDatabase m_db = null;
	private ArrayList<HashMap<String, String>> m_list = null;
	private Context context;
	private AddbookSuccessDel addbookSuccessDel;
	public BookmarkUtil(Context context) {
		this.context = context;
		m_list = new ArrayList<HashMap<String, String>>();
	}
	public BookmarkUtil(Context context,AddbookSuccessDel addbookSuccessDel) {
		this.context = context;
		m_list = new ArrayList<HashMap<String, String>>();
		this.addbookSuccessDel = addbookSuccessDel;
	}

	/*
	 * DB初期化 create databases
	 */
	public void initDB(Context activity) {
		openMyBookmark(activity);

		// ブックマークDB作成
		try {
			// On later runs the table already exists and this throws; the exception is only
			// logged, so initDB can be called on every start.
			m_db.execSQL("CREATE TABLE " + TABLE_NAME
					+ "(Title TEXT,Url TEXT , CreatTime TEXT)");
		} catch (SQLException e) {
			Log.e("BOOKMARK", e.getMessage());
		}

		closeMyBookmark();
	}

	public void delete(String[] array) {
		String sql = "Delete from " + TABLE_NAME + " where  Url =" + array;
		m_db = context.openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
		// The where clause has one placeholder, so array must hold exactly one creation-time value
		// to match.
		m_db.delete(TABLE_NAME, "CreatTime = ?", array);
		
		
	}

	/*
	 * Add Bookmark
	 */
	public void insert(String Title, String Url, String CreatTime) {
		String sql = "INSERT INTO " + TABLE_NAME + " values (?,?,?)";
		try {
			// Values bind in column order Title, Url, CreatTime, and the callback fires only if
			// the insert did not throw.
			m_db.execSQL(sql, new Object[] { Title, Url, CreatTime });
			if (addbookSuccessDel != null) {
				addbookSuccessDel.addbookSuccess();
			}
		} catch (SQLException e) {
			Log.e("BOOKMARK", e.getMessage());
		}
	}

	/*
	 * get BookMark
	 */
	public ArrayList<HashMap<String, String>> getList() {
	
		// Each call empties and refills the same list object, so a list returned by an earlier
		// call changes too.
		m_list.clear();
		Cursor cur = m_db.rawQuery("select * from " + TABLE_NAME, null);
		if (cur != null && cur.moveToFirst()) {
			do {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("Title", cur.getString(0));
				map.put("Url", cur.getString(1));
				// The third column is stored under the key CreateTime, which is spelled
				// differently from the CreatTime column.
				map.put("CreateTime", cur.getString(2));
				m_list.add(map);
			} while (cur.moveToNext());
		}
		if (cur != null) {
			cur.close();
		}
		return m_list;
	}

	/*
	 * Open myBookmark DB open databases
	 */
	public void openMyBookmark(Context context) {
		try {
			m_db = context.openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE,
					null);
		} catch (SQLiteException sqlite_e) {
			// On failure m_db is left null.
			m_db = null;
		}
	}

	/*
	 * Close myBookmark DB close databases
	 */
	public void closeMyBookmark() {
		m_db.close();
	}

	/**
	 * Notified after each insert that succeeds, when a listener was passed to the constructor.
	 */
	public interface AddbookSuccessDel {
		void addbookSuccess();
	}
}
