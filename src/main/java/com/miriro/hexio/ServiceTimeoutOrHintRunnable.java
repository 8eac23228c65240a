package com.miriro.hexio;

import android.util.Log;

import com.badlogic.gdx.math.Interpolation;
import com.google.android.gms.internal.appset.zzm;
import com.google.firebase.messaging.WithinAppServiceConnection;
import com.miriro.hexio.screens.GameScreen;

/**
 * classId 0 refreshes a GoogleAdsManager's banner height, 1 ends a Firebase Messaging bind request
 * that timed out, and any other value plays the GameScreen hint pulse.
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
                int height = mGoogleAdsManager.adView.getAdSize().getHeightInPixels(mGoogleAdsManager.activity);
                if (height != mGoogleAdsManager.bannerAdHeight) {
                    mGoogleAdsManager.bannerAdHeight = height;
                }
            }
            case 1 ->
            {
                WithinAppServiceConnection.BindRequest mRequest = (WithinAppServiceConnection.BindRequest) this.target;
                Log.w(
                        "FirebaseMessaging",
                        "Service took too long to process intent: "
                        + mRequest.intent.getAction()
                        + " finishing.");

                // trySetResult does nothing if the task has already completed, so a late timeout
                // cannot overwrite a real result.
                mRequest.taskCompletionSource.trySetResult(null);
            }
            default ->
            {
                GameScreen mGameScreen = (GameScreen) this.target;

                // Scale and alpha are reset first so every run restarts the pulse: it grows to
                // 1.4x over 0.6 s while fading out over 0.55 s.
                mGameScreen.hintHighlight.setScale(1f);
                mGameScreen.hintHighlight.getColor().a = 1f;
                mGameScreen.hintHighlight.addAction(
                        zzm.parallel(
                                zzm.scaleTo(1.4f, 1.4f, 0.6f, Interpolation.pow3Out),
                                zzm.fadeOut(0.55f, Interpolation.fade)
                        )
                );
            }
        }
    }
}
