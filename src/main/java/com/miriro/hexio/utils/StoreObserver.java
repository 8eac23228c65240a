/*
 * Receives gdx-pay store callbacks and posts each one as a runnable through Gdx.app.postRunnable.
 * IAPManager state and listeners are therefore touched only on the libGDX application thread, not
 * on whichever thread delivered the callback. Each callback maps to one runnable class, and task
 * id 0 selects the store branch of the shared multi-purpose runnables.
 */
package com.miriro.hexio.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

/**
 * In-App-Purchase Store callback class.
 *
 */
public final class StoreObserver implements PurchaseObserver {

    public final IAPManager iapManager;

    public StoreObserver(final IAPManager iapManager) {
        this.iapManager = iapManager;
    }

    @Override
    public void handleInstall() {
        Gdx.app.postRunnable(new StoreObserverRunnable6(0, this));
    }

    @Override
    public void handleInstallError(Throwable e) {
        // The cast requires install errors to be GdxPayException instances.
        Gdx.app.postRunnable(new StoreInstallErrorRunnable(this, (GdxPayException) e));
    }

    @Override
    public void handleRestore(Transaction[] transactions) {
        Gdx.app.postRunnable(new StoreRestoreSucceededRunnable(this, transactions));
    }

    @Override
    public void handleRestoreError(Throwable e) {
        Gdx.app.postRunnable(new StoreObserverRunnable5(this, (GdxPayException) e));
    }

    @Override
    public void handlePurchase(Transaction transaction) {
        Gdx.app.postRunnable(new StoreObserverRunnable0(0, this, transaction));
    }

    @Override
    public void handlePurchaseError(Throwable e) {
        // The error is passed uncast here; StoreObserverRunnable2 casts it to GdxPayException when
        // it runs.
        Gdx.app.postRunnable(new StoreObserverRunnable2(0, this, e));
    }

    @Override
    public void handlePurchaseCanceled() {
        Gdx.app.postRunnable(new StorePurchaseCancelledRunnable(this));
    }
}
