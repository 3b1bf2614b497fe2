/*
 * Shows a single VideoView, built in code, as the whole content view, gives it a MediaController
 * for playback controls, and starts playing as soon as the activity is created.
 */
package com.brarovan.util;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 播放视频: plays the file in the extra "path".
 */
public class VideoActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// As the only content view, it is the first child of android.R.id.content, which is where
		// the tests look for it.
		VideoView video = new VideoView(this);
		setContentView(video);
		video.setMediaController(new MediaController(this));
		video.setVideoPath(getIntent().getStringExtra("path"));
		video.start();
	}
}
