/*
 * Browser-style home shell with a search field on top and back, next, home, history and download
 * buttons below; the navigation hooks are left empty for subclasses. Typed text is kept in
 * searchKeyBase. On the search key or the enter button it is opened as a URL or turned into a
 * search URL and shown in X5WebViewActivity. A URL naming a known file type starts a download
 * instead, gated by a server points check when a stored switch is "1". Points listeners are
 * registered in onCreate and removed in onDestroy, and the window counter reads the shared
 * Contants.mWebPages list.
 */
package com.obnovan.myvideoplayer.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovan.myvideoplayer.Config;
import com.obnovan.myvideoplayer.Contants;
import com.obnovan.myvideoplayer.R;
import com.obnovan.myvideoplayer.X5WebViewActivity;
import com.obnovan.myvideoplayer.activity.points.PointsActivity;
import com.obnovan.myvideoplayer.bean.WebPage;
import com.obnovan.myvideoplayer.down.activity.CacheActivity;
import com.obnovan.myvideoplayer.net.OkHttpClientManager;
import com.obnovan.myvideoplayer.net.bean.PointsBean;
import com.obnovan.myvideoplayer.net.requestwrap.RequestWrap;
import com.obnovan.myvideoplayer.utils.DensityUtils;
import com.obnovan.myvideoplayer.utils.DeviceUtils;
import com.obnovan.myvideoplayer.utils.FileUtil;
import com.obnovan.myvideoplayer.utils.ObnoVanLog;
import com.obnovan.myvideoplayer.utils.ProjectSettingInfoPreUtl;
import com.obnovan.myvideoplayer.utils.StringUtils;
import com.obnovan.myvideoplayer.utils.ToastTools;
import com.obnovan.myvideoplayer.utils.ToolUtils;
import com.obnovan.myvideoplayer.widget.AdViewWrap;
import com.obnovan.myvideoplayer.widget.CustomDialog;
import com.obnovan.myvideoplayer.widget.PublishTopicWindowUtil;
import com.mozillaonline.providers.DownloadManager;
import com.mozillaonline.providers.MimeUtils;
import com.squareup.okhttp.Request;

import java.util.HashMap;

import net.evlara.android.AdManager;
import net.evlara.android.os.EarnPointsOrderInfo;
import net.evlara.android.os.EarnPointsOrderList;
import net.evlara.android.os.OffersManager;
import net.evlara.android.os.PointsChangeNotify;
import net.evlara.android.os.PointsEarnNotify;
import net.evlara.android.os.PointsManager;

public class BaseHomeActivity extends Activity implements PublishTopicWindowUtil.LoadHistoryPageInterface, PublishTopicWindowUtil.AddBookMarkInterface, PublishTopicWindowUtil.AddWindowInterface, PointsChangeNotify, PointsEarnNotify {

	protected static final String TAG = "BaseHomeActivity";

	protected RelativeLayout baseLayout; //基础视图
	protected ImageButton show_window, bootom_show_history;

	protected EditText edit_text_serch;

	protected ImageButton bootom_downlode_img;
	protected ImageButton bootom_home;
	protected ImageButton bootom_go_back;
	protected ImageButton bootom_go_next;
	protected ImageView video_down_load;

	protected TextView window_num;
	protected Button btnReTry, btnEnter;

	protected View layout_load, layout_no_network;

	protected LinearLayout rl_bootom;
	protected Handler handler = new Handler();

	protected ProjectSettingInfoPreUtl infoPreUtl;
	protected Context context;
	protected LayoutInflater inflater;
	/**
	 * Used only by the two download paths in getPointsToDown.
	 */
	private DownloadManager mDownloadManager;
	protected AdViewWrap mAdViewWrap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDownloadManager = new DownloadManager(getContentResolver(), getPackageName());
		context = this;
		infoPreUtl = ProjectSettingInfoPreUtl.getInstance(context);
		inflater = LayoutInflater.from(context);
		// Fixed layout for every subclass; all ids looked up below, including those in initTopBar,
		// come from it.
		setContentView(R.layout.common_loading_with_topbar);

