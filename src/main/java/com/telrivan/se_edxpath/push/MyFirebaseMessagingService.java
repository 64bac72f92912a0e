package com.telrivan.se_edxpath.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;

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

    /**
     * Builds and shows one notification. The fixed id 0 replaces any earlier one, so only the
     * latest message stays visible.
     */
    private void sendNotification(RemoteMessage.Notification notif, Map<String, String> data) {

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Position 2 tells MainActivity which screen to open when the notification is tapped.
        intent.putExtra("Position", 2);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT with request code 0 makes the tap intent usable only once.
        PendingIntent pending = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "");
        builder.d(getString(R.string.app_name));
        builder.c(notif.a());
        builder.a(true);
        builder.a(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.a(pending);
        builder.b(notif.b());
        builder.a(bitmap);
        builder.a(ContextCompat.a(this, R.color.green_34));
        builder.c(R.drawable.ic_telrivan_app_icon_white);
        // Map.get throws here if data is null.
        String pictureUrl = data.get("picture_url");

        // Downloads the picture on the calling thread; on an IOException the notification still
        // goes out, just without the big picture.
        try {
            // Optional large picture downloaded from the message data
            if (pictureUrl != null && !"".equals(pictureUrl)) {
                URL url = new URL(pictureUrl);
                Bitmap bigPic = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                style.a(bigPic);
                style.b(notif.a());
                builder.a(style);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        builder.b(NotificationCompat.PRIORITY_MAX);
        // Yellow light, 1000 ms on and 300 ms off.
        builder.a(Color.YELLOW, 1000, 300);

        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, builder.a());
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // notif is dereferenced without a check, so a message with no notification payload throws
        // inside sendNotification.
        sendNotification(remoteMessage.c(),remoteMessage.b());
    }
}
