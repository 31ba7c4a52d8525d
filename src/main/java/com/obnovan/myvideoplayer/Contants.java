/*
 * Holds shared static values: cache paths under external storage, a screen size that starts at
 * 480x800 until the application object measures the real screen, the list of web page windows with
 * the current page, and a flag that keeps the update check to once per process.
 */
package com.obnovan.myvideoplayer;

import android.os.Environment;

import com.obnovan.myvideoplayer.bean.WebPage;

import java.util.ArrayList;

public class Contants {

	public static final String APP_BASE_CACHE_PATH = Environment.getExternalStorageDirectory() + "/mychrome/";
	public static final String APP_FILE_CHAHE_PATH = APP_BASE_CACHE_PATH + "filecache";
	public static final String APP_VIDEO_CHAHE_PATH = APP_BASE_CACHE_PATH + "videocache";
	public static final String APP_IMAGE_CHAHE_PATH = APP_BASE_CACHE_PATH + "imagecache";
	/**
	 * The database path sits beside the base cache directory, not inside it.
	 */
	public static final String APP_DB_CHAHE_PATH = Environment.getExternalStorageDirectory() + "/mychromedb/db";

	public static int SCREEN_WIDTH = 480;
	public static int SCREEN_HEIGHT = 800;

	public static String YOUMI_GP_APPID = "YOUR_YOUMI_GP_APPID";
	public static String YOUMI_GP_APPSECRET = "YOUR_YOUMI_GP_APPSECRET";

	public static String YOUMI_APPID = "YOUR_YOUMI_APPID";
	public static String YOUMI_APPSECRET = "YOUR_YOUMI_APPSECRET";

	public static final String OS = "android";

	public static final String DEFAULT_URL = "http://local";

	// 总页数, 默认为1
	public static int totalPage = 1;
	// 当前位置
	public static int currentPagePosition = totalPage - 1;

	// 存放webview对应窗口的集合
	public static  ArrayList<WebPage> mWebPages = new ArrayList<WebPage>();

	public static WebPage mCurrentPage = new WebPage();

	public static String videoUrl;

	/**
	 * Set to true by MainActivity after the first update check, so recreating the activity does
	 * not check again.
	 */
	public static boolean isCheckUpdate = false;
}
