/*
 * Base for rewarded-ad callbacks. Every method is an empty default, so a subclass overrides only
 * the events it cares about.
 */
package com.miriro.hexio.utils.listeners;

import com.miriro.hexio.utils.services.GoogleAdsServices;

public abstract class RewardedAdEventListener {
    public void onRewardedAdOpened() {
    }

    public void onTriedToShowAdButVideoIsLoading() {
    }

    public void onRewardedVideoAdLoadedEvent() {
    }

    public void onRewardedAdClosed() {
    }

    /**
     * Receives which kind of reward was granted.
     */
    public void onUserDidEarnReward(GoogleAdsServices.RewardType rewardType) {

    }

    public void onRewardedAdFailedToShow() {
    }

    public void onRewardedVideoAdFailedToLoadEvent() {
    }
}
