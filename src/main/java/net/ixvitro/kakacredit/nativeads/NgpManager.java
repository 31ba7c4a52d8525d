/*
 * Public entry point for native ads: fetches and parses the first page of ads, loads it on a
 * background task and delegates opening or downloading to AdAppOpener. A fetch goes through
 * AdListRequest for the raw JSON, JsonUtils for parsing and parseAdList for turning items into
 * AdNative objects. The singleton instance, the application context and the page size are all
 * static, so every caller shares them. Failures come back as NetworkException when no data
 * arrives, ErrorCodeException for a non-zero server code, or a null list when the body can't be
 * parsed or holds no usable items.
 */
package net.ixvitro.kakacredit.nativeads;

import android.app.Activity;
import android.content.Context;

import net.ixvitro.kakacredit.core.ad.service.http.client.DeviceInfo;
import net.ixvitro.kakacredit.core.common.log.LogUtils;
import net.ixvitro.kakacredit.core.common.util.JsonUtils;
import net.ixvitro.kakacredit.core.task.TaskExecutor;
import net.ixvitro.kakacredit.ngp.support.Messages;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * NativeList 管理器
 */
public class NgpManager {

    private static NgpManager instance;

    /**
     * Set by the constructor and read by AdListLoadTask and openOrDownloadApp.
     */
    static Context appContext;

    /**
     * Page size used by both getAdList methods; defaults to 10 and setRequestCount keeps it within
     * 1 to 50.
     */
    private static int requestCount = 10;

