package net.ixvitro.kakacredit.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import net.ixvitro.kakacredit.nativeads.AdListener;
import net.ixvitro.kakacredit.nativeads.AdNative;
import net.ixvitro.kakacredit.nativeads.AdNativeList;
import net.ixvitro.kakacredit.nativeads.NgpManager;
import net.ixvitro.kakacredit.push.ad.NotificationHelper;
import net.ixvitro.kakacredit.push.ad.PrefStore;

import java.net.URL;

/**
 * 推送广告：取广告 list，把第一条广告显示为通知
 */
public class PushManager {

    private static PushManager instance;

    final Context appContext;

    private PushManager(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized PushManager getInstance(Context context) {
        if (null == instance) {
            instance = new PushManager(context);
        }
        return instance;
    }

    public void start() {
        NgpManager.getInstance(appContext).loadAdList(new AdListener() {
            @Override
            public void onLoadFailed() {
            }

            @Override
            public void onLoadFailedWithErrorCode(int errCode) {
            }

            @Override
            public void onLoadSuccess(Context ctx, AdNativeList list) {
                final AdNative ad = null == list ? null : list.get(0);
                if (null == ad) {
                    return;
                }
                Bitmap icon = null;
                try {
                    icon = BitmapFactory.decodeStream(new URL(ad.getIconUrl()).openStream());
                } catch (Exception e) {
                }
                final Bitmap bmp = icon;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(appContext, PushService.class);
                        intent.putExtra(PushService.EXTRA_AD, ad);
                        if (NotificationHelper.showNotification(appContext, bmp, ad.getAppName(), ad.getAppName(),
                                ad.getAdContent(), 0, 0, intent, 0, 0, ad.getAdId())) {
                            PrefStore.savePref(appContext, ad.getAdId());
                        }
                    }
                });
            }
        });
    }
}
