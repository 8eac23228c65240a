/*
 * Sets up daily-reminder notifications for the launcher activity. The constructor creates the
 * "dailyReminder" channel on Android 8 and later and, when notifications are not yet allowed, asks
 * for POST_NOTIFICATIONS on Android 13 and later. `getAlarmPendingIntent` packs the channel id,
 * title, body, notification id and auto-cancel flag into a broadcast aimed at
 * NotificationReceiver. The receiver reads these same extras keys to build and post the
 * notification.
 */
package com.miriro.hexio;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

public final class MyNotificationManager {
    public final AndroidLauncher activity;
    /**
     * Null below Android 8; `getAlarmPendingIntent` reads it only on Android 8 and later, where it
     * was set.
     */
    public final NotificationChannel dailyReminderChannel;

    public MyNotificationManager(AndroidLauncher activity) {
        this.activity = activity;
        NotificationChannel notificationChannel;

        // Create the daily reminder channel on Android O and above.
        final int buildVersion = Build.VERSION.SDK_INT;
        if (buildVersion >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            String id = "dailyReminder";
            String name = "Daily Reminder";
            notificationChannel = new NotificationChannel(id, name, importance);
            notificationChannel.setDescription("Reminds the player to play.");
            notificationChannel.setShowBadge(true);

            NotificationManagerCompat managerCompat = NotificationManagerCompat.from(this.activity);
            // Creating a channel whose id already exists does not duplicate it, so building this
            // manager more than once is harmless.
            managerCompat.createNotificationChannel(notificationChannel);
        }
        else {
            notificationChannel = null;
        }
        dailyReminderChannel = notificationChannel;

        // Check if permission has already been granted
        final String notificationPermission = "android.permission.POST_NOTIFICATIONS";
        if (ContextCompat.checkSelfPermission(activity, notificationPermission) == PackageManager.PERMISSION_GRANTED) {
            Log.i("ANDROID_NOTIFICATION_SERVICE", "Notification permission already granted.");
        }
        else {
            Log.i("ANDROID_NOTIFICATION_SERVICE", "Asking for notification permission.");
            // POST_NOTIFICATIONS is a runtime permission from Android 13 on.
            if (buildVersion >= Build.VERSION_CODES.TIRAMISU)
            {
                // The request code 9301 comes back to the activity's permission-result callback,
                // which is where the user's answer arrives. Below Android 13 no request is made.
                this.activity.requestPermissions(new String[] { notificationPermission },
                        9301);
            }
        }
    }

    public final PendingIntent getAlarmPendingIntent(String title, String dailyReminderBodyText, boolean autoCancel) {
        // Both branches below overwrite this, so the empty value is never used.
        String channelName = "";
        int buildVersion = Build.VERSION.SDK_INT;
        if (buildVersion >= Build.VERSION_CODES.O)
        {
            channelName = dailyReminderChannel.getId();
        }
        else
        {
            channelName = activity.getString(R.string.default_notification_channel_name);
        }
        // This single value is both the PendingIntent request code and, through the extras, the
        // posted notification id. Each new reminder therefore replaces the previous PendingIntent
        // and the previous notification.
        final int notificationId = 1000;
        Intent intent = new Intent(activity, NotificationReceiver.class);
        // PendingIntent matching compares action, component and request code but not extras.
        // Keeping these fixed makes each call address the same PendingIntent.
        intent.setAction("BROADCAST_RECEIVER");
        Bundle bundle = new Bundle();
        // These keys must match the ones `NotificationReceiver.onReceive` reads.
        bundle.putString("channelId", channelName);
        bundle.putInt("notificationId", notificationId);
        bundle.putString("notificationTitle", title);
        bundle.putString("notificationMessage", dailyReminderBodyText);
        bundle.putBoolean("autoCancel", autoCancel);
        intent.putExtras(bundle);
        // Android 12 and later require every PendingIntent to state its mutability. The extras of
        // this call replace those of an earlier one with the same request code (e.g. the empty
        // ones of a cancel), or a reminder scheduled later would post them.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, notificationId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        return pendingIntent;
    }
}
