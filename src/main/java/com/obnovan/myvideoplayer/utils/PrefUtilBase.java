package com.obnovan.myvideoplayer.utils;

import android.content.SharedPreferences;

/**
 * SharedPreferences 读写, 文件由子类的 getSp() 给出.
 */
public abstract class PrefUtilBase {

	/**
	 * Called on every read and write; subclasses choose the file.
	 */
	public abstract SharedPreferences getSp();

	protected void addString(String key, String value) {
		// commit writes to disk on the calling thread before returning.
		getSp().edit().putString(key, value).commit();
	}

	/** 没有时返回 "" */
	protected String getStringWithDefaultValueQuote(String key) {
		return getSp().getString(key, "");
	}

	protected void addInt(String key, int value) {
		getSp().edit().putInt(key, value).commit();
	}

	protected int getIntWithDefaultValue0(String key) {
		return getSp().getInt(key, 0);
	}
}
