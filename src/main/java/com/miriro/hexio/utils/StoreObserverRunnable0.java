/*
 * Runnable holding two untyped payloads whose meaning depends on taskId. With taskId 0 it finishes
 * a successful store purchase: IAPManager applies the rewards first, then every StoreListener
 * receives the transaction, so listeners already see updated balances. Any other taskId runs a
 * Callable and completes a CompletableFuture with its result or exception, so the value is
 * computed on the thread this runnable is posted to.
 */
package com.miriro.hexio.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Transaction;
import com.miriro.hexio.utils.listeners.StoreListener;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;

public final class StoreObserverRunnable0 implements Runnable {

    // 0: store purchase succeeded; otherwise: completes a scheduled future with a callable's result
    public final int taskId;

    public final Object first;

    public final Object second;

    public StoreObserverRunnable0(int taskId, Object first, Object second) {
        this.taskId = taskId;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0: {
                StoreObserver observer = (StoreObserver) this.first;
                Transaction transaction = (Transaction) this.second;
                IAPManager manager = observer.iapManager;
                Gdx.app.log("IAPManager", "Store purchase succeeded [" + transaction.getIdentifier() + "]");
                manager.handlePurchase(transaction);
                for (StoreListener sl : manager.storeListeners) {
                    sl.handlePurchase(transaction);
                }
                break;
            }
            default: {
                Callable callable = (Callable) this.first;
                CompletableFuture future = (CompletableFuture) this.second;
                try {
                    // An exception from call() completes the future exceptionally instead of
                    // escaping the runnable, so waiting code is always released.
                    future.complete(callable.call());
                } catch (Exception e) {
                    future.completeExceptionally(e);
                }
                break;
            }
        }
    }
}
