package com.google.android.gms.games;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Play Games Services v2's PlayGamesSdk: there is no Play Games service on this
 * device, so initializing only notes it; the clients from PlayGames keep their state on the device.
 */
public final class PlayGamesSdk {

    private PlayGamesSdk() {
    }

    public static void initialize(Context context) {
        Log.i("PlayGamesSdk", "Play Games stand-in initialized for " + context.getPackageName());
    }
}