    private NgpManager(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * 请求广告list内部方法
     *
     * @param page  页数
     * @param pageSize 每页的数据
     * @return 广告list
     * @throws ErrorCodeException 错误码异常
     * @throws NetworkException 请求失败
     */
    private AdNativeList fetchAdList(int page, int pageSize, String adId) throws ErrorCodeException, NetworkException {
        AdNativeList list = null;

        AdListRequest adListRequest = new AdListRequest(appContext, page, pageSize);
        String content = null;
        try {
            // A null response from the request arrives here as NetworkException and is passed on
            // to the caller unchanged.
            content = adListRequest.requestAdListJson(adId);
        } catch (NetworkException e) {
            throw e;
        }
        // When parseJsonObject yields null, the method returns null without an exception.
        JSONObject jsonObject = JsonUtils.parseJsonObject(content);
        if (null != jsonObject) {
            AdNativeList tmpList = parseAdList(jsonObject);
            // A parse failure (null) and a list without usable items are treated alike, so callers
            // get null, never an empty list.
            if (null == tmpList || tmpList.isEmpty()) {
                LogUtils.logWarning(Messages.emptyListMessage());
            } else {
                list = tmpList;
            }
        }

        return list;
    }

    /**
     * json解析方法
     * @param jsonObject json对象
     * @return NativeList
     * @throws ErrorCodeException 错误码异常
     */
    private AdNativeList parseAdList(JSONObject jsonObject) throws ErrorCodeException {
        // A missing "c" defaults to -1, so a response without a code counts as an error.
        int code = JsonUtils.getInt(jsonObject, "c", -1);

        if (code != 0) {
            // E.g. "c":5 throws ErrorCodeException with code 5, which AdListLoadTask reports
            // through onLoadFailedWithErrorCode(5).
            throw new ErrorCodeException(code, Messages.errorFormat(), code);
        }

        AdNativeList list = null;
        try {
            JSONObject dataObject = JsonUtils.getJsonObject(jsonObject, "d", null);

            String referrer = JsonUtils.getString(dataObject, "r".trim()+"sd", "");
            String deviceId = JsonUtils.getString(dataObject, "e", "");
            // The referrer and device id sent by the server are stored through DeviceInfo; storage
            // failures are ignored so that parsing of the ads continues.
            try {
                DeviceInfo.saveId(appContext, deviceId);
                DeviceInfo.saveReferrer(appContext, referrer);
            } catch(Throwable e){}

            list = new AdNativeList();
            // With a null array, jsonArray.length() on the next line throws, and the outer catch
            // turns the result into null.
            final JSONArray jsonArray = JsonUtils.getJsonArray(dataObject, "a".trim()+"d", null);
            LogUtils.logEvent(Messages.fetchEvent(), "native", jsonArray.length());

            for (int index = 0; index < jsonArray.length(); ++index) {
                try{
                    JSONObject itemObj = jsonArray.getJSONObject(index);

                    int adId = JsonUtils.getInt(itemObj, "id", 0);
                    String packageName = JsonUtils.getString(itemObj, "pn", null);
                    // Items without "pn" are skipped; every other missing field defaults to "" or
                    // 0.
                    if(null != packageName) {
                        String apkDownloadUrl = JsonUtils.getString(itemObj, "app", "");
                        String linkUrl = JsonUtils.getString(itemObj, "url", "");
                        String appName = JsonUtils.getString(itemObj, "name", "");
                        String iconUrl = JsonUtils.getString(itemObj, "icon", "");
                        int versionCode = JsonUtils.getInt(itemObj, "vc", 0);
                        String appSize = JsonUtils.getString(itemObj, "size", "");
                        String md5 = JsonUtils.getString(itemObj, "md5", "");
                        String adContent = JsonUtils.getString(itemObj, "content", "");

                        AdNative ad = new AdNative();

                        ad.setAdId(adId);
                        ad.setPackageName(packageName);
                        ad.setApkDownloadUrl(apkDownloadUrl);
                        ad.setLinkUrl(linkUrl);
                        ad.setAppName(appName);
                        ad.setIconUrl(iconUrl);
                        ad.setVersionCode(versionCode);
                        ad.setAppSize(appSize);
                        ad.setMd5(md5);
                        ad.setAdContent(adContent);

                        list.add(ad);
                    }
                } catch (Exception ex) {
                    // A malformed item is skipped and the remaining items are still parsed.
                    continue;
                }
            }

            LogUtils.logEvent(Messages.loadedEvent(), list.size());
        } catch (Exception ex) {
            LogUtils.logException(Messages.parseErrorMessage(), ex);
            // Any failure after the code check discards items already parsed and returns null.
            list = null;
        }

        return list;
    }

    // ------------------------------------------------------------------------------
    // APIs
    // ------------------------------------------------------------------------------

    /**
     * 获取 NgpManager 方法
     *
     * @param context 上下文
     * @return NgpManager
     */
    public static synchronized NgpManager getInstance(Context context) {
        // A null context throws even when the instance already exists.
        if (context == null) {
            throw new NullPointerException("Context must not be null");
        }

        if(null == instance) {
            instance = new NgpManager(context);
        }

        return instance;
    }

    /**
     * 加载方法，currently only return a failed message
     *
     * @param thirdPartyId id
     * @param listener     监听器
     */
    public void loadAd(String thirdPartyId, AdListener listener) {
        if(null == listener) {
            LogUtils.logWarning("*** AdListener can't be null! ***");
        } else {
            // Every call reports error code -2, whatever id is passed.
            listener.onLoadFailedWithErrorCode(-2);
        }
    }

    /**
     * 获取广告list的方法
     *
     * @return NativeList
     * @throws ErrorCodeException 错误码异常
     * @throws NetworkException 请求失败
     */
    public AdNativeList getAdList() throws ErrorCodeException, NetworkException {
        // Always fetches page 1 with the current requestCount as page size.
        return fetchAdList(1, requestCount, null);
    }

    /**
     * 请求广告的方法
     *
     * @param adId 广告id
     */
    public AdNativeList getAdList(String adId) throws ErrorCodeException, NetworkException {
        return fetchAdList(1, requestCount, adId);
    }

    /**
     * 获取广告数据list的方法
     *
     * @param listener 监听器
     */
    public void loadAdList(AdListener listener) {
        if(null == listener) {
            LogUtils.logWarning("*** AdListener can't be null! ***");
        } else {
            // The fetch runs on TaskExecutor; results reach the listener from that task.
            TaskExecutor.execute(new AdListLoadTask(this, listener));
        }
    }

    /**
     * 判断打开或安装的方法
     *
     * @param ad 要打开或下载的广告
     */
    public void openOrDownloadApp(Activity activity, AdNative ad) {
        // Uses the static application context.
        AdAppOpener appOpener = AdAppOpener.getInstance(appContext);
        appOpener.openOrDownload(activity, ad);
    }

    /**
     * set request count. range: 1~50
     *
     * @param count
     */
    public void setRequestCount(int count) {
        // Values below 1 are ignored and values of 50 or more become 50: 0 leaves it unchanged, 30
        // sets 30, 80 sets 50. Because the field is static, the change applies to every later
        // fetch.
        if(count >= 1) {
            if(count >= 50) {
                count = 50;
            }
            requestCount = count;
        }
    }
}
