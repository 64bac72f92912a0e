/*
 * Tests push messages, token refresh and the daily shelf-expiry reminder, each on a fresh AppHost
 * whose server is stopped after the test. The message and token services are built with
 * Robolectric and called directly, and their effects are read from the shadow notification manager
 * and shared preferences. The reminder test seeds the app's bc.sqlite from its assets with a
 * licensed title expiring today, and shifts the default time zone so that local time is near noon.
 * It then lets NotifyService schedule its alarm, fires that alarm, and expects exactly one
 * notification. The time zone and the firebase.token property are process-wide, so @After puts
 * both back.
 */
package com.telrivan.se_edxpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.telrivan.se_edxpath.ServicePush.NotifyService;
import com.telrivan.se_edxpath.activity.MainActivity;
import com.telrivan.se_edxpath.fragment.ElibraryFragment;
import com.telrivan.se_edxpath.push.MyFirebaseInstanceIDService;
import com.telrivan.se_edxpath.push.MyFirebaseMessagingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;

/** Push messages, the push token, and the daily shelf-expiry reminder. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own host and server.
     */
    private final AppHost host = new AppHost();
    /**
     * Captured when the instance is built, before any test changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void stop() {
        host.server.stop();
        System.clearProperty("firebase.token");
        TimeZone.setDefault(zone);
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(host.app.getSystemService(NotificationManager.class));
    }

    @Test
    public void messageShowsAndItsTapOpensTheLibraryTab() {
        host.launch();
        host.follow(10000);
        Bundle message = new Bundle();
        message.putString("gcm.notification.title", "New e-magazine");
        message.putString("gcm.notification.body", "Issue 12 is on the shelf");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));
        Notification n = notifications().getAllNotifications().get(0);
        // Concatenating with "" turns the CharSequence into a String; a missing extra becomes
        // "null" and fails the comparison instead of throwing.
        assertEquals("Issue 12 is on the shelf", "" + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        // The message title is expected in EXTRA_INFO_TEXT, not in EXTRA_TITLE.
        assertEquals("New e-magazine", "" + n.extras.getCharSequence(Notification.EXTRA_INFO_TEXT));
        // Starts the intent saved inside the notification's PendingIntent, as a tap on the
        // notification would.
        MainActivity main = (MainActivity) host.start(shadowOf(n.contentIntent).getSavedIntent());
        assertTrue(host.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.contentContainer) instanceof ElibraryFragment, 5000));
    }

    @Test
    public void refreshedTokenIsStoredAndRegisteredAtTheNextStart() {
        System.setProperty("firebase.token", "token-9");
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // Mode 0 is MODE_PRIVATE; the token must already be stored under "regId" before the app is
        // launched.
        assertEquals("token-9", host.app.getSharedPreferences("ah_firebase", 0).getString("regId", null));
        host.launch();
        // Registration happens in the background after launch, so the server is polled for up to
        // 10000 ms.
        assertTrue(host.await(() -> host.server.hasDeviceToken("token-9"), 10000));
    }

    @Test
    public void shelfTitleExpiringTodayIsRemindedOnce() throws Exception {
        // the local clock reads about noon, past the 07:00 check
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - LocalTime.now(ZoneOffset.UTC).getHour())));
        // For example, at 15:xx UTC the zone set above is UTC-3, so local time is 12:xx; any UTC
        // hour from 0 to 23 gives an offset from +12 to -11.
        File db = host.app.getDatabasePath("bc.sqlite");
        db.getParentFile().mkdirs();
        try (InputStream in = host.app.getAssets().open("bc.sqlite")) {
            // Files.copy without options throws if the target already exists, so this expects no
            // database at this path yet.
            Files.copy(in, db.toPath());
        }
        ContentValues row = new ContentValues();
        row.put("title", "Tide Tables");
        row.put("is_license", "1");
        // LocalDate.now() reads the shifted default zone, so "today" is the same day the app sees,
        // written as yyyy-MM-dd.
        row.put("shelf_expiration_date", LocalDate.now().toString());
        // Flags 0 open the file read-write; it is closed before launch so the app opens it alone.
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null, 0);
        sql.insert("book_detail", null, row);
        sql.close();
        host.launch();
        host.follow(10000).findViewById(R.id.btnSkip).performClick();
        host.follow(10000);
        // The service the app asked to start is only recorded by Robolectric; building it with
        // that intent runs its onCreate.
        Robolectric.buildService(NotifyService.class, shadowOf(host.app).getNextStartedService()).create();
        AlarmManager alarms = host.app.getSystemService(AlarmManager.class);
        assertTrue(host.await(() -> shadowOf(alarms).peekNextScheduledAlarm() != null, 10000));
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        // A condition that never holds makes this wait out its whole 2500 ms, giving the fired
        // alarm time to post.
        host.await(() -> false, 2500);
        // No alarm left and a single notification means the reminder fired once and was not
        // scheduled again.
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(1, notifications().size());
        assertEquals("Tide Tables " + host.app.getString(R.string.message),
                "" + notifications().getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE));
    }
}
