package com.miriro.hexio.utils.services;

import com.google.android.ump.FormError;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.utils.listeners.RewardedAdEventListener;

public interface GoogleAdsServices {
	/**
	 * One rewarded ad per reward: hints, currency, and the level-complete currency multiplier.
	 */
	enum RewardType {
		HINT,
		CURRENCY,
		CURRENCY_MULTIPLIER,
	}

	/**
	 * A consent callback that only hears of a consent form that failed to load; the other two
	 * consent events need nothing from it.
	 */
	interface FormCallback extends MyGame.CallbackInterface {
		void onConsentFormLoadFailure(FormError formError);

		default void onConsentAnswerObtained() {
		}

		default void onConsentDialogFinishedShowing() {
		}
	}

	void loadGoogleUMPConsentDialog(boolean showAfterLoad, MyGame.CallbackInterface callback);

	void loadRewardedVideoAd(RewardType rewardType);

	void setup();

	/**
	 * Each consent dialog takes its own listener to receive the answer callback.
	 */
	void showGoogleUMPConsentDialog(MyGame.CallbackInterface callback);

	void showGoogleUMPPrivacyOptionsForm();

	boolean tryToShowRewardedVideoAd(RewardType rewardType,
									 RewardedAdEventListener rewardedAdEventListener);
}
