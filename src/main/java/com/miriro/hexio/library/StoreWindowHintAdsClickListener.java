/*
 * Handles taps on the hint rewarded-ad button. It plays the click sound, then asks the ads manager
 * to show a rewarded video for a hint reward, passing the StoreWindowRewardedHintsListener created
 * by StoreWindow; that listener applies the reward and shows the toasts.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.miriro.hexio.GoogleAdsManager;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.utils.Assets;
import com.miriro.hexio.utils.services.GoogleAdsServices;

public final class StoreWindowHintAdsClickListener extends ClickListener {
    public final StoreWindow storeWindow;
    public final StoreWindowRewardedHintsListener rewardedHintsListener;

    public StoreWindowHintAdsClickListener(final StoreWindow window, final StoreWindowRewardedHintsListener rewardedHintsListener) {
        super();
        this.storeWindow = window;
        this.rewardedHintsListener = rewardedHintsListener;
    }

    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        MyGame myGame = storeWindow.myGame;
        myGame.assets.playSound(Assets.SOUND_CLICK);
        myGame = storeWindow.myGame;
        // googleAdsServices must hold a GoogleAdsManager, because it is cast to that type to reach
        // tryToShowRewardedVideoAd.
        final StoreWindowRewardedHintsListener listener = rewardedHintsListener;
        ((GoogleAdsManager) myGame.googleAdsServices).tryToShowRewardedVideoAd(GoogleAdsServices.RewardType.HINT, listener);
    }

    /**
     * Left empty, so ClickListener's own enter bookkeeping for hover is skipped.
     */
    @Override
    public final void enter(final InputEvent event, final float x, final float y, final int pointer, final Actor fromActor) {
        // No hover handling.
    }
}
