// Stand-in for the User Messaging Platform's ConsentForm: there is no one to ask here, so showing
// the form stands for the user answering it. While consent is REQUIRED the answer is recorded as
// OBTAINED; otherwise the form closes at once, as the real one does. Either way the dismissed
// listener hears of it on the main thread.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentForm {
    private final ConsentInformation consentInformation;

    ConsentForm(ConsentInformation consentInformation) {
        this.consentInformation = consentInformation;
    }

    public void show(Activity activity, final OnConsentFormDismissedListener onConsentFormDismissedListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (consentInformation.getConsentStatus() == ConsentInformation.REQUIRED) {
                consentInformation.setConsentStatus(ConsentInformation.OBTAINED);
            }
            onConsentFormDismissedListener.onConsentFormDismissed(null);
        });
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
