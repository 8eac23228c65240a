/*
 * Handles a tap on the remove-ads popup's close control. It logs a "close" event under
 * "remove_ads_popup", plays the click sound, then has the windows manager close the window given
 * at construction, which brings back any window stacked beneath it.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.miriro.hexio.FirebaseManager;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.utils.Assets;

public final class RemoveAdsCloseClickListener extends ClickListener {

    private final RemoveAdsWindow window;
    private final MyGame myGame;

    public RemoveAdsCloseClickListener(final RemoveAdsWindow window, final MyGame myGame) {
        this.window = window;
        this.myGame = myGame;
    }

    @Override
    public void clicked(final InputEvent event, final float x, final float y) {
        ((FirebaseManager) myGame.firebaseServices).logSingleStringParamEvent("remove_ads_popup", "close");
        myGame.assets.playSound(Assets.SOUND_CLICK);
        myGame.windowsManager.closeWindow(window);
    }
}
