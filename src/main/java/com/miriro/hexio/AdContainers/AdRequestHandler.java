package com.miriro.hexio.AdContainers;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

/**
 * <p>
 * An ad request handler responsible for creating ad request based on ad consent type.
 * </p>
 */
public final class AdRequestHandler
{
	/**
	 * When true, createRequest returns a plain request; when false, every request carries the
	 * non-personalized extra.
	 */
	public boolean isPersonalized;

	/**
	 * <p>
	 * A function to create ad request based on ad consent type.
	 * </p>
	 * @return AdRequest instance to be used to load ads.
	 */
	public final AdRequest createRequest()
	{
		if (isPersonalized)
		{
			AdRequest.Builder builder = new AdRequest.Builder();
			return builder.build();
		}

		// Non-personalized ads are requested through the "npa" extra.
		Bundle extras = new Bundle();
		extras.putString("npa", "1");

		// The extras bundle is attached to the builder before the request is built, so the flag
		// goes with it.
		AdRequest.Builder builder = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras);
		return builder.build();
	}
}
