// Stand-in for the User Messaging Platform's entry point: the consent information of the device,
// loading the consent form, and the privacy options form (which, standing for a user who reviews
// the choice and keeps it, records the answer as OBTAINED).
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadConsentForm(Context context, final OnConsentFormLoadSuccessListener onSuccess,
                                       final OnConsentFormLoadFailureListener onFailure) {
        final ConsentInformation consentInformation = getConsentInformation(context);
        // The form is built locally with no network fetch, and it fails only while the status is
        // still UNKNOWN.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (consentInformation.getConsentStatus() == ConsentInformation.UNKNOWN) {
                onFailure.onConsentFormLoadFailure(new FormError(3, "No available form: request the consent information first."));
            } else {
                onSuccess.onConsentFormLoadSuccess(new ConsentForm(consentInformation));
            }
        });
    }

    public static void showPrivacyOptionsForm(Activity activity, final ConsentForm.OnConsentFormDismissedListener onDismissed) {
        final ConsentInformation consentInformation = getConsentInformation(activity);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (consentInformation.getPrivacyOptionsRequirementStatus() != ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
                onDismissed.onConsentFormDismissed(new FormError(3, "Privacy options form is not required."));
            } else {
                // No form appears here, and consent is simply set to OBTAINED, while the real form
                // lets the user change or withdraw consent.
                consentInformation.setConsentStatus(ConsentInformation.OBTAINED);
                onDismissed.onConsentFormDismissed(null);
            }
        });
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }
}
