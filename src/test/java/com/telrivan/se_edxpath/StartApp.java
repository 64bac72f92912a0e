package com.telrivan.se_edxpath;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as a user would (README: the start command): the stand-in web service, then the
 * launcher activity and each screen it opens; prints what the screen shows and saves a screenshot.
 * Run with -Dtest=StartApp; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        Activity screen = host.launch();
        // Follows each screen in turn until none opens within 10 s, and keeps the last one.
        for (Activity next; (next = host.follow(10000)) != null; ) screen = next;
        // A fixed 3 s wait before the screen's text is printed.
        host.await(() -> false, 3000);
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        System.out.println(AppHost.text(screen.getWindow().getDecorView()));
        File png = new File("target/screen.png");
        // Drawing the screenshot relies on the NATIVE graphics mode set on the class.
        AppHost.screenshot(screen.getWindow().getDecorView(), png);
        System.out.println("screenshot: " + png.getAbsolutePath());
        host.server.stop();
    }
}
