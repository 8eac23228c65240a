/*
 * Click handler for the rate-now option of the legacy rating window. It logs the choice, opens the
 * store page for the running platform, plays the click sound, stores the RATED status and closes
 * the window passed to the constructor.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.miriro.hexio.FirebaseManager;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.enums.LegacyRateMeStatus;
import com.miriro.hexio.utils.Assets;

public final class RateNowListener extends ClickListener {

    private final MyGame myGame;
    private final LegacyRateMeWindow rateMeWindow;

    public RateNowListener(LegacyRateMeWindow rateMeWindow, MyGame myGame) {
        this.rateMeWindow = rateMeWindow;
        this.myGame = myGame;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        ((FirebaseManager) myGame.firebaseServices).logSingleStringParamEvent("legacy_rate_me", "rate me");
        // Open the store page of the current platform
        if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
            // Android and iOS each get their own store address; the platform is read from Gdx.app
            // at click time.
            Gdx.net.openURI("https://play.google.com/store/apps/details?id=YOUR_PACKAGE_NAME");
        } else if (Gdx.app.getType().equals(Application.ApplicationType.iOS)) {
            Gdx.net.openURI("https://apps.apple.com/app/idYOUR_APP_STORE_ID");
        }
        // Sound, status and closing run on every platform, so on desktop, where neither branch
        // applies, no page opens but the status still becomes RATED.
        myGame.assets.playSound(Assets.SOUND_CLICK);
        myGame.preferences.setLegacyRateMeStatus(LegacyRateMeStatus.RATED);
        myGame.windowsManager.closeWindow(rateMeWindow);
    }
}