		// Registers this activity with the points SDK; unInitUmi in onDestroy undoes this.
		initUmi();

		baseLayout = (RelativeLayout) findViewById(R.id.container);
		layout_load = findViewById(R.id.layout_load);
		layout_no_network = findViewById(R.id.layout_no_network);
		btnReTry = (Button) findViewById(R.id.btn_restart);
		btnEnter = (Button) findViewById(R.id.top_right_text);
		bootom_show_history = (ImageButton) findViewById(R.id.bootom_right_img);

		// Must run after btnEnter is found, because initTopBar sets its click listener; it also
		// assigns show_window, which the text watcher toggles.
		initTopBar();

		rl_bootom = (LinearLayout) findViewById(R.id.rl_bootom);

		bootom_show_history.setOnClickListener(new View.OnClickListener() {//历史记录

			@Override
			public void onClick(View v) {

				// History menu anchored to the bottom bar; rl_bootom is assigned before any tap
				// can happen.
				showPublishTopicDialog(PublishTopicWindowUtil.SHOW_TYPE_BOTTOM);

			}
		});

		bootom_downlode_img = (ImageButton) findViewById(R.id.bootom_downlode_img);
		bootom_downlode_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				context.startActivity(new Intent(context, CacheActivity.class));
			}
		});
		bootom_home = (ImageButton) findViewById(R.id.bootom_home);
		bootom_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goHome();

			}
		});
		bootom_go_next = (ImageButton) findViewById(R.id.bootom_go_next);
		bootom_go_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goNext();

			}
		});
		bootom_go_back = (ImageButton) findViewById(R.id.bootom_go_back);
		bootom_go_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				goBack();

			}
		});
		video_down_load = (ImageView) findViewById(R.id.video_down_load);
		window_num = (TextView) findViewById(R.id.window_num);

		/**
		 * 进入程序初始化窗口个数
		 */
		if (Contants.mWebPages == null || Contants.mWebPages.size() == 0) {
			// With no pages yet, one home-page entry pointing at Contants.DEFAULT_URL is added, so
			// the counter starts at 1.
			WebPage page = new WebPage();
			page.setTitle(getString(R.string.home_page));
			page.setUrl(Contants.DEFAULT_URL);
			Contants.mWebPages.add(page);
		}
		window_num.setText(String.valueOf(Contants.mWebPages.size()));

	}

	private void initUmi() {
		// Initialises the ad SDK with the app id and secret from Config, then starts the offers
		// wall and registers this activity for balance and earn callbacks, handled by
		// onPointBalanceChange and onPointEarn.
		AdManager.getInstance(this).init(Config.getUmiAppId(context), Config.getUmiAppSecret(context), false);

		// 积分墙广告接口，初始化
		OffersManager.getInstance(this).onAppLaunch();
		//第一步：注册积分余额监听；
		PointsManager.getInstance(this).registerNotify(this);
		//第二步：注册积分赚取监听；
		PointsManager.getInstance(this).registerPointsEarnNotify(this);

		//使用服务器回调
		OffersManager.setUsingServerCallBack(true);
	}

	/**
	 * Undoes each registration made in initUmi; called from onDestroy.
	 */
	private void unInitUmi() {
		//退出时调用
		OffersManager.getInstance(this).onAppExit();
		//积分监听移除
		PointsManager.getInstance(this).unRegisterNotify(this);
		PointsManager.getInstance(this).unRegisterPointsEarnNotify(this);
	}

	/**
	 * Hooks for the bottom back, next and home buttons; they are empty here, so those buttons do
	 * nothing unless a subclass overrides them.
	 */
	public void goBack() {
	}

	public void goNext() {
	}

	public void goHome() {
	}

	private void initTopBar() {
		edit_text_serch = (EditText) findViewById(R.id.edit_text_serch);
		//设置边框宽度随着窗口变化
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) edit_text_serch.getLayoutParams();
		// Field width is screen width minus 75 dp; if 75 dp converts to 225 px on a 1080 px wide
		// screen, the field gets 855 px. onConfigurationChanged reapplies this rule.
		lp.width = DeviceUtils.getScreenWidth(this) -
				DensityUtils.dip2px(this, 75);
		edit_text_serch.setLayoutParams(lp);
		edit_text_serch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
			                          int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			                              int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Non-empty text swaps the window button for the enter button, and clearing the
				// text swaps them back. Every change is also copied to searchKeyBase, which
				// executeSearchOrEnterUrl reads.
				if (!TextUtils.isEmpty(s.toString())) {


					btnEnter.setVisibility(View.VISIBLE);
					show_window.setVisibility(View.GONE);

				} else {

					btnEnter.setVisibility(View.GONE);
					show_window.setVisibility(View.VISIBLE);
				}
				searchKeyBase = s.toString();
				ObnoVanLog.e(TAG, "searchKeyBase : " + searchKeyBase);
			}
		});
		edit_text_serch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;

				// Only the keyboard's search action is consumed; any other action returns false,
				// so default handling goes on.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					handled = true;
					executeSearchOrEnterUrl();
				}
				return handled;
			}
		});
		btnEnter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				executeSearchOrEnterUrl();
			}
		});
		// Assigned after the watcher that toggles it is added; the watcher only runs on later text
		// changes.
		show_window = (ImageButton) findViewById(R.id.top_right_img);
		show_window.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPublishTopicDialog(PublishTopicWindowUtil.SHOW_TYPE_TOP);
			}
		});

	}

	/**
	 * searchKeyBase mirrors the field text; searchUrl holds the last URL to open or download and
	 * is read again inside the points response callback.
	 */
	protected String searchKeyBase = "";
	protected String searchUrl = "";

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Logs one of two orientation messages, then reapplies the width rule from initTopBar so
		// the field fits the new screen width.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			ObnoVanLog.e(TAG, "\u8c4e\u5c4f----------------------->");
		} else {
			ObnoVanLog.e(TAG, "\u6a6b\u5c4f----------------------->");
		}
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) edit_text_serch.getLayoutParams();
		lp.width = DeviceUtils.getScreenWidth(this) -
				DensityUtils.dip2px(this, 75);
		edit_text_serch.setLayoutParams(lp);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unInitUmi();
	}

	/**
	 * Builds a new menu helper on each call; TOP anchors it to show_window and any other type
	 * anchors it to the bottom bar. This activity is then set as all three menu callbacks.
	 */
	protected void showPublishTopicDialog(int type) {
		PublishTopicWindowUtil publishTopicWindowUtil = new PublishTopicWindowUtil(this, type);
		if (type == PublishTopicWindowUtil.SHOW_TYPE_TOP) {
			publishTopicWindowUtil.showMoreMenu(show_window);//植入新dialog与之自动对齐
		} else {
			publishTopicWindowUtil.showMoreMenu(rl_bootom);
		}

		publishTopicWindowUtil.setLoadHistoryPageInterface(BaseHomeActivity.this);
		publishTopicWindowUtil.setmAddBookMarkInterface(BaseHomeActivity.this);
		publishTopicWindowUtil.setmAddWindowInterface(this);
	}

	/**
	 * Empty menu callbacks; they have no effect unless a subclass overrides them.
	 */
	@Override
	public void onLoadPage(String url) {

	}

	@Override
	public void goHomePage() {

	}

	protected void setX5Activity(String url) {
		//浏览器打开当前地址
		Intent intent = new Intent(this, X5WebViewActivity.class);
		// The target address travels under the extra key "url".
		intent.putExtra("url", url);
		startActivity(intent);
	}

	/**
	 * Returns null unless a subclass overrides it, as does getMarkUrl.
	 */
	@Override
	public String getMarkTitle() {
		return null;
	}

	@Override
	public String getMarkUrl() {
		return null;
	}

	/**
	 * Window-interface callback that refreshes the counter from the shared page list size.
	 */
	@Override
	public void setWindowNum() {
		window_num.setText(String.valueOf(Contants.mWebPages.size()));
	}


	/**
	 * A URL opens directly unless its file type has a known MIME extension; then getPointsToDown
	 * starts a download and returns early, so the field keeps its text. Other input becomes a
	 * search URL, so "cats" goes through StringUtils.getSearchUrl. In both open cases the field is
	 * cleared first, which through the watcher also resets searchKeyBase to empty.
	 */
	private void executeSearchOrEnterUrl() {
		if (StringUtils.isUrl(searchKeyBase)) {
			btnEnter.setText(getString(R.string.enter));
			this.searchUrl = searchKeyBase;
			if (MimeUtils.hasExtension(FileUtil.getFileType(searchUrl))) {
				getPointsToDown();
				return;
			}
		} else {
			btnEnter.setText(getString(R.string.tosearch));
			searchUrl = StringUtils.getSearchUrl(searchKeyBase);
		}
		edit_text_serch.setText("");
		setX5Activity(searchUrl);
	}

	private void getPointsToDown() {
		// With the stored switch at "1", the server is asked for the user's points, and the
		// download runs only if the stored required amount is at most that balance. Any other
		// switch value downloads at once. With 50 required, a reply of "80" starts the download
		// and opens CacheActivity, while "30" shows the not-enough-points dialog.
		if ("1".equals(ProjectSettingInfoPreUtl.getInstance(context).getSpOASwitch())) {
			HashMap<String, String> otherParams = RequestWrap.getPonitsOtherParams(context, "get");
			RequestWrap.requestPoints(context, otherParams,
					new OkHttpClientManager.ResultCallback<PointsBean>() {

						@Override
						public void onError(Request request, Exception e) {
						}

						@Override
						public void onResponse(PointsBean response) {
							// Only ret_code "0" is acted on; other codes and request errors end
							// with no visible result.
							if ("0".equals(response.getRet_code())) {
								try {
									// Points text that is not a number lands in the catch below
									// and shows the points error toast.
									int point = Integer.parseInt(response.getPoints());
									if (ProjectSettingInfoPreUtl.getInstance(context).getSpOpPoint() <= point) {
										ToolUtils.startDownload(FileUtil.getFileName(searchUrl), searchUrl, mDownloadManager);
										context.startActivity(new Intent(context, CacheActivity.class));
									} else {
										CustomDialog.showAlignCenterDoubleDialog(context,
												context.getResources().getString(
														R.string.points_inadequate_dialog),
												context.getResources().getString(
														R.string.yes),
												context.getResources().getString(
														R.string.no),
												new CustomDialog.CustomDialogDouble() {

													// The right button opens PointsActivity, and the
													// left does nothing here.
													@Override
													public void  rightButtonClicked() {
														Intent it = new Intent(
																context,
																PointsActivity.class);
														context.startActivity(it);

													}

													@Override
													public void leftButtonClicked() {
													}
												});
									}
								} catch (NumberFormatException e) {
									e.printStackTrace();
									ToastTools.showToast(
											context,
											context.getResources().getString(
													R.string.points_error));
								}
							}
						}
					}
			);
		} else {
			// Switch off: the file name is derived from searchUrl and the cache screen opens right
			// after queuing the download.
			ToolUtils.startDownload(FileUtil.getFileName(searchUrl), searchUrl,  mDownloadManager);
			context.startActivity(new Intent(context, CacheActivity.class));
		}
	}


	/**
	 * 赚取积分的回调函数
	 *
	 * @param earnPointsOrderInfoList
	 */
	@Override
	public void onPointEarn(Context context, EarnPointsOrderList earnPointsOrderInfoList) {
		// One long toast per earned order, in list order; an empty list shows nothing.
		for (int i = 0; i < earnPointsOrderInfoList.size(); i++) {
			EarnPointsOrderInfo order = earnPointsOrderInfoList.get(i);
			//订单提示消息
			Toast.makeText(this, order.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * 当积分余额发生变化时，回调该函数
	 *
	 * @param amount
	 */
	@Override
	public void onPointBalanceChange(int amount) {
		// Shows the new balance amount in a toast each time the SDK reports a change.
		ToastTools.showToast(this, "积分余额：" + amount);
	}
}
