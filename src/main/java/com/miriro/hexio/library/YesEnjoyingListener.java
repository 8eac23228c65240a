/*
 * Click handler for the enjoying answer of the rate-me flow. It plays the click sound and moves
 * the open window on to its rating step instead of closing it. It then logs a yesEnjoying event
 * and stores the YES_ENJOYING status.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.miriro.hexio.FirebaseManager;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.utils.Assets;

public final class YesEnjoyingListener extends ClickListener {

    private final MyGame myGame;
    private final RateMeFlowWindow rateMeFlowWindow;

    public YesEnjoyingListener(RateMeFlowWindow rateMeFlowWindow, MyGame myGame) {
        this.rateMeFlowWindow = rateMeFlowWindow;
        this.myGame = myGame;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        myGame.assets.playSound(Assets.SOUND_CLICK);
        // The same window stays open and switches step, so the next answer is given in it.
        rateMeFlowWindow.setFlowState(RateMeFlowWindow.UiFlowState.RATING, false);
        ((FirebaseManager) myGame.firebaseServices).logSingleStringParamEvent("rate_me_flow", "yesEnjoying");
        myGame.preferences.setRateMeFlowStatus(RateMeFlowWindow.RateMeFlowStatus.YES_ENJOYING);
    }
}
