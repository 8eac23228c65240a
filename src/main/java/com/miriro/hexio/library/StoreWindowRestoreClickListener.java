/*
 * Starts a restore of earlier purchases when the restore button is tapped. It shows a processing
 * toast, then asks the purchase manager to restore, or only logs a message when there is no
 * manager; it does not wait for the result.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class StoreWindowRestoreClickListener extends ClickListener {
    public final StoreWindow storeWindow;

    public StoreWindowRestoreClickListener(final StoreWindow window) {
        super();
        this.storeWindow = window;
    }

    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        StoreWindow window = storeWindow;
        window.toast(window.myGame.localizationManager.myBundle.get("processing"), window.myGame.colorTheme.TOAST_BG_1, window.myGame.colorTheme.TOAST_FG_1);
        final PurchaseManager purchaseManager = storeWindow.myGame.iapManager.purchaseManager;

        // The toast has already appeared in both branches. A non-null manager is cast to
        // PurchaseManagerGoogleBilling, so it must be of that type when set.
        if (purchaseManager == null) {
            Gdx.app.log("IAPManager", "CANNOT RESTORE ITEMS, PURCHASE MANAGER IS NULL.");
        } else {
            ((PurchaseManagerGoogleBilling)purchaseManager).purchaseRestore();
        }
    }

    /**
     * Left empty, so ClickListener's hover tracking on enter is skipped.
     */
    @Override
    public final void enter(final InputEvent event, final float x, final float y, final int pointer, final Actor fromActor) {
        // No hover handling.
    }
}
