/*
 * Click handler for the rate-me flow that plays the click sound, closes the flow window, logs a
 * maybeRating event and stores the MAYBE_RATING status.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.miriro.hexio.FirebaseManager;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.utils.Assets;

public final class MaybeRatingListener extends ClickListener {

    private final MyGame myGame;

    public MaybeRatingListener(MyGame myGame) {
        this.myGame = myGame;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        myGame.assets.playSound(Assets.SOUND_CLICK);
        // The window to close is the shared instance held by windowsManager, not one passed in, so
        // the constructor needs only the game.
        myGame.windowsManager.closeWindow(myGame.windowsManager.rateMeFlowWindow);
        ((FirebaseManager) myGame.firebaseServices).logSingleStringParamEvent("rate_me_flow", "maybeRating");
        myGame.preferences.setRateMeFlowStatus(RateMeFlowWindow.RateMeFlowStatus.MAYBE_RATING);
    }
}
