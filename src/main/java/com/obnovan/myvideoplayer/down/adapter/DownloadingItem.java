package com.obnovan.myvideoplayer.down.adapter;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Class for individual items in the list of downloads not yet finished: the same selection
 * handling as DownloadItem, reported to a DownloadingSelectListener.
 */
public class DownloadingItem extends DownloadItem {

	/**
	 * Interface for reporting and querying the selection
	 * of downloading items.
	 */
	public interface DownloadingSelectListener extends DownloadSelectListener {
	}

	/**
	 * The three constructors mirror DownloadItem so the view can be built in code or from XML.
	 */
	public DownloadingItem(Context context) {
		super(context);
	}

	public DownloadingItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DownloadingItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Sets the DownloadingSelectListener object to alert about selections. */
	public void setSelectListener(
			DownloadingSelectListener downloadingSelectListener) {
		// Passed to DownloadItem's setter; the narrower type only limits what callers may pass.
		super.setSelectListener(downloadingSelectListener);
	}
}
