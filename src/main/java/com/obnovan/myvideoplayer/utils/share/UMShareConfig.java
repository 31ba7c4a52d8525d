/*
 * Holds mutable static sharing keys and a callback URL; initAppKey replaces the two Sina values at
 * runtime for every later reader of these fields.
 */
package com.obnovan.myvideoplayer.utils.share;

public class UMShareConfig {

	public static String wxAppID = "YOUR_WX_APP_ID";
	public static String qqAppID = "YOUR_QQ_APP_ID";
	public static String qqAppKey = "YOUR_QQ_APP_KEY";
	public static String sinaAppKey = "YOUR_SINA_APP_KEY";
	public static String sinaAppId = "YOUR_SINA_APP_ID";
	public static String sinaCallBackUrl = "http://sns.whalecloud.com/sina2/callback";
	
	public static void initAppKey(String sinaAppKey, String sinaAppId) {
		UMShareConfig.sinaAppKey = sinaAppKey;
		UMShareConfig.sinaAppId = sinaAppId;
	}
}
