package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging. There is no messaging server here:
 * the registration token is made on this device the first time it is asked for and kept in the
 * app's preferences, so it stays the same for the life of the installation.
 */
public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        // Like Firebase, which is set up from the application itself, not from a caller's Context.
        SharedPreferences preferences = ActivityThread.currentApplication()
                .getSharedPreferences("firebase_messaging_stand_in", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("token", token).apply();
        }
        return Tasks.forResult(token);
    }
}
