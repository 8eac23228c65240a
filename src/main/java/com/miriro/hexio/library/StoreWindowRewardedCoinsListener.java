/*
 * Receives rewarded-video events for the coin ad button and reports them in the store window. Each
 * handler calls the superclass first and then shows a toast. When a reward is earned, it adds the
 * configured currency amount to the stored balance and refreshes the window and the game screen.
 */
package com.miriro.hexio.library;

import com.miriro.hexio.utils.GlobalConstants;
import com.miriro.hexio.utils.listeners.RewardedAdEventListener;
import com.miriro.hexio.utils.services.GoogleAdsServices;

public final class StoreWindowRewardedCoinsListener extends RewardedAdEventListener {
    public final StoreWindow storeWindow;

    public StoreWindowRewardedCoinsListener(final StoreWindow window) {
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
        // Adds rewardedAdConfig.currencyReward to the stored balance; for example, 120 plus a
        // reward of 50 stores 170.
        storeWindow.myGame.preferences.setCurrencyBalance(storeWindow.myGame.preferences.getCurrencyBalance() + GlobalConstants.getInstance().rewardedAdConfig.currencyReward);
        // skipAnimation is false, so the changed coin text makes the coin icon pop.
        storeWindow.refreshBalances(false);
        storeWindow.myGame.gameScreen.refreshUi();
        // The localized message is a format string filled with the same reward amount that was
        // added.
        storeWindow.toast(String.format(storeWindow.myGame.localizationManager.myBundle.get("rewardedCurrencyMessage"), GlobalConstants.getInstance().rewardedAdConfig.currencyReward), storeWindow.myGame.colorTheme.TOAST_BG_SUCCESS, storeWindow.myGame.colorTheme.TOAST_FG_SUCCESS);
    }
}
