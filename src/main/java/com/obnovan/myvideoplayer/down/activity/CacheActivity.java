/*
 * Two-tab screen listing in-progress and finished downloads, each a fragment in a ViewPager.
 * initViews builds the fragment list and pager, then attaches the page listener. setEvents, called
 * from initEvents, uses the title views found in initMain, so initViews has to run first. The page
 * listener keeps currentTab, the title colours and the underline image in step with the pager. The
 * top-bar right button is routed to whichever listener matches currentTab.
 */
package com.obnovan.myvideoplayer.down.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.myvideoplayer.R;
import com.obnovan.myvideoplayer.base.BaseFragmentActivity;
import com.obnovan.myvideoplayer.down.fragment.CachedFragment;
import com.obnovan.myvideoplayer.down.fragment.CachingFragment;
import com.obnovan.myvideoplayer.utils.DeviceUtils;
import com.obnovan.myvideoplayer.widget.AdViewWrap;
import com.obnovan.myvideoplayer.widget.ForbidSlideViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 已缓存和缓存中的视频
 */
public class CacheActivity extends BaseFragmentActivity {

	private static final String TAG = "CacheActivity";

	/**
	 * These values double as pager page indexes, so they must match the order of the fragments
	 * list built in initFragment.
	 */
	public static final int TYPE_CACHING = 0;
	public static final int TYPE_CACHED = 1;

	private TextView tvCaching, tvCached;

	private ImageView tabLine;
	/**
	 * Underline width in pixels: half the screen width, capped at the width of the tab_line
	 * bitmap.
	 */
	private int tabWidth;

	private ForbidSlideViewPager mainViewPager;

	private ArrayList<Fragment> fragments;

	private CachingFragment mCacheingFragment;
	private CachedFragment mCachedFragment;

	private onSelectCachingClickListener mCachingClickListener;
	private onSelectCachedClickListener mCachedClickListener;

	/**
	 * Updated on every page selection; the right-button handler reads it to choose which listener
	 * to call.
	 */
	private int currentTab = TYPE_CACHING;

	/**
	 * Only one listener is held per tab, so a later set replaces the earlier one.
	 */
	public onSelectCachingClickListener getmCachingClickListener() {
		return mCachingClickListener;
	}

	public void setmCachingClickListener(
			onSelectCachingClickListener mCachingClickListener) {
		this.mCachingClickListener = mCachingClickListener;
	}

	public onSelectCachedClickListener getmCachedClickListener() {
		return mCachedClickListener;
	}

	public void setmCachedClickListener(
			onSelectCachedClickListener mCachedClickListener) {
		this.mCachedClickListener = mCachedClickListener;
	}

	/**
	 * 管理状态下点击删除管理
	 */
	public interface onDeleteSelectCachingClickListener {
		public void onDeleteListener(int index);
	}

	/**
	 * 管理状态下点击全部删除管理
	 */
	public interface onDeleteAllCachingClickListener {
		public void onDeleteListener(int index);
	}

	/**
	 * Receives currentTab as its index, so it is always called with TYPE_CACHING, just as the
	 * cached listener always gets TYPE_CACHED.
	 */
	public interface onSelectCachingClickListener {
		public void onSelectListener(int index);
	}

	public interface onSelectCachedClickListener {
		public void onSelectListener(int index);
	}

	@Override
    public void initViews() {
		initFragment();
		initMain();
		isHasTopBar = true;
		tvTitle.setText(getString(R.string.cache_list));
		rlRight.setVisibility(View.VISIBLE);
	}

	private void initAd(){
        // Runs on every resume, so a new ad wrapper is built each time the screen comes back.
        AdViewWrap mAdViewWrap = new AdViewWrap(this, null);
        mAdViewWrap.initAd();
    }

	@Override
    public void initDatas() {

	}

	@Override
    public void initEvents() {
		setEvents();

		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rlRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (currentTab) {
				case TYPE_CACHING:
					if (mCachingClickListener != null) {
						mCachingClickListener.onSelectListener(currentTab);
					}
					break;
				case TYPE_CACHED:
					if (mCachedClickListener != null) {
						mCachedClickListener.onSelectListener(currentTab);
					}
					break;
				default:
					break;
				}

			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_cache;
	}

	private void initFragment() {
		fragments = new ArrayList<Fragment>();
		mCacheingFragment = new CachingFragment();
		mCachedFragment = new CachedFragment();

		fragments.add(mCacheingFragment);
		fragments.add(mCachedFragment);

		mainViewPager = (ForbidSlideViewPager) findViewById(R.id.video_viewpager);
		mainViewPager.setSaveEnabled(false);// 保存实例取消
		mainViewPager.setPagingEnabled(true);// 允许滑动切换
		// The adapter reads the fragments list, so that list is filled before the adapter is set.
		mainViewPager.setAdapter(new ColorPagerAdapter(getSupportFragmentManager()));
		mainViewPager.setCurrentItem(TYPE_CACHING);
	}

