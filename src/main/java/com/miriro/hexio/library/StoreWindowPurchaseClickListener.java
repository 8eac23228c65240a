/*
 * Starts an in-app purchase when a store button is tapped, showing a processing toast first. Each
 * instance holds a main IAP and an optional alternative; when the alternative is set and the main
 * item is already among the IAP manager's entitlements, the alternative is bought instead.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.miriro.hexio.utils.IAPManager;

public final class StoreWindowPurchaseClickListener extends ClickListener {
    public final StoreWindow storeWindow;
    public final IAPManager.IAP iapIfFirstIapOwned;
    public final IAPManager.IAP iap;

    public StoreWindowPurchaseClickListener(final StoreWindow window, final IAPManager.IAP iapIfFirstIapOwned, final IAPManager.IAP iap) {
        super();
        this.storeWindow = window;
        this.iapIfFirstIapOwned = iapIfFirstIapOwned;
        this.iap = iap;
    }

    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        storeWindow.toast(storeWindow.myGame.localizationManager.myBundle.get("processing"), storeWindow.myGame.colorTheme.TOAST_BG_SUCCESS, storeWindow.myGame.colorTheme.TOAST_FG_SUCCESS);

        // For example, specialDeal2 passes SPECIAL_DEAL_2_CONSUMABLE and SPECIAL_DEAL_2_DURABLE,
        // so a tap buys the durable until it is in entitlementPurchases and the consumable after
        // that. With a null alternative, the main item is bought every time.
        if (iapIfFirstIapOwned != null && storeWindow.myGame.iapManager.entitlementPurchases.contains(iap, false)) {
            // First item already owned: purchase the alternative instead
            storeWindow.myGame.iapManager.purchase(iapIfFirstIapOwned.identifier);
        } else {
            storeWindow.myGame.iapManager.purchase(iap.identifier);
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
