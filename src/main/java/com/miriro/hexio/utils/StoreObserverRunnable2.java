/*
 * Two-purpose runnable selected by taskId. With 0 it reports a failed purchase: if the store says
 * the item is already owned, a restore is requested so ownership returns through the restore
 * callback, and each StoreListener then receives the error. Any other taskId passes the key
 * "general_settings" and the second payload to a BiConsumer.
 */
package com.miriro.hexio.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.ItemAlreadyOwnedException;
import com.google.android.gms.common.util.BiConsumer;
import com.miriro.hexio.utils.listeners.StoreListener;

public final class StoreObserverRunnable2 implements Runnable {

    // 0: store purchase failed; otherwise: hands the "general_settings" config to a consumer
    public final int taskId;

    public final Object first;

    public final Object second;

    public StoreObserverRunnable2(int taskId, Object first, Object second) {
        this.taskId = taskId;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0: {
                StoreObserver observer = (StoreObserver) this.first;
                GdxPayException exception = (GdxPayException) this.second;
                IAPManager manager = observer.iapManager;
                Gdx.app.log("IAPManager", "Store purchase failed");
                if (exception instanceof ItemAlreadyOwnedException) {
                    // The restore completes asynchronously, so listeners get this purchase error
                    // first and the restore result later.
                    manager.purchaseManager.purchaseRestore();
                }
                for (StoreListener sl : manager.storeListeners) {
                    sl.handlePurchaseError(exception);
                }
                break;
            }
            default:
                ((BiConsumer) this.first).accept("general_settings", this.second);
                break;
        }
    }
}
