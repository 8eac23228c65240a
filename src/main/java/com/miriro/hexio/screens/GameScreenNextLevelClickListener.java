/*
 * Handles the next-level button: after the click sound, it loads the level that follows the
 * current one, or only logs a message when the current level is the last one, i.e. its filename
 * equals the total level count.
 */
package com.miriro.hexio.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.miriro.hexio.utils.AppSpecificUtils;
import com.miriro.hexio.utils.Assets;
import com.miriro.hexio.utils.GlobalConstants;

public final class GameScreenNextLevelClickListener extends ClickListener {

    public final GameScreen gameScreen;

    public GameScreenNextLevelClickListener(final GameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        final GameScreen gameScreen = this.gameScreen;
        gameScreen.myGame.assets.playSound(Assets.SOUND_CLICK);

        // Level filenames are numeric strings, so comparing with the total count as a string
        // detects the final level.
        if (!String.valueOf(GlobalConstants.TOTAL_LEVEL_COUNT).equals(gameScreen.levelController.levelInfo.getLevelFilename())) {
            final String nextLevel = AppSpecificUtils.getNextLevel(gameScreen.levelController.levelInfo.getLevelFilename());
            gameScreen.loadLevel(nextLevel);
        } else {
            Gdx.app.log(gameScreen.TAG, "No next level.");
        }
    }

    @Override
    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
        // Hover state is not tracked for this button.
    }
}
