package com.obnovan.myvideoplayer.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.obnovan.myvideoplayer.bean.Website;

import java.sql.SQLException;

public class WebsiteDao {
	
	private Context context;
	private Dao<Website, Integer> userDaoOpe;
	private DatabaseHelper helper;
	
	/**
	 * If getDao throws, userDaoOpe stays null. After that, add and get throw NullPointerException
	 * instead of SQLException.
	 */
	public WebsiteDao(Context context) {
		this.context = context;
		try {
			helper = DatabaseHelper.getHelper();
			userDaoOpe = helper.getDao(Website.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void add(Website user) {
		try {
			userDaoOpe.create(user);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when no row has this id or when the query throws.
	 */
	public Website get(int id) {
		Website website = null;
		try {
			website = userDaoOpe.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return website;
	}
}
