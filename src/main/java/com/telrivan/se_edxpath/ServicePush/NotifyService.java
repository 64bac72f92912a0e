/*
 * Background service that, once a day at or after 07:00, scans licensed books in the local
 * database and raises an alarm for each one whose shelf expiration date is today or earlier.
 * onCreate first makes sure the bc.sqlite file exists, copying it from the app assets if needed.
 * It then opens the database through MyDbHelper and starts a one-second Timer. Each tick compares
 * the current time with today's 07:00 and with the day stored under "notify_day" in the
 * preferences, so the scan runs at most once per calendar day. Matching titles reach AlertReceiver
 * as broadcast alarms, and AlertReceiver posts the notifications; onDestroy cancels the timers.
 */
package com.telrivan.se_edxpath.ServicePush;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.activity.MainActivity;
import com.telrivan.se_edxpath.epubtest.MyApplication;
import com.telrivan.se_edxpath.helper.MyDbHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class NotifyService extends Service {

    private NotificationManager nm;
    private Long counter = 0L;
    private Timer timer = new Timer();
    private final Calendar time = Calendar.getInstance();

    /**
     * Timer Task
     */
    Timer t;
    TimerTask task;

    int time_day = 20;

    /**
     * The timer task first runs 5000 ms after startTimer and then every 1000 ms, so the 07:00
     * threshold is noticed within about a second.
     */
    int delay = 5000; // delay from begin
    int period = 1000; // 1 second

    String aid = null;
    String message = null;
    String user_aid = null;
    String date_book = null;
    String copy_barcode = null;
    String exp_date = null;

    SQLiteDatabase mDb;
    MyDbHelper mHelper;
    PendingIntent pendingIntent;

    /*
     * Counter
     */
    private void incrementCounter() {
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                counter++;
            }
        }, 0, 1000);
    }

    /*
       * Notification
       */
    private void showNotification() {
        // Posts one notification titled with whatever book title is currently held in message; the
        // fixed id 124 means each call replaces the previous one.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
        Notification.Builder builder = new Notification.Builder(this);

        builder.setSmallIcon(R.drawable.ic_telrivan_app_icon_white);
        builder.setColor(ContextCompat.getColor(this,R.color.green_34));
        builder.setContentTitle(message + " ");
        builder.setContentText(getString(R.string.message));
        builder.setWhen(System.currentTimeMillis());
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setAutoCancel(true);
        builder.setContentIntent(contentIntent);
        Notification n = builder.build();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(124, n);
    }

    /*
     * Timer Task
     */
    private void shutdownCounter() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void checkDatabase() {
        // The file is tested at the app's database path, and the bundled asset is copied only when
        // the file is missing, so an existing database keeps its data.
        String data = getApplication().getDatabasePath("bc.sqlite").getPath();
        File f = new File(data);
        if (!f.exists()) {
            try {
                // Opening and closing the helper first creates the database at that path, so its
                // folder exists before FileOutputStream opens it; the asset copy then overwrites
                // the file.
                mHelper = new MyDbHelper(getApplication());
                mDb = mHelper.getWritableDatabase();
                mDb.close();
                mHelper.close();
                InputStream myInput = getApplication().getAssets().open("bc.sqlite");
                FileOutputStream myOutput = new FileOutputStream(data);
                byte[] buffer = new byte[8192];
                int length;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
                myInput.close();
                myOutput.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // checkDatabase must run before the helper opens the file; otherwise the file would
        // already exist and the asset copy would be skipped.
        checkDatabase();
        mHelper = new MyDbHelper(getApplication());
        mDb = mHelper.getWritableDatabase();
        startTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        shutdownCounter();
        if (t != null) {
            t.cancel();
        }
        nm.cancel(R.string.service_started);
        Toast.makeText(this, "Service destroyed at " + time.getTime() + "; counter is at: " + counter, Toast.LENGTH_LONG).show();
        counter = null;
    }

    /*
     *  Timer
     */
    public void startTimer() {
        t = new Timer();
        task = new TimerTask() {

            @SuppressLint("SimpleDateFormat")
            @Override
            public void run() {
                Calendar c = Calendar.getInstance();
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
                // strDate is today as yyyy-MM-dd. Parsing it back gives lastDay at today's
                // midnight, which matches how the shelf dates are parsed, with no time part.
                String strDate = sdfDate.format(c.getTime());

                String strDateAfter;

                SimpleDateFormat sdfDate2 = new SimpleDateFormat("yyyy-MM-dd");
                strDateAfter = sdfDate2.format(c.getTime());

                try {
                    sdfDate2.parse(strDateAfter);
                    Date lastDay = sdfDate.parse(strDate);


                    Calendar calendar = Calendar.getInstance();
                    Calendar calendar1 = Calendar.getInstance();
                    // HOUR is the 12-hour field, so AM_PM must be set to AM to get 07:00 in the
                    // morning. The check runs on the first tick at or after that time each day;
                    // the day it last ran is kept in the preferences.
                    calendar.set(Calendar.HOUR, 07);
                    calendar.set(Calendar.MINUTE, 00);
                    calendar.set(Calendar.SECOND, 00);
                    calendar.set(Calendar.AM_PM, Calendar.AM);
                    // lal is today's 07:00:00 in milliseconds; its millisecond field is not
                    // cleared, so it keeps the milliseconds of the current moment. cur is the
                    // current time.
                    long lal = calendar.getTimeInMillis();
                    long cur = calendar1.getTimeInMillis();

                    Intent myIntent = new Intent(NotifyService.this, AlertReceiver.class);
                    pendingIntent = PendingIntent.getBroadcast(NotifyService.this, 0, myIntent, PendingIntent.FLAG_IMMUTABLE);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

                    // Example: a tick at 06:59:59 fails the first test. The first tick at or after
                    // 07:00 passes it, and the scan runs if notify_day does not already hold
                    // today. If the service starts at 09:30, the first tick after the five-second
                    // delay runs the scan.
                    if (cur >= lal && !strDate.equals(MyApplication.prefs(NotifyService.this).getString("notify_day", ""))) {
                        // Today is saved before the scan, and commit writes it synchronously, so
                        // later ticks on the same day skip the scan. A ParseException partway
                        // through therefore leaves the remaining rows until the next day.
                        MyApplication.prefs(NotifyService.this).edit().putString("notify_day", strDate).commit();
                        ArrayList<HashMap<String, String>> mylist = mHelper.SelectBookDeleteData();
                        if (mylist.size() > 0) {
                            // The row index j serves as the PendingIntent request code, so each
                            // row gets its own alarm, and FLAG_UPDATE_CURRENT makes a reused code
                            // carry the newest title.
                            for (int j = 0; j <= mylist.size() - 1; j++) {
                                Object obj = mylist.get(j).get("shelf_expiration_date");
                                message = mylist.get(j).get("title");
                                // Rows whose is_license is not "1" are passed over without any
                                // date check.
                                if (mylist.get(j).get("is_license").equals("1")) {
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    String s = obj.toString();
                                    Date date = sdf.parse(s);
                                    // Equal to today, or before today, both notify. For example, a
                                    // shelf date one day before today notifies, and a date one day
                                    // after does not.
                                    // Each one is handed to AlertReceiver through the alarm; it
                                    // posts the reminder, once per title.
                                    myIntent.putExtra("title", message);
                                    if (date.equals(lastDay)) {
                                        // The trigger time lal has already passed at this point,
                                        // and AlarmManager fires an alarm set in the past right
                                        // away, so the broadcast arrives almost at once.
                                        alarmManager.set(AlarmManager.RTC_WAKEUP, lal, PendingIntent.getBroadcast(NotifyService.this, j, myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                                    } else {
                                        if (date.before(lastDay)) {
                                            alarmManager.set(AlarmManager.RTC_WAKEUP, lal, PendingIntent.getBroadcast(NotifyService.this, j, myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        };
        // The task runs on the Timer's own background thread, not on the main thread.
        t.scheduleAtFixedRate(task, delay, period);

    }


}
