/*
 * Plays shelf videos from alice's video shelf, after two videos are added on the server as another
 * device would. A tap on a row only records the started intent, so each test builds that activity
 * itself from the intent. For the URL video, ShadowMediaPlayer is given the server file's duration
 * and preparation delay, and a create listener catches the player. The tests then check its data
 * source, that it reaches STARTED, and that back and destroy take it to END. The YouTube test
 * reads the video id from the text on the player view.
 */
package com.telrivan.se_edxpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;

import com.telrivan.se_edxpath.activity.UrlVideoActivity;
import com.telrivan.se_edxpath.activity.YoutubeVideoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Playing a shelf video from a URL or from YouTube. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class VideoTest {
    private final AppHost host = new AppHost();
    /**
     * A one-element array lets the create-listener lambda record the player, since a lambda cannot
     * assign a local variable.
     */
    private final MediaPlayer[] made = new MediaPlayer[1];

    @After
    public void stop() {
        host.server.stop();
    }

    /** Alice's video shelf holds 107 and 108, added from another device; a tap on the title's row opens its screen. */
    private ActivityController<? extends Activity> open(String title, Class<? extends Activity> screen) throws Exception {
        Activity main = host.shelf("alice", "alice123");
        for (String aid : new String[]{"107", "108"}) host.request("add_vdo_to_mybookshelf?type=vdo&parent_aid=" + aid);
        main.findViewById(R.id.layout_shelf_btn_vdo).performClick();
        host.tap(main, title);
        // Robolectric does not launch the tapped screen; the started intent is taken here and
        // built by hand below.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private ActivityController<? extends Activity> playUrlVideo() throws Exception {
        DataSource file = DataSource.toDataSource(host.server.url() + "files/video/tides.mp4");
        // MediaInfo(60000, 200) gives a 60000 ms duration and a 200 ms preparation delay for this
        // exact URL.
        ShadowMediaPlayer.addMediaInfo(file, new ShadowMediaPlayer.MediaInfo(60000, 200));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> made[0] = player);
        ActivityController<? extends Activity> screen = open("Introduction to Tides", UrlVideoActivity.class);
        assertEquals(file, shadowOf(made[0]).getDataSource());
        // Preparation takes 200 ms of simulated time, so the STARTED state is polled.
        assertTrue(host.await(() -> shadowOf(made[0]).getState() == ShadowMediaPlayer.State.STARTED, 5000));
        return screen;
    }

    @Test
    public void urlVideoPlaysTheStandInsFile() throws Exception {
        playUrlVideo();
    }

    @Test
    public void youtubeVideoCuesTheIdFromItsLink() throws Exception {
        Activity screen = open("Building a Kite", YoutubeVideoActivity.class).get();
        assertTrue(AppHost.text(screen.getWindow().getDecorView()), AppHost.text(screen.getWindow().getDecorView()).contains("YouTube: kiteStandIn"));
    }

    @Test
    public void backClosesTheScreenAndReleasesThePlayer() throws Exception {
        ActivityController<? extends Activity> screen = playUrlVideo();
        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
        // Finishing does not destroy the activity here; the lifecycle is driven on so that the
        // player is released.
        screen.pause().stop().destroy();
        // END is the state a MediaPlayer reaches after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(made[0]).getState());
    }
}
