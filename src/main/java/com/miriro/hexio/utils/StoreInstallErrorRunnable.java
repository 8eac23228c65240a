/*
 * Runs on the libGDX thread after the store fails to install. It marks the install attempt as
 * finished on the shared IAPManager and logs the exception's message; no StoreListener is
 * notified.
 */
package com.miriro.hexio.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.GdxPayException;

public final class StoreInstallErrorRunnable implements Runnable {

    public final GdxPayException exception;
    public final StoreObserver observer;

    public StoreInstallErrorRunnable(StoreObserver observer, GdxPayException exception) {
        this.observer = observer;
        this.exception = exception;
    }

    @Override
    public final void run() {
        observer.iapManager.triedToInstall = true;
        Gdx.app.log("IAPManager", "Store install error: " + exception.getLocalizedMessage());
    }
}
