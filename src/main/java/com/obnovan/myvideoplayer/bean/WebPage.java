package com.obnovan.myvideoplayer.bean;

/**
 * 浏览器窗口: 当前页面的标题和地址
 */
public class WebPage {

	/**
	 * Both fields stay null until they are set.
	 */
	private String title;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
