/*
 * Runnable that reports a dismissal to the stored listener with an error saying the privacy
 * options form is not required. The error uses code 3, the same code as zzbk and zzbm.
 */
package com.google.android.gms.internal.consent_sdk;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class zzbl implements Runnable {

    public final ConsentForm.OnConsentFormDismissedListener zza;

    public zzbl(
            ConsentForm.OnConsentFormDismissedListener dismissedListener) {
        this.zza = dismissedListener;
    }

    @Override
    public final void run() {
        FormError cookiesDisabledError =
                new zzg(
                        3,
                        "Privacy options form is not required.")
                        .zza();

        zza.onConsentFormDismissed(cookiesDisabledError);
    }
}
