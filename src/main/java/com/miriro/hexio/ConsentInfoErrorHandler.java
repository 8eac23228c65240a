package com.miriro.hexio;

import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/**
 * The listener for failed consent-info updates, which are only logged.
 */
public final class ConsentInfoErrorHandler implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        Log.i("ANDROID_ADS_SERVICE", "Error requesting consent: " + formError.getMessage());
    }
}
