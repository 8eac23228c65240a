// Stand-in for the User Messaging Platform's ConsentInformation: the user's consent status, kept in
// the app's SharedPreferences so it persists on the device. Until an update has run the status is
// UNKNOWN; an update finds consent REQUIRED (this stand-in acts as if the user were in the EEA)
// unless the user already gave an answer (OBTAINED), which later launches read back.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    // Consent status values, as the game reads them.
    static final int UNKNOWN = 0;
    static final int REQUIRED = 2;
    static final int OBTAINED = 3;

    private static final String KEY_CONSENT_STATUS = "consent_status";

    private final SharedPreferences preferences;

    ConsentInformation(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("user_messaging_platform", Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         final OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        // Asynchronous like the real update: a status read right after this call still returns
        // the one held from before.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getConsentStatus() != OBTAINED) {
                setConsentStatus(REQUIRED);
            }
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public int getConsentStatus() {
        return preferences.getInt(KEY_CONSENT_STATUS, UNKNOWN);
    }

    void setConsentStatus(int consentStatus) {
        preferences.edit().putInt(KEY_CONSENT_STATUS, consentStatus).apply();
    }

    public boolean canRequestAds() {
        return getConsentStatus() == OBTAINED;
    }

    /** Once an update has placed the user under consent rules, the privacy options are required. */
    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return getConsentStatus() == UNKNOWN ? PrivacyOptionsRequirementStatus.UNKNOWN : PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public enum PrivacyOptionsRequirementStatus {
        UNKNOWN, NOT_REQUIRED, REQUIRED
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
