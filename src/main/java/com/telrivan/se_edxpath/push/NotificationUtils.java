package com.telrivan.se_edxpath.push;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Notification helpers for the push messages.
 */
public class NotificationUtils {

    /**
     * Removes every notification the app has posted.
     */
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes only this app's notifications.
        notificationManager.cancelAll();
    }
}
