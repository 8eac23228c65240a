/*
 * Adapts two separate consent-form load listeners into one object that implements both interfaces,
 * so a loader can report either outcome through a single reference. Each callback passes its
 * argument unchanged to the stored listener of the same kind.
 */
package com.google.android.gms.internal.consent_sdk;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform$OnConsentFormLoadFailureListener;
import com.google.android.ump.UserMessagingPlatform$OnConsentFormLoadSuccessListener;

/**
 * Forwards the result of loading a consent form to the success or failure listener.
 */
final class zzbc implements UserMessagingPlatform$OnConsentFormLoadSuccessListener,
        UserMessagingPlatform$OnConsentFormLoadFailureListener {

    /**
     * Neither listener is checked for null, so a null one fails only when its own callback fires.
     */
    private final UserMessagingPlatform$OnConsentFormLoadSuccessListener zza;
    private final UserMessagingPlatform$OnConsentFormLoadFailureListener zzb;


    public zzbc(UserMessagingPlatform$OnConsentFormLoadSuccessListener successListener,
                UserMessagingPlatform$OnConsentFormLoadFailureListener failureListener) {
        this.zza = successListener;
        this.zzb = failureListener;
    }

    @Override
    public final void onConsentFormLoadFailure(FormError formError) {
        this.zzb.onConsentFormLoadFailure(formError);
    }


    @Override
    public final void onConsentFormLoadSuccess(zzbe form) {
        this.zza.onConsentFormLoadSuccess(form);
    }
}
