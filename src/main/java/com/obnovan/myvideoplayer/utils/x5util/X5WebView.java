package com.obnovan.myvideoplayer.utils.x5util;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * X5 内核的 WebView：设置好 WebSettings，把页面的标题、url 和加载进度通过 CurrentWebViewInterface
 * 回调给宿主，并负责网页视频的全屏显示与退出。
 */
public class X5WebView extends WebView {

    private CurrentWebViewInterface mCurrentWebViewInterface;
    private View mCustomView;
    private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;

    public interface CurrentWebViewInterface {
        void setCurrentTitleAndUrl(String title, String url);

        void loadFinish(int progress);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebViewSettings();
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mCurrentWebViewInterface != null) {
                    mCurrentWebViewInterface.setCurrentTitleAndUrl(view.getTitle(), url);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mCurrentWebViewInterface != null) {
                    mCurrentWebViewInterface.loadFinish(newProgress);
                }
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                mCustomView = view;
                mCustomViewCallback = callback;
                getDecorView().addView(view, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
    }

    private void initWebViewSettings() {
        WebSettings webSetting = getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
    }

    private ViewGroup getDecorView() {
        return (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
    }

    public void setCurrentWebViewInterface(CurrentWebViewInterface currentWebViewInterface) {
        mCurrentWebViewInterface = currentWebViewInterface;
    }

    /** 是否正在全屏播放网页视频 */
    public boolean isFullScreen() {
        return mCustomView != null;
    }

    /** 退出网页视频全屏 */
    public void hideCustomView() {
        if (mCustomView == null) {
            return;
        }
        getDecorView().removeView(mCustomView);
        mCustomView = null;
        mCustomViewCallback.onCustomViewHidden();
    }
}
