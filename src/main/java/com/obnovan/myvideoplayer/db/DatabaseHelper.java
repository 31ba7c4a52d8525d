package com.obnovan.myvideoplayer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.obnovan.myvideoplayer.ChromeAppLication;
import com.obnovan.myvideoplayer.Contants;
import com.obnovan.myvideoplayer.bean.Filedown;
import com.obnovan.myvideoplayer.bean.POMedia;
import com.obnovan.myvideoplayer.bean.Website;

import java.sql.SQLException;

/**
 * 数据库(存放在 Contants.APP_DB_CHAHE_PATH). getHelper 与 release 成对使用, 最后一次 release 时关闭.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * Raising this runs onUpgrade, which drops every table along with its data.
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * Both onCreate and onUpgrade walk this list, so a new table needs only an entry here.
	 */
	private static final Class<?>[] TABLES = { Filedown.class, POMedia.class, Website.class };

	public DatabaseHelper(Context context) {
		super(context, Contants.APP_DB_CHAHE_PATH, null, DATABASE_VERSION);
	}

	public static DatabaseHelper getHelper() {
		// OpenHelperManager counts these calls; each one must be matched by one release.
		return OpenHelperManager.getHelper(ChromeAppLication.getContext(), DatabaseHelper.class);
	}

	public void release() {
		OpenHelperManager.releaseHelper();
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			for (Class<?> table : TABLES) {
				TableUtils.createTable(connectionSource, table);
			}
		} catch (SQLException e) {
			// A failed table ends the loop, so the tables after it are not created.
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
			int newVersion) {
		try {
			for (Class<?> table : TABLES) {
				// true ignores errors such as a table that does not exist.
				TableUtils.dropTable(connectionSource, table, true);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Recreates the emptied schema.
		onCreate(database, connectionSource);
	}
}
