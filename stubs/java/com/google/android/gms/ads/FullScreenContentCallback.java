// Stand-in for Google Mobile Ads' FullScreenContentCallback: events of a shown interstitial or
// rewarded ad; every event is optional.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
