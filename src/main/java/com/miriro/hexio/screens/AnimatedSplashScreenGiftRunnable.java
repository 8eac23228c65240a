/*
 * Opens the gift window for one level group of the splash screen in a single run call, working
 * through the screen's public fields.
 */
package com.miriro.hexio.screens;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.miriro.hexio.utils.Assets;

public class AnimatedSplashScreenGiftRunnable implements Runnable {
    final private AnimatedSplashScreen screen;
    final private int levelGroupIndex;

    public AnimatedSplashScreenGiftRunnable(AnimatedSplashScreen screen, int levelGroupIndex) {
        this.screen = screen;
        this.levelGroupIndex = levelGroupIndex;
    }

    /**
     * Carousel touch is re-enabled before the window opens, and the group index is kept on the
     * screen for the later gift icon animation.
     */
    @Override
    public void run() {
        screen.pageScrollPane.setTouchable(Touchable.enabled);
        screen.myGame.windowsManager.displayWindow(screen.myGame.windowsManager.giftWindow);
        screen.myGame.assets.playSound(Assets.GIFT_WINDOW_APPEAR);
        screen.setScrollPaneToLevelGroup(screen.levelGroups.get(levelGroupIndex), true);
        screen.levelGroupIdToAnimateGiftIcon = levelGroupIndex;
    }
}
