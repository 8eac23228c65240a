/*
 * Logs UMP consent-form load failures and holds two static helpers, a cast and a StringBuilder
 * append.
 */
package com.miriro.hexio;

import android.media.MediaCodecInfo;
import android.util.Log;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentFormLoadErrorListener implements UserMessagingPlatform.OnConsentFormLoadFailureListener {
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint toPerformancePoint(Object obj) {
        // Throws ClassCastException when obj is not a PerformancePoint; null passes through.
        return (MediaCodecInfo.VideoCapabilities.PerformancePoint) obj;
    }

    @Override
    public void onConsentFormLoadFailure(FormError formError) {
        Log.i("ANDROID_ADS_SERVICE", "Could not load UMP consent form: " + formError.getMessage());
    }

    public static String appendToString(int i, String str, StringBuilder sb) {
        sb.append(i);
        sb.append(str);
        // Returns the builder's whole content, not just the new part: sb holding "x" with i 3 and
        // str "a" gives "x3a".
        return sb.toString();
    }
}
