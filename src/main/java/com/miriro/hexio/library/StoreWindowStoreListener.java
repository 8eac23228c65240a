/*
 * Reacts to purchase and restore outcomes for the store window, which registers it in the IAP
 * manager's storeListeners. Every handler returns at once when the window is not shown. A
 * completed purchase or a non-empty restore refreshes prices, button states, balances and the game
 * screen and shows a toast; cancellations and errors only show a toast.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.ItemAlreadyOwnedException;
import com.badlogic.gdx.pay.Transaction;
import com.miriro.hexio.utils.IAPManager;
import com.miriro.hexio.utils.listeners.StoreListener;

public final class StoreWindowStoreListener extends StoreListener {
    public final StoreWindow storeWindow;

    public StoreWindowStoreListener(final StoreWindow window) {
        super();
        this.storeWindow = window;
    }

    @Override
    public final void handlePurchase(final Transaction tx) {
        // Events that arrive while the window is hidden are dropped; onShow refreshes state and
        // balances when the window next opens.
        if (!storeWindow.isShown) {
            return;
        }

        // Thanks the user once for each IAP whose identifier matches the transaction. A
        // transaction with an identifier no IAP has gets no toast but still triggers the refresh
        // below.
        for (final IAPManager.IAP iap : IAPManager.IAP.values()) {
            if (tx.getIdentifier().equals(iap.identifier)) {
                storeWindow.toast(storeWindow.myGame.localizationManager.myBundle.get("thankYouPurchaseMessage"), storeWindow.myGame.colorTheme.TOAST_BG_SUCCESS, storeWindow.myGame.colorTheme.TOAST_FG_SUCCESS);
            }
        }

        // refreshStoreState reads the no-ads preference again, so a completed no-ads purchase can
        // mark its button owned; balances animate because skipAnimation is false.
        storeWindow.refreshStoreState();
        storeWindow.refreshBalances(false);
        storeWindow.myGame.gameScreen.refreshUi();
    }
    @Override
    public final void handlePurchaseCanceled() {
        if (!storeWindow.isShown) {
            return;
        }

        storeWindow.toast(storeWindow.myGame.localizationManager.myBundle.get("transactionCanceled"), storeWindow.myGame.colorTheme.TOAST_BG_FAILED, storeWindow.myGame.colorTheme.TOAST_FG_FAILED);
    }
    @Override
    public final void handlePurchaseError(final GdxPayException e) {
        if (!storeWindow.isShown) {
            return;
        }

        // Only ItemAlreadyOwnedException is exempt; every other GdxPayException shows the
        // failed-transaction toast.
        if (e instanceof ItemAlreadyOwnedException) {
            // Already owned: no toast is shown.
        } else {
            storeWindow.toast(storeWindow.myGame.localizationManager.myBundle.get("transactionFailed"), storeWindow.myGame.colorTheme.TOAST_BG_FAILED, storeWindow.myGame.colorTheme.TOAST_FG_FAILED);
        }
    }
    @Override
    public final void handleRestore(final Transaction[] transactions) {
        if (!storeWindow.isShown) {
            return;
        }

        // An empty result shows the nothing-to-restore toast without refreshing; otherwise the
        // state is refreshed before the success toast.
        if (transactions.length == 0) {
            storeWindow.toast(storeWindow.myGame.localizationManager.myBundle.get("nothingToRestore"), storeWindow.myGame.colorTheme.TOAST_BG_SUCCESS, storeWindow.myGame.colorTheme.TOAST_FG_SUCCESS);
        } else {
            storeWindow.refreshStoreState();
            storeWindow.refreshBalances(false);
            storeWindow.myGame.gameScreen.refreshUi();
            storeWindow.toast(storeWindow.myGame.localizationManager.myBundle.get("restoreSuccessful"), storeWindow.myGame.colorTheme.TOAST_BG_SUCCESS, storeWindow.myGame.colorTheme.TOAST_FG_SUCCESS);
        }
    }

    @Override
    public final void handleRestoreError() {
        if (!storeWindow.isShown) {
            return;
        }

        // Restore errors reuse the failed-transaction message and its colours.
        storeWindow.toast(storeWindow.myGame.localizationManager.myBundle.get("transactionFailed"), storeWindow.myGame.colorTheme.TOAST_BG_FAILED, storeWindow.myGame.colorTheme.TOAST_FG_FAILED);
    }
}