	private void initMain() {
		tvCaching = (TextView) findViewById(R.id.tv_caching);
		tvCached = (TextView) findViewById(R.id.tv_cached);

		mainViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				currentTab = index;
				updateTopBar(index);

				if (index == TYPE_CACHED) {
					// Only the page just shown gets its empty view refreshed.
					mCachedFragment.showEmptyView();
				} else {
					mCacheingFragment.showEmptyView();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Puts the underline under the current title, then slides it by the scroll
				// fraction. With a title width of 300 and tabWidth of 200, page 0 starts at
				// 300/2-200/2 = 50, and an offset of 0.5 adds 150 to reach 200. On page 1, a gap
				// of 540 between the titles gives 540+150-100 = 590.
				Matrix matrix = new Matrix();
				int[] locations1 = new int[2];
				tvCaching.getLocationOnScreen(locations1);
				int textx0 = locations1[0];// 获取第一个选项卡相对于屏幕X的滚动位置
				int[] locations2 = new int[2];
				tvCached.getLocationOnScreen(locations2);
				int textx1 = locations2[0];// 获取第二个选项卡相对于屏幕X的滚动位置
				int textw = tvCaching.getWidth();
				// 通过选项卡位置与位移获取滚动范围
				// 页卡0--->页卡1 偏移量
				// 页卡1--->页卡0 偏移量
				switch (position) {
				case TYPE_CACHING:
					matrix
							.setTranslate(textw / 2 - tabWidth / 2,
									0);// 将图片移动到选项卡上文字中间
					break;
				case TYPE_CACHED:
					int leftw = textx1 - textx0;
					// 移动至第二个选项卡偏移量=leftx+文字中心偏移量
					matrix.setTranslate(leftw + textw / 2 - tabWidth / 2, 0);
					break;
				default:
					break;
				}
				// The slide distance is the title width times the offset, not the gap between the
				// two titles.
				float leftx = textw * positionOffset;// 根据页面位移百分比获取选项卡自身水平偏移量
				matrix.postTranslate(leftx, 0);// 考虑页面位移百分比下的选项卡自身水平偏移量
				tabLine.setImageMatrix(matrix);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	private void updateTopBar(int index) {
		// Both titles are reset to grey first, so only the selected one ends up black.
		tvCaching.setTextColor(getResources().getColor(R.color.color_a3a3a3));
		tvCached.setTextColor(getResources().getColor(R.color.color_a3a3a3));
		switch (index) {
		case TYPE_CACHING:
			tvCaching.setTextColor(getResources().getColor(R.color.black));
			break;
		case TYPE_CACHED:
			tvCached.setTextColor(getResources().getColor(R.color.black));
			break;
		default:
			break;
		}
	}

	private void setEvents() {
		tvCaching.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCacheingFragment != null) {
					mainViewPager.setCurrentItem(TYPE_CACHING);
				}
			}
		});

		tvCached.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCachedFragment != null) {
					mainViewPager.setCurrentItem(TYPE_CACHED);
				}
			}
		});

		// For example, a 1080-pixel-wide screen gives 540, which the next check cuts to 400 if the
		// bitmap is 400 wide.
		tabWidth = DeviceUtils.getScreenWidth(mActivity) / 2;

		tabLine = (ImageView) findViewById(R.id.tabLine);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.tab_line);

		// Capping both sizes keeps the crop below inside the source bitmap, which createBitmap
		// requires.
		if (tabWidth > bitmap.getWidth()) {
			tabWidth = bitmap.getWidth();
		}
		int tabheight = 20;
		if (tabheight > bitmap.getHeight()) {
			tabheight = bitmap.getHeight();
		}

		// Crops from the bitmap's top-left corner to tabWidth by at most 20 pixels.
		Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, tabWidth, tabheight);
		tabLine.setImageBitmap(b);
		// Starts with the caching title black, matching the pager's initial page.
		updateTopBar(TYPE_CACHING);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page analytics start here and end in onPause under the same TAG.
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		initAd();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	/**
	 * Serves fragments straight from the activity's list, so the page count is that list's size.
	 */
	public class ColorPagerAdapter extends FragmentPagerAdapter {

		public ColorPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
	}

	@Override
	protected boolean getHasTopBar() {
		// Declares the top bar that initViews fills with a title and a right button.
		return true;
	}

}
