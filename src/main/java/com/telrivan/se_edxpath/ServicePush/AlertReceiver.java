package com.telrivan.se_edxpath.ServicePush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.activity.MainActivity;

/**
 * Target of the broadcast PendingIntent built in NotifyService's timer task; the alarm delivers
 * it with the expiring title under "title".
 */
public class AlertReceiver extends BroadcastReceiver {
    private Bundle extras;

    /*
		 * Notification
		 */
    public void createNotification(Context context, String title, String info, String text) {
        PendingIntent contentIntent = PendingIntent.getActivities(context, 0, new Intent[]{new Intent(context, MainActivity.class)}, PendingIntent.FLAG_IMMUTABLE);
        // Android 8+ shows a notification only on a channel the app has created (the push one).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel("se_edxpath", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "se_edxpath");
        builder.setSmallIcon(R.drawable.ic_telrivan_app_icon_white);
        builder.setContentTitle(title);
        builder.setTicker(text);
        builder.setContentText(info);
        builder.setContentIntent(contentIntent);
        builder.setPriority(1);
        builder.setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // One id per title, so several expiring books each stay visible.
        manager.notify(title.hashCode(), builder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        extras = intent.getExtras();
        // Expects the intent to carry extras with a "title" entry; if getExtras() returns null,
        // this line cannot run.
        createNotification(context, extras.getString("title") + " " + context.getString(R.string.message), "", "Alarm");
    }
}
