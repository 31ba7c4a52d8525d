package com.obnovan.myvideoplayer.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obnovan.myvideoplayer.ChromeAppLication;

/**
 * 应用的默认 SharedPreferences (设置项), 使用 ChromeAppLication 的 Context.
 */
public class PreferenceUtils {

	private static SharedPreferences getSp() {
		// These are the app-wide default preferences, the same file that preference screens use.
		return PreferenceManager.getDefaultSharedPreferences(ChromeAppLication.getContext());
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return getSp().getBoolean(key, defValue);
	}

	public static void put(String key, boolean value) {
		// commit writes to disk on the calling thread before returning.
		getSp().edit().putBoolean(key, value).commit();
	}
}
