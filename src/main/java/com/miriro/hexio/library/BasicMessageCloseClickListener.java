/*
 * Closes its BasicMessageWindow when clicked, playing the click sound first. Unlike the
 * hints-window listeners, it logs no analytics event.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.utils.Assets;

/**
 * A listener that merely closes the {@link BasicMessageWindow}
 */
public final class BasicMessageCloseClickListener extends ClickListener {

    public final MyGame myGame;
    public final BasicMessageWindow owner;

    public BasicMessageCloseClickListener(BasicMessageWindow owner, MyGame myGame) {
        super();
        this.owner = owner;
        this.myGame = myGame;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        myGame.assets.playSound(Assets.SOUND_CLICK);
        // Closing goes through the window manager rather than hiding the window directly.
        myGame.windowsManager.closeWindow(owner);
    }
}
