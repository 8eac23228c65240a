/*
 * Sends the player from the hints window to the store. It plays the click sound, opens the store
 * window held by the window manager, closes the hints window and logs a "store" event for the
 * popup.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.miriro.hexio.FirebaseManager;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.utils.Assets;

/**
 * This will show the player the store and close the hint window.
 */
public final class AddMoreHintsStoreClickListener extends ClickListener {

    public final AddMoreHintsWindow owner;
    public final MyGame myGame;

    public AddMoreHintsStoreClickListener(AddMoreHintsWindow owner, MyGame myGame) {
        super();
        this.owner = owner;
        this.myGame = myGame;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        myGame.assets.playSound(Assets.SOUND_CLICK);

        // The store window opens before the owner closes, and the analytics event is logged only
        // after both calls return.
        myGame.windowsManager.displayWindow(myGame.windowsManager.storeWindow);
        myGame.windowsManager.closeWindow(owner);
        ((FirebaseManager) myGame.firebaseServices)
                .logSingleStringParamEvent("add_more_hints_popup", "store");
    }
}
