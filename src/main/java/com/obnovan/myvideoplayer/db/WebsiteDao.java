/*
 * Wraps the ORMLite Dao for Website, keyed by an Integer id and fetched once in the constructor
 * from the shared helper. add inserts a row and get looks one up by id. SQL errors in both are
 * printed and swallowed, so get returns null both on failure and when no row has that id.
 */
package com.obnovan.myvideoplayer.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.obnovan.myvideoplayer.bean.Website;

import java.sql.SQLException;

public class WebsiteDao {
	
	private Context context;
	private Dao<Website, Integer> websiteDao;
	private DatabaseHelper helper;
	
	/**
	 * If getDao throws, websiteDao stays null. After that, add and get throw NullPointerException
	 * instead of SQLException.
	 */
	public WebsiteDao(Context context) {
		this.context = context;
		try {
			helper = DatabaseHelper.getHelper();
			websiteDao = helper.getDao(Website.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void add(Website website) {
		try {
			websiteDao.create(website);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public Website get(int id) {
		Website website = null;
		try {
			website = websiteDao.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return website;
	}
}
