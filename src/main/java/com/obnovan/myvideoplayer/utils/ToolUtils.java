package com.obnovan.myvideoplayer.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.TouchDelegate;
import android.view.View;

import com.evlara.customizedad.ContentAdModel;
import com.mozillaonline.providers.DownloadManager;
import com.mozillaonline.providers.downloads.DownloadService;
import com.obnovan.myvideoplayer.Contants;
import com.obnovan.myvideoplayer.net.bean.VideoDetailBean;
import com.obnovan.myvideoplayer.net.bean.ViedeoThumbnails;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ToolUtils {

	/**
	 * This preferences file is shared by saveUserInfo and getUserInfo.
	 */
	private static final String USER_INFO = "user_info";

	/** 保存数据(json 等) */
	public static void saveUserInfo(Context context, String value, String key) {
		// Note the parameter order: value comes before key.
		context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/** 读取数据, 没有时返回 "" */
	public static String getUserInfo(Context context, String key) {
		return context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).getString(key, "");
	}

	/** 启动下载服务 */
	public static void startDownloadService(Context context) {
		context.startService(new Intent(context, DownloadService.class));
	}

	/** 下载文件到 Contants.APP_VIDEO_CHAHE_PATH */
	public static void startDownload(String fileName, String url, DownloadManager downloadManager) {
		// fileName is both the title and the name on disk; no suffix is added.
		enqueue(fileName, url, null, new File(Contants.APP_VIDEO_CHAHE_PATH, fileName), downloadManager);
	}

	/** 下载视频, 第一张缩略图的地址作为 description (下载列表的封面) */
	public static void startDownload(String title, VideoDetailBean bean, ArrayList<ViedeoThumbnails> thumbnails,
			DownloadManager downloadManager) {
		// Null or empty thumbnails leave the description unset.
		String thumb = thumbnails != null && thumbnails.size() > 0 ? thumbnails.get(0).getUrl() : null;
		// For example, title "Clip" with url ".../v.MP4" gives "Clip.mp4"; a url with no suffix
		// gives "Clip.".
		String fileName = title + "." + FileUtil.getFileType(bean.getUrl());
		enqueue(title, bean.getUrl(), thumb, new File(Contants.APP_VIDEO_CHAHE_PATH, fileName), downloadManager);
	}

	private static void enqueue(String title, String url, String thumb, File file, DownloadManager downloadManager) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(title);
		if (thumb != null) {
			request.setDescription(thumb);
		}
		// 下载列表按 ".mp4" 等后缀选图标
		request.setMimeType("." + FileUtil.getFileType(url));
		request.setDestinationUri(Uri.fromFile(file));
		downloadManager.enqueue(request);
	}

	/** 随机取一个广告 */
	public static ContentAdModel getRandomAd(List<ContentAdModel> ads) {
		// ads must not be empty, because nextInt(0) throws IllegalArgumentException.
		return ads.get(new Random().nextInt(ads.size()));
	}

	/** 打开应用市场(或浏览器)中的地址 */
	public static void showMarket(Context context, String url) {
		try {
			startView(context, url);
		} catch (ActivityNotFoundException e) {
			// When no app handles the url, nothing happens beyond the log.
			e.printStackTrace();
		}
	}

	/** 去市场给本应用评分, 没有市场时用浏览器打开 */
	public static void showRate(Context context) {
		String pkg = context.getPackageName();
		try {
			startView(context, "market://details?id=" + pkg);
		} catch (ActivityNotFoundException e) {
			// Without a market app, this falls back to the web page, and showMarket swallows a
			// second failure.
			showMarket(context, "https://play.google.com/store/apps/details?id=" + pkg);
		}
	}

	private static void startView(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets callers pass a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 扩大 view 的点击区域 */
	public static void expandViewTouchDelegate(final View view, final int top, final int bottom, final int left,
			final int right) {
		((View) view.getParent()).post(new Runnable() {
			@Override
			public void run() {
				// Posted on the parent, so the hit rect is read after layout; the view needs a
				// parent already, and this replaces any delegate the parent had.
				Rect bounds = new Rect();
				view.getHitRect(bounds);
				// Margins are positive pixels pushed outward, e.g. top 10 moves a top edge at 20
				// to 10.
				bounds.top -= top;
				bounds.bottom += bottom;
				bounds.left -= left;
				bounds.right += right;
				((View) view.getParent()).setTouchDelegate(new TouchDelegate(bounds, view));
			}
		});
	}

	public static void setViewVisible(View parent, int viewId) {
		parent.findViewById(viewId).setVisibility(View.VISIBLE);
	}

	public static void setViewInVisible(View parent, int viewId) {
		// GONE, so the view also gives up its space.
		parent.findViewById(viewId).setVisibility(View.GONE);
	}
}
