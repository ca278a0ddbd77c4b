package com.eltenia.happypet.social.activity;

import android.widget.MediaController;
import android.widget.VideoView;

import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.social.R;

/**
 * Plays the local video given in the extra "path" (a draft post's recording), with playback
 * controls.
 */
public class VideoPlayerActivity extends BaseActActivity {

	@Override
	protected int getContentViewResId() {
		return R.layout.social_video_player;
	}

	@Override
	protected void initViews() {
		super.initViews();
		VideoView videoView = (VideoView) findViewById(R.id.video_player_view);
		// The controller attaches to the view and gives the user pause and seek.
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(getIntent().getStringExtra("path"));
		// start is called before the video is prepared. VideoView begins playback once preparation
		// finishes.
		videoView.start();
	}
}
