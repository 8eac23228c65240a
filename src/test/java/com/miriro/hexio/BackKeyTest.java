/*
 * Drives one GameHost per test through the Android BACK key on the loading, game and home screens.
 * The checks read WindowsManager.openWindows and each window's isShown, and they show that a press
 * closes only the topmost window. A screen change or quitting happens only when no window is open.
 * Quitting is seen as host.launcher.isFinishing(). Keys reach the game through dispatchKeyEvent on
 * the graphics view, and the tearDown after each test closes its host.
 */
package com.miriro.hexio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.miriro.hexio.controllers.LevelController;
import com.miriro.hexio.enums.LevelCompleteState;
import com.miriro.hexio.library.WindowsManager;
import com.miriro.hexio.screens.AnimatedSplashScreen;
import com.miriro.hexio.screens.GameScreen;
import com.miriro.hexio.screens.LoadingScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Android BACK key in each screen: closes the top window, goes home, quits; the exit window's buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {
    /**
     * Set by each test. It stays null if a test fails before building it, which is why tearDown
     * checks it.
     */
    private GameHost host;

    @After
    public void tearDown() {
        // Closing the game here lets the next test start from a fresh host.
        if (host != null) host.close();
    }

    @Test
    public void backClosesWindowThenGoesHomeThenQuits() {
        host = new GameHost();
        // Waits through loading and the splash until the first level's screen is current.
        host.until(20, () -> host.screen() instanceof GameScreen);
        WindowsManager windows = host.game().windowsManager;
        GameScreen game = (GameScreen) host.screen();

        // The button has to be settled before the tap is sent to it.
        host.untilSettled(game.settingsButton);
        host.tap(game.settingsButton);
        assertTrue(windows.openWindows.contains(windows.settingsWindow, true));
        // The first BACK closes the settings window and nothing else: the stack is empty, the
        // window is hidden, and a frame later the game screen is still current.
        host.back();
        assertEquals(0, windows.openWindows.size);
        assertFalse(windows.settingsWindow.isShown);
        host.frames(1);
        assertTrue(host.screen() instanceof GameScreen);

        // With no window left open, BACK leaves the game for the home screen.
        host.back();
        host.until(5, () -> host.screen() instanceof AnimatedSplashScreen);
        host.untilSettled(((AnimatedSplashScreen) host.screen()).settingsButton);
        host.tap(((AnimatedSplashScreen) host.screen()).settingsButton);
        assertTrue(windows.openWindows.contains(windows.settingsWindow, true));
        host.back();
        assertEquals(0, windows.openWindows.size);
        // Closing a window on the home screen must not quit the app.
        assertFalse(host.launcher.isFinishing());

        // Only a BACK on the home screen with nothing open finishes the activity.
        host.back();
        assertTrue(host.launcher.isFinishing());
    }

    @Test
    public void backClosesOnlyTheTopWindowAndLeavesACompletedLevel() {
        host = new GameHost();
        host.until(20, () -> host.screen() instanceof GameScreen);
        WindowsManager windows = host.game().windowsManager;
        GameScreen game = (GameScreen) host.screen();

        // the store opened over the colour themes: back closes the store and shows the themes again
        host.untilSettled(game.palettesButton);
        host.tap(game.palettesButton);
        host.frames(0.5f);
        host.tap(windows.colorThemesWindow.addCoinsButton);
        // peek returns the window pushed last, so the store lies above the colour themes window.
        assertEquals(windows.storeWindow, windows.openWindows.peek());
        host.back();
        // The themes window underneath stays on the stack and is shown again.
        assertEquals(1, windows.openWindows.size);
        assertTrue(windows.colorThemesWindow.isShown);
        assertFalse(windows.storeWindow.isShown);
        host.back();
        assertEquals(0, windows.openWindows.size);

        // a completed level waiting for a tap: back goes on to the next level
        LevelController level = game.levelController;
        // The hint solves level 1, which leaves the level complete and waiting for a tap.
        host.tap(game.hintButton);
        host.until(10, () -> level.levelCompleteState == LevelCompleteState.WAITING_FOR_TAP);
        // BACK acts as the tap to continue: level "2" loads and the game screen stays current.
        host.back();
        host.until(5, () -> "2".equals(level.levelInfo.getLevelFilename()));
        assertTrue(host.screen() instanceof GameScreen);

        // the consent window: with no answer yet back only closes it, with an answer it goes home
        host.game().preferences.preferences.putString("gpdrConsentStatus", "unknown");
        // Key 6 opens the consent window over the game, with the stored status read as no answer
        // yet.
        key(KeyEvent.KEYCODE_6);
        assertEquals(windows.gdprConsentWindow, windows.openWindows.peek());
        host.back();
        assertEquals(0, windows.openWindows.size);
        host.frames(1);
        assertTrue(host.screen() instanceof GameScreen);
        // With an answer stored, the same BACK that closes the window also goes on to the home
        // screen.
        host.game().preferences.preferences.putString("gpdrConsentStatus", "consentTargeted");
        key(KeyEvent.KEYCODE_6);
        host.back();
        host.until(5, () -> host.screen() instanceof AnimatedSplashScreen);
    }

    @Test
    public void backOnLoadingScreenQuitsAndExitWindowButtons() {
        host = new GameHost();
        // A single frame, so the loading screen is still current when BACK arrives.
        host.frame();
        assertTrue(host.screen() instanceof LoadingScreen);
        host.back();
        assertTrue(host.launcher.isFinishing());
        // The first host is closed here because the field is reassigned and tearDown closes only
        // the last host.
        host.close();

        // the exit window opens only on desktop; on Android it is shown here directly
        host = new GameHost();
        host.until(20, () -> host.screen() instanceof GameScreen);
        WindowsManager windows = host.game().windowsManager;
        // Shown directly, since on Android the key path does not open the exit window.
        windows.displayWindow(windows.exitWindow);
        host.frames(0.5f);
        // Cancel empties the stack and keeps the activity running.
        host.tap(windows.exitWindow.cancel);
        assertEquals(0, windows.openWindows.size);
        assertFalse(host.launcher.isFinishing());
        windows.displayWindow(windows.exitWindow);
        host.frames(0.5f);
        // Quit closes the window and finishes the activity.
        host.tap(windows.exitWindow.quit);
        assertEquals(0, windows.openWindows.size);
        assertTrue(host.launcher.isFinishing());
    }

    /**
     * Sends a press and a release of the key. The two frames give the game time to handle the key
     * and open any window.
     */
    private void key(int keyCode) {
        host.graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        host.graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        host.frame();
        host.frame();
    }

}
