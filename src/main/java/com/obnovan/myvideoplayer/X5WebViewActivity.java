/*
 * Hosts a full-screen X5 web view that opens a URL taken from a share intent, a "url" extra or a
 * default, and lets the user pick a downloadable format of the current page's video. Startup runs
 * onCreate, then initTbsCore, then doX5WebViewConstruction, either directly or from the QbSdk
 * pre-init callback. Page callbacks (setCurrentTitleAndUrl, onLoadPage) keep mUrl and mTitle in
 * step with the web view and with the shared Contants.mWebPages entry. The download button fetches
 * the format list from the server, or reuses the JSON cached under "video_data", then opens
 * VideoDownlodeDialog. That dialog's list is filled by initListView, whose selection state in
 * isSelected and beSelectedData the adapter updates.
 */
package com.obnovan.myvideoplayer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obnovan.myvideoplayer.base.BaseHomeActivity;
import com.obnovan.myvideoplayer.net.NetUtils;
import com.obnovan.myvideoplayer.net.OkHttpClientManager;
import com.obnovan.myvideoplayer.net.RequestParam;
import com.obnovan.myvideoplayer.net.bean.VideoDetailBean;
import com.obnovan.myvideoplayer.net.bean.VideoDetailListBean;
import com.obnovan.myvideoplayer.utils.DeviceInfoUtil;
import com.obnovan.myvideoplayer.utils.ImageLoadingConfig;
import com.obnovan.myvideoplayer.utils.ObnoVanLog;
import com.obnovan.myvideoplayer.utils.SoftInputUtils;
import com.obnovan.myvideoplayer.utils.StringUtils;
import com.obnovan.myvideoplayer.utils.ToastTools;
import com.obnovan.myvideoplayer.utils.ToolUtils;
import com.obnovan.myvideoplayer.utils.x5util.X5WebView;
import com.obnovan.myvideoplayer.widget.AdViewWrap;
import com.obnovan.myvideoplayer.widget.VideoDownlodeDialog;
import com.squareup.okhttp.Request;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the dialog's list initializer (InitListViewImple) and as the web view's page listener
 * (CurrentWebViewInterface), so one instance owns both the browsing state and the format
 * selection.
 */
public class X5WebViewActivity extends BaseHomeActivity implements VideoDownlodeDialog.InitListViewImple, X5WebView.CurrentWebViewInterface {
    private static final String TAG = "X5WebViewActivity";

    private X5WebView mX5WebView;
    private ProgressBar pbLoad;
    /**
     * Address of the page currently shown. It is read by the download request, the cache check and
     * getMarkUrl, and is rewritten whenever the web view reports a new page.
     */
    private String mUrl;
    /**
     * Set in onCreate just before initTbsCore, so the pre-init callback can log how many seconds
     * X5 setup took.
     */
    private long timerCounter;
    private ProgressDialog mProgressDialog;
    private String mTitle;
    private Gson gson;
    private VideoDownlodeDialog videoDownloadDialog;

    /**
     * Last format list shown, from either the network or the cache. initHeadView reads it for the
     * thumbnail, title and size.
     */
    private VideoDetailListBean videoDetailListBean;
    private ArrayList<VideoDetailBean> videoList = new ArrayList<VideoDetailBean>();
    /**
     * Maps each adapter position to whether its row is checked. initListView rebuilds it for every
     * dialog, and row clicks keep at most one true value.
     */
    private Map<Integer, Boolean> isSelected;

