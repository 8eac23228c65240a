package com.google.android.gms.games;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Stand-in for Play Games Services v2's AchievementsClient. Progress of the signed-in player is
 * kept on the device: steps only ever rise, and an unlocked achievement stays unlocked. Calls made
 * with no signed-in player are dropped, as the service does.
 */
public class AchievementsClient {
    private final Activity activity;

    AchievementsClient(Activity activity) {
        this.activity = activity;
    }

    public void setSteps(String id, int numSteps) {
        if (!PlayGames.isSignedIn(activity)) {
            Log.i("AchievementsClient", "Not signed in, steps of [" + id + "] dropped.");
            return;
        }
        SharedPreferences state = PlayGames.state(activity);
        if (numSteps > state.getInt("steps." + id, 0)) {
            state.edit().putInt("steps." + id, numSteps).apply();
        }
    }

    public void unlock(String id) {
        if (!PlayGames.isSignedIn(activity)) {
            Log.i("AchievementsClient", "Not signed in, unlock of [" + id + "] dropped.");
            return;
        }
        PlayGames.state(activity).edit().putBoolean("unlocked." + id, true).apply();
    }
}
