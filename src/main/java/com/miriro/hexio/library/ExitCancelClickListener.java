/*
 * Dismisses the exit prompt without quitting. It plays the click sound and asks the window manager
 * to close the ExitWindow, leaving the game running.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.utils.Assets;

/**
 * A simple listener that closes the {@link ExitWindow}
 */
public final class ExitCancelClickListener extends ClickListener {

    public final ExitWindow owner;
    public final MyGame myGame;

    public ExitCancelClickListener(ExitWindow owner, MyGame myGame) {
        super();
        this.owner = owner;
        this.myGame = myGame;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        myGame.assets.playSound(Assets.SOUND_CLICK);
        // Only the prompt is closed; no exit call is made here.
        myGame.windowsManager.closeWindow(owner);
    }
}
