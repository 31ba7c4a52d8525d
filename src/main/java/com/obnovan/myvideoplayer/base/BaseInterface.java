/*
 * Three setup hooks that BaseActivity.onCreate calls in order, after setContentView.
 */
package com.obnovan.myvideoplayer.base;

/**
 * 这个接口是用来做父类baseactivity使用的
 */
public interface BaseInterface {
	public void initViews();

	public void initDatas();

	public void initEvents();
}
