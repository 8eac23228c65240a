package com.miriro.hexio.screens;

/**
 * Opens the screen's top menu divider, passing false to open, when the runnable is executed.
 */
public final class GameScreenOpenTopMenuDividerRunnable implements Runnable {
    public final GameScreen screen;

    public GameScreenOpenTopMenuDividerRunnable(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        screen.topMenuDivider.open(false);
    }
}
