/*
 * Displays the add-more-hints window through the game's WindowsManager, passing the manager's own
 * window instance to displayWindow.
 */
package com.miriro.hexio.screens;

import com.miriro.hexio.library.WindowsManager;

public final class GameScreenShowAddMoreHintsRunnable implements Runnable {
    public final GameScreen screen;

    public GameScreenShowAddMoreHintsRunnable(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        WindowsManager windowsManager = screen.myGame.windowsManager;
        windowsManager.displayWindow(windowsManager.addMoreHintsWindow);
    }
}
