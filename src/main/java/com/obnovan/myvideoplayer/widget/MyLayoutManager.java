package com.obnovan.myvideoplayer.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 任务列表使用的线性布局管理器。
 */
public class MyLayoutManager extends LinearLayoutManager {

	public MyLayoutManager(Context context) {
		super(context);
	}
}
