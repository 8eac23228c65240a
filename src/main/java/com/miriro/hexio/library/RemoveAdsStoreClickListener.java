/*
 * Handles a tap on the remove-ads popup's store button. It plays the click sound and logs a
 * "store" event, then displays the store window on top; the popup is hidden but stays in the
 * open-window stack, so closing the store shows it again.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.miriro.hexio.FirebaseManager;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.utils.Assets;

public final class RemoveAdsStoreClickListener extends ClickListener {

    private final MyGame myGame;

    public RemoveAdsStoreClickListener(final MyGame myGame) {
        this.myGame = myGame;
    }

    @Override
    public void clicked(final InputEvent event, final float x, final float y) {
        myGame.assets.playSound(Assets.SOUND_CLICK);
        ((FirebaseManager) myGame.firebaseServices).logSingleStringParamEvent("remove_ads_popup", "store");
        myGame.windowsManager.displayWindow(myGame.windowsManager.storeWindow);
    }
}
