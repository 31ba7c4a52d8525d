/*
 * Shows a splash screen that, when an SD card is available, opens MainActivity after a fixed
 * delay, while two background requests fetch pattern data and points. The pattern response is
 * saved as JSON under the key "pattern_data". On failure, that cached copy is checked and the
 * request is retried while nothing is cached. The points response stores the returned uid as the
 * user id. Nothing waits for either request before leaving the screen, and Umeng page tracking
 * wraps the resume and pause cycle.
 */
package com.obnovan.myvideoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.obnovan.myvideoplayer.base.BaseActivity;
import com.obnovan.myvideoplayer.net.NetUtils;
import com.obnovan.myvideoplayer.net.OkHttpClientManager;
import com.obnovan.myvideoplayer.net.RequestParam;
import com.obnovan.myvideoplayer.net.bean.PatternListBean;
import com.obnovan.myvideoplayer.net.bean.PointsBean;
import com.obnovan.myvideoplayer.net.bean.SiteListBean;
import com.obnovan.myvideoplayer.net.requestwrap.RequestWrap;
import com.obnovan.myvideoplayer.utils.ObnoVanLog;
import com.obnovan.myvideoplayer.utils.ProjectSettingInfoPreUtl;
import com.obnovan.myvideoplayer.utils.SDCardUtils;
import com.obnovan.myvideoplayer.utils.ToastTools;
import com.obnovan.myvideoplayer.utils.ToolUtils;
import com.obnovan.myvideoplayer.widget.CustomDialog;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class SplashActivity extends BaseActivity {
private static final String TAG = SplashActivity.class.getSimpleName();
    public static final int GO_TO_MAIN = 1;
    private Handler mHandler;
    /**
     * Counts pattern retries across all callbacks of this activity and is never reset, so at most
     * three retries happen in one activity instance.
     */
    int tryIndex=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an SD card only the dialog is shown: its button closes the splash, and the timed
        // jump to MainActivity is not started.
        if (!SDCardUtils.sdAvailable()) {
            ToastTools.showToast(this, getString(R.string.sd_card_detect));
            CustomDialog.showAlignCenterSingleDialog(this, getString(R.string.sd_card_detect), getString(R.string.yes), new CustomDialog.CustomDialogSingle() {
                @Override
                public void confirm() {
                    finish();
                }
            });
            return;
        }
        initView();
    }

    @Override
    public void initViews() {

    }
    /**
     * Separate from the empty initViews override, and called only from onCreate after the SD check
     * passes, so mHandler stays null when that check fails.
     */
    public void initView() {
        mHandler = new Handler();
        // The 1000 ms delay is the only thing that leaves this screen; no network result shortens
        // or extends it. onDestroy cancels it when the screen closes first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goMainActivity();
            }
        }, 1000);
    }

    @Override
    public void initDatas() {
        // Both requests start at once and run independently; neither one waits for the other's
        // result.
        getDataPattern();
        getPoints();
    }

    private void getPoints() {
        HashMap<String, String> otherParams = RequestWrap.getPonitsOtherParams(mActivity, "get");
        RequestWrap.requestPoints(mActivity, otherParams, new OkHttpClientManager.ResultCallback<PointsBean>() {
            @Override
            public void onError(Request request, Exception e) {

                // A failed points request only shows a debug toast, and the stored user id is left
                // as it was.
                ToastTools.showToastDebug(mActivity, mActivity.getResources().getString(R.string.points_error));
            }

            @Override
            public void onResponse(PointsBean response) {
                ProjectSettingInfoPreUtl.getInstance(mActivity).setSpUserId(response.getUid());
            }
        });
    }

    @Override
    public void initEvents() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_splash;
    }

    @Override
    protected boolean getHasTopBar() {
        return false;
    }

    public void goMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back in MainActivity does not
        // return here.
        finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "acitivy result:" + requestCode);
    }

    private void getDataPattern() {
        HashMap<String, String> params = RequestParam.getBaseParam(this);
        OkHttpClientManager.ResultCallback<PatternListBean> callback = new OkHttpClientManager.ResultCallback<PatternListBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ObnoVanLog.e(TAG, e.getMessage());
                // The cached JSON is parsed only to test whether anything was saved; Gson returns
                // null for a null string, which is what allows the retry.
                SiteListBean site = (new Gson()).fromJson(ToolUtils.getUserInfo(SplashActivity.this,"pattern_data"), SiteListBean.class);
                // retry up to three times while no cached pattern data exists
                if(site==null&&tryIndex<3){
                    tryIndex++;
                    // Each retry sends a new request. With no cache and repeated failures,
                    // tryIndex goes 0→1→2→3, giving four requests in total, and then stops.
                    getDataPattern();
                }
            }
            @Override
            public void onResponse(PatternListBean response) {
                ObnoVanLog.e(TAG, response.toString());
                // Saved as JSON so that a later failed request can find the cached copy in
                // onError.
                String jsonString = new Gson().toJson(response);
                ToolUtils.saveUserInfo(SplashActivity.this,jsonString,"pattern_data");
            }
        };
        // Turns the base parameters into a query string, which is appended after the "?" of the
        // pattern URL.
        StringBuilder sb = NetUtils.getParam(params);
        OkHttpClientManager.getAsyn("http://www.videoservice.example/pattern.php?" + sb.toString(), callback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts Umeng page tracking under TAG; onPause ends it with the same name, so the two
        // calls stay paired.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // A null token removes every pending callback, which cancels the delayed jump if the
            // activity is destroyed within the first second.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
