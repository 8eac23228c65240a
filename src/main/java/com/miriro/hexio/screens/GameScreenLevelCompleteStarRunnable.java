/*
 * Fills the level-complete star and plays its sound only when the level controller reports that no
 * line was ever erased.
 */
package com.miriro.hexio.screens;

import com.miriro.hexio.utils.Assets;

public final class GameScreenLevelCompleteStarRunnable implements Runnable {
    public final GameScreen screen;

    public GameScreenLevelCompleteStarRunnable(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        GameScreen gameScreen = screen;
        gameScreen.starLevelComplete.setFilled(!gameScreen.levelController.erasedLineOnce, true, false);

        if (!gameScreen.levelController.erasedLineOnce) {
            gameScreen.myGame.assets.playSound(Assets.LEVEL_COMPLETE_STAR);
        }
    }
}
