/*
 * Shows the already loaded UMP consent form for a GoogleAdsManager and, when the user dismisses
 * it, notifies the game callback and starts the ads SDK unless consent is still required.
 */
package com.miriro.hexio;

import android.util.Log;

import com.google.android.ump.ConsentInformation;

/**
 * classId 0 shows the UMP form for a GoogleAdsManager (first) with an optional
 * MyGame.CallbackInterface (second). Any other value does nothing.
 */
public final class LazySetProviderRunnable implements Runnable
{
    public final Object first;
    public final Object second;
    public final int classId;

    public LazySetProviderRunnable(final int classId, final Object first, final Object second)
    {
        this.classId = classId;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {

        switch (this.classId) {
            case 0 -> {
                GoogleAdsManager manager = (GoogleAdsManager) this.first;
                // A null second object casts without error; the callback checks below then skip
                // every notification.
                MyGame.CallbackInterface callback = (MyGame.CallbackInterface) this.second;

                // Needs manager.UMPForm to be loaded beforehand; a null form throws
                // NullPointerException here. The listener below runs once the form is dismissed.
                manager.UMPForm.show(manager.activity,
                        formError -> {
                            if (formError != null) {
                                Log.i("ANDROID_ADS_SERVICE", "UMP show form error: " + formError.getMessage());
                            }

                            if (callback != null) {
                                // The finished-showing notice is queued on the UI thread before
                                // any consent answer, so the game learns the dialog closed first.
                                manager.activity.runOnUiThread(callback::onConsentDialogFinishedShowing);
                            }

                            Log.i("ANDROID_ADS_SERVICE", "UMP Consent status updated: " + manager.consentInformation.getConsentStatus());
                            // Consent status 2: consent is required.
                            if (manager.consentInformation.getConsentStatus() != 2) {
                                Log.i("ANDROID_ADS_SERVICE", "UMP Can Request Ads updated: " + manager.consentInformation.canRequestAds());
                                manager.activity.runOnUiThread(
                                        () -> {
                                            manager.setup();

                                            if (callback != null) {
                                                callback.onConsentAnswerObtained();
                                            }
                                        }
                                );
                            }

                            // The privacy-options status is only logged here; nothing else depends
                            // on it.
                            if (manager.consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
                                Log.i(
                                        "ANDROID_ADS_SERVICE",
                                        "UMP Privacy options requirement updated: " + manager.consentInformation.getPrivacyOptionsRequirementStatus()
                                );
                            }
                        }
                );
            }
            default -> {
            }
        }
    }
}
