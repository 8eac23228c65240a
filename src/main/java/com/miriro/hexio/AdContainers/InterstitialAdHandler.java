package com.miriro.hexio.AdContainers;

import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidApplicationLogger;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.miriro.hexio.AndroidLauncher;

import java.util.ArrayList;

/**
 * <p>
 * An ad handler responsible for managing interstitial ads.
 * </p>
 */
public final class InterstitialAdHandler
{
	public AndroidLauncher activity;
	public ArrayList<InterstitialAdContainer> interstitial2AdContainers;
	/**
	 * LoadAdsTask always loads these containers; interstitial2AdContainers load only when its flag
	 * is set.
	 */
	public ArrayList<InterstitialAdContainer> interstitialAdContainers;
	public AdRequestHandler adRequestHandler;
	public AndroidApplicationLogger LOGGER;

	/**
	 * <p>
	 * Loads the interstitial ads, and the second interstitial ads when loadInterstitial2 is set.
	 * </p>
	 */
	public final void loadAd(boolean loadInterstitial2)
	{
		new LoadAdsTask(this, loadInterstitial2).run();
	}

	/**
	 * <p>
	 * A container that is responsible for handling interstitial ads with the backing android interstitial ad
	 * object.
	 * </p>
	 */
	public final class InterstitialAdContainer
	{
		public final String name;
		public final String adUnit;
		/**
		 * isLoading blocks overlapping loads; isRetried allows one automatic retry after a failure
		 * and is cleared on success.
		 */
		public boolean isRetried, isLoading;
		public InterstitialAd mInterstitialAd;

		public InterstitialAdContainer(String _name, String _adUnit)
		{
			name = _name;
			adUnit = _adUnit;
		}

		/**
		 * <p>
		 * Loads interstitial ad in android and keeps track of its state.
		 * </p>
		 */
		public final void loadAd()
		{
			final InterstitialAdHandler ah = InterstitialAdHandler.this;
			// A container holds at most one ad, so a call while an ad is held or a load is pending
			// only logs.
			if (mInterstitialAd != null || isLoading)
			{
				if (mInterstitialAd != null)
				{
					Log.i("ANDROID_ADS_SERVICE - AD_HANDLER_INTERSTITIAL", "Interstitial ad with name [" + name +
						"] already loaded, ignoring.");
				}
				else
				{
					Log.i("ANDROID_ADS_SERVICE - AD_HANDLER_INTERSTITIAL", "Interstitial ad with name [" + name +
						"] already loading, ignoring.");
				}
			}
			else
			{
				Log.i("ANDROID_ADS_SERVICE - AD_HANDLER_INTERSTITIAL", "Interstitial ad with name [" +
					name + "] is loading. Retry: " + isRetried);
				// Set before the asynchronous load so that calls arriving before a callback are
				// ignored.
				isLoading = true;
				InterstitialAd.load(InterstitialAdHandler.this.activity, adUnit,
					ah.adRequestHandler.createRequest(), new InterstitialAdLoadCallback()
					{
						@Override
						public void onAdFailedToLoad(LoadAdError adError)
						{
							Log.i("ANDROID_ADS_SERVICE - AD_HANDLER_INTERSTITIAL",
								"Interstitial ad with name [" + name + "] load error: " + adError.getMessage());
							// Cleared before the retry, otherwise the recursive loadAd call would
							// be ignored as already loading.
							isLoading = false;
							mInterstitialAd = null;
							// Retry a failed load only once.
							if (!isRetried)
							{
								isRetried = true;
								loadAd();
							}
						}

						@Override
						public void onAdLoaded(InterstitialAd interstitialAd)
						{
							Log.i("ANDROID_ADS_SERVICE - AD_HANDLER_INTERSTITIAL",
								"On interstitial ad with name [" + name + "] loaded");
							mInterstitialAd = interstitialAd;
							isLoading = false;
							// Resetting the retry flag gives the next failure its own single
							// retry.
							isRetried = false;
						}
					});
			}
		}
	}
}
