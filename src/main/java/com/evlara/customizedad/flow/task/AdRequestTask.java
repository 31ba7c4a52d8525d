/*
 * Runs one ad request off the UI thread and routes the outcome by the global FlowMode.mode.
 * onPreExecute sets the shared loading flag in AdClickHandler, and doInBackground fetches the
 * reply text. onPostExecute parses the reply with AdResponse, passes success or failure to the
 * cache and display classes for the current mode, then clears the flag. After a cancel, the
 * onCancelled path clears the flag instead.
 */
package com.evlara.customizedad.flow.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.evlara.customizedad.base.core.request.retry.schedule.RetryScheduler;
import com.evlara.customizedad.util.StringUtil;
import com.evlara.customizedad.base.util.log.AdLog;
import com.evlara.customizedad.base.util.log.ErrorLog;
import com.evlara.customizedad.base.util.system.VersionChecker;
import com.evlara.customizedad.flow.AdClickHandler;
import com.evlara.customizedad.flow.AdFlowManager;
import com.evlara.customizedad.flow.cache.AdCache;
import com.evlara.customizedad.flow.cache.AdPoolCache;
import com.evlara.customizedad.flow.cache.SingleAdCache;
import com.evlara.customizedad.flow.cache.UrlAdCache;
import com.evlara.customizedad.flow.common.ContentRequester;
import com.evlara.customizedad.flow.common.FlowMode;
import com.evlara.customizedad.flow.common.ResultCodeMessages;
import com.evlara.customizedad.flow.model.AdResponse;
import com.evlara.customizedad.flow.task.handler.AdDisplayManager;
import com.evlara.customizedad.flow.request.loader.AdLoader;
import com.evlara.customizedad.flow.task.handler.FailureReporter;

public class AdRequestTask extends AsyncTask<Void, Void, String> {
    private Context context;
    private String placementId;
    private int slotType;
    /**
     * Starts at -1, so an empty reply, where nothing is parsed, is logged and sent to AdLoader as
     * -1.
     */
    private int resultCode = -1;

    public AdRequestTask(Context context, String placementId, int slotType) {
        this.context = context;
        this.placementId = placementId;
        this.slotType = slotType;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        AdClickHandler.setLoading(true);
    }

    /**
     * Only modes 1, 3 and 4 send a request, all through ContentRequester with the slot type. Any
     * other mode, or an exception, returns "", and onPostExecute then reports failure.
     */
    protected String requestAd(Void... params) {
        String result = "";
        try {
            switch (FlowMode.mode) {
                case 1: {
                    result = ContentRequester.requestContent(context,slotType);
                    break;
                }

                case 3:
                case 4: {
                    result = ContentRequester.requestContent(context,slotType);
                    break;
                }
            }
        } catch (Exception e) {
            ErrorLog.log(AdClickHandler.TAG, e);
        }

        return result;
    }

    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        ErrorLog.log(AdClickHandler.TAG, "FlowReqTask onPostExcute");
        // A blank reply only dispatches failure. Unlike a negative result code, it does not
        // schedule a retry.
        if (StringUtil.isBlank(result)) {
            // empty response: report failure
            ErrorLog.log(AdClickHandler.TAG, "request result  is null");
            AdLog.warn("Failed:Ad request result code:%d, %s", resultCode,
                       ResultCodeMessages.getMessage(resultCode));
            dispatchFailure();
        } else {
            // our sdk server responses result
            ErrorLog.debug("广告：" + result);
            AdResponse response = new AdResponse();
            response.parse(result);
            this.resultCode = response.resultCode;
            // build by result code
            if (resultCode < 0) {
                // fail
                AdLog.warn("Failed:Ad request result code:%d, %s", resultCode,
                           ResultCodeMessages.getMessage(resultCode));
                dispatchFailure();
                int refreshInterval = response.refreshInterval;
                RetryScheduler.schedule(this.context,refreshInterval);
            } else {
                AdLog.info("Ad request succeed");
                dispatchSuccess(response);
            }
        }

        AdClickHandler.setLoading(false);
    }

    /**
     * Failure handling differs by mode. Mode 1 reports -1 whatever the result code, mode 2 shows a
     * toast, mode 3 shows the ads already in AdCache again, and mode 4 passes the actual
     * resultCode to AdLoader.
     */
    private void dispatchFailure() {
        switch (FlowMode.mode) {
            case 1:
                FailureReporter.getInstance().report(-1);
                break;
            case 2:
                Toast.makeText(context,"请求广告失败",Toast.LENGTH_SHORT).show();
                break;
            case 3:
                AdDisplayManager.getInstance().setAds(AdCache.getAdModels());
                break;
            case 4:
                AdLoader.getInstance().onFailure(resultCode);
                break;
        }

    }

    /**
     * Modes 1 and 2 store the reply in their own cache and then ask AdFlowManager to refresh. Mode
     * 3 adds the ads to AdCache, then sends the cache's models to the display. Mode 4 spreads the
     * ads over AdPoolCache before signalling AdLoader.
     */
    private void dispatchSuccess(AdResponse response) {
        switch (FlowMode.mode) {
            case 1:
                SingleAdCache.setAd(response);
                AdFlowManager.notifyUpdate(context, null);
                break;
            case 2:
                UrlAdCache.addNewAds(response);
                AdFlowManager.notifyUpdate(context,null);
                break;
            case 3:
                AdCache.addAds(response);
                AdDisplayManager.getInstance().setAds(AdCache.getAdModels());
                break;
            case 4:
                AdPoolCache.distributeAds(response);
                AdLoader.getInstance().onResult("");
                break;
        }

    }

    /**
     * After a cancel, AsyncTask calls onCancelled instead of onPostExecute, so the loading flag
     * must be cleared here. The one-argument super.onCancelled exists only from Honeycomb (API
     * 11), which is why the version check is needed.
     */
    @SuppressLint("NewApi")
    protected void handleCancel(String result) {
        AdClickHandler.setLoading(false);
        if (VersionChecker.getInstance().isAtLeast(VersionChecker.HONEYCOMB)) {
            super.onCancelled(result);
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return requestAd(params);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCancelled(String result) {
        handleCancel(result);
    }

}
