package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play Games Services v2's PlayGames: hands out the sign-in, saved games and
 * achievements clients of the stand-in. Their state (who is signed in, saved snapshots,
 * achievement progress) is kept in the app's own storage on this device.
 */
public final class PlayGames {

    private PlayGames() {
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient(activity);
    }

    public static SnapshotsClient getSnapshotsClient(Activity activity) {
        return new SnapshotsClient(activity);
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient(activity);
    }

    /** Device-side state of the stand-in: the signed-in flag and the achievement progress. */
    static SharedPreferences state(Context context) {
        return context.getSharedPreferences("play_games_stand_in", Context.MODE_PRIVATE);
    }

    static boolean isSignedIn(Context context) {
        return state(context).getBoolean("signedIn", false);
    }

    /** The answer the service gives to a call made before a player has signed in. */
    static ApiException signInRequired() {
        return new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED, "The user must be signed in to make this API call."));
    }
}
