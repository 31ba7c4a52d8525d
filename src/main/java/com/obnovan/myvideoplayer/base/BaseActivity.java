/*
 * Base for screens that give a layout id and a top-bar flag. onCreate fills the shared fields,
 * sets the layout, wires the top bar only when asked, then calls the BaseInterface hooks
 * initViews, initDatas and initEvents in that order. The loading and empty views are opt-in: their
 * init methods must run before the matching show and hide methods, which otherwise act on null
 * fields.
 */
package com.obnovan.myvideoplayer.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.myvideoplayer.R;
import com.obnovan.myvideoplayer.utils.DensityUtils;
import com.obnovan.myvideoplayer.utils.ProjectSettingInfoPreUtl;
import com.obnovan.myvideoplayer.utils.ToolUtils;

public abstract class BaseActivity extends Activity implements
		BaseInterface {

	protected Activity mActivity;
	protected LayoutInflater inflater;
	protected View loadingView;
	protected View emptyView;
	protected ProjectSettingInfoPreUtl infoPreUtl;
	protected boolean isHasTopBar;


	protected ImageView ivBack;
	protected TextView tvTitle;
	protected ImageView ivRight;
	protected TextView tvRight;
	protected RelativeLayout rlBack;
	protected RelativeLayout rlRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		inflater = LayoutInflater.from(this);
		infoPreUtl = ProjectSettingInfoPreUtl.getInstance(mActivity);
		// setContentView must come before setTopBar and initViews, since both look up views by id
		// in this layout.
		setContentView(getLayoutId());
		if (getHasTopBar()) {
			setTopBar();
		}
		initViews();
		initDatas();
		initEvents();
	}

	/**
	 * When true, the layout must hold every id looked up in setTopBar; rl_back in particular gets
	 * a click listener straight away.
	 */
	protected abstract boolean getHasTopBar();

	protected abstract int getLayoutId();

	protected void setTopBar() {

		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		ivRight = (ImageView) findViewById(R.id.iv_right);
		tvRight = (TextView) findViewById(R.id.tv_right);
		rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		rlRight = (RelativeLayout) findViewById(R.id.rl_right);

		// Enlarges the tap area of the right and back icons by 15, 15, 10 and 10 dp in the
		// helper's argument order, each converted to pixels for this screen's density.
		ToolUtils.expandViewTouchDelegate(ivRight, DensityUtils.dip2px(this, 15),
				DensityUtils.dip2px(this, 15), DensityUtils.dip2px(this, 10),
				DensityUtils.dip2px(this, 10));
		ToolUtils.expandViewTouchDelegate(ivBack, DensityUtils.dip2px(this, 15),
				DensityUtils.dip2px(this, 15), DensityUtils.dip2px(this, 10),
				DensityUtils.dip2px(this, 10));
		rlBack.setOnClickListener(new View.OnClickListener() {//每个界面都有回退键
			@Override
			public void onClick(View v) {
				BaseActivity.this.finish();
			}
		});
	}

	protected void initLoadingView() {
		loadingView = findViewById(R.id.layout_loading);
	}// find layout_loading

	protected void setLoadingViewVisible() {
		loadingView.setVisibility(View.VISIBLE);
	}

	protected void setLoadingViewGone() {
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * The retry button calls requestData on every tap; a null requestData leaves the button doing
	 * nothing.
	 */
	protected void initEmptyView(final IRequestData requestData) {
		emptyView = findViewById(R.id.layout_empty);
		View reTry = emptyView.findViewById(R.id.btn_restart);
		reTry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (requestData != null) {
					requestData.onRequestData();
				}
			}
		});
	}

	protected void setEmptyViewVisible() {
		emptyView.setVisibility(View.VISIBLE);
	}

	protected void setEmptyViewGone() {
		emptyView.setVisibility(View.GONE);
	}

	public interface IRequestData {
		public void onRequestData();
	}

}