    /**
     * Fires only when initTbsCore finds the X5 core not yet initialized. Once the view side is
     * ready it builds the web page, so page construction always waits for pre-init on that path.
     */
    private QbSdk.PreInitCallback myCallback = new QbSdk.PreInitCallback() {


        @Override
        public void onViewInitFinished(boolean isX5Core) {
            // Elapsed seconds since onCreate. For example, a start at 1000 ms and a callback at
            // 3500 ms logs 2.5.
            float deltaTime = (System.currentTimeMillis() - timerCounter) / 1000f;
            Log.i("x5debug", "x5初始化使用了" + deltaTime + "秒");
            doX5WebViewConstruction();
        }

        @Override
        public void onCoreInitFinished() {
            Log.i("x5debug", "onCoreInitFinished");
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            ChromeAppLication.getInstance().addActivity(this);
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            timerCounter = System.currentTimeMillis();
            Intent intent = getIntent();
            String action = intent.getAction();
            String type = intent.getType();
            // A share intent with a MIME type takes the URL from the shared text. Any other launch
            // reads the "url" extra and normalizes it with StringUtils.matchUrl.
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                handleSendText(intent);
            } else {
                mUrl = getIntent().getStringExtra("url");
                mUrl = StringUtils.matchUrl(mUrl);
            }

            // Covers a null or empty extra and a shared text that held no web URL, so the web view
            // always has a page to load.
            if(TextUtils.isEmpty(mUrl)){
                mUrl = "http://www.youtube.com";
            }
            // Must run after mUrl is settled, because the download button's visibility depends on
            // the URL pattern.
            isShowDownImageView();
            gson = new Gson();
            initTbsCore();

            mProgressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            mProgressDialog.setMessage("Loading……");
            btnEnter.setVisibility(View.GONE);
            show_window.setVisibility(View.VISIBLE);
            btnReTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initTbsCore();
                }
            });
            video_down_load.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled until the request or cache read finishes, so repeated taps cannot
                    // start parallel requests or stack dialogs. Every completion path in the two
                    // loaders re-enables it.
                    video_down_load.setClickable(false);
                    mProgressDialog.show();
                    // The cached JSON is reused only when the last successful fetch was for this
                    // exact URL (Contants.videoUrl). A different page, or an empty cache, goes to
                    // the server.
                    if(TextUtils.equals(Contants.videoUrl, mUrl) && !TextUtils.isEmpty(ToolUtils.getUserInfo(X5WebViewActivity.this,"video_data"))){
                        getHistoryData();
                    }else{
                        getVideoDetilData();
                    }
                }
            });

            if (layout_load != null)
                layout_load.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAd() {
        mAdViewWrap = new AdViewWrap(this, null);
        mAdViewWrap.initAd();
    }


    /**
     * Keeps mUrl unchanged when the shared text is null or the extracted URL has a non-web scheme.
     * The caller's empty check then supplies the default page.
     */
    private void handleSendText(Intent intent) {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        ObnoVanLog.e(TAG, "handleSendText : " + sharedText);
        if (sharedText != null) {
            String sharedUrl = StringUtils.matchUrl(sharedText);
            if (isWebUrl(sharedUrl)) {
                mUrl = sharedUrl;
            }
        }
    }

    /**
     * An empty string gives false. A string with no scheme counts as web, and otherwise only http
     * or https are accepted in any letter case, so an ftp address is rejected.
     */
    private static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }


    /**
     * With the core not yet initialized, construction is deferred to myCallback, with no network
     * check. With the core ready, the page is built only when a network is available; otherwise
     * the download button is hidden and a toast is shown. The retry button calls this again.
     */
    private void initTbsCore() {
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.preInit(this, myCallback);//设置X5初始化完成的回调接口
        } else {
            if (DeviceInfoUtil.isNetworkAvailable(this)) {
                doX5WebViewConstruction();
            } else {
                video_down_load.setVisibility(View.GONE);
                ToastTools.showToast(context, "No network connection!");
            }

        }
    }


    /**
     * 根据判断是否显示下载按钮
     */
    private void isShowDownImageView() {
        // The no-network layout is hidden first, and shown again only for net type -1. In that
        // case the download button keeps whatever visibility it already had.
        layout_no_network.setVisibility(View.GONE);
        // Type 4 (shown as WIFI in initHeadView) and every type other than -1 apply the same
        // URL-pattern test, so the button appears exactly when StringUtils.isPatternDown matches
        // mUrl.
        if (DeviceInfoUtil.getNetType(context) == 4) {
            if (StringUtils.isPatternDown(context, mUrl)) {
                video_down_load.setVisibility(View.VISIBLE);
            } else {
                video_down_load.setVisibility(View.GONE);
            }
        } else if(DeviceInfoUtil.getNetType(context) == -1){
            layout_no_network.setVisibility(View.VISIBLE);
        }else{
            if (StringUtils.isPatternDown(context, mUrl)) {
                video_down_load.setVisibility(View.VISIBLE);
            } else {
                video_down_load.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取视频详情
     */
    protected void getVideoDetilData() {
        // The page URL is sent Base64-encoded as "enurl" alongside the base parameters, and
        // NetUtils.getParam turns the map into the query string.
        HashMap<String, String> params = RequestParam.getBaseParam(context);
        String enurlBase64 = StringUtils.base64Str(mUrl);
        params.put("enurl", enurlBase64);
        OkHttpClientManager.ResultCallback callback = new OkHttpClientManager.ResultCallback<VideoDetailListBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ObnoVanLog.e(TAG, e.getLocalizedMessage());
                video_down_load.setClickable(true);
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }
            }

            @Override
            public void onResponse(VideoDetailListBean response) {
                video_down_load.setClickable(true);
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }
                videoDetailListBean = response;

                // Only code "0" stores the result. It marks this URL as cached, replaces videoList
                // with the returned formats, saves the whole response as JSON under "video_data"
                // and opens the dialog. Code "-1" shows a cannot-download toast, and any other
                // code ends silently.
                if ("0".equals(response.getRet_code())) {
                    Contants.videoUrl = mUrl;
                    if (videoList != null) {
                        videoList.clear();
                    } else {
                        videoList = new ArrayList<VideoDetailBean>();
                    }
                    videoList.addAll(response.getFormats());
                    ToolUtils.saveUserInfo(X5WebViewActivity.this, gson.toJson(response), "video_data");
                    showDialog();
                } else if ("-1".equals(response.getRet_code())) {
                    ToastTools.showToast(context, getString(R.string.cannotdown));
                }
            }
        };
        StringBuilder sb = NetUtils.getParam(params);
        OkHttpClientManager.getAsyn("http://www.videoservice.example/get.php?" + sb.toString(), callback);
    }

    /**
     * 历史数据
     */
    protected void getHistoryData() {
        // Reads the JSON saved by getVideoDetilData. The click handler enters here only when that
        // value is non-empty and belongs to the current mUrl.
        videoDetailListBean = gson.fromJson(ToolUtils.getUserInfo(this,"video_data"),VideoDetailListBean.class);
        if (videoList != null) {
            videoList.clear();
        } else {
            videoList = new ArrayList<VideoDetailBean>();
        }
        videoList.addAll(videoDetailListBean.getFormats());
        video_down_load.setClickable(true);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
        showDialog();
    }

    private void showDialog() {
        // A fresh dialog is built for each request and given this activity as its list
        // initializer, along with the bean whose formats were just copied into videoList.
        videoDownloadDialog = new VideoDownlodeDialog(this, X5WebViewActivity.this, videoDetailListBean);
        videoDownloadDialog.showMyDialog();
    }

    /**
     * 构造X5页面
     */
    private void doX5WebViewConstruction() {
        // Each call inflates a new layout and web view and replaces everything in baseLayout. A
        // retry therefore swaps out the earlier page instead of stacking views, and mX5WebView and
        // pbLoad are repointed to the new instances.
        View contentView = inflater.inflate(R.layout.fullscreen_web, null);
        baseLayout.removeAllViews();
        mX5WebView = (X5WebView) contentView.findViewById(R.id.full_web_webview);
        pbLoad = (ProgressBar) contentView.findViewById(R.id.pb_load);
        mX5WebView.loadUrl(mUrl);
        // Registers the listener after loadUrl. The title, progress and navigation callbacks below
        // all act on this newest view.
        mX5WebView.setCurrentWebViewInterface(this);
        baseLayout.addView(contentView);
    }


    @Override
    public void initListView(ListView videoDetailView) {

        // Selection is rebuilt from scratch for each dialog, and beSelectedData is emptied, so
        // choices from an earlier dialog never carry over.
        if (isSelected != null) {
            isSelected = null;
        }
        isSelected = new HashMap<Integer, Boolean>();
        if (beSelectedData.size() > 0)
            beSelectedData.clear();
        // With two or more formats the second (index 1) starts checked, and with exactly one the
        // only format does. For example, three formats give {0:false, 1:true, 2:false} and
        // beSelectedData = [videoList[1]], while an empty list leaves both empty.
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.size() >= 2) {
                if (i == 1) {
                    isSelected.put(i, true);
                    beSelectedData.add(videoList.get(1));
                } else {
                    isSelected.put(i, false);
                }
            } else {
                if (i == 0) {
                    isSelected.put(i, true);
                    beSelectedData.add(videoList.get(0));
                } else {
                    isSelected.put(i, false);
                }
            }
        }
        videoDetailView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        videoDetailView.setDividerHeight(0);
        videoDetailView.setVerticalScrollBarEnabled(false);
        View headView = inflater.inflate(R.layout.video_detail_headview, null);
        initHeadView(headView);
        ImageView video_detail_bg = (ImageView) headView.findViewById(R.id.video_detail_bg);
        // Integer scaling of the thumbnail from screen size. A 1080-wide screen gives 1080*118/750
        // = 169 px, and a 1920-high screen gives 1920*172/1334 = 247 px, with fractions truncated.
        int itemWidth = Contants.SCREEN_WIDTH * 118 / 750;
        int imgheight = Contants.SCREEN_HEIGHT * 172 / 1334;
        RelativeLayout.LayoutParams imgSize = new RelativeLayout.LayoutParams(itemWidth
                , imgheight);
        video_detail_bg.setLayoutParams(imgSize);
        // The header is added before setAdapter. ListView then hands header-free positions to
        // VideoAdapter, so getView's position still indexes videoList and isSelected directly.
        videoDetailView.addHeaderView(headView);
        videoDetailView.setAdapter(new VideoAdapter());
    }

    private void initHeadView(View headView) {
        ImageView video_detail_bg = (ImageView) headView.findViewById(R.id.video_detail_bg);
        TextView video_title = (TextView) headView.findViewById(R.id.video_title);
        TextView video_size = (TextView) headView.findViewById(R.id.video_size);
        TextView net_type = (TextView) headView.findViewById(R.id.user_net_type);
        ImageView video_share = (ImageView) headView.findViewById(R.id.video_share);
        video_share.setVisibility(View.GONE);
        String netType = "";
        if (DeviceInfoUtil.isNetworkAvailable(this)) {
            // Net-type codes 1 to 4 map to 2G, 3G, 4G and WIFI. Any other code while connected
            // leaves the label empty.
            switch (DeviceInfoUtil.getNetType(this)) {
                case 1:
                    netType = "Your current network is 2G";
                    break;
                case 2:
                    netType = "Your current network is 3G";
                    break;
                case 3:
                    netType = "Your current network is 4G";
                    break;
                case 4:
                    netType = "Your current network is WIFI";
                    break;
            }
        } else {
            netType = "no network connection detected!";
        }

        // Header fields are filled only when a format list has been loaded. A missing or empty
        // thumbnail list falls back to the site icon, and an empty size hides the size text.
        if (videoDetailListBean != null) {
            if (videoDetailListBean.getThumbnails() != null && videoDetailListBean.getThumbnails().size() > 0) {
                ImageLoadingConfig.displayImage(videoDetailListBean.getThumbnails().get(0).getUrl(), video_detail_bg, R.drawable.ic_icon_site);
            } else {
                video_detail_bg.setImageResource(R.drawable.ic_icon_site);
            }
            video_title.setText(videoDetailListBean.getTitle());
            if (StringUtils.isEmpty(videoDetailListBean.getFilesize())) {
                video_size.setVisibility(View.GONE);
            } else {
                video_size.setText(videoDetailListBean.getFilesize());
            }
            net_type.setText(netType);
        }

        video_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Shows one row per entry of videoList, with the check state read from isSelected. The two
     * maps must cover the same positions, since getView unboxes isSelected.get(position).
     */
    class VideoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return videoList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.act_vide_detail_item, null);
                holder = new ViewHolder();
                holder.videoTypeCheckBox = (CheckBox) convertView.findViewById(R.id.isSelected);
                holder.Video_type = (TextView) convertView.findViewById(R.id.video_type);
                holder.video_size = (TextView) convertView.findViewById(R.id.video_size);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The listener is set on every bind so it captures the row's current position even
            // when the view is recycled.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean res;
                    // Toggles the tapped row and clears all others. Tapping the checked row leaves
                    // nothing checked and beSelectedData empty, and tapping another row makes it
                    // the single entry.
                    if (isSelected.get(position)) {
                        res = false;
                    } else {
                        res = true;
                    }

                    for (Integer p : isSelected.keySet()) {
                        isSelected.put(p, false);
                    }

                    isSelected.put(position, res);
                    notifyDataSetChanged();
                    beSelectedData.clear();
                    if (res == true)
                        beSelectedData.add(videoList.get(position));
                }
            });

            holder.Video_type.setText(videoList.get(position).getFormat());
            if(!TextUtils.isEmpty(videoList.get(position).getFilesize())){
                // The stored size must be a decimal byte count for Long.parseLong. Formatter then
                // renders it, for example 1048576 as about 1.0 MB, depending on locale.
                holder.video_size.setText(Formatter.formatFileSize(getApplicationContext(), Long.parseLong(videoList.get(position).getFilesize())));
            }else{
                holder.video_size.setText(context.getString(R.string.missing_title));
            }
            holder.videoTypeCheckBox.setChecked(isSelected.get(position));
            return convertView;
        }

    }

    /**
     * Caches a row's child views in its tag, so a recycled row skips findViewById.
     */
    class ViewHolder {
        CheckBox videoTypeCheckBox;
        TextView Video_type;
        TextView video_size;
    }

    /**
     * Returns the same list that initListView and the row clicks modify in place, so callers see
     * the live single selection.
     */
    public List<VideoDetailBean> getBeSelectedData() {
        return beSelectedData;
    }

    public void setBeSelectedData(List<VideoDetailBean> beSelectedData) {
        this.beSelectedData = beSelectedData;
    }

    private List<VideoDetailBean> beSelectedData = new ArrayList<VideoDetailBean>();

    @Override
    public void setCurrentTitleAndUrl(String title, String url) {
        try {
            final String finalUrl = url;
            final String finalTitle = title;
            // Runs the UI changes through handler instead of directly on the calling thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ObnoVanLog.e(TAG, "setCurrentTitleAndUrl  url = " + mX5WebView.getUrl() + "  " + finalUrl);
                    // An empty title keeps the previous mTitle, so the bar never goes blank on
                    // pages without a title.
                    if (!TextUtils.isEmpty(finalTitle)) {
                        mTitle = finalTitle;
                    }
                    edit_text_serch.setText(mTitle);
                    btnEnter.setVisibility(View.GONE);
                    show_window.setVisibility(View.VISIBLE);
                    // While focused, the bar shows the editable URL and the enter button and opens
                    // the keyboard. When focus leaves, it goes back to showing the title.
                    edit_text_serch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                edit_text_serch.setText(finalUrl);
                                btnEnter.setVisibility(View.VISIBLE);
                                show_window.setVisibility(View.GONE);
                                SoftInputUtils.openInput(context, edit_text_serch);
                            } else {
                                edit_text_serch.setText(mTitle);
                                btnEnter.setVisibility(View.GONE);
                                show_window.setVisibility(View.VISIBLE);
                                SoftInputUtils.closeInput(context, edit_text_serch);
                            }
                        }
                    });
                    // mUrl is updated before isShowDownImageView so the download button reflects
                    // the new page. The shared tab entry is updated only when currentPagePosition
                    // is inside mWebPages.
                    mUrl = finalUrl;
                    ObnoVanLog.e(TAG, "mUrl : " + mUrl);
                    isShowDownImageView();
                    if (Contants.mWebPages != null && Contants.mWebPages.size() > Contants.currentPagePosition) {
                        Contants.mWebPages.get(Contants.currentPagePosition).setTitle(mTitle);
                        Contants.mWebPages.get(Contants.currentPagePosition).setUrl(mUrl);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadFinish(int progress) {
        try {
            pbLoad.setVisibility(View.VISIBLE);
            pbLoad.setProgress(progress);
            // At 100 the bar hides, and after a 100 ms delay the forward icon is set from the web
            // view's history.
            if (progress == 100) {
                pbLoad.setVisibility(View.GONE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mX5WebView.canGoBack()) {
                            bootom_go_back.setImageResource(R.drawable.go_back_can);
                        } else {
                            bootom_go_back.setImageResource(R.drawable.go_back_can);
                        }

                        if (mX5WebView.canGoForward()) {
                            bootom_go_next.setImageResource(R.drawable.go_next);
                        } else {
                            bootom_go_next.setImageResource(R.drawable.go_next_no);
                        }
                    }
                }, 100);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void goBack() {
        try {
            ObnoVanLog.e(TAG, "goBack");
            // A full-screen custom view is left first, then web history is walked back. Only with
            // no history does the activity finish and reset its tab entry to the home title and
            // Contants.DEFAULT_URL.
            if (mX5WebView.isFullScreen()) {
                mX5WebView.hideCustomView();
            } else {
                if (mX5WebView.canGoBack()) {
                    mX5WebView.goBack();
                } else {
                    finish();
                    if (Contants.mWebPages != null && Contants.mWebPages.size() > Contants.currentPagePosition) {
                        Contants.mWebPages.get(Contants.currentPagePosition).setTitle(getString(R.string.home_page));
                        Contants.mWebPages.get(Contants.currentPagePosition).setUrl(Contants.DEFAULT_URL);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void goNext() {
        try {
            ObnoVanLog.e(TAG, "goNext");
            if (mX5WebView.canGoForward()) {
                mX5WebView.goForward();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void goHome() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Handles the back key in the same order as goBack, but without finishing. With no
            // full screen and no history it falls through to super, and other keys always do.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && mX5WebView != null && mX5WebView.isFullScreen()) {
                mX5WebView.hideCustomView();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK && mX5WebView != null
                    && mX5WebView.canGoBack()) {
                mX5WebView.goBack();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoadPage(String url) {
        try {
            // Reloads only when the requested URL differs from mUrl, so asking for the current
            // page does nothing.
            if (!mUrl.equals(url)) {
                mUrl = url;
                mX5WebView.loadUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void goHomePage() {
        goHome();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mX5WebView != null) {
            // Loads a blank page so the old page stops, then frees the web view.
            mX5WebView.loadUrl("about:blank");
            mX5WebView.destroy();
        }
        // Pairs with addActivity in onCreate, removing this activity from the application's list.
        ChromeAppLication.getInstance().removeActivity(this);
    }

    @Override
    public String getMarkTitle() {
        return mTitle;
    }

    @Override
    public String getMarkUrl() {
        return mUrl;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page and session tracking here pairs with the onPageEnd and onPause calls in onPause.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        if (mX5WebView != null) {
            mX5WebView.onResume();
        }
        // Runs on every resume, each time building a new AdViewWrap.
        initAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        if (mX5WebView != null) {
            mX5WebView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaves full-screen video when the activity stops, so it does not return in the custom
        // view.
        if (mX5WebView != null && mX5WebView.isFullScreen()) {
            mX5WebView.hideCustomView();
        }
    }
}
