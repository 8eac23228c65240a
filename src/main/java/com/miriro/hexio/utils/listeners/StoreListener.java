/*
 * Base for store purchase and restore callbacks. Every method is an empty default, so a subclass
 * overrides only what it handles.
 */
package com.miriro.hexio.utils.listeners;

import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.Transaction;

public abstract class StoreListener {
    public void handlePurchase(Transaction transaction) {

    }

    public void handlePurchaseError(GdxPayException error) {

    }

    public void handlePurchaseCanceled() {

    }

    /**
     * Receives all restored transactions together in one array.
     */
    public void handleRestore(Transaction[] transactions) {

    }

    public void handleRestoreError() {

    }
}
