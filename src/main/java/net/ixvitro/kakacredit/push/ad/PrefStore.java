package net.ixvitro.kakacredit.push.ad;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存已显示的通知 id
 */
public class PrefStore {

	static SharedPreferences prefs(final Context ctx) {
		return ctx.getSharedPreferences("kakacredit_push", Context.MODE_PRIVATE);
	}

	public static void savePref(final Context ctx, final int notifyId) {
		prefs(ctx).edit().putBoolean(String.valueOf(notifyId), true).commit();
	}

	public static void removePref(final Context ctx, final int notifyId) {
		prefs(ctx).edit().remove(String.valueOf(notifyId)).commit();
	}
}
