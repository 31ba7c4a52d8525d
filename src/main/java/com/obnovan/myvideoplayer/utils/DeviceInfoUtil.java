package com.obnovan.myvideoplayer.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class DeviceInfoUtil {

	/** IMEI, 取不到(无权限或为空)时返回 "" */
	public static String getIMEI(Context context) {
		String imei = null;
		try {
			// Needs READ_PHONE_STATE; without it the SecurityException is only logged.
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return imei == null ? "" : imei;
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Returns 0 if the package lookup fails.
		return 0;
	}

	public static String getAppVersionName(Context context) {
		return StringUtils.getVersionName(context);
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// Needs an actual connection; a network that is still connecting counts as unavailable.
		return info != null && info.isConnected();
	}

	/**
	 * 网络类型: -1 无网络, 1 2G, 2 3G, 3 4G, 4 WIFI(及其他非移动网络)
	 */
	public static int getNetType(Context context) {
		if (!isNetworkAvailable(context)) {
			return -1;
		}
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return 4;
		}
		// Only the listed subtypes are 2G and only LTE is 4G; every other mobile subtype, unknown
		// ones included, counts as 3G.
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return 1;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return 3;
		default:
			return 2;
		}
	}

	public static int getScreenWidth(Context context) {
		return DeviceUtils.getScreenWidth(context);
	}

	public static int getScreenHeight(Context context) {
		return DeviceUtils.getScreenHeight(context);
	}
}
