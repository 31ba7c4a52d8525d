/*
 * Sets up process-wide services when the app starts and tracks open activities so that they can
 * all be closed together. onCreate stores the instance in two static fields. If the cache
 * directory can be created, it then configures image loading with a disk cache, pre-initialises
 * the X5 web core and records the screen size into Contants. Analytics is started in every case,
 * and the market name it reads decides Config.isUpdate, which MainActivity checks before running
 * its update check. Activities call addActivity and removeActivity themselves, and exit finishes
 * whatever is still in the list.
 */
package com.obnovan.myvideoplayer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.obnovan.myvideoplayer.utils.FileUtil;
import com.obnovan.myvideoplayer.utils.ObnoVanLog;
import com.obnovan.myvideoplayer.utils.ToolUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

public class ChromeAppLication extends Application {

	/**
	 * Holds every activity that registered through addActivity, in registration order; exit walks
	 * this list.
	 */
	private ArrayList<Activity> activityList = new ArrayList<Activity>();
	protected static ChromeAppLication instance;
	/**
	 * Start time in milliseconds, set by initX5Core and read by the pre-init callback to measure
	 * how long initialisation took.
	 */
	private long timerCounter;
	private static ChromeAppLication context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		instance = this;
		// Image loading, the X5 core, the screen size and the download service only start when the
		// cache directory exists. Otherwise Contants keeps its 480x800 defaults.
		if (FileUtil.createCacheFile()) {
			// 初始化图片加载
			initImageLoader(this);
			// 初始化x5内核
			initX5Core();
			initSize();
			ToolUtils.startDownloadService(this);
		}

		initUMAgent();
	}

	private void initUMAgent() {
		String market = Config.getMarket(this);
		ObnoVanLog.e("Config  getMarket -- >",market);
		// Only the "googleplay" market turns the update check off. Every other value, null
		// included, turns it on.
		if ("googleplay".equals(market)) {
			Config.isUpdate = false;
		} else {
			Config.isUpdate = true;
		}
		// 设置渠道号。如果需要根据渠道号进行统计分析，则必须设置渠道号。
		// 注意这里的渠道号和sdk中的渠道号必须一致，否则会出现统计错误
		MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, AnalyticsConfig.getAppkey(this), market)); // maeket 为渠道号
		// 在线调试 true
		MobclickAgent.setDebugMode(BuildConfig.DEBUG);
		// 手动统计页面 false
		MobclickAgent.openActivityDurationTrack(false);
	}

	public static ChromeAppLication getInstance() { // 单例方法
		if (instance == null)
			instance = new ChromeAppLication();
		return instance;
	}

	private void initSize() {
		Resources re = getResources();
		DisplayMetrics metrics = re.getDisplayMetrics();
		int widths = metrics.widthPixels; // 屏幕的宽px
		int heights = metrics.heightPixels; // 屏幕的高px
		Contants.SCREEN_WIDTH = widths;
		Contants.SCREEN_HEIGHT = heights;
	}

	private void initX5Core() {

		// Recorded before preInit so the callback can compute the elapsed time.
		timerCounter = System.currentTimeMillis();

		// Skips pre-initialisation when the core is already initialised, so a second call does not
		// start it again.
		if (!QbSdk.isTbsCoreInited()) {
			QbSdk.preInit(this, myCallback);// 设置X5初始化完成的回调接口
		}
	}

	/** 图片加载 */
	public void initImageLoader(Context context) {
		// Images are cached on disk with no size limit, under the external-storage image directory
		// from Contants.
		File cacheDir = new File(Contants.APP_IMAGE_CHAHE_PATH);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration
				.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				// 设置当前线程优先级
				.denyCacheImageMultipleSizesInMemory()
				// 当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				// 设置将保存的时候的URI名称用MD5 加密
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				// 设置图片下载和显示的工作队列排序
				.diskCache(new UnlimitedDiscCache(cacheDir))
				// 自定义缓存路径
				.build();
		ImageLoader.getInstance().init(config);
	}

	private QbSdk.PreInitCallback myCallback = new QbSdk.PreInitCallback() {
		@Override
		public void onViewInitFinished(boolean isX5Core) {
			// Elapsed seconds as a float; for example, 1500 ms gives 1.5.
			float timeElapsed = (System.currentTimeMillis() - timerCounter) / 1000f;

		}

		@Override
		public void onCoreInitFinished() {
			Log.i("devtag", "onCoreInitFinished");
		}
	};

	/** 添加activity到栈中 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * activity退出栈
	 * 
	 * @param activity
	 */
	public void removeActivity(Activity activity) {
		// The contains check means removing an activity that was never added does nothing.
		// remove(Object) drops only the first match.
		if (activityList.contains(activity)) {
			activityList.remove(activity);
		}
	}

	/** 退出项目 */
	public void exit() {
		// Calls finish on each tracked activity but does not clear the list; entries go away only
		// through removeActivity.
		for (Activity activity : activityList) {
			activity.finish();
		}
	}

	public static Context getContext() {
		return context;
	}
}
