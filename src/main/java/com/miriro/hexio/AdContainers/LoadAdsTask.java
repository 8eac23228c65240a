package com.miriro.hexio.AdContainers;

/**
 * <p>
 * A runnable instance used to load the interstitial ads, and optionally the second interstitial ads, of the
 * interstitial ad handler.
 * </p>
 */
public final class LoadAdsTask implements Runnable
{
	public final InterstitialAdHandler handler;
	public final boolean loadInterstitial2;

	public LoadAdsTask(InterstitialAdHandler handler, boolean loadInterstitial2) {
        this.handler = handler;
		this.loadInterstitial2 = loadInterstitial2;
    }

	@Override
    public final void run() {
        InterstitialAdHandler ah = this.handler;
		// Containers that already hold an ad or are loading just log and return, so repeated runs
		// start no duplicate loads.
		for (InterstitialAdHandler.InterstitialAdContainer container: ah.interstitialAdContainers)
		{
			container.loadAd();
		}

		// Second-set containers load only when requested.
		if (loadInterstitial2)
		{
			for (InterstitialAdHandler.InterstitialAdContainer container: ah.interstitial2AdContainers)
			{
				container.loadAd();
			}
		}
    }
}
