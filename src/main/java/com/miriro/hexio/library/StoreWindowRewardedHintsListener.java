/*
 * Receives rewarded-video events for the hint ad button and reports them in the store window. Each
 * handler calls the superclass first and then shows a toast. When a reward is earned, it adds the
 * configured number of hints to the stored count and refreshes the window and the game screen.
 */
package com.miriro.hexio.library;

import com.miriro.hexio.utils.GlobalConstants;
import com.miriro.hexio.utils.listeners.RewardedAdEventListener;
import com.miriro.hexio.utils.services.GoogleAdsServices;

public final class StoreWindowRewardedHintsListener extends RewardedAdEventListener {
    public final StoreWindow storeWindow;

    public StoreWindowRewardedHintsListener(final StoreWindow window) {
        super();
        this.storeWindow = window;
    }

    @Override
    public final void onRewardedVideoAdFailedToLoadEvent() {
        super.onRewardedVideoAdFailedToLoadEvent();
        storeWindow.toast(storeWindow.myGame.localizationManager.myBundle.get("rewardedAdFailedToLoad"), storeWindow.myGame.colorTheme.TOAST_BG_SUCCESS, storeWindow.myGame.colorTheme.TOAST_FG_SUCCESS);
    }
    @Override
    public final void onTriedToShowAdButVideoIsLoading() {
        super.onTriedToShowAdButVideoIsLoading();
        storeWindow.toast(storeWindow.myGame.localizationManager.myBundle.get("rewardedAdIsLoading"), storeWindow.myGame.colorTheme.TOAST_BG_SUCCESS, storeWindow.myGame.colorTheme.TOAST_FG_SUCCESS);
    }
    @Override
    public final void onUserDidEarnReward(final GoogleAdsServices.RewardType rewardType) {
        super.onUserDidEarnReward(rewardType);
        // Adds rewardedAdConfig.hintReward to the stored hint count; for example, 3 hints plus a
        // reward of 2 stores 5.
        storeWindow.myGame.preferences.setNumberOfHints(storeWindow.myGame.preferences.getNumberOfHints() + GlobalConstants.getInstance().rewardedAdConfig.hintReward);
        // skipAnimation is false, so a changed hint text makes the hint icon pop; while the label
        // shows "∞", it does not.
        storeWindow.refreshBalances(false);
        storeWindow.myGame.gameScreen.refreshUi();
        // The localized message is a format string filled with the same hint amount that was
        // added.
        storeWindow.toast(String.format(storeWindow.myGame.localizationManager.myBundle.get("rewardedHintMessage"), GlobalConstants.getInstance().rewardedAdConfig.hintReward), storeWindow.myGame.colorTheme.TOAST_BG_SUCCESS, storeWindow.myGame.colorTheme.TOAST_FG_SUCCESS);
    }
}
