/*
 * Reacts to the full-screen lifecycle of one shown interstitial ad, keeping its container's ad
 * reference in step and reloading it. ShowAdTask and ShowNextAdTask attach one instance before
 * each show, and on dismissal the optional runnable runs, which is how a second ad is chained
 * after the first.
 */
package com.miriro.hexio.AdContainers;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * <p>
 * A full screen content callback for each individual interstitial ad.
 *	</p>
 */
public final class InterstitialFullScreenCallback extends FullScreenContentCallback
{
	public final InterstitialAdHandler.InterstitialAdContainer adContainer;
	public final Runnable onDismiss;

	public InterstitialFullScreenCallback(
            final InterstitialAdHandler.InterstitialAdContainer container,
            final Runnable runnable
    ) {
		super();
		adContainer = container;
        onDismiss = runnable;
    }

	@Override
	public final void onAdDismissedFullScreenContent()
	{
		Log.i("ANDROID_ADS_SERVICE - AD_HANDLER_INTERSTITIAL",
			"Interstitial ad with name [" + adContainer.name + "] was dismissed.");
		// The reference must be cleared before loadAd, because loadAd ignores a container that
		// still holds an ad.
		adContainer.mInterstitialAd = null;
		adContainer.loadAd();
		if (onDismiss != null)
		{
			onDismiss.run();
		}
	}

	@Override
	public final void onAdFailedToShowFullScreenContent(AdError adError)
	{
		Log.i("ANDROID_ADS_SERVICE - AD_HANDLER_INTERSTITIAL",
			"Interstitial ad with name [" + adContainer.name + "] failed to show: " + adError.getMessage());
		adContainer.mInterstitialAd = null;
		// The dismiss action is not run here, so a chained next ad is not shown when this one
		// fails to show.
		adContainer.loadAd();
	}

	@Override
	public final void onAdShowedFullScreenContent()
	{
		Log.i("ANDROID_ADS_SERVICE - AD_HANDLER_INTERSTITIAL",
			"Interstitial ad with name [" + adContainer.name + "] was shown.");
		adContainer.mInterstitialAd = null;
	}
}
