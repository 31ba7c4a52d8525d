package net.ixvitro.kakacredit.core.common.app;

import android.content.Context;
import android.content.Intent;

/**
 * 打开已安装的应用
 */
public class ClickHandler {

    public static void openPackage(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
