package net.ixvitro.kakacredit.nativeads;

import android.content.Context;

/**
 * 广告数据加载监听器
 */
public interface AdListener {

    /**
     * 请求失败回调
     */
    void onLoadFailed();

    /**
     * 当返回码不为0时，请求错误回调
     * @param errCode error code
     */
    void onLoadFailedWithErrorCode(int errCode);

    /**
     * 请求成功回调
     * @param list 数据
     */
    void onLoadSuccess(Context ctx, AdNativeList list);

}
