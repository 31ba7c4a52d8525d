package com.obnovan.myvideoplayer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

public class Config {

	public static final boolean DEBUG = BuildConfig.DEBUG;

	// 是否显示检查更新, 由渠道决定 (ChromeAppLication)
	public static boolean isUpdate;

	/** 渠道号: AndroidManifest 中的 UMENG_CHANNEL */
	public static String getMarket(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Empty when the package lookup fails.
		return "";
	}

	public static String getUmiAppId(Context context) {
		// Only the exact channel "googleplay" selects the GP id; any other channel, or an empty
		// one, gets the default.
		return "googleplay".equals(getMarket(context)) ? Contants.YOUMI_GP_APPID : Contants.YOUMI_APPID;
	}

	public static String getUmiAppSecret(Context context) {
		return "googleplay".equals(getMarket(context)) ? Contants.YOUMI_GP_APPSECRET : Contants.YOUMI_APPSECRET;
	}

	/** 积分接口签名: md5(uid + points + appSecret), 小写十六进制 */
	public static String getSign(Context context, String points, String uid) {
		// There are no separators: uid, points and secret are joined as they are.
		String src = uid + points + getUmiAppSecret(context);
		StringBuilder sb = new StringBuilder();
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(src.getBytes("UTF-8"));
			for (byte b : bytes) {
				// Masking with 0xff keeps each byte positive, so it prints as two lowercase hex
				// digits; 16 bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Empty if the digest could not be made.
		return sb.toString();
	}
}
