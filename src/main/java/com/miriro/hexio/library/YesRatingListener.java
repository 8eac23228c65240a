/*
 * Click handler for agreeing to rate in the rate-me flow. It closes the flow window and then, when
 * an in-app ReviewInfo is available, starts the review flow through the Play review objects held
 * by PlatformManager. Otherwise it opens the legacy rating window instead. In both cases the event
 * is logged and YES_RATING is stored.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.google.android.play.core.review.ReviewInfo;
import com.miriro.hexio.FirebaseManager;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.PlatformManager;
import com.miriro.hexio.utils.Assets;

public final class YesRatingListener extends ClickListener {

    private final MyGame myGame;

    public YesRatingListener(MyGame myGame) {
        this.myGame = myGame;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        myGame.assets.playSound(Assets.SOUND_CLICK);
        myGame.windowsManager.closeWindow(myGame.windowsManager.rateMeFlowWindow);
        // The cast requires platformServices to be a PlatformManager, and reviewInfo stays null
        // until something has stored one there.
        PlatformManager platformManager = (PlatformManager) myGame.platformServices;
        ReviewInfo reviewInfo = platformManager.reviewInfo;
        // Fall back to the legacy window when no in-app review is available
        if (reviewInfo == null) {
            myGame.windowsManager.displayWindow(myGame.windowsManager.legacyRateMeWindow);
        } else {
            // The completion listener does nothing, so logging and storing the status below do not
            // wait for the review flow to end.
            platformManager.reviewManager.launchReviewFlow(platformManager.activity, reviewInfo)
                    .addOnCompleteListener(task -> {});
        }
        ((FirebaseManager) myGame.firebaseServices).logSingleStringParamEvent("rate_me_flow", "yesRating");
        myGame.preferences.setRateMeFlowStatus(RateMeFlowWindow.RateMeFlowStatus.YES_RATING);
    }
}
