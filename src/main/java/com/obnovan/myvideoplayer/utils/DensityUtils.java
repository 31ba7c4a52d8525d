package com.obnovan.myvideoplayer.utils;

import android.content.Context;

public class DensityUtils {

	/** dp 转 px */
	public static int dip2px(Context context, float dpValue) {
		// Rounds by adding 0.5, e.g. 10dp at density 2.75 gives 28px.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** px 转 dp */
	public static int px2dip(Context context, float pxValue) {
		// For example, 28px at density 2.75 gives 10dp.
		return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
