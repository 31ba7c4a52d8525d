/*
 * Fetches the first ad page off the caller's thread and reports the outcome to an AdListener. A
 * network failure calls onLoadFailed and a non-zero server code calls onLoadFailedWithErrorCode.
 * Exceptions thrown by the listener in those two paths are logged, and any other throwable,
 * including one from onLoadSuccess, is logged and dropped.
 */
package net.ixvitro.kakacredit.nativeads;

import net.ixvitro.kakacredit.core.common.log.LogUtils;

/**
 * 广告list 加载任务类
 * @see Runnable
 *
 */
class AdListLoadTask implements Runnable {
    final AdListener listener;
    final NgpManager manager;

    /**
     * 构造器
     * @param manager 加载list的 NgpManager
     * @param listener listener
     */
    AdListLoadTask(NgpManager manager, AdListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            AdNativeList list = manager.getAdList(null);
            // The list can be null when the response has no parseable body or no usable items, so
            // onLoadSuccess may receive null.
            listener.onLoadSuccess(NgpManager.appContext, list);
        } catch(NetworkException e) {
            try {
                listener.onLoadFailed();
            } catch(Exception ex) {
                LogUtils.logException(ex);
            }
        } catch(ErrorCodeException e) {
            try {
                listener.onLoadFailedWithErrorCode(e.getErrCode());
            } catch(Exception ex) {
                LogUtils.logException(ex);
            }
        }catch(Throwable e) {
            LogUtils.logException("load native adList error!", e);
        }
    }

}
