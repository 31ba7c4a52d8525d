package com.obnovan.myvideoplayer.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.myvideoplayer.R;

/**
 * BaseActivity 的 FragmentActivity 版本：子类给出布局和是否有顶栏，onCreate 依次调用
 * initViews、initDatas、initEvents。
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements
		BaseInterface {

	protected Activity mActivity;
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
		// The layout must be set before setTopBar looks up its views.
		setContentView(getLayoutId());
		// Without a top bar, the top-bar fields stay null for subclasses.
		if (getHasTopBar()) {
			// Runs before initViews, so subclasses can already use tvTitle and the other top-bar
			// fields there.
			setTopBar();
		}
		initViews();
		initDatas();
		initEvents();
	}

	protected abstract boolean getHasTopBar();

	protected abstract int getLayoutId();

	protected void setTopBar() {
		// With a top bar, the layout must hold these ids with these view types; rl_back is used at
		// once.
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		ivRight = (ImageView) findViewById(R.id.iv_right);
		tvRight = (TextView) findViewById(R.id.tv_right);
		rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		rlRight = (RelativeLayout) findViewById(R.id.rl_right);
		rlBack.setOnClickListener(new View.OnClickListener() {//每个界面都有回退键
			@Override
			public void onClick(View v) {
				BaseFragmentActivity.this.finish();
			}
		});
	}
}
