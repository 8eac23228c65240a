/*
 * Click handler for agreeing to give feedback in the rate-me flow: it plays the click sound,
 * closes the flow window, opens a web feedback form on Android or iOS, logs a yesFeedback event
 * and stores the YES_FEEDBACK status.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.miriro.hexio.FirebaseManager;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.utils.Assets;

public final class YesFeedbackListener extends ClickListener {

    private final MyGame myGame;

    public YesFeedbackListener(MyGame myGame) {
        this.myGame = myGame;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        myGame.assets.playSound(Assets.SOUND_CLICK);
        // The flow window is closed before the form is opened.
        myGame.windowsManager.closeWindow(myGame.windowsManager.rateMeFlowWindow);
        // Open the feedback form prefilled with the current platform
        if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
            // The two addresses differ only in the platform value prefilled into the form; on any
            // other platform no form opens, but the event is still logged and the status still
            // stored.
            Gdx.net.openURI("https://docs.google.com/forms/d/e/YOUR_FORM_ID/viewform?usp=pp_url&entry.1591633300=Android&entry.1054368699=Chroma+Feedback");
        } else if (Gdx.app.getType().equals(Application.ApplicationType.iOS)) {
            Gdx.net.openURI("https://docs.google.com/forms/d/e/YOUR_FORM_ID/viewform?usp=pp_url&entry.1591633300=iOS&entry.1054368699=Chroma+Feedback");
        }
        ((FirebaseManager) myGame.firebaseServices).logSingleStringParamEvent("rate_me_flow", "yesFeedback");
        myGame.preferences.setRateMeFlowStatus(RateMeFlowWindow.RateMeFlowStatus.YES_FEEDBACK);
    }
}
