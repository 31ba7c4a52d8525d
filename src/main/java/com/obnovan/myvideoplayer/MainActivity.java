/*
 * Shows a home screen of site shortcuts fetched from a server, three to a row in a ListView. On
 * create it checks storage, computes sizes from the stored screen width, may run a one-time update
 * check and requests the site list. The response fills mainArrayList and saves the ad switches. It
 * then either requests a content ad to add as the first tile or builds the views straight away.
 * Each row is built fresh in getView and filled from its slice of mainArrayList. A tap opens the
 * site's URL or reports an ad click, and Back asks before finishing all tracked activities and
 * killing the process.
 */
package com.obnovan.myvideoplayer;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evlara.customizedad.ContentAdModel;
import com.evlara.customizedad.ContentAdRequestListener;
import com.google.gson.Gson;
import com.obnovan.myvideoplayer.base.BaseHomeActivity;
import com.obnovan.myvideoplayer.net.NetUtils;
import com.obnovan.myvideoplayer.net.OkHttpClientManager;
import com.obnovan.myvideoplayer.net.RequestParam;
import com.obnovan.myvideoplayer.net.bean.SiteBean;
import com.obnovan.myvideoplayer.net.bean.SiteListBean;
import com.obnovan.myvideoplayer.utils.DensityUtils;
import com.obnovan.myvideoplayer.utils.DeviceInfoUtil;
import com.obnovan.myvideoplayer.utils.ImageLoadingConfig;
import com.obnovan.myvideoplayer.utils.ProjectSettingInfoPreUtl;
import com.obnovan.myvideoplayer.utils.SDCardUtils;
import com.obnovan.myvideoplayer.utils.StringUtils;
import com.obnovan.myvideoplayer.utils.ToastTools;
import com.obnovan.myvideoplayer.utils.ToolUtils;
import com.obnovan.myvideoplayer.widget.AdViewWrap;
import com.obnovan.myvideoplayer.widget.CustomDialog;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.ixvitro.kakacredit.pop.PopManager;
import net.ixvitro.kakacredit.push.PushManager;

public class MainActivity extends BaseHomeActivity {
    /**
     * Number of tiles per list row. Row count, slicing and child creation all depend on it.
     */
    public static final int COLUMN = 3;
    /**
     * Site tiles in display order. Filled from the server response and possibly given an ad entry
     * at index 0.
     */
    private ArrayList<SiteBean> mainArrayList = new ArrayList<SiteBean>();
    private ListView mainGridView;
    private String searchKey = "";

    private int horizontalSpacing;// 格子水平间距
    private int verticalSpacing;// 格子竖直间距
    private int leftPadding;
    private int topPadding;
    private int bottomPadding;

    private LinearLayout.LayoutParams imgLp;
    private LinearLayout.LayoutParams itemLp;
    public int totalItems = 17;
    /**
     * Overwritten in initItemView with the index of the last tile filled.
     */
    int index = 0;

    private Gson gson;

    protected static final String TAG = "MainActivity";

    /**
     * Becomes true once a site list has been handled, so every later onResume sets the ad view up
     * again.
     */
    public static boolean isFrist = false;

    /** 是否在当前页添加广告 */
    private boolean isAdd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing SD card shows a toast and a dialog that finishes the activity, but the rest of
        // onCreate still runs.
        if (!SDCardUtils.sdAvailable()) {
            ToastTools.showToast(MainActivity.this, getString(R.string.sd_card_detect));
            CustomDialog.showAlignCenterSingleDialog(this, getString(R.string.sd_card_detect), getString(R.string.yes),
                    new CustomDialog.CustomDialogSingle() {

                        @Override
                        public void confirm() {
                            finish();
                        }
                    });
        }

        // Must run before any row is built, because getListItemView uses the layout params created
        // here.
        initSize();
        ChromeAppLication.getInstance().addActivity(this);

        gson = new Gson();

        // Runs only when the application allowed updates for this market and no check has run yet
        // in this process.
        if (Config.isUpdate && !Contants.isCheckUpdate) {
            checkUpdate();
            Contants.isCheckUpdate = true;
        }

        getData();

