package com.evlara.customizedad.flow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evlara.customizedad.flow.model.AdInfo;

/*******************************
 * 广告点击：按browser打开方式用浏览器或应用市场打开广告url
 *******************************/
public class AdClickHandler {
    public static final String TAG = "flowads";
    /**
     * browserType that opens the url in the market app; any other value opens the browser.
     */
    public static final int BROWSER_MARKET = 1;
    private static final String MARKET_PACKAGE = "com.android.vending";

    /**
     * Shared by every caller; getInstance replaces its context each time.
     */
    private static AdClickHandler mInstance;
    /**
     * True while an ad request runs (AdRequestTask).
     */
    private static boolean loading;
    private Context context;

    /**
     * Keeps the application context of the latest caller.
     */
    public static synchronized AdClickHandler getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AdClickHandler();
        }
        mInstance.context = context.getApplicationContext();
        return mInstance;
    }

    public static boolean isLoading() {
        return loading;
    }

    public static void setLoading(boolean isLoading) {
        loading = isLoading;
    }

    public void onAdClick(AdInfo ad) {
        // ad.url must not be null, because Uri.parse throws on null.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.url));
        if (ad.browserType == BROWSER_MARKET) {
            // Pins the intent to the market app. If that app is missing, startActivity throws
            // ActivityNotFoundException.
            intent.setPackage(MARKET_PACKAGE);
        } else {
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
        }
        // Required because the stored context is the application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
