package com.miriro.hexio.screens;

/**
 * Opens the screen's bottom menu divider, passing false to open, when the runnable is executed.
 */
public final class GameScreenOpenBottomMenuDividerRunnable implements Runnable {
    public final GameScreen screen;

    public GameScreenOpenBottomMenuDividerRunnable(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        screen.bottomMenuDivider.open(false);
    }
}
