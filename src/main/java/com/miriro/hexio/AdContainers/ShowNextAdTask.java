/*
 * Shows the loaded ad of the first container, as the dismiss action that ShowAdTask chains after
 * the first ad.
 */
package com.miriro.hexio.AdContainers;

/**
 * <p>
 * A runnable instance used to show the interstitial 2 ad.
 * </p>
 */
public final class ShowNextAdTask implements Runnable
{
	public final InterstitialAdHandler.InterstitialAdContainer[] containers;
	public final InterstitialAdHandler handler;

	public ShowNextAdTask(
            final InterstitialAdHandler handler,
            final InterstitialAdHandler.InterstitialAdContainer[] containers
    ) {
        this.handler = handler;
        this.containers = containers;
    }

	@Override
	public final void run() {
		InterstitialAdHandler ah = this.handler;
        // No null checks here, because ShowAdTask creates this task only after seeing this
        // container's ad loaded.
        InterstitialAdHandler.InterstitialAdContainer container = containers[0];

		// A null dismiss action ends the chain after this ad.
		container.mInterstitialAd.setFullScreenContentCallback(
		new InterstitialFullScreenCallback(container, null));
		container.mInterstitialAd.show(ah.activity);
	}
}
