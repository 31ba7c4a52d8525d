// Stand-in for the evlara offers-wall SDK (not served): keeps the user id and opens a plain wall screen
// (OffersWallActivity); it offers nothing and awards no points.
package net.evlara.android.os;

import android.content.Context;
import android.content.Intent;

import net.evlara.android.listener.Interface_ActivityListener;

public class OffersManager {
    private static OffersManager sInstance;
    static boolean sUsingServerCallBack;
    private Context mContext;
    boolean mLaunched;
    String mCustomUserId;
    Interface_ActivityListener mListener;

    public static synchronized OffersManager getInstance(Context context) {
        if (sInstance == null) sInstance = new OffersManager();
        sInstance.mContext = context.getApplicationContext(); // the latest application (one per test run)
        return sInstance;
    }

    public static void setUsingServerCallBack(boolean using) {
        sUsingServerCallBack = using;
    }

    public void onAppLaunch() {
        mLaunched = true;
    }

    public void onAppExit() {
        mLaunched = false;
    }

    public void setCustomUserId(String userId) {
        mCustomUserId = userId;
    }

    public void showOffersWall(Interface_ActivityListener listener) {
        mListener = listener;
        mContext.startActivity(new Intent(mContext, OffersWallActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
