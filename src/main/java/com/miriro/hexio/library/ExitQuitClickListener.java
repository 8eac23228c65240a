/*
 * Confirms quitting from the exit prompt. It plays the click sound, closes the ExitWindow through
 * the window manager, then asks libGDX to end the application.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.utils.Assets;

/**
 * Closes the {@link ExitWindow} and exits the application.
 */
public final class ExitQuitClickListener extends ClickListener {

    public final ExitWindow owner;
    public final MyGame myGame;

    public ExitQuitClickListener(ExitWindow exitWindow, MyGame myGame) {
        super();
        this.owner = exitWindow;
        this.myGame = myGame;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        myGame.assets.playSound(Assets.SOUND_CLICK);
        myGame.windowsManager.closeWindow(owner);
        // Gdx.app.exit schedules shutdown rather than stopping at once; the window has already
        // been closed through the manager before this call.
        Gdx.app.exit();
    }
}
