/*
 * Turns each incoming push message that has a notification payload into a system notification that
 * opens MainActivity. onMessageReceived drops data-only messages and passes the notification and
 * data map to sendNotification. That method builds the notification on one channel, may download a
 * large picture named by the picture_url data key, and posts the result. Every post uses id 0, so
 * each new message replaces the one shown before it.
 */
package com.telrivan.se_edxpath.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.activity.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private void sendNotification(RemoteMessage.Notification notif, Map<String, String> data) {

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK clears any existing task, so a tap starts MainActivity fresh at
        // the root.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Position 0 tells MainActivity to open its first tab (the e-library) when the
        // notification is tapped.
        intent.putExtra("Position", 0);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT lets the pending intent fire only once, and FLAG_IMMUTABLE stops its
        // extras from being changed by whoever sends it.
        PendingIntent pending = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        // Android 8+ shows a notification only on a channel the app has created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel("se_edxpath", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        // The channel id here must match the se_edxpath channel created just above.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "se_edxpath");
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(notif.getBody());
        builder.setAutoCancel(true);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setContentIntent(pending);
        // The message title goes into the content info slot, while the content title is always the
        // app name.
        builder.setContentInfo(notif.getTitle());
        builder.setLargeIcon(bitmap);
        builder.setColor(ContextCompat.getColor(this, R.color.green_34));
        builder.setSmallIcon(R.drawable.ic_telrivan_app_icon_white);
        String pictureUrl = data.get("picture_url");

        // Any IOException, including a malformed URL or a failed download, skips the picture, but
        // the notification is still posted.
        try {
            // Optional large picture downloaded from the message data
            if (pictureUrl != null && !"".equals(pictureUrl)) {
                URL url = new URL(pictureUrl);
                // The download runs on the calling thread before the notification is posted.
                Bitmap bigPic = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                style.bigPicture(bigPic);
                style.setSummaryText(notif.getBody());
                builder.setStyle(style);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        // Yellow light on for 1000 ms and off for 300 ms; on Android 8+ the channel settings take
        // the place of this and the priority.
        builder.setLights(Color.YELLOW, 1000, 300);

        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, builder.build());
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // A message with no notification payload (data only) posts nothing.
        if (remoteMessage.getNotification() != null) sendNotification(remoteMessage.getNotification(),remoteMessage.getData());
    }
}
