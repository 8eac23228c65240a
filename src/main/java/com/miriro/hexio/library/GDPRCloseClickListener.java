/*
 * Click handler for the consent window's close button. It plays the click sound and asks the
 * game's windows manager to close the window it was built with. It changes no consent state.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.utils.Assets;

public final class GDPRCloseClickListener extends ClickListener {

    private final MyGame myGame;
    private final GDPRConsentWindow window;

    public GDPRCloseClickListener(final GDPRConsentWindow window, final MyGame myGame) {
        this.myGame = myGame;
        this.window = window;
    }
    @Override
    public void clicked(InputEvent event, float x, float y) {
        myGame.assets.playSound(Assets.SOUND_CLICK);

        myGame.windowsManager.closeWindow(window);
    }
}
