/*
 * Reacts to the outcomes of a rewarded ad started from the hints window. On a reward it adds the
 * configured hint reward to the stored hint count, refreshes the game screen and shows a success
 * toast naming the same amount. On a load failure or a still-loading ad it shows a neutral toast
 * instead. Each handler calls the superclass handler first, and every toast is shown through the
 * owning window.
 */
package com.miriro.hexio.library;

import com.miriro.hexio.MyGame;
import com.miriro.hexio.utils.GlobalConstants;
import com.miriro.hexio.utils.listeners.RewardedAdEventListener;
import com.miriro.hexio.utils.services.GoogleAdsServices;

/**
 * Handles rewarded ad events for the hint window: grants hints on reward
 * and shows a toast when the ad fails to load or is still loading.
 */
public final class AddMoreHintsAdListener extends RewardedAdEventListener {

    /**
     * Source of preferences, localization, colour theme and the game screen for all three
     * handlers.
     */
    public final MyGame myGame;
    /**
     * Window whose toast method displays every message this listener produces.
     */
    public final AddMoreHintsWindow owner;

    @Override
    public final void onUserDidEarnReward(GoogleAdsServices.RewardType rewardType) {
        super.onUserDidEarnReward(rewardType);
        // Read-modify-write of the stored count: with 3 hints saved and a reward of 5, 8 is
        // stored.
        myGame.preferences.setNumberOfHints(
                myGame.preferences.getNumberOfHints() +
                GlobalConstants.getInstance().rewardedAdConfig.hintReward
        );
        // The refresh runs after the save, so the game screen reads the updated count.
        myGame.gameScreen.refreshUi();
        // The localized template gets the reward amount through String.format, so it needs a
        // matching placeholder.
        String message = String.format(
                myGame.localizationManager.myBundle.get("rewardedHintMessage"),
                GlobalConstants.getInstance().rewardedAdConfig.hintReward
        );
        owner.toast(
                message,
                myGame.colorTheme.TOAST_BG_SUCCESS,
                myGame.colorTheme.TOAST_FG_SUCCESS
        );
    }

    @Override
    public final void onRewardedVideoAdFailedToLoadEvent() {
        super.onRewardedVideoAdFailedToLoadEvent();
        String message = myGame.localizationManager.myBundle.get("rewardedAdFailedToLoad");
        // Failure and loading messages use the first toast colour pair, not the success pair.
        owner.toast(
                message,
                owner.myGame.colorTheme.TOAST_BG_1,
                owner.myGame.colorTheme.TOAST_FG_1
        );
    }

    @Override
    public final void onTriedToShowAdButVideoIsLoading() {
        super.onTriedToShowAdButVideoIsLoading();

        String message = myGame.localizationManager.myBundle.get("rewardedAdIsLoading");
        owner.toast(
                message,
                owner.myGame.colorTheme.TOAST_BG_1,
                owner.myGame.colorTheme.TOAST_FG_1
        );
    }

    public AddMoreHintsAdListener(AddMoreHintsWindow owner, MyGame myGame) {
        this.owner = owner;
        this.myGame = myGame;
    }
}
