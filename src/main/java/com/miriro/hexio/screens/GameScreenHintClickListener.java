/*
 * Handles a tap on the hint button by playing the click sound, ending the hint-button highlight,
 * and then showing a hint. The hint is either free, when unlimited hints are on, or paid for with
 * one stored hint. When that payment brings the stored count to zero, a delayed action on the
 * screen's scheduler actor opens the add-more-hints prompt half a second later. With no hints left
 * at tap time, the add-more-hints window opens at once and no hint is shown.
 */
package com.miriro.hexio.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.controllers.LevelController;
import com.miriro.hexio.library.WindowsManager;
import com.miriro.hexio.utils.Assets;

public final class GameScreenHintClickListener extends ClickListener {
    public final GameScreen screen;

    public GameScreenHintClickListener(final GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        MyGame myGame = screen.myGame;
        myGame.assets.playSound(Assets.SOUND_CLICK);
        LevelController levelController = screen.levelController;
        // The highlight flag is cleared and the highlight stopped before any branch, so even a tap
        // that shows no hint ends the highlight.
        screen.canHighlightHint = false;
        screen.stopHintButtonHighlight();
        if (myGame.preferences.isUnlimitedHintsActivated()) {
            levelController.displayHint();
        } else {
            if (myGame.preferences.getNumberOfHints() > 0) {
                // The count drops only when displayHint returns true, so a tap where no hint can
                // be shown costs nothing; with 3 stored hints, a shown hint leaves 2.
                if (levelController.displayHint()) {
                    System.out.println(myGame.preferences.getNumberOfHints() - 1);
                    myGame.preferences.setNumberOfHints(myGame.preferences.getNumberOfHints() - 1);
                    screen.refreshTopUi();
                    // Going from 1 to 0 here schedules the prompt rather than opening it
                    // immediately.
                    if (myGame.preferences.getNumberOfHints() == 0) {
                        Actor taskSchedulerUi = screen.taskSchedulerUi;
                        RunnableAction action = Actions.run(new GameScreenShowAddMoreHintsRunnable(screen));
                        // The DelayAction comes from the Actions pool, waits 0.5 seconds and then
                        // runs the wrapped runnable once the scheduler actor acts on it.
                        DelayAction action1 = (DelayAction) Actions.action(DelayAction.class);
                        action1.setDuration(0.5f);
                        action1.setAction(action);
                        taskSchedulerUi.addAction(action1);
                    }
                }
            } else {
                WindowsManager windowsManager = myGame.windowsManager;
                windowsManager.displayWindow(windowsManager.addMoreHintsWindow);
            }
        }
    }
}
