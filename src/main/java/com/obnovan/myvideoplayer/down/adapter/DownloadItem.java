package com.obnovan.myvideoplayer.down.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.obnovan.myvideoplayer.R;

/**
 * Class for individual download items in the download app interface.
 */
public class DownloadItem extends RelativeLayout {

	private DownloadSelectListener mListener;
	private CheckBox mCheckBox;
	private long mDownloadId;
	/* Loaded from R.dimen.checkmark_area on first initialization. */
	private static float CHECKMARK_AREA = -1;
	private boolean mIsInDownEvent = false;

	/**
	 * Interface for reporting and querying the selection
	 * of download items.
	 */
	public interface DownloadSelectListener {

		/** Called when a download is selected / de-selected */
		public void onDownloadSelectionChanged(long downloadId, boolean isSelected);

		/**
		 * Returns true if the download is presently selected. Called
		 * during bindView.
		 */
		public boolean isDownloadSelected(long downloadId);
	}

	/** Class constructor taking only a context. */
	public DownloadItem(Context context) {
		super(context);
		initialize();
	}

	/** Class constructor taking a context and an attribute set. */
	public DownloadItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	/** Class constructor taking a context, attribute set, and a default style. */
	public DownloadItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	/** Performs initialization of the item. */
	private void initialize() {
		// CHECKMARK_AREA is static, so only the first item reads the dimension; -1 marks it as not
		// yet loaded.
		if (CHECKMARK_AREA == -1) {
			CHECKMARK_AREA = getResources().getDimensionPixelSize(
					R.dimen.checkmark_area);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mCheckBox = (CheckBox) findViewById(R.id.download_checkbox);
		mCheckBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("View","mCheckBox setOnClickListener");
				toggleOnCheckMark();
			}
		});
		// While the checkbox is shown, pressing anywhere on the row toggles it on ACTION_DOWN and
		// consumes that event. When the checkbox is hidden, returning false leaves normal row
		// handling in place.
		setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean performed = false;
				if (mCheckBox.getVisibility() == View.VISIBLE) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						Log.e("View","mCheckBox setOnClickListener");
						toggleCheckMark();
						performed = true;
					}
				}
				return performed;
			}
		});
	}

	/**
	 * Sets the download ID for this item. Currently used to identify this item
	 * from the ListView when performing select / deselect handling.
	 */
	public void setDownloadId(long downloadId) {
		// Set on every bind; selection changes report the id set most recently.
		mDownloadId = downloadId;
	}

	/** Sets the DownloadSelectionListener object to alert about selections. */
	public void setSelectListener(
			DownloadSelectListener downloadSelectionListener) {
		mListener = downloadSelectionListener;
	}

	/**
	 * Toggles whether the checkmark is checked.
	 */
	private void toggleCheckMark() {
		// Toggle first, so the listener receives the new state.
		mCheckBox.toggle();
		if (mListener != null) {
			mListener.onDownloadSelectionChanged(mDownloadId,
					mCheckBox.isChecked());
		}
	}
	
	/**
	 * Runs after a direct tap on the checkbox, which has already toggled itself, so only the
	 * current state is reported.
	 */
	private void toggleOnCheckMark() {
		if (mListener != null) {
			mListener.onDownloadSelectionChanged(mDownloadId,
					mCheckBox.isChecked());
		}
	}
}
