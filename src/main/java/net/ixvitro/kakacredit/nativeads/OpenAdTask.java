/*
 * For one ad, launches its app when the package is installed; otherwise starts click tracking and
 * then dispatches the APK download, in that order. Any throwable is only logged as a warning.
 */
package net.ixvitro.kakacredit.nativeads;

import net.ixvitro.kakacredit.core.common.app.PackageUtils;
import net.ixvitro.kakacredit.core.common.log.LogUtils;

/**
 * 打开广告
 * @see Runnable
 *
 */
class OpenAdTask implements Runnable {
    final AdAppOpener owner;
    final AdNative ntv;

    OpenAdTask(AdAppOpener owner, AdNative ntv) {
        this.owner = owner;
        this.ntv = ntv;
    }

    @Override
    public void run() {
        try{
            if(PackageUtils.isInstalled(owner.appContext, ntv.getPackageName())) {
                owner.launchApp(ntv);
            } else {
                // Tracking starts first, so the tracking listener is in place before the download
                // request is dispatched.
                AdAppOpener.trackClick(owner.appContext, ntv);
                owner.handleDownload(ntv);
            }
        } catch(Throwable e) {
            LogUtils.logWarning("Open or Download Ad Error!");
        }
    }
}
