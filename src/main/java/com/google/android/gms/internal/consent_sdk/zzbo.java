/*
 * Shows a form as soon as it loads, using an activity and a dismissed listener that are set
 * beforehand.
 */
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform$OnConsentFormLoadSuccessListener;

public final class zzbo implements UserMessagingPlatform$OnConsentFormLoadSuccessListener {

    /**
     * Both public fields are passed to show unchanged, so assign them before the callback fires.
     */
    public Activity zza;
    public ConsentForm.OnConsentFormDismissedListener zzb;

    @Override
    public final void onConsentFormLoadSuccess(zzbe form) {
        form.show(zza, zzb);
    }
}
