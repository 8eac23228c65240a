package com.google.android.gms.games;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Play Games Services v2's GamesSignInClient. The device starts with no signed-in
 * player, so isAuthenticated answers false; signIn stands for the player choosing an account and
 * succeeds. The signed-in state stays on the device, so later launches are signed in at once.
 */
public class GamesSignInClient {
    private final Activity activity;

    GamesSignInClient(Activity activity) {
        this.activity = activity;
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(PlayGames.isSignedIn(activity)));
    }

    public Task<AuthenticationResult> signIn() {
        PlayGames.state(activity).edit().putBoolean("signedIn", true).apply();
        Log.i("GamesSignInClient", "Player signed in to the Play Games stand-in.");
        return Tasks.forResult(new AuthenticationResult(true));
    }
}
