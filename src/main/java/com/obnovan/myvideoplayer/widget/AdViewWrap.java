/*
 * Drives one ad panel, the layout_ad_view found in an activity or in a given root view, and picks
 * its ad source from settings. initAd calls set9aAds to derive is9aAds and isBaAds from stored
 * switches, the market and from. It then either loads a MediationAdView into AdContainerUc or asks
 * AdManager for content ads, which arrive in onRequestResult. An empty result falls back to
 * fetching one task through RequestWrap and showing it as the app's own ad. The chosen
 * ContentAdModel fills the icon and name views, and dismiss hides the panel and notifies the
 * IDownLoadInterface listener.
 */
package com.obnovan.myvideoplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlara.customizedad.AdManager;
import com.evlara.customizedad.ContentAdModel;
import com.evlara.customizedad.ContentAdRequestListener;
import com.obnovan.myvideoplayer.Config;
import com.obnovan.myvideoplayer.R;
import com.obnovan.myvideoplayer.net.OkHttpClientManager;
import com.obnovan.myvideoplayer.net.bean.TaskBean;
import com.obnovan.myvideoplayer.net.bean.TaskListBean;
import com.obnovan.myvideoplayer.net.requestwrap.RequestWrap;
import com.obnovan.myvideoplayer.utils.ImageLoadingConfig;
import com.obnovan.myvideoplayer.utils.ObnoVanLog;
import com.obnovan.myvideoplayer.utils.ProjectSettingInfoPreUtl;
import com.obnovan.myvideoplayer.utils.ToastTools;
import com.obnovan.myvideoplayer.utils.ToolUtils;
import com.squareup.okhttp.Request;
import com.ucweb.union.mediation.MediationAdRequest;
import com.ucweb.union.mediation.MediationAdRequestException;
import com.ucweb.union.mediation.MediationAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdViewWrap implements ContentAdRequestListener{

	public final static String TAG = "AdViewWrap";
	
	private Context context;
	private View containerView;
	private String from;
	private MediationAdRequest mAdRequest;
	private MediationAdView mAdView;
	
	private boolean is9aAds;
	private boolean isBaAds;

	private ImageView ivAdClose;
	private ImageView ivAdIcon;
	private TextView tvAdName;
	private TextView tvAdDes;
	private Button btnAdDown;
	
	private LinearLayout mAdContainerUc;
	private RelativeLayout mAdContainerUm;
	/**
	 * The current ad; it stays null until a result arrives, and while it is null the download
	 * button only shows an error toast.
	 */
	private ContentAdModel ad;
	/**
	 * When true, clicks go to ToolUtils.showMarket instead of AdManager.
	 */
	private boolean isOwnTask;	// 是否是自己的广告
	
	private IDownLoadInterface mDownLoadInterface;
	
	public interface IDownLoadInterface{
		void onDownLoadSucess();
		void onDownLoadError();
		void onDownLoading(int progress);
		void onDownLoadDismiss();
	}
	
	
	public AdViewWrap(Activity context, IDownLoadInterface downLoadInterface){
		this(context, null, downLoadInterface);
	}
	
	/**
	 * With a null rootView the context is cast to Activity, so any other kind of Context throws
	 * ClassCastException.
	 */
	public AdViewWrap(Context context, View rootView, IDownLoadInterface downLoadInterface){
		if(rootView != null)
			containerView = rootView.findViewById(R.id.layout_ad_view);
		else
			containerView = ((Activity)context).findViewById(R.id.layout_ad_view);
		this.context = context;
		this.mDownLoadInterface = downLoadInterface;
	}

	
	public String getFrom() {
		return from;
	}


	/**
	 * A non-empty from turns off the 9a path in set9aAds, so set it before calling initAd.
	 */
	public void setFrom(String from) {
		this.from = from;
	}


	public boolean isBaAds() {
		return isBaAds;
	}
	public void setBaAds(boolean isBaAds) {
		this.isBaAds = isBaAds;
	}

	public boolean isIs9aAds() {
		return is9aAds;
	}
	/**
	 * initAd recomputes both flags from settings, replacing any values set through these setters
	 * beforehand.
	 */
	public void setIs9aAds(boolean is9aAds) {
		this.is9aAds = is9aAds;
	}

	/**
	 * Must run before initEvent and initData, which use these views; initAd calls it before any
	 * request is made.
	 */
	private void initView() {
		ivAdClose = (ImageView)containerView.findViewById(R.id.iv_ad_close);
		ivAdIcon = (ImageView)containerView.findViewById(R.id.iv_ad_icon);
		tvAdName = (TextView)containerView.findViewById(R.id.tv_ad_name);
		tvAdDes = (TextView)containerView.findViewById(R.id.tv_ad_des);
		btnAdDown = (Button)containerView.findViewById(R.id.btn_ad_down);
	}

	private void initData() {
		if(ad != null){
			tvAdName.setText(ad.getName());
			tvAdDes.setText(ad.getDes());
			// Only the name and icon stay visible; the description is hidden right after it is
			// set.
			tvAdDes.setVisibility(View.GONE);
			ImageLoadingConfig.displayImage(ad.getIcon(), ivAdIcon, R.drawable.ic_icon_site);
		}
	}
	
	private void initEvent(){
		btnAdDown.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ad == null){
					ToastTools.showToast(context, "Unknown Error -- DownLoad");
				}else{
					// AdManager records the click for its own ads; task ads carry their URL as the
					// id, set in onRequestResult.
					if(!isOwnTask){
						AdManager.getInstance(context).onClickAd(ad.getId());
					}else{
						// 下载他自己的广告
						ToolUtils.showMarket(context, ad.getId());
					}
				}
			}
		});
		
		ivAdClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	
	

	@Override
	public void onRequestResult(List<ContentAdModel> adsList) {
		// A null or empty AdManager result switches to the app's own task list and asks for one
		// task for the stored user id.
		if(adsList == null || adsList.size() <= 0){
			isOwnTask = true;
			HashMap<String, String> otherParams = new HashMap<String, String>();
			otherParams.put("uid", ProjectSettingInfoPreUtl.getInstance(context).getSpUserId());
			otherParams.put("count", "1");
			
			RequestWrap.requestTasks(context, otherParams, new OkHttpClientManager.ResultCallback<TaskListBean>() {

				@Override
				public void onError(Request request, Exception e) {
					dismiss();
				}

				@Override
				public void onResponse(TaskListBean bean) {
					ArrayList<TaskBean> tasks = bean.getTasks();
					// Only the first task is used; no task, a network error or a server error each
					// dismiss the panel.
					if(tasks != null && tasks.size() > 0){
						TaskBean taskBean = tasks.get(0);
						ad = new ContentAdModel();
						ad.setIcon(taskBean.getIcon());
						ad.setName(taskBean.getName());
						ad.setDes(taskBean.getDetail());
						ad.setSize(taskBean.getSize());
						ad.setId(taskBean.getUrl());
						
						initData();
						show();
					}else{
						dismiss();
					}
				}
				
				@Override
				public void onServerError() {
					super.onServerError();
					dismiss();
				}
			});
		}else{
			// Here the panel is shown before initData fills it, while the own-task path fills it
			// first.
			isOwnTask = false;
			ad = ToolUtils.getRandomAd(adsList);
			show();
			initData();
		}
	}

	public void onKeyDown(int keycode, KeyEvent event) {
        if ((keycode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
                AdManager.getInstance(context).onKeyBack();
        }
    }
	

	
	/**
	 * 展示广告View
	 */
	public void show(){
		containerView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 消失广告View
	 */
	public void dismiss(){
		containerView.setVisibility(View.GONE);
		if(mDownLoadInterface != null)
			mDownLoadInterface.onDownLoadDismiss();
	}
	
	/**
	 * 广告View是否显示？
	 * @return boolean true=显示中，
	 */
	public boolean isShowing(){
		return containerView != null 
				&& containerView.getVisibility() == View.VISIBLE;
	}
	
	
	public void initAd(){
		set9aAds();
		
		if(is9aAds || isBaAds){
			initView();
			initEvent();
			
			// AdManager ads are requested only when 9a ads are off, and this object is registered
			// so that results reach onRequestResult.
			if(!is9aAds && isBaAds){
				AdManager.getInstance(context).init(Config.getUmiAppId(context), Config.getUmiAppSecret(context), 1);
				AdManager.getInstance(context).registerRequestAdListener(this);
				AdManager.getInstance(context).requestAd(5);
			}
			
			if(is9aAds){
				// The panel is shown before the load result is known; a failed build hides it
				// again through dismiss.
				containerView.setVisibility(View.VISIBLE);
				LinearLayout mAdContainer = (LinearLayout) containerView.findViewById(R.id.AdContainerUc);
				mAdContainer.removeAllViews();

				// 初始化UC Mobile Union广告形式
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				try {
					mAdRequest = MediationAdRequest.build("YOUR_UC_AD_SLOT_ID");
					mAdView = new MediationAdView((Activity) context);
					mAdView.loadAd(mAdRequest);
					ObnoVanLog.e(TAG, "\u8bf7\u6c42\u4e86\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002") ;
					mAdContainer.addView(mAdView, layoutParams);
				} catch (MediationAdRequestException e) {
					e.printStackTrace();
					dismiss();
				}
			}
		}else{
			containerView.setVisibility(View.GONE);
		}
	}
	
	
	private void getBaAds(){
		String baSwitch = ProjectSettingInfoPreUtl.getInstance(context).getSpBASwitch();
		
		// Only the exact value "1" turns this on; null or any other value turns it off.
		if("1".equals(baSwitch)){
			isBaAds = true;
		}else{
			isBaAds = false;
		}
	}
	
	private void set9aAds(){
		getBaAds();
		
		mAdContainerUc = (LinearLayout)containerView.findViewById(R.id.AdContainerUc);
		mAdContainerUm = (RelativeLayout)containerView.findViewById(R.id.AdContainerUm);
		
		// 9a ads need both the market_9app market and a switch value of "1"; any other market
		// turns them off.
		if(context.getString(R.string.market_9app).equals(Config.getMarket(context))){
			String ads9aSwitch = ProjectSettingInfoPreUtl.getInstance(context).getSp9ASwitch();
			if("1".equals(ads9aSwitch)){
				is9aAds = true;
			}else{
				is9aAds = false;
			}
		}else{
			is9aAds = false;
		}
		
		if(!TextUtils.isEmpty(from) && is9aAds)
			is9aAds = false;
		
		changeUIShow();
	}

	private void changeUIShow(){
		if(is9aAds){
			mAdContainerUc.setVisibility(View.VISIBLE);
			mAdContainerUm.setVisibility(View.GONE);
		}else{
			mAdContainerUc.setVisibility(View.GONE);
			if(isBaAds){
				mAdContainerUm.setVisibility(View.VISIBLE);
				
			}else{
				// With neither source on, the whole panel is hidden without calling the dismiss
				// callback.
				containerView.setVisibility(View.GONE);
				mAdContainerUm.setVisibility(View.GONE);
			}
		}
	}
	
}
