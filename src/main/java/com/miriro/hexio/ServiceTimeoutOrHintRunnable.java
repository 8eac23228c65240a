/*
 * Deferred task that either refreshes a GoogleAdsManager's stored banner height or replays the
 * hint highlight pulse on a GameScreen.
 */
package com.miriro.hexio;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.miriro.hexio.screens.GameScreen;

/**
 * classId 0 refreshes a GoogleAdsManager's banner height, 1 does nothing, and any other value
 * plays the GameScreen hint pulse.
 */
public final class ServiceTimeoutOrHintRunnable implements Runnable
{
    public final int classId;
    public final Object target;

    public ServiceTimeoutOrHintRunnable(final int classId, final Object target)
    {
        this.classId = classId;
        this.target = target;
    }

    @Override
    public void run()
    {
        switch (this.classId)
        {
            case 0 ->
            {
                GoogleAdsManager mGoogleAdsManager = (GoogleAdsManager) this.target;
                // Same height refresh as in BannerMarginRunnable, measuring the adaptive banner
                // size in pixels for the activity.
                int height = mGoogleAdsManager.adView.getAdSize().getHeightInPixels(mGoogleAdsManager.activity);
                if (height != mGoogleAdsManager.bannerAdHeight) {
                    mGoogleAdsManager.bannerAdHeight = height;
                }
            }
            case 1 ->
            {
            }
            default ->
            {
                GameScreen mGameScreen = (GameScreen) this.target;

                // Scale and alpha are reset first so every run starts the pulse from full size and
                // opacity, even after an earlier pulse faded out.
                mGameScreen.hintHighlight.setScale(1f);
                mGameScreen.hintHighlight.getColor().a = 1f;
                // Both actions run together: the highlight grows to 1.4x over 0.6 s while fading
                // out over 0.55 s, so it vanishes just before growth ends.
                mGameScreen.hintHighlight.addAction(
                        Actions.parallel(
                                Actions.scaleTo(1.4f, 1.4f, 0.6f, Interpolation.pow3Out),
                                Actions.fadeOut(0.55f, Interpolation.fade)
                        )
                );
            }
        }
    }
}
