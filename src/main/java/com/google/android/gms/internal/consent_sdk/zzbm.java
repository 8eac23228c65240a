/*
 * Runnable that reports a dismissal to the stored listener with an error saying the privacy
 * options form is still loading and asking the caller to retry later.
 */
package com.google.android.gms.internal.consent_sdk;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class zzbm implements Runnable {

    public final ConsentForm.OnConsentFormDismissedListener zza;

    public zzbm(
            ConsentForm.OnConsentFormDismissedListener dismissedListener) {
        this.zza = dismissedListener;
    }

    @Override
    public final void run() {
        // Code 3 is shared with other messages, so only the text tells them apart.
        FormError cookiesDisabledError =
                new zzg(
                        3,
                        "Privacy options form is being loading. Please try again later.")
                        .zza();

        zza.onConsentFormDismissed(cookiesDisabledError);
    }
}
