package com.obnovan.myvideoplayer.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

public class SDCardUtils {

	/** SD卡是否可用 */
	public static boolean sdAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** SD卡剩余空间, 如 "1.2 GB" */
	public static String getSDAvailableSize(Context context) {
		return Formatter.formatFileSize(context, getSDAvailableSizeLong(context));
	}

	/** SD卡剩余空间(字节) */
	public static long getSDAvailableSizeLong(Context context) {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Cast to long before multiplying: 4096-byte blocks times 1,000,000 is 4.096e9, past the
		// int limit.
		return (long) stat.getBlockSize() * stat.getAvailableBlocks();
	}
}
