/*
 * Click handler for the later option of the legacy rating window: it logs the choice as a
 * legacy_rate_me analytics event, plays the click sound, stores the LATER status and closes the
 * window passed to the constructor.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.miriro.hexio.FirebaseManager;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.enums.LegacyRateMeStatus;
import com.miriro.hexio.utils.Assets;

public final class MaybeLaterListener extends ClickListener {

    private final MyGame myGame;
    private final LegacyRateMeWindow rateMeWindow;

    public MaybeLaterListener(LegacyRateMeWindow rateMeWindow, MyGame myGame) {
        this.rateMeWindow = rateMeWindow;
        this.myGame = myGame;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        ((FirebaseManager) myGame.firebaseServices).logSingleStringParamEvent("legacy_rate_me", "maybe later");
        // The event is logged first; the cast before it throws if firebaseServices is not a
        // FirebaseManager.
        myGame.assets.playSound(Assets.SOUND_CLICK);
        // The status is stored before the window closes.
        myGame.preferences.setLegacyRateMeStatus(LegacyRateMeStatus.LATER);
        myGame.windowsManager.closeWindow(rateMeWindow);
    }
}
