package com.evlara.customizedad;

import android.content.Context;
import android.os.AsyncTask;

import com.evlara.customizedad.flow.AdClickHandler;
import com.evlara.customizedad.flow.AdFlowManager;
import com.evlara.customizedad.flow.common.FlowMode;
import com.evlara.customizedad.flow.model.AdInfo;
import com.evlara.customizedad.flow.task.AdRequestTask;

/*******************************
 * 广告SDK入口：初始化、请求广告、点击广告
 *******************************/
public class AdManager {
    /**
     * Slot asked for by the app's content ads and by the store (whose ads carry their own slots).
     */
    public static final int SLOT_CONTENT = 1;
    public static final int SLOT_STORE = 2;
    private static final int STORE_COUNT = 30;

    /**
     * One instance shared by every caller; each getInstance call replaces its context with the
     * caller's application context.
     */
    private static AdManager mInstance;
    private Context context;
    private String appId = "";
    /**
     * count is read back by ContentRequester as the n parameter, and slot by retry, so both must
     * be set before a task starts.
     */
    private int count;
    private int slot;
    private AdRequestTask task;

    /**
     * Keeps the application context of the latest caller.
     */
    public static synchronized AdManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AdManager();
        }
        mInstance.context = context.getApplicationContext();
        return mInstance;
    }

    /**
     * mode: 1 content ads for the listener, 2 single ads cached by url, 3 pooled ads, 4 the store.
     */
    public void init(String appId, String appSecret, int mode) {
        // The appId is sent URL-encoded with every later request.
        this.appId = appId;
        FlowMode.mode = mode;
    }

    /**
     * Asks for count content ads; the registered listeners get them (an empty list on failure).
     */
    public void requestAd(int count) {
        this.count = count;
        request(SLOT_CONTENT);
    }

    /**
     * Asks for the store's ads (mode 4); AdLoader tells the store once AdPoolCache holds them.
     */
    public void requestAd() {
        // Overrides the mode given to init for every later request, because FlowMode.mode is
        // static, until init runs again.
        FlowMode.mode = 4;
        this.count = STORE_COUNT;
        request(SLOT_STORE);
    }

    /**
     * Repeats the last request (RetryScheduler).
     */
    public void retry() {
        request(slot);
    }

    private void request(int slot) {
        // Stored before the task starts, so retry repeats this slot.
        this.slot = slot;
        // Each request builds a new task and the field keeps only the latest, so onKeyBack can
        // cancel only that one.
        task = new AdRequestTask(context, appId, slot);
        task.execute();
    }

    public void registerRequestAdListener(ContentAdRequestListener listener) {
        AdFlowManager.register(listener);
    }

    /**
     * Opens a loaded ad by its id; an unknown id does nothing.
     */
    public void onClickAd(String id) {
        AdInfo ad = AdFlowManager.findAd(id);
        if (ad != null) {
            AdClickHandler.getInstance(context).onAdClick(ad);
        }
    }

    /**
     * Back key: cancels a request still running, so its result reaches no screen being left.
     * Returns true when it cancelled one.
     */
    public boolean onKeyBack() {
        // task is null until the first request.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            return task.cancel(true);
        }
        return false;
    }

    public String getAppId() {
        return appId;
    }

    public int getCount() {
        return count;
    }
}
