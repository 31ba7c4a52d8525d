package com.obnovan.myvideoplayer.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoadingConfig {

	/** 加载图片, 加载中、地址为空和失败时显示 defaultRes */
	public static void displayImage(String url, ImageView imageView, int defaultRes) {
		// Options are built on every call, and ImageLoader must already be initialised with a
		// configuration.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
