package net.ixvitro.kakacredit.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import net.ixvitro.kakacredit.nativeads.AdNative;
import net.ixvitro.kakacredit.nativeads.NgpManager;
import net.ixvitro.kakacredit.push.ad.NotificationHelper;

/**
 * 点击推送通知：打开或下载广告应用，并移除通知
 */
public class PushService extends Service {

    static final String EXTRA_AD = "ad";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AdNative ad = null == intent ? null : (AdNative) intent.getSerializableExtra(EXTRA_AD);
        if (null != ad) {
            NgpManager.getInstance(this).openOrDownloadApp(null, ad);
            NotificationHelper.cancelNotification(this, ad.getAdId(), true);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
