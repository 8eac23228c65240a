/*
 * Turns a form load failure into a dismissal by handing the load error, unchanged, to the
 * dismissed listener in the public field, which must be set first.
 */
package com.google.android.gms.internal.consent_sdk;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform$OnConsentFormLoadFailureListener;

public final class zzbp implements UserMessagingPlatform$OnConsentFormLoadFailureListener {

    public ConsentForm.OnConsentFormDismissedListener zza;

    @Override
    public final void onConsentFormLoadFailure(FormError formError) {
        zza.onConsentFormDismissed(formError);
    }
}
