/*
 * Runnable that reports a dismissal to the stored listener with an error saying no valid response
 * has been received yet.
 */
package com.google.android.gms.internal.consent_sdk;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class zzbk implements Runnable {

    public final ConsentForm.OnConsentFormDismissedListener zza;

    public zzbk(
            ConsentForm.OnConsentFormDismissedListener dismissedListener) {
        this.zza = dismissedListener;
    }

    @Override
    public final void run() {
        // The error is built anew through zzg on each run.
        FormError cookiesDisabledError =
                new zzg(
                        3,
                        "No valid response received yet.")
                        .zza();

        zza.onConsentFormDismissed(cookiesDisabledError);
    }
}
