package com.telrivan.se_edxpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.EditText;

import com.telrivan.se_edxpath.activity.UrlVideoActivity;
import com.telrivan.se_edxpath.activity.YoutubeVideoActivity;
import com.google.gson.Gson;
import com.telrivan.se_edxpath.epubtest.MyApplication;
import com.telrivan.se_edxpath.json.MyShelfVideo;
import com.telrivan.se_edxpath.rest.ApiClient;
import com.telrivan.se_edxpath.rest.ApiInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Issue 10: playing a shelf video from a URL or from YouTube. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class VideoTest {
    private final AppHost host = new AppHost();
    private final MediaPlayer[] made = new MediaPlayer[1];

    @After
    public void stop() {
        host.server.stop();
    }

    /**
     * Alice logs in, shelves 107 and 108 as the detail screen does, and opens the title from her
     * video shelf with the Intent ShelfDatabaseFragmentVdo.itemClicked builds (the shelf list itself
     * still crashes in the shelf's own code, issue 7).
     */
    private ActivityController<? extends Activity> open(String title, Class<? extends Activity> screen) {
        host.launch();
        Activity login = host.follow(10000);
        ((EditText) login.findViewById(R.id.edtEmail)).setText("alice");
        ((EditText) login.findViewById(R.id.edtPass)).setText("alice123");
        login.findViewById(R.id.btnLogin).performClick();
        Activity main = host.follow(10000);
        String token = MySharedPreferences.getInstance(main, "tutorialsFACE_Prefs").getString("token", "");
        ApiInterface api = ApiClient.getClient(main).create(ApiInterface.class);
        for (String aid : new String[]{"107", "108"})
            api.getAddVdoShelf("android", MyApplication.findDeviceID(main), token, "vdo", aid).toBlocking().first();
        Gson gson = new Gson();
        MyShelfVideo shelf = gson.fromJson(gson.toJsonTree(api.getShelfVdo("android", MyApplication.findDeviceID(main), token)
                .toBlocking().first().body()), MyShelfVideo.class);
        MyShelfVideo.ResultBean video = shelf.getResult().stream().filter(v -> v.getTitle().equals(title)).findFirst().get();
        Intent intent = new Intent(main, screen).putExtra("title", video.getTitle()).putExtra("url", video.getUrl());
        if (!video.getLink_youtube().equals("")) intent.putExtra("link_youtube", video.getLink_youtube());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private ActivityController<? extends Activity> playUrlVideo() {
        DataSource file = DataSource.toDataSource(host.server.url() + "files/video/tides.mp4");
        ShadowMediaPlayer.addMediaInfo(file, new ShadowMediaPlayer.MediaInfo(60000, 200));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> made[0] = player);
        ActivityController<? extends Activity> screen = open("Introduction to Tides", UrlVideoActivity.class);
        assertEquals(file, shadowOf(made[0]).getDataSource());
        assertTrue(host.await(() -> shadowOf(made[0]).getState() == ShadowMediaPlayer.State.STARTED, 5000));
        return screen;
    }

    @Test
    public void urlVideoPlaysTheStandInsFile() {
        playUrlVideo();
    }

    @Test
    public void youtubeVideoCuesTheIdFromItsLink() {
        Activity screen = open("Building a Kite", YoutubeVideoActivity.class).get();
        assertTrue(AppHost.text(screen.getWindow().getDecorView()), AppHost.text(screen.getWindow().getDecorView()).contains("YouTube: kiteStandIn"));
    }

    @Test
    public void backClosesTheScreenAndReleasesThePlayer() {
        ActivityController<? extends Activity> screen = playUrlVideo();
        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(made[0]).getState());
    }
}
