package com.obnovan.myvideoplayer.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/** 当前时间, "yyyy-MM-dd HH:mm:ss" (书签的创建时间, UserInfoTrasformUtil 按此解析) */
	public static String getNowDate() {
		// A new format is made per call because SimpleDateFormat is not thread-safe; it uses the
		// default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
