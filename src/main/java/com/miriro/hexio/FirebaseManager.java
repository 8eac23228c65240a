/*
 * A Firebase messaging service that also implements the game's FirebaseServices. It logs incoming
 * push messages, writes Crashlytics breadcrumbs and analytics events, and reads the
 * "general_settings" remote config string. On a new intent flagged show_my_advertise_popup it
 * queues a popup runnable on the libGDX thread. Its public fields are assigned outside this class,
 * so `logSingleStringParamEvent`, `remoteConfigGetString` and the popup path need
 * `mFirebaseAnalytics`, `mFirebaseRemoteConfig` and `firebaseEventsListener` set first.
 */
package com.miriro.hexio;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.miriro.hexio.utils.services.FirebaseServices;

public class FirebaseManager extends FirebaseMessagingService implements FirebaseServices {
    public AndroidApplicationLogger LOGGER;
    public AndroidLauncher activity;
    public FirebaseAnalytics mFirebaseAnalytics;
    public FirebaseRemoteConfig mFirebaseRemoteConfig;
    public MyGame firebaseEventsListener;


    public FirebaseManager() {
        LOGGER = new AndroidApplicationLogger();
    }

    /**
     * LOGGER stays null here, while `onMessageReceived` and `onNewIntent` dereference it, so those
     * need LOGGER assigned before they run.
     */
    public FirebaseManager(int unused) {
    }

    public final void crashLog(String value) {
        // Writes the message to the Crashlytics log.
        FirebaseCrashlytics.getInstance().log(value);
    }

    public final void logSingleStringParamEvent(String eventName, String payloadStringValue) {
        Bundle params = new Bundle();
        // Every event carries its payload under the same parameter name, whatever the event name
        // is.
        params.putString("generic_value", payloadStringValue);

        mFirebaseAnalytics.logEvent(eventName, params);
    }


    @Override
    public final void onMessageReceived(RemoteMessage message) {
        AndroidApplicationLogger logger = LOGGER;
        logger.getClass();
        String from = message.getFrom();
        Log.i("ANDROID_FIREBASE_SERVICE", "From: " + from);

        // The data map is logged only when it has at least one entry.
        if (message.getData().size() > 0) {
            Log.i("ANDROID_FIREBASE_SERVICE", "Message data payload: " + message.getData());
        }

        // Check if the message contains a notification payload.
        if (message.getNotification() != null) {
            StringBuilder sb = new StringBuilder("Message Notification Body: ");
            RemoteMessage.Notification notification = message.getNotification();
            String body = notification.getBody();
            sb.append(body);
            Log.i("ANDROID_FIREBASE_SERVICE", sb.toString());
        }
    }


    public final void onNewIntent(Intent intent)  {
        LOGGER.getClass();
        Log.i("ANDROID_FIREBASE_SERVICE", "On new intent.");
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // A missing key defaults to "false". Boolean.valueOf is true only for "true" in any
            // letter case, so any other value leaves the popup off.
            String showPopup = extras.getString("show_my_advertise_popup", "false");
            if (Boolean.valueOf(showPopup)) {
                Log.i("ANDROID_FIREBASE_SERVICE", "Intent extras contain: show_my_advertise_popup=true");
                // Without a game listener, the flag is only logged and no runnable is posted.
                if (this.firebaseEventsListener != null) {
                    Gdx.app.postRunnable(new RemoteConfigShowPopupRunnable());
                }
            }
        }
    }

    public final String remoteConfigGetString()
    {
        // Returns an empty string when the parameter has no value.
        String configGeneralSettings = mFirebaseRemoteConfig.getString("general_settings");

        return configGeneralSettings;

    }

 }
