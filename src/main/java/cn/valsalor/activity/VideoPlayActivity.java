/*
 * Plays the video at the "videoUrl" intent extra as soon as the screen opens. A single button
 * toggles pause and resume and swaps its icon to match.
 */
package cn.valsalor.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.VideoView;

import cn.valsalor.R;
import cn.valsalor.entity.SysApplication;

/**
 * 播放一个视频课程，可暂停和继续
 */
public class VideoPlayActivity extends Activity implements View.OnClickListener {
	private VideoView videoView;
	private ImageButton playButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.play_video);
		SysApplication.getInstance().addActivity(this);
		videoView = (VideoView) findViewById(R.id.mSurfaceView);
		playButton = (ImageButton) findViewById(R.id.play);
		playButton.setOnClickListener(this);
		// The extra is parsed as given; playback starts at once, so the button begins with the
		// stop icon.
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videoUrl")));
		videoView.start();
		playButton.setImageResource(R.drawable.movie_stop_bt);
	}

	@Override
	public void onClick(View v) {
		// The icon always shows what the next tap will do: play while paused, stop while playing.
		if (videoView.isPlaying()) {
			videoView.pause();
			playButton.setImageResource(R.drawable.movie_play_bt);
		} else {
			videoView.start();
			playButton.setImageResource(R.drawable.movie_stop_bt);
		}
	}

	public void doBack(View view) {
		finish();
	}
}