        // Retry shows the loading view again, hides the no-network view and repeats the whole
        // request.
        btnReTry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_load.setVisibility(View.VISIBLE);
                layout_no_network.setVisibility(View.GONE);
                getData();
            }
        });
    }

    private void checkUpdate() {

        // 友盟自动检测更新
        UmengUpdateAgent.setDefault();
        // 检查是否更新
        UmengUpdateAgent.update(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFrist)
            initAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChromeAppLication.getInstance().removeActivity(this);
        // Resets the shared page count and clears the page list, so another activity does not see
        // old windows.
        if(Contants.mWebPages != null){
        	Contants.totalPage = 1;
            Contants.mWebPages.clear();
        }
    }

    /**
     * 初始化开关
     */
    private void initSwitch(SiteListBean responses) {

        // Stores the five ad switch values from the response; later code compares them with "1".
        infoPreUtl.setSpSASwitch(responses.getSa());
        infoPreUtl.setSpBASwitch(responses.getBa());
        infoPreUtl.setSpIASwitch(responses.getIa());
        infoPreUtl.setSpOASwitch(responses.getOa());
        infoPreUtl.setSp9ASwitch(responses.get_9a());
        isFrist = true;

        // A missing or non-numeric op value falls back to 10. Integer.parseInt throws
        // NumberFormatException for null as well.
        try {
            infoPreUtl.setSpOpPoint(Integer.parseInt(responses.getOp()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            infoPreUtl.setSpOpPoint(10);
        }

        initAd();
    }

    private void initAd() {
        // A new ad wrapper is made on each call, so every resume after the first load builds a
        // fresh one.
        mAdViewWrap = new AdViewWrap(this, null);
        mAdViewWrap.initAd();
    }

    private void getData() {
        // Adds an icon size and the device IMEI to the base parameters before they are turned into
        // the query string.
        HashMap<String, String> params = RequestParam.getBaseParam(this);
        params.put("icon", "50");
        params.put("device", DeviceInfoUtil.getIMEI(this.context));

        OkHttpClientManager.ResultCallback<SiteListBean> pageResultCallback = new OkHttpClientManager.ResultCallback<SiteListBean>() {

            @Override
            public void onError(Request request, Exception e) {
                layout_load.setVisibility(View.GONE);
                layout_no_network.setVisibility(View.VISIBLE);

                // The error text is shown only when there is some; a null or empty message shows
                // no toast.
                if (!StringUtils.isEmpty(e.getMessage())) {
                    ToastTools.showToast(MainActivity.this.context, e.getMessage());
                }
            }

            @Override
            public void onResponse(SiteListBean response) {
                // Only ret_code "0" counts as success; any other code shows the no-network view,
                // just like a transport error.
                if ("0".equals(response.getRet_code())) {

                    if (mainArrayList != null) {
                        mainArrayList.clear();
                    } else {
                        mainArrayList = new ArrayList<SiteBean>();
                    }

                    // The list is cleared first, so a retry replaces the old sites instead of
                    // adding to them.
                    mainArrayList.addAll(response.getSites());
                    initSwitch(response);

                    // The IA switch starts the ad SDK together with its push and pop-up managers.
                    if ("1".equals(ProjectSettingInfoPreUtl.getInstance(MainActivity.this).getSpIASwitch())) {
                    	  net.ixvitro.kakacredit.AdManager.getInstance(MainActivity.this).init(Config.getUmiAppId(MainActivity.this),
                                  Config.getUmiAppSecret(MainActivity.this));
                        PushManager.getInstance(MainActivity.this).start();
                        PopManager.getInstance(MainActivity.this).start();
                    }

                    // With the SA switch on, the views are built later in the ad callback. With it
                    // off, they are built here.
                    if ("1".equals(ProjectSettingInfoPreUtl.getInstance(MainActivity.this).getSpSASwitch())) {
                        getAd();
                    } else {
                        layout_load.setVisibility(View.GONE);
                        initViews();
                    }

                    // Saves the raw response as JSON under "main_data"; the confirmed exit clears
                    // this key.
                    ToolUtils.saveUserInfo(MainActivity.this, gson.toJson(response), "main_data");
                    layout_no_network.setVisibility(View.GONE);

                } else {
                    layout_load.setVisibility(View.GONE);
                    layout_no_network.setVisibility(View.VISIBLE);
                }

            }
        };

        StringBuilder sb = NetUtils.getParam(params);
        OkHttpClientManager.getAsyn("http://www.sites.example/site.php?" + sb.toString(), pageResultCallback);

    }

    /**
     * Scales spacing from the screen width. For example, a width of 720 gives horizontalSpacing
     * 46, verticalSpacing 31, leftPadding 45, topPadding 27, bottomPadding 40 and an icon size of
     * 107, using integer division.
     */
    private void initSize() {
        horizontalSpacing = Contants.SCREEN_WIDTH * 48 / 750;
        verticalSpacing = Contants.SCREEN_WIDTH * 56 / 1280;

        leftPadding = Contants.SCREEN_WIDTH * 40 / 640;
        topPadding = Contants.SCREEN_WIDTH * 48 / 1280;
        bottomPadding = Contants.SCREEN_WIDTH * 36 / 640;

        // Splits the width, less twice the side padding, among the columns. If px2dip returned 24,
        // a 720 width would give (720 - 48) / 3 = 224.
        int itemWidth = (Contants.SCREEN_WIDTH - DensityUtils.px2dip(MainActivity.this, 48.0F) * 2) / COLUMN;

        int wh = Contants.SCREEN_WIDTH * 112 / 750;
        imgLp = new LinearLayout.LayoutParams(wh, wh);
        itemLp = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemLp.topMargin = verticalSpacing;
    }

    public void initViews() {
        // Clears the base layout first, so calling this again after the ad arrives replaces the
        // old list instead of stacking a second one.
        baseLayout.removeAllViews();
        View contView = inflater.inflate(R.layout.act_main, null);
        View headView = inflater.inflate(R.layout.act_main_list_head, null);
        EditText edit_text_serch = (EditText) headView.findViewById(R.id.edit_text_serch);
        TextView tv_search = (TextView) headView.findViewById(R.id.tv_search);

        edit_text_serch.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Keeps the latest field text so the search button can use it without reading the
                // view.
                searchKey = s.toString();
            }
        });
        // 搜索按钮点击方法
        tv_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchUrl = StringUtils.getSearchUrl(searchKey);
                setX5Activity(searchUrl);
            }
        });

        mainGridView = (ListView) contView.findViewById(R.id.main_gridView);
        mainGridView.setPadding(DensityUtils.px2dip(MainActivity.this, 48.0F), 0, DensityUtils.px2dip(this, 48.0F), 0);
        mainGridView.setDividerHeight(0);
        // The header holds the search field and sits above the rows, as the list's first item.
        mainGridView.addHeaderView(headView);
        mainGridView.setAdapter(new GridViewAdapter());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        baseLayout.addView(contView, params);
    }

    /**
     * 指定位置获取itemview
     *
     * @param position
     * @return
     */
    private View getListItemView(int position) {
        // A row is a horizontal container holding COLUMN tiles. All of them are created here, and
        // initItemView decides which ones show.
        LinearLayout itemLayout = new LinearLayout(context);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT);
        itemLayout.setLayoutParams(params);

        LinearLayout.LayoutParams whisperLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        whisperLayoutParams.leftMargin = horizontalSpacing;
        whisperLayoutParams.topMargin = verticalSpacing;
        // Every row gets COLUMN children, even the last one, so indexing by i - cstart always
        // finds a child.
        for (int i = 0; i < COLUMN; i++) {

            View itemView = inflater.inflate(R.layout.act_main_gridview_item, null);
            ImageView item_bg = (ImageView) itemView.findViewById(R.id.item_bg);
            item_bg.setLayoutParams(imgLp);
            itemView.setLayoutParams(itemLp);
            itemLayout.getLayoutParams();
            itemLayout.addView(itemView);
        }
        initItemView(itemLayout, position);

        return itemLayout;
    }

    /**
     * view赋值显示内容
     *
     * @param convertView
     * @param position
     */
    private void initItemView(View convertView, int position) {
        LinearLayout itemLayout = (LinearLayout) convertView;
        // Hides every tile first, so tiles beyond the end of the data stay hidden on a short last
        // row.
        for (int i = 0; i < itemLayout.getChildCount(); i++) {
            LinearLayout item = (LinearLayout) itemLayout.getChildAt(i);
            item.setVisibility(View.GONE);
        }
        // Row position maps to site indexes [position*COLUMN, (position+1)*COLUMN). With 17 sites,
        // row 5 covers 15 to 16, because cend is cut from 18 to 17.
        int cstart = position * COLUMN;
        int cend = (position + 1) * COLUMN;
        if (cend > mainArrayList.size()) {
            cend = mainArrayList.size();
        }
        for (int i = cstart; i < cend; i++) {
            index = i;
            LinearLayout item = (LinearLayout) itemLayout.getChildAt(i - cstart);

            ImageView item_bg = (ImageView) item.findViewById(R.id.item_bg);
            TextView item_name = (TextView) item.findViewById(R.id.item_name);

            // A null icon leaves the tile's default image, and a null name leaves its default
            // text.
            if (mainArrayList.get(i).getIcon() != null) {
                ImageLoadingConfig.displayImage(mainArrayList.get(i).getIcon(), item_bg, R.drawable.ic_icon_site);
                item_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            if (mainArrayList.get(i).getCname() != null) {
                item_name.setText(mainArrayList.get(i).getCname());
            }

            item.setVisibility(View.VISIBLE);
            final String url = mainArrayList.get(i).getUrl();
            final String isAd = mainArrayList.get(i).getIsAd();
            item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Ad tiles store the ad id in url and pass it to the ad SDK's click handler;
                    // other tiles open the URL in the browser activity.
                    if ("1".equals(isAd)) {
                        com.evlara.customizedad.AdManager.getInstance(MainActivity.this.context).onClickAd(url);
                    } else {
                        setX5Activity(url);
                    }

                }
            });
        }

    }

    // 设置ListView的适配器
    class GridViewAdapter extends BaseAdapter {

        public GridViewAdapter() {
        }

        @Override
        public int getCount() {
            //获取总行数      行数 = 总数据数 / 总列数
            return mainArrayList.size() % COLUMN == 0 ? mainArrayList.size() / COLUMN : mainArrayList.size() / COLUMN + 1;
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

            // Ignores convertView and always builds a new row for the position.
            return getListItemView(position);

        }
    }

    @Override
    public void onBackPressed() {
        if (!isFinishing()) {
            CustomDialog.showAlignCenterDoubleDialog(this,
                    getResources().getString(R.string.activity_shake_setting_logout_dialog_msg),
                    getResources().getString(R.string.ensure), getResources().getString(R.string.cancel), new CustomDialog.CustomDialogDouble() {

                        @Override
                        public void rightButtonClicked() {

                            // Finishes all tracked activities, clears the saved response, notifies
                            // analytics and then kills the process.
                            ChromeAppLication.getInstance().exit();
                            ToolUtils.saveUserInfo(MainActivity.this, "", "main_data");
                            MobclickAgent.onKillProcess(MainActivity.this);
                            try {
                                int pid = android.os.Process.myPid();
                                android.os.Process.killProcess(pid);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            finish();
                        }

                        @Override
                        public void leftButtonClicked() {

                        }
                    });

        }
    }

    @Override
    public void onLoadPage(String url) {
        setX5Activity(url);
    }

    public void getAd() {
        // The init, the ad request for 5 and the listener registration run in this order; results
        // arrive in onRequestResult.
        com.evlara.customizedad.AdManager.getInstance(context).init(Config.getUmiAppId(context),
                Config.getUmiAppSecret(context), 1);
        com.evlara.customizedad.AdManager.getInstance(context).requestAd(5);

        // 接口调用
        com.evlara.customizedad.AdManager.getInstance(context).registerRequestAdListener(new ContentAdRequestListener() {

            @Override
            public void onRequestResult(List<ContentAdModel> ads) {
                // Turns the loading view off whatever comes back.
                layout_load.setVisibility(View.GONE);
                if (ads != null && ads.size() > 0) {
                    // One ad is picked at random from those returned and becomes the first tile.
                    ContentAdModel ad = ToolUtils.getRandomAd(ads);
                    // isAdd allows only one ad per activity instance. After that, a non-empty
                    // result does not rebuild the views.
                    if (isAdd) {
                        SiteBean bean = new SiteBean();
                        bean.setCname(ad.getName());
                        bean.setIcon(ad.getIcon());
                        bean.setUrl(ad.getId());
                        bean.setIsAd("1");
                        mainArrayList.add(0, bean);
                        initViews();

                        isAdd = false;
                    }
                } else {
                    // An empty or null ad result still builds the site list, without an ad tile.
                    initViews();
                }
            }
        });
    }

}
