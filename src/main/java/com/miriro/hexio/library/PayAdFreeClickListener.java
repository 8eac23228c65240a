/*
 * Handles the paid ad-free choice. It plays the click sound, logs a "payForAccess" analytics
 * event, closes the consent window and opens the store window. No consent value is written on this
 * path, so the stored consent status stays as it was.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.miriro.hexio.FirebaseManager;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.utils.Assets;

public final class PayAdFreeClickListener extends ClickListener {

    private final MyGame myGame;
    private final GDPRConsentWindow window;

    public PayAdFreeClickListener(final GDPRConsentWindow window, final MyGame myGame) {
        this.myGame = myGame;
        this.window = window;
    }
    @Override
    public void clicked(InputEvent event, float x, float y) {
        myGame.assets.playSound(Assets.SOUND_CLICK);

        ((FirebaseManager) myGame.firebaseServices).logSingleStringParamEvent("gdpr_popup",
                "payForAccess");
        myGame.windowsManager.closeWindow(window);
        myGame.windowsManager.displayWindow(myGame.windowsManager.storeWindow);
    }
}
