/*
 * Wires the game screen's store control to the store window; no purchase or currency logic runs
 * here, only a click sound and a displayWindow call.
 */
package com.miriro.hexio.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.library.WindowsManager;
import com.miriro.hexio.utils.Assets;

/**
 * Click listener that plays the click sound and opens the store window.
 */
public final class GameScreenStoreClickListener extends ClickListener {
    /**
     * The game, its assets and its window manager are all looked up through this reference on
     * every click.
     */
    public final GameScreen screen;

    public GameScreenStoreClickListener(final GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        MyGame myGame = screen.myGame;
        myGame.assets.playSound(Assets.SOUND_CLICK);
        WindowsManager windowsManager = myGame.windowsManager;
        windowsManager.displayWindow(windowsManager.storeWindow);
    }
}
