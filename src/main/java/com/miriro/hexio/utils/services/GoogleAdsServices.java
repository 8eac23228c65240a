package com.miriro.hexio.utils.services;

import com.miriro.hexio.utils.listeners.BannerAdEventListener;
import com.miriro.hexio.utils.listeners.ConsentEventListener;
import com.miriro.hexio.utils.listeners.RewardedAdEventListener;

public interface GoogleAdsServices {
	/**
	 * HINT is the only reward type, so every rewarded-ad call passes HINT.
	 */
	enum RewardType {
		HINT,
	}

	int getBannerAdsHeightInPixels();

	boolean isBannerAdLoaded();

	boolean isBannerAdVisible();

	/**
	 * Consent is queried at two separate levels, Google UMP and platform.
	 */
	boolean isConsentAnswerRequiredOnGoogleUMPLevel();

	boolean isConsentAnswerRequiredOnPlatformLevel();

	void loadBannerAds();

	void loadInterstitialAd(boolean alwaysPreload);

	void loadRewardedVideoAd(RewardType rewardType);

	void refreshBannerAdsLayout();

	void removeBannerAds();

	void setBannerAdEventListener(BannerAdEventListener bannerAdEventListener);

	void setPersonalizedStatus(boolean allowed);

	void showBannerAds(boolean force);

	/**
	 * Each consent dialog takes its own listener to receive the answer callback.
	 */
	void showGoogleUMPConsentDialog(ConsentEventListener consentEventListener);

	void showGoogleUMPPrivacyOptionsForm();

	void showPlatformConsentDialog(ConsentEventListener consentEventListener);

	boolean tryToShowInterstitialAd(boolean force);

	boolean tryToShowRewardedVideoAd(RewardType rewardType,
									 RewardedAdEventListener rewardedAdEventListener);

	void hideBannerAds(boolean force);
}
