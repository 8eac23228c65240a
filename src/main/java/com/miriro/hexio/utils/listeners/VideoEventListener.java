/*
 * Callbacks for a rewarded video: a show attempt while it is still loading, load success or
 * failure, open, show failure, close, and reward type and amount.
 */
package com.miriro.hexio.utils.listeners;

/**
 *  Rewarded video ad events.
 */
public interface VideoEventListener {

    public void onTriedToShowAdButVideoIsLoading();

    public void onRewardedVideoAdLoadedEvent();

    public void onRewardedVideoAdFailedToLoadEvent();

    public void onRewardedAdOpened();

    public void onRewardedAdFailedToShow();

    public void onRewardedAdClosed();

    public void onUserDidEarnReward(String type, int value);

}
