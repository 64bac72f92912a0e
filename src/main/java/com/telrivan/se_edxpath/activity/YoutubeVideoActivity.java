/*
 * Plays one YouTube video in the embedded player fragment. onCreate styles the toolbar, reads the
 * API key from preferences, takes "title" and "link_youtube" from the extras and pulls the video
 * id out of the link. When an id is found it starts the player; the activity is its own listener,
 * so on success it cues VIDEO_ID. A recoverable failure shows the library's recovery dialog, and
 * its result starts initialization again. Back presses and configuration changes are offered first
 * to the shared VideoPlayerController.
 */
package com.telrivan.se_edxpath.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.epubtest.MyApplication;
import com.telrivan.videoplayer.VideoPlayerController;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YoutubeVideoActivity extends AppCompatActivity implements YouTubePlayer.OnInitializedListener {
    /**
     * Request code passed to the recovery dialog and matched in onActivityResult to retry
     * initialization.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 10;

    /**
     * Set only from "link_youtube"; it stays null when that extra is absent, and no initialization
     * is started in that case.
     */
    private String VIDEO_ID;

    private Bundle extras;

    /**
     * Read from preferences, an empty string when none is stored; reused when initialization is
     * retried.
     */
    String api_key;

    // Extracts the video id from a YouTube link, or "error" if none is found
    private String getYouTubeId(String youTubeUrl) {
        Pattern pattern = Pattern.compile("(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*");
        Matcher matcher = pattern.matcher(youTubeUrl);
        // find() takes only the first match in the link.
        if (matcher.find()) {
            return matcher.group();
        } else {
            return "error";
        }
    }

    /**
     * Looks up the player fragment placed in the layout under R.id.youtube_view.
     */
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return (YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.youtube_view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Initialization is retried whatever resultCode the recovery dialog returned.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            getYouTubePlayerProvider().initialize(api_key, this);
        }
    }

    @Override
    public void onBackPressed() {
        // If the controller reports that it consumed the back press, the activity stays open.
        if (VideoPlayerController.getInstance().handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VideoPlayerController.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setTitle("");
        setContentView(R.layout.activity_video);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textView = (TextView) findViewById(R.id.txtTitle);
        // The title is restyled here, and its text is filled in from the "title" extra further
        // down.
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.colorWhite));
        toolbar.setBackgroundColor(getResources().getColor(R.color.green_34));
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
        upArrow.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // The same key is passed on every initialize call, including retries from the recovery
        // dialog.
        api_key = MyApplication.prefs(getBaseContext()).getString("api_key", "");

        extras = getIntent().getExtras();
        if (extras != null) {
            textView.setText(extras.getString("title"));

            // A missing key reads as an empty string here; a "url" value alone only passes this
            // check and nothing is played.
            if (!extras.getString("link_youtube", "").equals("") || !extras.getString("url", "").equals("")) {
                if (!extras.getString("link_youtube", "").equals("")) {
                    String link = extras.getString("link_youtube");
                    // A link with no recognisable id gives the literal "error", which is shown
                    // instead of being passed on to the player as the video id.
                    VIDEO_ID = getYouTubeId(link);
                    System.out.print("Link YouTube : " + link);
                    if (VIDEO_ID.equals("error"))
                        Toast.makeText(this, "YouTube Error (" + link + ")", Toast.LENGTH_LONG).show();
                    else
                        getYouTubePlayerProvider().initialize(api_key, this);
                }
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // A recoverable error opens the library's recovery dialog under RECOVERY_DIALOG_REQUEST,
        // and onActivityResult then retries initialization.
        if (errorReason.isUserRecoverableError()) {
            // Recovery dialog
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            // Error
            String errorMessage =
                    String.format("YouTube Error (%1$s)", errorReason.toString()); // Errorr message
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only request code 1 is handled; a denied or cancelled request gets a short toast and no
        // further action.
        if (requestCode == 1) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "please grant read permission", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // When the player restored its own state, cueing is skipped so the restored video and
        // position stay as they were; cueVideo loads the video without starting playback.
        if (!wasRestored) {
            player.cueVideo(VIDEO_ID);
        }
    }
}
