// Stand-in for Google Mobile Ads' MobileAds: initializes the (local) ads SDK once, tells every
// waiting listener when it is ready on the main thread, and holds the app volume.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private static boolean initializeCalled;
    private static float appVolume = 1.0f;

    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        }
        initializeCalled = true;
        // Nothing to reach over the network here, so the SDK is ready as soon as the main thread
        // gets to it.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        });
    }

    public static void setAppVolume(float volume) {
        if (!initializeCalled) {
            throw new IllegalStateException("MobileAds.initialize() must be called prior to setting the app volume.");
        }
        if (volume < 0.0f || volume > 1.0f) {
            throw new IllegalArgumentException("The app volume must be a value between 0 and 1 inclusive.");
        }
        appVolume = volume;
    }
}
