package net.ixvitro.kakacredit.nativeads;

import android.content.Context;

/**
 * 广告list 请求类
 * @see BaseAdRequest
 *
 */
public class AdListRequest extends BaseAdRequest {

    /**
     * 构造器
     *
     * @param context 上下文
     * @param page    当前页数
     * @param pageSize  page大小
     */
    public AdListRequest(Context context, int page, int pageSize) {
        super(context, page, pageSize);
    }

    /**
     * 请求广告list 方法
     *
     * @param adId 标识
     * @return AdNativeList json数据
     * @throws NetworkException    NetworkException
     */
    public String requestAdListJson(String adId) throws NetworkException {
        // loadAdJson returns null both for invalid paging and for a failed post. Both surface here
        // as the same NetworkException.
        String jsonData = loadAdJson(adId);
        if(null == jsonData) {
            // Format string: "native" fills the %s.
            throw new NetworkException("Can't get the json data of %s AdList" , "native");
        } else {
            return jsonData;
        }
    }
}
