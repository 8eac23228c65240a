/*
 * Rebuilds purchase state from the store's restore result on the libGDX thread. It clears and
 * refills the entitlement history, re-applies ad-removing and unlimited-hint flags, and re-grants
 * consumables through IAPManager.handlePurchase. Except on WebGL, any flag not backed by a
 * restored transaction is then switched off and ads are reloaded. StoreListeners are told last,
 * after all preferences are written.
 */
package com.miriro.hexio.utils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Transaction;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.utils.listeners.StoreListener;

public final class StoreRestoreSucceededRunnable implements Runnable {

    public final StoreObserver observer;
    public final Transaction[] restoredTransactions;

    public StoreRestoreSucceededRunnable(StoreObserver observer, Transaction[] transactions) {
        this.observer = observer;
        this.restoredTransactions = transactions;
    }

    @Override
    public final void run() {
        Gdx.app.log("IAPManager", "Store restore succeeded");
        MyGame game = observer.iapManager.myGame;
        // Cleared before the loop so that entitlements the store no longer returns drop out of the
        // history.
        observer.iapManager.entitlementPurchases.clear();

        // Record whether any restored transaction justifies keeping ads off or hints unlimited;
        // they drive the revocation step after the loop.
        boolean restoreNoAdsState = false;
        boolean restoreUnlimitedHintState = false;
        if (restoredTransactions.length == 0) {
            Gdx.app.log("IAPManager", "nothing to restore.");
        } else {
            for (Transaction t : restoredTransactions) {
                observer.iapManager.addEntitlementToHistory(t);
                Gdx.app.log("IAPManager", "RESTORING ID: " + t.getIdentifier());
                // The list matches every ENTITLEMENT entry whose removesAds is true, nine in all.
                // A new ad-removing entitlement must be added here too, or a restore turns ads
                // back on.
                if (t.getIdentifier().equals(IAPManager.IAP.UNLOCK_NO_ADS.identifier) || t.getIdentifier().equals(IAPManager.IAP.GODMODE.identifier) ||
                        t.getIdentifier().equals(IAPManager.IAP.SPECIAL_DEAL_3_DURABLE.identifier) || t.getIdentifier().equals(IAPManager.IAP.SPECIAL_DEAL_2_DURABLE.identifier)
                        || t.getIdentifier().equals(IAPManager.IAP.SPECIAL_DEAL_1_DURABLE.identifier) || t.getIdentifier().equals(IAPManager.IAP.COINS_DEAL_3_DURABLE.identifier)
                        || t.getIdentifier().equals(IAPManager.IAP.COINS_DEAL_2_DURABLE.identifier) || t.getIdentifier().equals(IAPManager.IAP.HINTS_DEAL_3_DURABLE.identifier)
                        || t.getIdentifier().equals(IAPManager.IAP.HINTS_DEAL_2_DURABLE.identifier)) {
                    restoreNoAdsState = true;
                    observer.iapManager.handleNoAdsPurchase();
                }
                // Only the unlimited-hints unlock and godmode qualify, the two entries whose
                // unlimitedHints is true.
                if (t.getIdentifier().equals(IAPManager.IAP.UNLOCK_UNLIMITED_HINTS.identifier) || t.getIdentifier().equals(IAPManager.IAP.GODMODE.identifier)) {
                    restoreUnlimitedHintState = true;
                    game.preferences.preferences.putBoolean("unlimitedHintsActivated", true);
                    game.preferences.flush(true);
                }

                // Restored consumables are handled again as fresh purchases, so their rewards are
                // added once more; for example, a restored HINTS_DEAL_1_CONSUMABLE adds 20 hints.
                // The legacy hint packs are not listed, so restoring them grants nothing.
                if (t.getIdentifier().equals(IAPManager.IAP.SPECIAL_DEAL_3_CONSUMABLE.identifier) || t.getIdentifier().equals(IAPManager.IAP.SPECIAL_DEAL_2_CONSUMABLE.identifier)
                || t.getIdentifier().equals(IAPManager.IAP.SPECIAL_DEAL_1_CONSUMABLE.identifier) || t.getIdentifier().equals(IAPManager.IAP.HINTS_DEAL_3_CONSUMABLE.identifier)
                || t.getIdentifier().equals(IAPManager.IAP.HINTS_DEAL_2_CONSUMABLE.identifier) || t.getIdentifier().equals(IAPManager.IAP.HINTS_DEAL_1_CONSUMABLE.identifier)
                || t.getIdentifier().equals(IAPManager.IAP.COINS_DEAL_3_CONSUMABLE.identifier) || t.getIdentifier().equals(IAPManager.IAP.COINS_DEAL_2_CONSUMABLE.identifier)
                || t.getIdentifier().equals(IAPManager.IAP.COINS_DEAL_1_CONSUMABLE.identifier)) {
                    observer.iapManager.handlePurchase(t);
                }
            }
        }

        // On WebGL the revocation step is skipped, so earlier flags stay as they were even when
        // nothing was restored.
        if (!Gdx.app.getType().equals(Application.ApplicationType.WebGL)) {
            // No restored transaction kept ads off, so the flag is cleared, then interstitial,
            // rewarded and banner ads are loaded and the banner is shown.
            if (!restoreNoAdsState) {
                Gdx.app.log("IAPManager", "Revoking [no_ads_hexio] purchase.");
                game.preferences.preferences.putBoolean("noAdsActivated", false);
                game.preferences.flush(true);
                game.tryToLoadInterstitialAds();
                game.tryToLoadRewardedAds();
                game.tryToLoadBannerAds();
                game.tryToShowBannerAds();
            }

            // Likewise, unlimited hints are switched off when no restored transaction granted
            // them.
            if (!restoreUnlimitedHintState) {
                Gdx.app.log("IAPManager", "Revoking [unlimited_hints_hexio] purchase.");
                game.preferences.preferences.putBoolean("unlimitedHintsActivated", false);
                game.preferences.flush(true);
            }
        }

        // Listeners receive the raw transaction array, including an empty one.
        for (StoreListener sl : observer.iapManager.storeListeners) {
            sl.handleRestore(restoredTransactions);
        }
    }
}
