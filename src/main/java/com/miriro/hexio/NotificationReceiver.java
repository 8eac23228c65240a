/*
 * Turns the broadcast built by `MyNotificationManager.getAlarmPendingIntent` into a posted
 * notification. The channel id, title, body, id and auto-cancel flag all come from the intent's
 * extras. Tapping the notification starts AndroidLauncher the way the home-screen icon does.
 */
package com.miriro.hexio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.badlogic.gdx.backends.android.AndroidApplicationLogger;

public class NotificationReceiver extends BroadcastReceiver {
    public final AndroidApplicationLogger LOGGER;

    public NotificationReceiver() {
        this.LOGGER = new AndroidApplicationLogger();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The intent must carry extras, because `getExtras` returns null without them and the
        // bundle is read unguarded. A missing id becomes 0.
        int notificationId = bundle.getInt("notificationId", 0);
        LOGGER.getClass();
        Log.i("ANDROID_NOTIFICATION_SERVICE", "Notification with id [" + notificationId + "] received.");
        {
            // Tapping the notification opens the launcher activity
            Intent intentForMainActivity = new Intent(context, AndroidLauncher.class);
            // Starting an activity from a receiver's non-activity context requires a new task.
            intentForMainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String action = Intent.ACTION_MAIN;
            // MAIN plus LAUNCHER matches the home-screen launch, so a running game task is brought
            // to front instead of stacking another copy.
            intentForMainActivity.setAction(action);
            String intentCategoryLauncher = Intent.CATEGORY_LAUNCHER;
            intentForMainActivity.addCategory(intentCategoryLauncher);
            int requestCode = 0;
            // Request code 0 with no extras means every notification shares this one immutable
            // PendingIntent.
            PendingIntent pendingIntentMainActivity = PendingIntent.getActivity(context, requestCode, intentForMainActivity, PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder builder = (new NotificationCompat.Builder(context, bundle.getString("channelId"))).setSmallIcon(
                    R.drawable.notification_icon).setColor(context.getResources().getColor(R.color.notification_colorAccent)).setContentTitle(bundle.getString("notificationTitle")).setContentText(
                    bundle.getString("notificationMessage")).setStyle(new NotificationCompat.BigTextStyle().bigText(bundle.getString("notificationMessage"))).setPriority(NotificationCompat.PRIORITY_DEFAULT).setContentIntent(pendingIntentMainActivity).setAutoCancel(bundle.getBoolean("autoCancel", true));
            Notification notification = builder.build();
            NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
            String tag = null;
            // With a null tag, the id alone identifies the notification, so an id already showing
            // is replaced rather than duplicated.
            managerCompat.notify(tag, notificationId, notification);
        }
    }
}
