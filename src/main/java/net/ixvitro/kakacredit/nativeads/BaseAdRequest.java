/*
 * Requests one page of native ads and returns the raw response text, or null on any failure.
 * loadAdJson checks that page and pageSize are both at least 1, then postAdRequest builds the post
 * body and sends it through HttpReporter. Every exception is swallowed, so null is the only
 * failure signal; AdListRequest turns that null into a NetworkException.
 */
package net.ixvitro.kakacredit.nativeads;

import android.content.Context;

import net.ixvitro.kakacredit.core.ad.service.http.client.HttpReporter;
import net.ixvitro.kakacredit.core.common.log.LogUtils;
import net.ixvitro.kakacredit.core.common.net.report.ReportRequest;
import net.ixvitro.kakacredit.ngp.support.ApiConfig;

import org.json.JSONObject;

/**
 * 基础数据请求类
 */
public abstract class BaseAdRequest {

    protected Context context;
    /**
     * These defaults are overwritten by the constructor, the only place they are set.
     */
    int page = 1;
    int pageSize = 10;

    /**
     * 构造器
     *
     * @param context 上下文
     * @param page    当前页数
     * @param pageSize page 数大小
     */
    public BaseAdRequest(Context context, int page, int pageSize) {
        try {
            // A null context makes this throw, and the fallback then stores the null itself.
            this.context = context.getApplicationContext();
        } catch (Exception e) {
            this.context = context;
        }
        this.page = page;
        this.pageSize = pageSize;
    }

    /**
     * 参数校验方法
     *
     * @return true：成功；false：失败
     */
    private boolean isValidParams() {
        // Both must be at least 1; page 0 or pageSize 0 fails the check.
        return (page >= 1) && (pageSize >= 1);
    }

    /**
     * 请求广告数据的方法
     *
     * @param adId 广告 id
     * @return 请求成功json数据，否则null
     */
    private String postAdRequest(String adId) {
        String json = null;

        //request entry
        try {
            String baseUrl = ApiConfig.getUrl();
            JSONObject obj = new JSONObject();
            // The body is {"p":page,"n":pageSize}, plus "adid" only when an id is given; e.g. page
            // 1, size 10 gives {"p":1,"n":10}.
            obj.put("p", page);
            obj.put("n", pageSize);

            if(null != adId) {
                obj.put("adid", adId);
            }

            ReportRequest report = new ReportRequest();
            report.setType("po");
            // The tag depends on the page: page 1 uses "n_t_req" and page 2 or later uses
            // "n_t_np".
            report.setTag(page > 1 ? "n_t_np" : "n_t_req");
            report.setCode(220);

            // Sent with an empty token and body and a timeout of 20.
            json = HttpReporter.post(context, baseUrl, obj, 20,
                    "", "", 1, "2.2.0",
                    report);
        } catch (Exception e) {

        }

        return json;
    }

    // ------------------------------------------------------------------------------
    // APIs
    // ------------------------------------------------------------------------------

    /**
     * 获取json数据方法
     *
     * @param adId 广告 id
     * @return 成功json字符串，否则null
     */
    public String loadAdJson(String adId) {
        String json = null;

        try {
            // Invalid paging only logs a warning, so the method returns null without making a
            // request.
            if(!isValidParams()) {
                LogUtils.logWarning("request ad list failed, url params error!");
            } else {
                json = postAdRequest(adId);
            }
        } catch (Throwable e) {
        }

        return json;
    }

}
