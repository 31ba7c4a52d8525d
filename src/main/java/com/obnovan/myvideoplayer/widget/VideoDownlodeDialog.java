/*
 * Shows a centred pop-up where the user can play or download a selected video episode, and before
 * a download it may check the network and the user's points. The constructor records the activity,
 * the list callback and the video list, and sizes the window from the screen. showMyDialog builds
 * the window and routes its three buttons to onClick. onClick first refreshes the title and the
 * chosen episode. It then plays it, or goes through the network prompt and getPointsToDown to
 * startDowload. Both paths close the window through dialogDismiss.
 */
package com.obnovan.myvideoplayer.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.obnovan.myvideoplayer.R;
import com.obnovan.myvideoplayer.X5WebViewActivity;
import com.obnovan.myvideoplayer.activity.points.PointsActivity;
import com.obnovan.myvideoplayer.net.OkHttpClientManager;
import com.obnovan.myvideoplayer.net.bean.PointsBean;
import com.obnovan.myvideoplayer.net.bean.VideoDetailBean;
import com.obnovan.myvideoplayer.net.bean.VideoDetailListBean;
import com.obnovan.myvideoplayer.net.requestwrap.RequestWrap;
import com.obnovan.myvideoplayer.utils.DeviceInfoUtil;
import com.obnovan.myvideoplayer.utils.DeviceUtils;
import com.obnovan.myvideoplayer.utils.MediaUtils;
import com.obnovan.myvideoplayer.utils.PreferenceUtils;
import com.obnovan.myvideoplayer.utils.ProjectSettingInfoPreUtl;
import com.obnovan.myvideoplayer.utils.ToastTools;
import com.obnovan.myvideoplayer.utils.ToolUtils;
import com.mozillaonline.providers.DownloadManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoDownlodeDialog  implements View.OnClickListener{
	/**
     * 初始化ListView
     */
	public interface InitListViewImple
	{
		/**
		 * Called once per showMyDialog with the dialog's freshly inflated list, so the caller owns
		 * filling it and handling its item taps.
		 */
		public abstract void initListView(ListView listView);
	}
	private Activity context;
	/**
	 * Stays null until showMyDialog runs, and dialogDismiss checks for that.
	 */
	private AlertDialog dialog; // 弹出框
	private DownloadManager mDownloadManager;
	private ArrayList<VideoDetailBean> detailBeans;
	/**
	 * Set once in the constructor, so a later screen rotation does not resize an existing
	 * instance.
	 */
	private int dialogWidth,dialogHeight;
	private String title;
	private VideoDetailListBean mVideoDetailListBean;
	/**
	 * Kept across clicks; it is only replaced when the activity supplies a non-empty selection.
	 */
	private VideoDetailBean detailBean;
	private InitListViewImple initListViewImple;
	public VideoDownlodeDialog(Activity context,InitListViewImple initListViewImple,VideoDetailListBean videoDetailListBean) {
		this.context = context;
		mVideoDetailListBean = videoDetailListBean;
		this.initListViewImple = initListViewImple;
		
		initSize();
	}
	private void initSize() {
		// Multiplying before dividing keeps integer precision, e.g. a width of 1080 gives 708480 /
		// 750 = 944 and a height of 1920 gives 1728000 / 1334 = 1295.
		dialogWidth = DeviceUtils.getScreenWidth(context) * 656 / 750;
		dialogHeight = DeviceUtils.getScreenHeight(context) * 900 / 1334;
	}

	/**
	 * 创建自定框(提示窗口)
	 */
	public void showMyDialog() {
		// Skips the whole build when the activity is null or finishing, leaving dialog as it was.
		if(context !=null && !context.isFinishing())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			View view = View.inflate(context, R.layout.dialog_video_downlode, null);
			LinearLayout video_play, video_download;
			ImageView exit;
			ListView videoDetailView;
			video_play = (LinearLayout) view.findViewById(R.id.video_play);
			video_download = (LinearLayout) view.findViewById(R.id.video_download);
			exit = (ImageView) view.findViewById(R.id.video_download_window_exit);
			videoDetailView = (ListView) view.findViewById(R.id.video_detail);
			// The list is handed to the caller before the window exists, so the caller may fill it
			// synchronously.
			initListViewImple.initListView(videoDetailView);
			video_play.setOnClickListener(this);
			video_download.setOnClickListener(this);
			exit.setOnClickListener(this);
			dialog = builder.create();
			dialog.show();
			// These window calls come after show(), and the inflated view is set as the window's
			// content there rather than through the builder.
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setLayout(dialogWidth, dialogHeight);
			dialog.getWindow().setContentView(view);
		}
	}
	
	private void dialogDismiss()
	{
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
	/**
	 * 获取积分判断是否跳转至购买积分页面
	 */
	private void getPointsToDown()
	{
		// Only the string "1" turns on the points check; any other value downloads at once.
		if("1".equals(ProjectSettingInfoPreUtl.getInstance(context).getSpOASwitch()))
		{
			//获取参数
			HashMap<String, String> otherParams =
					RequestWrap.getPonitsOtherParams(context,"get");
			RequestWrap.requestPoints( context,otherParams, new OkHttpClientManager.ResultCallback<PointsBean>() {
				@Override
				public void onError(Request request, Exception e) {

				}
				@Override
				public void onResponse(PointsBean response) {
					// A ret_code other than "0" ends here with no download and no message.
					if("0".equals(response.getRet_code())){
						try {
							int point = Integer.parseInt(response.getPoints());
							// Downloads when the required points do not exceed the balance, e.g.
							// required 10 with a balance of "12" downloads, while "8" asks whether
							// to buy points.
							if(ProjectSettingInfoPreUtl.getInstance(context).getSpOpPoint()<=point){
								startDowload();
							}else {
								//积分不够，是否跳转购买积分页面
								CustomDialog.showAlignCenterDoubleDialog( context,
										context.getResources().getString(R.string.points_inadequate_dialog),
										context.getResources().getString(R.string.yes),
										context.getResources().getString(R.string.no),
										new CustomDialog.CustomDialogDouble(){

											@Override
											public void rightButtonClicked() {
												Intent it = new Intent(context, PointsActivity.class);
												context.startActivity(it);
											}

											@Override
											public void leftButtonClicked() {

											}

										});
							}
						}catch (NumberFormatException e){
							//积分为非整数
							e.printStackTrace();
							// Reached when the points string is not an integer, e.g. "12.5" or an
							// empty string.
							ToastTools.showToast( context,	context.getResources().getString(R.string.points_error));
						}

					}
				}
			});
		}else{
			startDowload();
		}
	}
	private void startDowload() {
		// A new DownloadManager is built on every download, bound to this app's package.
		mDownloadManager = new DownloadManager(context.getContentResolver(),context.getPackageName());
		if (detailBean != null) {
			ToolUtils.startDownload(title, detailBean, mVideoDetailListBean.getThumbnails(), mDownloadManager);
		} 
		// The start message and the dismissal happen even when detailBean is null and nothing was
		// queued.
		ToastTools.showToast( context, context.getResources().getString(R.string.download_start));
		dialogDismiss();
	}

	@Override
	public void onClick(View v) {

		// Refreshes the title and episode on every click, so the current selection in
		// X5WebViewActivity is always used; in any other activity detailBean keeps its earlier
		// value.
		if (mVideoDetailListBean != null) {
			title = mVideoDetailListBean.getTitle();
			if(context instanceof X5WebViewActivity)
			{
				detailBeans = (ArrayList<VideoDetailBean>) ((X5WebViewActivity)context).getBeSelectedData() ;
				if (detailBeans != null && detailBeans.size() > 0)
				{
					detailBean = detailBeans.get(0);
				}
			}
		}
		switch (v.getId()) {
		case R.id.video_play:
			// With no episode selected, Play just closes the window.
			if (detailBean != null) {
				MediaUtils.invokeTbsVideoPlayer(context, detailBean.getUrl());
			}
			
			dialogDismiss();
			break;
		case R.id.video_download:
			if (DeviceInfoUtil.isNetworkAvailable(context)) {
				// Types 1 to 3 ask for confirmation first, type 4 goes straight to the points
				// check, and any other type does nothing.
				switch (DeviceInfoUtil.getNetType(context)) {
					case 1:
					case 2:
					case 3:
						// 移动网络下载前提示
						if (!PreferenceUtils.getBoolean("is_wifi_down", false)) {
							CustomDialog.showAlignCenterDoubleDialog( context,
									context.getResources().getString(R.string.direct_broadcast_wift_warmming),
									context.getResources().getString(R.string.ensure),
									context.getResources().getString(R.string.cancel),
									new CustomDialog.CustomDialogDouble(){

										@Override
										public void rightButtonClicked() {
											getPointsToDown();
										}

										@Override
										public void leftButtonClicked() {

										}

									});
						}else {
							Toast.makeText(context, context.getString(R.string.tip), Toast.LENGTH_SHORT).show();
						}
						break;
					case 4:
						getPointsToDown();
						break;
					default:
						break;
					}
			}else{
				// Nothing is attempted without a network, and the window stays open.
				Toast.makeText(context, context.getResources().getString(R.string.network_connect_error), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.video_download_window_exit:
			dialogDismiss();
			break;
		default:
			break;
		}
	}
}
