/*
 * Handles the close button of the hints window: it plays the click sound, closes the owning window
 * through the window manager, then logs an analytics event tagged with the popup name and "close".
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.miriro.hexio.FirebaseManager;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.utils.Assets;

/**
 * Simple listener that closes the {@link AddMoreHintsWindow} and logs the click.
 */
public final class AddMoreHintsCloseClickListener extends ClickListener {

    public final AddMoreHintsWindow owner;
    public final MyGame myGame;

    public AddMoreHintsCloseClickListener(AddMoreHintsWindow owner, MyGame myGame) {
        super();
        this.owner = owner;
        this.myGame = myGame;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        myGame.assets.playSound(Assets.SOUND_CLICK);
        // The window closes before logging, and the cast below expects firebaseServices to be a
        // FirebaseManager, throwing ClassCastException otherwise.
        myGame.windowsManager.closeWindow(owner);
        ((FirebaseManager) myGame.firebaseServices)
                .logSingleStringParamEvent("add_more_hints_popup", "close");
    }
}
