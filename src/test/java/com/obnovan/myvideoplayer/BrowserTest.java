package com.obnovan.myvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.obnovan.myvideoplayer.utils.x5util.X5WebView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import standin.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    @Rule public ServerRule server = new ServerRule();

    @Before
    public void oneWindow() {
        // The window list is static and outlives each test, so every test starts from no windows
        // at position 0.
        Contants.mWebPages.clear();
        Contants.currentPagePosition = 0;
    }

    /** the system WebView behind the X5 view, once the X5 init callback has built the page */
    private static WebView web(final Activity a) {
        // The X5 view is added only after the init callback, which may come later, so poll for it.
        ServerRule.waitFor(() -> a.findViewById(R.id.full_web_webview) != null);
        return (WebView) ((X5WebView) a.findViewById(R.id.full_web_webview)).getView();
    }

    private static X5WebViewActivity open(Intent i) {
        return Robolectric.buildActivity(X5WebViewActivity.class, i.setClass(RuntimeEnvironment.getApplication(),
                X5WebViewActivity.class)).setup().get();
    }

    private static void back(Activity a) {
        // Back goes through onKeyDown, the path that handles full screen and history.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** url extra: loads it; progress, a followed link's title/URL in the bar and window; back/forward; full screen; home */
    @Test
    public void browsesAPage() {
        // The URL is given without a scheme, and the loaded URL is expected to match server.url
        // with one added.
        X5WebViewActivity a = open(new Intent().putExtra("url", "www.sites.example/watch/2.html"));
        WebView wv = web(a);
        ShadowWebView sw = shadowOf(wv);
        assertEquals(server.url("watch/2.html"), sw.getLastLoadedUrl());
        ProgressBar pb = (ProgressBar) a.findViewById(R.id.pb_load);
        // Progress under 100 shows the bar.
        sw.getWebChromeClient().onProgressChanged(wv, 40);
        assertEquals(View.VISIBLE, pb.getVisibility());
        assertEquals(40, pb.getProgress());

        String link = server.url("files.html");
        // A followed link is consumed with true and loaded in the same view.
        assertTrue(sw.getWebViewClient().shouldOverrideUrlLoading(wv, link));
        assertEquals(link, sw.getLastLoadedUrl());
        sw.getWebViewClient().onPageFinished(wv, link);
        sw.getWebChromeClient().onProgressChanged(wv, 100);
        // The bar is hidden by posted main-looper work, so idle before checking it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, pb.getVisibility());
        EditText bar = (EditText) a.findViewById(R.id.edit_text_serch);
        assertEquals(wv.getTitle(), bar.getText().toString());
        assertEquals(wv.getTitle(), Contants.mWebPages.get(0).getTitle());
        assertEquals(link, Contants.mWebPages.get(0).getUrl());
        bar.clearFocus();
        // Focusing the bar swaps the page title for its URL.
        bar.requestFocus();
        assertEquals(link, bar.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.top_right_text).getVisibility());

        // Two history entries, so go-back has somewhere to go.
        sw.pushEntryToHistory(server.url("watch/2.html"));
        sw.pushEntryToHistory(link);
        a.findViewById(R.id.bootom_go_back).performClick();
        a.findViewById(R.id.bootom_go_next).performClick();
        back(a);
        // One go-back comes from the bottom button and one from the Back key; next gives the
        // single go-forward.
        assertEquals(2, sw.getGoBackInvocations());
        assertEquals(1, sw.getGoForwardInvocations());

        final boolean[] hidden = {false};
        X5WebView x5 = (X5WebView) a.findViewById(R.id.full_web_webview);
        // A custom view puts the X5 view into full screen.
        sw.getWebChromeClient().onShowCustomView(new View(a), new WebChromeClient.CustomViewCallback() {
            public void onCustomViewHidden() {
                hidden[0] = true;
            }
        });
        assertTrue(x5.isFullScreen());
        back(a);
        assertTrue(hidden[0]);
        assertFalse(x5.isFullScreen());
        // Back in full screen only leaves full screen: the go-back count stays at 2 and the
        // activity does not finish.
        assertEquals(2, sw.getGoBackInvocations());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.bootom_home).performClick();
        // Home finishes the browser.
        assertTrue(a.isFinishing());
    }

    /** a shared text opens as a URL; back with no history closes the browser and resets the window to home */
    @Test
    public void sharedTextThenBack() {
        X5WebViewActivity a = open(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "www.sites.example/watch/1.html"));
        assertEquals(server.url("watch/1.html"), shadowOf(web(a)).getLastLoadedUrl());
        // The window must hold the opened URL for the reset to be seen.
        Contants.mWebPages.get(0).setUrl(server.url("watch/1.html"));
        a.findViewById(R.id.bootom_go_back).performClick();
        assertTrue(a.isFinishing());
        // With no history, go-back finishes the browser and resets the window URL to DEFAULT_URL.
        assertEquals(Contants.DEFAULT_URL, Contants.mWebPages.get(0).getUrl());
    }

    /** The full-screen page loads its page in an X5WebView */
    @Test
    public void fullScreenPage() {
        TestWebViewActivity a = Robolectric.buildActivity(TestWebViewActivity.class).setup().get();
        // The start URL is fixed in the activity, not taken from an extra.
        assertEquals("http://m.youtube.com", shadowOf(web(a)).getLastLoadedUrl());
    }
}
