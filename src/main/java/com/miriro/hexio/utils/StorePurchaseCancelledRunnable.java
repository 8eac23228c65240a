/*
 * Runs on the libGDX thread after a purchase is cancelled. It logs the cancellation and tells each
 * StoreListener, leaving IAPManager state unchanged.
 */
package com.miriro.hexio.utils;

import com.badlogic.gdx.Gdx;
import com.miriro.hexio.utils.listeners.StoreListener;

public final class StorePurchaseCancelledRunnable implements Runnable {

    public final StoreObserver observer;

    public StorePurchaseCancelledRunnable(StoreObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void run() {
        Gdx.app.log("IAPManager", "Store purchase cancelled");
        for (StoreListener sl : observer.iapManager.storeListeners) {
            sl.handlePurchaseCanceled();
        }
    }
}
