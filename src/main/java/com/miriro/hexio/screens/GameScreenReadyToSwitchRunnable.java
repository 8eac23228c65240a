package com.miriro.hexio.screens;

/**
 * Sets the screen's readyToSwitch flag in its animated-switch settings, leaving any actual screen
 * change to whatever reads that flag.
 */
public final class GameScreenReadyToSwitchRunnable implements Runnable {
    public final GameScreen screen;

    public GameScreenReadyToSwitchRunnable(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        screen.switchToAnimatedScreenSettings.readyToSwitch = true;
    }
}
