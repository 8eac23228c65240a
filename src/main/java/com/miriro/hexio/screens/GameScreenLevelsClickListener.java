/*
 * Turns a tap on the game screen's levels control into a click sound and a window request; no
 * level state is read or changed here.
 */
package com.miriro.hexio.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.library.WindowsManager;
import com.miriro.hexio.utils.Assets;

/**
 * Opens the levels window with a click sound.
 */
public final class GameScreenLevelsClickListener extends ClickListener {

    public final GameScreen gameScreen;

    public GameScreenLevelsClickListener(final GameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        MyGame game = gameScreen.myGame;
        game.assets.playSound(Assets.SOUND_CLICK);

        // levelsWindow is read from this same manager on each click, so it must be set before the
        // first click, because displayWindow receives it unchecked.
        WindowsManager wm = game.windowsManager;
        wm.displayWindow(wm.levelsWindow);
    }
}
