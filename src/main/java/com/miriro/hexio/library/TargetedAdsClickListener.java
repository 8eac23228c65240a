/*
 * Handles the targeted choice in the consent window. It plays the click sound, stores
 * "consentTargeted" under the consent key in preferences, and sets the ad request handler's
 * isPersonalized flag to true. It then logs a "gdpr_popup" analytics event and moves the window to
 * step 2 with the localized targeted decision text.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.miriro.hexio.FirebaseManager;
import com.miriro.hexio.GoogleAdsManager;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.utils.Assets;
import com.miriro.hexio.utils.GamePreferences;

public final class TargetedAdsClickListener extends ClickListener {

    private final MyGame myGame;
    private final GDPRConsentWindow window;

    public TargetedAdsClickListener(final GDPRConsentWindow window, final MyGame myGame) {
        this.myGame = myGame;
        this.window = window;
    }
    @Override
    public void clicked(InputEvent event, float x, float y) {
        myGame.assets.playSound(Assets.SOUND_CLICK);

        GamePreferences preferences = myGame.preferences;
        ((AndroidPreferences) preferences.preferences).putString("gpdrConsentStatus", "consentTargeted");
        // The stored choice is flushed before the window switches to step 2, and so before the
        // user can close it.
        preferences.flush(false);
        ((GoogleAdsManager) myGame.googleAdsServices).adRequestHandler.isPersonalized = true;
        ((FirebaseManager) myGame.firebaseServices).logSingleStringParamEvent("gdpr_popup",
                "targetedAds");

        String decisionMessage = myGame.localizationManager.myBundle.get("gdprDecisionMessageTargeted");
        window.goToStep2(decisionMessage);
    }
}
