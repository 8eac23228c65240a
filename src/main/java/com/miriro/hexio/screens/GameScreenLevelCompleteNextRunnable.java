/*
 * Decides what follows a completed level, using the LevelInfo held by the screen's level
 * controller. Level 0 sends the player home. A level that is a multiple of seven, whose gift group
 * is not yet claimed, adds currency and hints, records the group in preferences and goes home with
 * a gift animation set up. Any other level loads the next level, unless its filename matches the
 * total level count.
 */
package com.miriro.hexio.screens;

import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.IntArray;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.components.LevelInfo;
import com.miriro.hexio.utils.AppSpecificUtils;
import com.miriro.hexio.utils.GamePreferences;
import com.miriro.hexio.utils.GlobalConstants;

public final class GameScreenLevelCompleteNextRunnable implements Runnable {
    public final GameScreen screen;

    public GameScreenLevelCompleteNextRunnable(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        GameScreen gameScreen = screen;
        MyGame myGame = gameScreen.myGame;
        LevelInfo levelInfo = gameScreen.levelController.levelInfo;

        if (levelInfo.getLevelNumber() == 0) {
            gameScreen.transitionToHome();
        } else {
            // Seven levels share a group: levels 1 to 7 give group 0, and level 14 gives (14 - 1)
            // / 7 = 1.
            int giftGroup = (levelInfo.getLevelNumber() - 1) / 7;

            // Every seventh level grants a gift for its group, once
            if ((levelInfo.getLevelNumber() % 7) == 0 && !AppSpecificUtils.giftStatesFromString(myGame.preferences.getClaimedGiftsStates()).contains(giftGroup)) {
                // These settings make the transition home play the gift animation for this group.
                GameScreen.SwitchToAnimatedScreenSettings switchSettings = gameScreen.switchToAnimatedScreenSettings;
                switchSettings.showGiftAnimation = true;
                switchSettings.levelGroupGiftAnimation = giftGroup;
                myGame.preferences.setCurrencyBalance(myGame.preferences.getCurrencyBalance() + GlobalConstants.getInstance().rewardedAdConfig.currencyReward);
                myGame.preferences.setNumberOfHints(myGame.preferences.getNumberOfHints() + GlobalConstants.getInstance().rewardedAdConfig.hintReward);
                // The stored list is parsed again and the group appended, so the write below keeps
                // earlier claims.
                IntArray claimedGifts = AppSpecificUtils.giftStatesFromString(myGame.preferences.getClaimedGiftsStates());
                claimedGifts.add(giftGroup);
                GamePreferences preferences = myGame.preferences;
                String giftStates = AppSpecificUtils.giftStatesToString(claimedGifts);
                ((AndroidPreferences) preferences.preferences).putString("claimedGiftsStates", giftStates);
                // Flushing writes out the new claim along with the updated balances.
                preferences.flush(true);
                gameScreen.transitionToHome();
            } else {
                Vector3 tmp = AppSpecificUtils.tmp;
                // A filename equal to the total count as a decimal string loads no further level.
                if (String.valueOf(GlobalConstants.TOTAL_LEVEL_COUNT).equals(levelInfo.getLevelFilename())) {
                    gameScreen.transitionToHome();
                } else {
                    gameScreen.loadLevel(AppSpecificUtils.getNextLevel(levelInfo.getLevelFilename()));
                }
            }
        }
    }
}
