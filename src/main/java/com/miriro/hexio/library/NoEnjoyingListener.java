/*
 * Click handler for the not-enjoying answer of the rate-me flow. Instead of closing the window, it
 * moves the open window on to its feedback step. It also logs the event, stores the NO_ENJOYING
 * status and adds one to the persisted count of rate-me displays.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.miriro.hexio.FirebaseManager;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.utils.Assets;
import com.miriro.hexio.utils.GamePreferences;

public final class NoEnjoyingListener extends ClickListener {

    private final MyGame myGame;
    private final RateMeFlowWindow rateMeFlowWindow;

    public NoEnjoyingListener(RateMeFlowWindow rateMeFlowWindow, MyGame myGame) {
        this.rateMeFlowWindow = rateMeFlowWindow;
        this.myGame = myGame;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        myGame.assets.playSound(Assets.SOUND_CLICK);
        // The window stays open and only changes its step, unlike the handlers that close the
        // flow.
        rateMeFlowWindow.setFlowState(RateMeFlowWindow.UiFlowState.FEEDBACK, false);
        ((FirebaseManager) myGame.firebaseServices).logSingleStringParamEvent("rate_me_flow", "notEnjoying");
        myGame.preferences.setRateMeFlowStatus(RateMeFlowWindow.RateMeFlowStatus.NO_ENJOYING);
        // Count this display and persist it right away
        GamePreferences preferences = myGame.preferences;
        // The count is read through GamePreferences but written straight to the underlying
        // preferences under the key rateMeWindowDisplayedCount, e.g. a stored 2 becomes 3.
        int displayedCount = preferences.getRateMeWindowDisplayedCount() + 1;
        preferences.preferences.putInteger("rateMeWindowDisplayedCount", displayedCount);
        preferences.flush(true);
    }
}
