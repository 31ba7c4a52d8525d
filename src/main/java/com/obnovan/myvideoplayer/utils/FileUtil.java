package com.obnovan.myvideoplayer.utils;

import android.content.Context;
import android.net.Uri;
import android.text.format.Formatter;

import com.obnovan.myvideoplayer.Contants;

import java.io.File;

public class FileUtil {

	/** 创建缓存目录, 全部存在时返回 true */
	public static boolean createCacheFile() {
		String[] paths = { Contants.APP_FILE_CHAHE_PATH, Contants.APP_VIDEO_CHAHE_PATH,
				Contants.APP_IMAGE_CHAHE_PATH };
		for (String path : paths) {
			File file = new File(path);
			// An existing directory passes; the loop stops at the first failure and leaves later
			// paths uncreated.
			if (!file.isDirectory() && !file.mkdirs()) {
				return false;
			}
		}
		return true;
	}

	/** 文件夹大小, 如 "1.2 MB" */
	public static String getSize(Context context, String path) {
		return formetFileSize(getFileSize(new File(path)), context);
	}

	/** 文件或文件夹的大小(字节) */
	public static long getFileSize(File file) {
		long size = 0;
		File[] files = file.listFiles();
		// listFiles is null for a plain file, so its length is used; a missing path gives 0.
		if (files == null) {
			return file.length();
		}
		for (File f : files) {
			size += getFileSize(f);
		}
		return size;
	}

	/** 删除文件夹里的文件, 保留文件夹本身 */
	public static void cleanCustomCache(String path) {
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			// Subfolders are emptied first, since a non-empty folder cannot be deleted; the result
			// of delete is not checked.
			cleanCustomCache(f.getPath());
			f.delete();
		}
	}

	/** 地址中的文件后缀, 如 "mp4", 没有时为 "" */
	public static String getFileType(String url) {
		String name = getFileName(url);
		int dot = name.lastIndexOf('.');
		// For example, ".../Clip.MP4?x=1" gives "mp4", because the query is not part of the path
		// segment.
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
	}

	/** 地址中的文件名, 如 "a.mp4" */
	public static String getFileName(String url) {
		String name = Uri.parse(url).getLastPathSegment();
		return name == null ? "" : name;
	}

	public static String formetFileSize(long size, Context context) {
		return Formatter.formatFileSize(context, size);
	}
}
