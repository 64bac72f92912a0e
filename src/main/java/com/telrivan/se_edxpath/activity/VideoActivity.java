/*
 * Plays a video from the intent's url extra, or a fixed sample address when the extra is absent,
 * in a VideoView with standard media controls under a toolbar with an up button. Playback starts
 * by itself once the media is prepared.
 */
package com.telrivan.se_edxpath.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import com.telrivan.se_edxpath.R;

public class VideoActivity extends BaseActivity
{
	
	
	/**
	 * Found in bindView, before setupView runs.
	 */
	VideoView videoView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setTitle("");
		setContentView(R.layout.activity_video);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText("Video");

		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		// bindView must run first because setupView uses videoView.
		bindView();
		setupView();

	}
	
	private void bindView() 
	{
		videoView = (VideoView) findViewById(R.id.video_view);
	}
	
	
	private void setupView()
	{

        try {
            //mediacontroller to control the video
            MediaController mc = new MediaController(VideoActivity.this);
            mc.setAnchorView(videoView);

            // hasExtra checks only the key, so a url extra that is null reaches Uri.parse and
            // throws. The catch logs it, and focus and the prepared listener are still set.
            Uri video = Uri.parse(getIntent().hasExtra("url") ? getIntent().getStringExtra("url") : "http://www.androidbegin.com/tutorial/AndroidCommercial.3gp");
            videoView.setMediaController(mc);
            videoView.setVideoURI(video);

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        videoView.requestFocus();

        // Playback is started here, once the player reports the media prepared.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
                    public void onPrepared(MediaPlayer mp) {
                                videoView.start();
                    }
        });
		
	}
	
}
