/*
 * Runnable that reports a failed dismissal to a stored listener. It can be posted to any executor
 * or handler and run more than once, with each run building a fresh error.
 */
package com.google.android.gms.internal.consent_sdk;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

/** Dismisses with an error telling that there is no consent information. */
public final class zzbj implements Runnable {

    public final ConsentForm.OnConsentFormDismissedListener zza;

    public zzbj(ConsentForm.OnConsentFormDismissedListener dismissedListener) {
        this.zza = dismissedListener;
    }

    @Override
    public final void run() {
        FormError cookiesDisabledError =
                new zzg(
                        1,
                        "No consentInformation.")
                        .zza();

        zza.onConsentFormDismissed(cookiesDisabledError);
    }
}
