/*
 * Generic ORMLite access for any entity type. Each method takes the shared DatabaseHelper and
 * looks up the Dao for the entity's runtime class or a given class. It runs one operation, then
 * releases the helper in a finally block, so every getHelper call is paired with a release even on
 * early return or error. A SQLException is caught without logging and becomes a sentinel: -1 for
 * counts, false for exists and an empty list for queries. Only close() closes the helper instead
 * of releasing it.
 */
package com.obnovan.myvideoplayer.db;

import android.content.ContentValues;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DbHelper<T> {

	/**
	 * Returns the row count from Dao.create, or -1 if the insert throws.
	 */
	public int create(T po) {
		DatabaseHelper databaseHelper = DatabaseHelper.getHelper();
		try {
			@SuppressWarnings("unchecked")
			Dao<T, Integer> dao = (Dao<T, Integer>) databaseHelper
					.getDao(po.getClass());
			return dao.create(po);
		} catch (SQLException e) {
		} finally {
			if (databaseHelper != null) {
				databaseHelper.release();
			}
		}

		return -1;
	}

	/**
	 * 判断符合条件的对象是否存在
	 * 
	 * @param po
	 * @param where
	 * @return
	 */
	public boolean exists(T po, Map<String, Object> where) {

		DatabaseHelper databaseHelper = DatabaseHelper.getHelper();
		try {
			@SuppressWarnings("unchecked")
			Dao<T, Long> dao = (Dao<T, Long>) databaseHelper.getDao(po
					.getClass());

			// Matches rows whose columns equal every value in the map, with keys taken as column
			// names; any match at all makes the result true.
			List<T> all = dao.queryForFieldValues(where);
			if (all.size() > 0) {
				return true;
			}
		} catch (SQLException e) {
		} finally {
			if (databaseHelper != null) {
				databaseHelper.release();
			}
		}

		return false;
	}

	/**
	 * Runs the lookup and the insert as two separate calls. A return of -1 covers both an existing
	 * match and a SQL error.
	 */
	public int createIfNotExists(T po, Map<String, Object> where) {
		DatabaseHelper databaseHelper = DatabaseHelper.getHelper();
		try {
			@SuppressWarnings("unchecked")
			Dao<T, Long> dao = (Dao<T, Long>) databaseHelper.getDao(po
					.getClass());

			List<T> all = dao.queryForFieldValues(where);
			if (all.size() < 1) {
				return dao.create(po);
			}
		} catch (SQLException e) {
		} finally {
			if (databaseHelper != null) {
				databaseHelper.release();
			}
		}

		return -1;
	}

	/**
	 * 根据条件查询对象
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public List<T> queryForEq(Class<T> clazz, String key, Object value) {
		DatabaseHelper databaseHelper = DatabaseHelper.getHelper();
		try {
			@SuppressWarnings("unchecked")
			Dao<T, Long> dao = (Dao<T, Long>) databaseHelper.getDao(clazz);
			// Returns rows whose column key equals value; a SQL error yields an empty, mutable
			// list rather than null.
			return dao.queryForEq(key, value);
		} catch (SQLException e) {
		} finally {
			if (databaseHelper != null) {
				databaseHelper.release();
			}
		}

		return new ArrayList<T>();
	}

	/**
	 * 删除对象
	 * 
	 * @param po
	 * @return
	 */
	public int remove(T po) {
		DatabaseHelper databaseHelper = DatabaseHelper.getHelper();
		try {
			@SuppressWarnings("unchecked")
			Dao<T, Integer> dao = (Dao<T, Integer>) databaseHelper.getDao(po
					.getClass());

			// Deletes by the entity's id field and returns the number of rows removed.
			return dao.delete(po);
		} catch (SQLException e) {
		} finally {
			if (databaseHelper != null) {
				databaseHelper.release();
			}
		}

		return -1;
	}

	/**
	 * 修改对象
	 * 
	 * @param c
	 *            要修改的实体类
	 * @param values
	 *            要更新的列及其值
	 * @param key
	 *            where中的字段名
	 * @param value
	 *            where中的字段的值
	 * @return
	 */
	public int update(Class<T> c, ContentValues values, String key,
			Object value) {
		// Builds one UPDATE with a SET for each ContentValues entry and a single equality
		// condition. For example, values {state=2}, key "id" and value 5 give SET state=2 WHERE
		// id=5, and the result is the count of rows changed.
		DatabaseHelper databaseHelper = DatabaseHelper.getHelper();
		try {
			@SuppressWarnings("unchecked")
			Dao<T, Long> dao = (Dao<T, Long>) databaseHelper.getDao(c);
			// 获取UpdateBuilder
			UpdateBuilder<T, Long> updateBuilder = dao.updateBuilder();

			updateBuilder.where().eq(key, value);

			// ContentValues keys are column-name Strings, so the cast below holds.
			Iterator it = values.keySet().iterator();

			while (it.hasNext()) {
				String mkey = (String) it.next();
				updateBuilder.updateColumnValue(mkey, values.get(mkey));
			}

			return updateBuilder.update();
		} catch (SQLException e) {
		} finally {
			if (databaseHelper != null) {
				databaseHelper.release();
			}
		}
		return -1;
	}

	/**
	 * 修改实体
	 * @param po
	 * @return
	 */
	public int update(T po) {
		DatabaseHelper databaseHelper = DatabaseHelper.getHelper();
		try {
			@SuppressWarnings("unchecked")
			Dao<T, Long> dao = (Dao<T, Long>) databaseHelper.getDao(po
					.getClass());
			// Matches the row by the entity's id and writes all of its columns.
			return dao.update(po);
		} catch (SQLException e) {
		} finally {
			if (databaseHelper != null) {
				databaseHelper.release();
			}
		}
		return -1;
	}

	public List<T> queryForAll(Class<T> clazz) {
		DatabaseHelper databaseHelper = DatabaseHelper.getHelper();
		try {
			@SuppressWarnings("unchecked")
			Dao<T, Long> dao = (Dao<T, Long>) databaseHelper.getDao(clazz);
			return dao.queryForAll();
		} catch (SQLException e) {
		} finally {
			if (databaseHelper != null) {
				databaseHelper.release();
			}
		}

		return new ArrayList<T>();
	}

	/**
	 * Unlike the other methods, this closes the helper outright rather than releasing it.
	 */
	public void close() {
		DatabaseHelper databaseHelper = DatabaseHelper.getHelper();
		databaseHelper.close();
	}

}
