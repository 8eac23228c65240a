/*
 * Shows the loaded ad of the first container. If the first next container already has a loaded ad
 * when this runs, that ad is shown once the first one is dismissed. Nothing happens when the first
 * container is null or has no ad.
 */
package com.miriro.hexio.AdContainers;

import android.util.Log;

/**
 * <p>
 * A runnable instance used to show the interstitial 1 ad, with a callback that shows the next loaded ad once
 * it is dismissed.
 * </p>
 */
public final class ShowAdTask implements Runnable
{
	public final InterstitialAdHandler.InterstitialAdContainer[] containers;
	public final InterstitialAdHandler.InterstitialAdContainer[] nextContainers;
	public final InterstitialAdHandler handler;

	public ShowAdTask(
            final InterstitialAdHandler handler,
            final InterstitialAdHandler.InterstitialAdContainer[] containers,
            final InterstitialAdHandler.InterstitialAdContainer[] nextContainers
    ) {
        this.handler = handler;
        this.containers = containers;
		this.nextContainers = nextContainers;
    }

	@Override
	public final void run() {
		InterstitialAdHandler ah = this.handler;
        // Only index zero of each array is read, so both arrays need at least one element.
        InterstitialAdHandler.InterstitialAdContainer container = containers[0];
		if (container != null && container.mInterstitialAd != null)
		{
			Log.i("ANDROID_ADS_SERVICE - AD_HANDLER_INTERSTITIAL",
				"Trying to show interstitial ads with name [" + container.name + "]");
			Runnable runnable = null;
			// The next ad is checked only at this moment, not again when the first ad is
			// dismissed.
			if (nextContainers[0] != null && nextContainers[0].mInterstitialAd != null)
			{
				runnable = new ShowNextAdTask(handler, nextContainers);
			}
			// The callback is attached before show so the show and dismiss events reach it.
			container.mInterstitialAd.setFullScreenContentCallback(
			new InterstitialFullScreenCallback(container, runnable));
			container.mInterstitialAd.show(ah.activity);
		}
	}
}
