package com.obnovan.myvideoplayer.player;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 视频播放界面：播放 Intent 给出的 Uri，标题为 "displayName"，播放结束后返回调用者。
 */
public class VideoActivity extends Activity {

	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title is null when the caller sets no "displayName", and MediaUtils sets none.
		setTitle(getIntent().getStringExtra("displayName"));
		videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		// The Uri is the intent data, which MediaUtils sets from the url.
		videoView.setVideoURI(getIntent().getData());
		// VideoView holds the start until the media is prepared.
		videoView.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		videoView.pause();
	}
}
