/*
 * Handles the previous-level button: after the click sound, it loads the level numbered one below
 * the current filename. Level "1" only logs that there is no previous level.
 */
package com.miriro.hexio.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.miriro.hexio.utils.Assets;

public final class GameScreenPreviousLevelClickListener extends ClickListener {

    public final GameScreen gameScreen;

    public GameScreenPreviousLevelClickListener(final GameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        final GameScreen gameScreen = this.gameScreen;
        gameScreen.myGame.assets.playSound(Assets.SOUND_CLICK);

        // Filenames are compared as strings, so only exactly "1" counts as the first level.
        if (!"1".equals(gameScreen.levelController.levelInfo.getLevelFilename())) {
            final String levelFilename = gameScreen.levelController.levelInfo.getLevelFilename();
            // The filename is parsed and decremented, e.g. "5" gives "4"; a non-numeric filename
            // makes Integer.parseInt throw. For "0" the expression yields null, and that null is
            // passed to loadLevel as it is.
            final String previousLevel = !levelFilename.equals("1") && !levelFilename.equals("0")
                    ? String.valueOf(Integer.parseInt(levelFilename) - 1)
                    : null;
            gameScreen.loadLevel(previousLevel);
        } else {
            Gdx.app.log(gameScreen.TAG, "No previous level.");
        }
    }

    @Override
    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
        // Hover state is not tracked for this button.
    }
}
