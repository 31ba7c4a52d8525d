package com.obnovan.myvideoplayer.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：onCreateView 填充 getLayoutId() 到 containerView，然后依次调用
 * initViews、initDatas、initEvents（同 BaseActivity）。
 */
public abstract class BaseFragment extends Fragment implements BaseInterface {

	protected View containerView;
	protected Activity mActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set before the init hooks so they can use it.
		mActivity = getActivity();
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		containerView = inflater.inflate(getLayoutId(), container, false);
		// containerView is already set, so initViews can find views through it.
		initViews();
		initDatas();
		initEvents();
		return containerView;
	}

	protected abstract int getLayoutId();
}
