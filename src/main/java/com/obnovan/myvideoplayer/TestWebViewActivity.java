/*
 * Shows a full-screen X5WebView from the fullscreen_web layout and loads one fixed mobile page as
 * soon as the activity is created; it has no other behaviour or state.
 */
package com.obnovan.myvideoplayer;

import android.app.Activity;
import android.os.Bundle;

import com.obnovan.myvideoplayer.utils.x5util.X5WebView;

public class TestWebViewActivity extends Activity{
    private static final String TAG = "TestWebViewActivity";

    private X5WebView mX5WebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreen_web);
        mX5WebView = (X5WebView) findViewById(R.id.full_web_webview);
        mX5WebView.loadUrl("http://m.youtube.com");
    }
}
