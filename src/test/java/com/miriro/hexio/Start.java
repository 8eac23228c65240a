package com.miriro.hexio;

import com.badlogic.gdx.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): launches the game twice under Robolectric and prints which screen it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        for (int launch = 1; launch <= 2; launch++) {
            GameHost host = new GameHost();
            Screen shown = null;
            for (int i = 0; i < 10 * 60; i++) {
                if (host.screen() != shown) {
                    shown = host.screen();
                    System.out.println("Launch " + launch + ": " + (shown == null ? "no screen" : shown.getClass().getSimpleName()));
                }
                host.frame();
            }
            host.close();
        }
    }
}
