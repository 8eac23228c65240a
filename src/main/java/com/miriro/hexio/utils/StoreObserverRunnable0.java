package com.miriro.hexio.utils;

import androidx.concurrent.futures.AbstractResolvableFuture;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Transaction;
import com.google.firebase.concurrent.DelegatingScheduledFuture$1;
import com.miriro.hexio.utils.listeners.StoreListener;

import java.util.concurrent.Callable;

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
                AbstractResolvableFuture future = ((DelegatingScheduledFuture$1) this.second).this$0;
                try {
                    future.set(callable.call());
                } catch (Exception e) {
                    future.setException(e);
                }
                break;
            }
        }
    }
}
