/*
 * Handles a tap on the restart button by playing the click sound and logging a "level_restart"
 * analytics event that carries the current level's filename under "level_name". It then reloads
 * that same level through the level controller.
 */
package com.miriro.hexio.screens;

import android.os.Bundle;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.miriro.hexio.FirebaseManager;
import com.miriro.hexio.components.LevelInfo;
import com.miriro.hexio.controllers.LevelController;
import com.miriro.hexio.utils.Assets;
import com.miriro.hexio.utils.services.FirebaseServices;

public final class GameScreenRestartClickListener extends ClickListener {
    public final GameScreen screen;

    public GameScreenRestartClickListener(final GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        screen.myGame.assets.playSound(Assets.SOUND_CLICK);
        LevelController levelController = screen.levelController;
        FirebaseServices firebaseServices = levelController.myGame.firebaseServices;
        LevelInfo levelInfo = levelController.levelInfo;
        String levelFilename = levelInfo.getLevelFilename();
        // The cast requires the game's services object to be a FirebaseManager, whose analytics
        // instance receives the event; any other implementation throws ClassCastException here,
        // before the level reloads.
        FirebaseManager manager = (FirebaseManager) firebaseServices;
        Bundle bundle = new Bundle();
        bundle.putString("level_name", levelFilename);
        manager.mFirebaseAnalytics.logEvent("level_restart", bundle);
        levelController.loadLevel(levelInfo.getLevelFilename());
    }
}
