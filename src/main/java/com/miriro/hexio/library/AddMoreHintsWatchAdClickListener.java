/*
 * Starts a rewarded video for hints when the watch-ad button is clicked. The ads manager gets the
 * HINT reward type together with the owner's rewardedAdEventListener, so reward, failure and
 * still-loading outcomes reach AddMoreHintsAdListener and then the hints window. The click is then
 * logged as "watchAd".
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.miriro.hexio.FirebaseManager;
import com.miriro.hexio.GoogleAdsManager;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.utils.Assets;
import com.miriro.hexio.utils.services.GoogleAdsServices;

/**
 * Tries to show a rewarded ad for hints, using the window's
 * {@link AddMoreHintsAdListener}, and logs the click.
 */
public final class AddMoreHintsWatchAdClickListener extends ClickListener {

    public final AddMoreHintsWindow owner;
    public final MyGame myGame;

    public AddMoreHintsWatchAdClickListener(AddMoreHintsWindow owner, MyGame myGame) {
        super();
        this.owner = owner;
        this.myGame = myGame;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        // owner.rewardedAdEventListener is read at click time, not at construction, so it must be
        // assigned before the first click.
        myGame.assets.playSound(Assets.SOUND_CLICK);
        ((GoogleAdsManager) myGame.googleAdsServices).tryToShowRewardedVideoAd(
                GoogleAdsServices.RewardType.HINT, owner.rewardedAdEventListener
        );
        ((FirebaseManager) myGame.firebaseServices)
                .logSingleStringParamEvent("add_more_hints_popup", "watchAd");
    }
}
