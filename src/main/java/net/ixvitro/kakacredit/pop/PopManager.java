package net.ixvitro.kakacredit.pop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import net.ixvitro.kakacredit.nativeads.AdListener;
import net.ixvitro.kakacredit.nativeads.AdNative;
import net.ixvitro.kakacredit.nativeads.AdNativeList;
import net.ixvitro.kakacredit.nativeads.NgpManager;

/**
 * 弹窗广告：取广告 list，在给定的 activity 上以对话框显示第一条广告
 */
public class PopManager {

    private static PopManager instance;

    Context context;

    public static synchronized PopManager getInstance(Context context) {
        if (null == instance) {
            instance = new PopManager();
        }
        instance.context = context;
        return instance;
    }

    public void start() {
        final Context ctx = context;
        NgpManager.getInstance(ctx).loadAdList(new AdListener() {
            @Override
            public void onLoadFailed() {
            }

            @Override
            public void onLoadFailedWithErrorCode(int errCode) {
            }

            @Override
            public void onLoadSuccess(Context appContext, AdNativeList list) {
                final AdNative ad = null == list ? null : list.get(0);
                if (null == ad) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(ctx)
                                .setTitle(ad.getAppName())
                                .setMessage(ad.getAdContent())
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        NgpManager.getInstance(ctx).openOrDownloadApp((Activity) ctx, ad);
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, null)
                                .show();
                    }
                });
            }
        });
    }
}
