package com.telrivan.se_edxpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Issue 6: a title's detail screen, its button, physical copies and reviews, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class DetailTest {
    private final AppHost host = new AppHost();

    @After
    public void stop() {
        host.server.stop();
    }

    /** Logs in (guest when user is null), opens the main category and taps the title. */
    private Activity detail(String user, String category, String title) {
        Activity main = host.main(user, user == null ? null : user + "123");
        AppHost.tap(main.getWindow().getDecorView(), category);
        Activity list = host.follow(5000);
        host.await(() -> AppHost.text(list.getWindow().getDecorView()).contains(title), 10000);
        AppHost.tap(list.getWindow().getDecorView(), title);
        Activity detail = host.follow(10000);
        host.await(() -> AppHost.text(detail.getWindow().getDecorView()).contains("Share") , 10000);
        return detail;
    }

    @Test
    public void explore() {
        Activity d = detail("alice", "E-Books", "Field Notes");
        host.await(() -> false, 3000);
        System.out.println("DETAIL103:\n" + AppHost.text(d.getWindow().getDecorView()));
        for (java.io.File f : new java.io.File(d.getCacheDir(), "covers").listFiles()) System.out.println(f + " " + java.util.Arrays.toString(f.list()));
    }
}
