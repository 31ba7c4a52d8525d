/*
 * Holds the shared key names for stored settings. The device, user id, ad switch and download
 * point keys are read and written by ProjectSettingInfoPreUtl. PATTERN_DATA is looked up by
 * StringUtils when it loads URL patterns.
 */
package com.obnovan.myvideoplayer.utils;

public class PreferenceCode {
	public static final String IS_WIFI_DOWN = "is_wifi_down";
	public static final String DEVICE_INFO_IMEI = "device_info_imei";
	public static final String DEVICE_INFO_MAC = "device_info_mac";

	public static final String USER_ID = "user_id";
	public static final String USER_POINTS = "user_points";
	public static final String IS_COMMENT_APP = "is_comment_app";

	/**
	 * The stored key string differs from the constant's name. Changing any value here orphans
	 * entries that were already saved under the old key.
	 */
	public static final String SA_SWITCH = "ad_switch";
	public static final String OA_SWITCH = "oa_switch";
	public static final String IA_SWITCH = "ia_switch";
	public static final String _9A_SWITCH = "9a_switch";
	public static final String BA_SWITCH = "ba_switch";
	public static final String MAIN_DATA = "main_data";
	public static final String VIDEO_DATA = "video_data";
	public static final String PATTERN_DATA = "pattern_data";

	public static final String OP_DOWNPOINT = "op_downpoint";

	public static final String AD_FROM_HOME = "ad_from_home";
	public static final String AD_FROM_VIDEO = "ad_from_video";
	public static final String AD_FROM_CACHE = "ad_from_cache";
	public static final String AD_FROM_H5HOME = "ad_from_h5home";

}
