package com.obnovan.myvideoplayer.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.TbsVideo;

public class MediaUtils {

	/** X5 内核能播放时用 TbsVideo 播放, 否则用自己的播放器 player.VideoActivity */
	public static void invokeTbsVideoPlayer(Context context, String url) {
		if (TbsVideo.canUseTbsPlayer(context)) {
			TbsVideo.openVideo(context, url);
		} else {
			Intent intent = new Intent();
			// The activity is named by a string, so renaming it breaks this only at run time.
			intent.setClassName(context, "com.obnovan.myvideoplayer.player.VideoActivity");
			// No "displayName" extra is set, so the player's title is null.
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
		}
	}
}
