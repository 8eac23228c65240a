/*
 * Hands the game screen's home control off to the screen itself: a click plays the shared click
 * sound through the screen's game, then calls transitionToHome.
 */
package com.miriro.hexio.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.miriro.hexio.utils.Assets;

/**
 * Plays the click sound, then leaves the game screen through transitionToHome.
 */
public final class GameScreenHomeClickListener extends ClickListener {
    /**
     * This is the only reference kept; both the sound and the navigation are reached through it.
     */
    public final GameScreen screen;

    public GameScreenHomeClickListener(final GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        screen.myGame.assets.playSound(Assets.SOUND_CLICK);
        screen.transitionToHome();
    }
}
