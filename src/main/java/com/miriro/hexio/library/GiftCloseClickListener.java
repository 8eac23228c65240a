/*
 * Click handler for the gift window's close button. It plays the click sound and closes the window
 * through the windows manager. It then calls onCloseButton, so the gift animation on the splash
 * screen is scheduled after the close.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.utils.Assets;

public final class GiftCloseClickListener extends ClickListener {

    private final MyGame myGame;
    private final GiftWindow giftWindow;

    public GiftCloseClickListener(final GiftWindow giftWindow, final MyGame myGame) {
        this.myGame = myGame;
        this.giftWindow = giftWindow;
    }
    @Override
    public void clicked(InputEvent event, float x, float y) {
        myGame.assets.playSound(Assets.SOUND_CLICK);

        myGame.windowsManager.closeWindow(giftWindow);
        giftWindow.onCloseButton();
    }
}
