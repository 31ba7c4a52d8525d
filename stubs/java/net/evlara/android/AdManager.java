// Stand-in for the evlara offers-wall/points SDK (not served): keeps the app id and secret it is given.
package net.evlara.android;

import android.content.Context;

public class AdManager {
    private static AdManager sInstance;
    String mAppId, mAppSecret;
    boolean mTestModel;

    public static synchronized AdManager getInstance(Context context) {
        if (sInstance == null) sInstance = new AdManager();
        return sInstance;
    }

    public void init(String appId, String appSecret, boolean isTestModel) {
        mAppId = appId;
        mAppSecret = appSecret;
        mTestModel = isTestModel;
    }
}
