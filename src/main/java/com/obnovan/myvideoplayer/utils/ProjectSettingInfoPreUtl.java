/*
 * Gives typed getters and setters over one SharedPreferences store for device ids, user id, ad
 * switches and download points. Each accessor passes a PreferenceCode key to the addString/addInt
 * and read helpers it inherits. Those helpers reach the store through getSp().
 */
package com.obnovan.myvideoplayer.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ProjectSettingInfoPreUtl extends PrefUtilBase {
	private static final String DEFAULT_PREF_NAME = "dlive_project_setting_pref";
	/**
	 * Static, so it is shared by every instance. Each constructor call replaces it, and that
	 * includes direct construction, which also redirects the cached singleton.
	 */
	private static SharedPreferences sp;
	private static ProjectSettingInfoPreUtl instance;

	/**
	 * Opens the named preferences file in the given mode. It is usually reached through
	 * getInstance.
	 */
	public ProjectSettingInfoPreUtl(Context context, String prefName, int perfMode) {
		sp = context.getSharedPreferences(prefName, perfMode);
	}

	/**
	 * The first call fixes the file name and mode for good. Later calls return that same instance
	 * whatever name or mode they pass.
	 */
	public static ProjectSettingInfoPreUtl getInstance(Context context, String prefName, int perfMode) {
		if (null == instance) {
			instance = new ProjectSettingInfoPreUtl(context, prefName, perfMode);
		}
		return instance;
	}

	public static ProjectSettingInfoPreUtl getInstance(Context context, String prefName) {
		return getInstance(context, prefName, Context.MODE_PRIVATE);
	}

	public static ProjectSettingInfoPreUtl getInstance(Context context) {
		// Uses DEFAULT_PREF_NAME with MODE_PRIVATE.
		return getInstance(context, DEFAULT_PREF_NAME);
	}

	@Override
	public SharedPreferences getSp() {
		return sp;
	}

	// Code Get/Set IMEI MAC
	public void setSpDeviceIMEI(String value) {
		addString(PreferenceCode.DEVICE_INFO_IMEI, value);
	}

	public String getSpDeviceIMEI() {
		return getStringWithDefaultValueQuote(PreferenceCode.DEVICE_INFO_IMEI);
	}

	public void setSpDeviceMAC(String value) {
		addString(PreferenceCode.DEVICE_INFO_MAC, value);
	}

	public String getSpDeviceMAC() {
		return getStringWithDefaultValueQuote(PreferenceCode.DEVICE_INFO_MAC);
	}
	
	public void setSpUserId(String value) {
		addString(PreferenceCode.USER_ID, value);
	}

	public String getSpUserId() {
		return getStringWithDefaultValueQuote(PreferenceCode.USER_ID);
	}

	//Set get kaiping ad switch
	public void setSpSASwitch(String value) {
		addString(PreferenceCode.SA_SWITCH, value);
	}
	public String getSpSASwitch() {
		return getStringWithDefaultValueQuote(PreferenceCode.SA_SWITCH);
	}
	//Set get guanggao ad switch
	public void setSpOASwitch(String value) {
		addString(PreferenceCode.OA_SWITCH, value);
	}
	public String getSpOASwitch() {
		return getStringWithDefaultValueQuote(PreferenceCode.OA_SWITCH);
	}	
	//Set get chapin ad switch
	public void setSpIASwitch(String value) {
		addString(PreferenceCode.IA_SWITCH, value);
	}
	public String getSpIASwitch() {
		return getStringWithDefaultValueQuote(PreferenceCode.IA_SWITCH);
	}	
	//Set get jiugong ad switch
	public void setSp9ASwitch(String value) {
		addString(PreferenceCode._9A_SWITCH, value);
	}
	public String getSp9ASwitch() {
		return getStringWithDefaultValueQuote(PreferenceCode._9A_SWITCH);
	}
	//Set get banner ad switch
	public void setSpBASwitch(String value) {
		addString(PreferenceCode.BA_SWITCH, value);
	}
	public String getSpBASwitch() {
		return getStringWithDefaultValueQuote(PreferenceCode.BA_SWITCH);
	}


	//Set get download points
	public void setSpOpPoint(int points){
		addInt(PreferenceCode.OP_DOWNPOINT, points);
	}
	public int getSpOpPoint(){
	  // Returns 0 when no points have been stored, as the helper's name says.
	  return getIntWithDefaultValue0(PreferenceCode.OP_DOWNPOINT);
	}

}
