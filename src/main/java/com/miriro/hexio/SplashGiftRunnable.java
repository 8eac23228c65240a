/*
 * Plays the theme-unlock sound and animates the gift icon of the level group chosen by
 * `levelGroupIdToAnimateGiftIcon`, reading that index when run executes.
 */
package com.miriro.hexio;

import com.miriro.hexio.screens.AnimatedSplashScreen;
import com.miriro.hexio.utils.Assets;

public final class SplashGiftRunnable implements Runnable {
    private final AnimatedSplashScreen screen;

    public SplashGiftRunnable(AnimatedSplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        screen.myGame.assets.playSound(Assets.SOUND_THEME_UNLOCK);
        screen.levelGroups.get(screen.levelGroupIdToAnimateGiftIcon).animateGiftIcon();
    }
}
