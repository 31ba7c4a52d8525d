package com.evlara.customizedad;

import java.util.List;

/*******************************
 * 内容广告请求回调（失败时为空列表）
 *******************************/
public interface ContentAdRequestListener {
    /**
     * Never null: a failure gives an empty list, and every listener gets the same list.
     */
    void onRequestResult(List<ContentAdModel> ads);
}
