package com.miriro.hexio.utils;

/**
 * In-App-Purchase Store callback class.
 *
 */
public final class StoreObserver {

    public final IAPManager iapManager;

    public StoreObserver(final IAPManager iapManager) {
        this.iapManager = iapManager;
    }
}
