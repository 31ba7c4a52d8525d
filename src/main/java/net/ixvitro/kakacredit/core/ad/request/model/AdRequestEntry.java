package net.ixvitro.kakacredit.core.ad.request.model;

import net.ixvitro.kakacredit.core.ad.download.model.AdRequest;

/**
 * 交给 AdDispatcher 的下载任务
 */
public class AdRequestEntry {

    AdRequest request;
    boolean retryable;
    boolean async;
    AdRequestConfig config;

    public AdRequest getRequest() {
        return request;
    }

    public void setRequest(AdRequest request) {
        this.request = request;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }

    public boolean isAsync() {
        return async;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

    public AdRequestConfig getConfig() {
        return config;
    }

    public void setConfig(AdRequestConfig config) {
        this.config = config;
    }
}
