package com.obnovan.myvideoplayer.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.obnovan.myvideoplayer.bean.POMedia;

import java.sql.SQLException;

/**
 * 存储电影实体信息
 */
public class POMediaDao {

	private Context context;

	private Dao<POMedia, Integer> poMediaDao;
	private DatabaseHelper helper;

	/**
	 * If getDao throws, the error is only printed and poMediaDao stays null. Later add or get
	 * calls then throw NullPointerException.
	 */
	public POMediaDao(Context context) {
		this.context = context;
		try {
			helper = DatabaseHelper.getHelper();
			poMediaDao = helper.getDao(POMedia.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void add(POMedia media) {
		try {
			poMediaDao.create(media);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when no row has this id or when the query throws.
	 */
	public POMedia get(int id) {
		POMedia media = null;
		try {
			media = poMediaDao.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return media;
	}
}
