/*
 * Click handler for declining to rate in the rate-me flow: it plays the click sound, closes the
 * flow window held by windowsManager, logs a noRating event and stores the NO_RATING status.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.miriro.hexio.FirebaseManager;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.utils.Assets;

public final class NoRatingListener extends ClickListener {

    private final MyGame myGame;

    public NoRatingListener(MyGame myGame) {
        this.myGame = myGame;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        myGame.assets.playSound(Assets.SOUND_CLICK);
        // The shared flow window instance from windowsManager is closed, so the constructor needs
        // only the game.
        myGame.windowsManager.closeWindow(myGame.windowsManager.rateMeFlowWindow);
        ((FirebaseManager) myGame.firebaseServices).logSingleStringParamEvent("rate_me_flow", "noRating");
        myGame.preferences.setRateMeFlowStatus(RateMeFlowWindow.RateMeFlowStatus.NO_RATING);
    }
}
