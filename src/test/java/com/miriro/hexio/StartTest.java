/*
 * Checks where each launch leads under Robolectric. The first GameHost sees the loading screen and
 * then level 1 with its tutorial, and a later one sees the loading screen and then the home
 * screen. A second test writes older saved progress into the "hexio" shared preferences before the
 * game starts. It then checks that those levels come out in the per-level states.
 */
package com.miriro.hexio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.miriro.hexio.components.PlayerLevelState;
import com.miriro.hexio.controllers.LevelController;
import com.miriro.hexio.screens.AnimatedSplashScreen;
import com.miriro.hexio.screens.GameScreen;
import com.miriro.hexio.screens.LoadingScreen;
import com.miriro.hexio.utils.GlobalConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 1, start: AndroidLauncher builds MyGame, which shows the loading screen; a first launch then plays level "1"
 * with its tutorial, every later launch opens the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private GameHost host;

    @After
    public void tearDown() {
        // Closes the last launch a test made, even after a failed assertion.
        if (host != null) host.close();
    }

    @Test
    public void firstLaunchPlaysLevelOneLaterLaunchesOpenHome() {
        host = new GameHost();
        // After one frame the game is still on the loading screen.
        host.frame();
        assertTrue(host.screen() instanceof LoadingScreen);
        host.until(20, () -> host.screen() instanceof GameScreen);
        host.untilSettled(host.game().gameScreen.levelController);
        LevelController level = ((GameScreen) host.screen()).levelController;
        assertEquals("1", level.levelInfo.getLevelFilename());
        // Level 1 has two sources, and the first carries a flow of 1.
        assertEquals(2, level.sources.size);
        assertEquals(1, level.sources.first().getFlow());
        assertEquals(host.game().localizationManager.myBundle.get("tutorial1"), level.tutorialLabel.getText().toString());
        assertTrue(level.tutorialLabel.isVisible());
        // The first launch clears the first-time flag. It is read with true as the default, so a
        // flag that was never written fails.
        assertFalse(host.game().preferences.preferences.getBoolean("isFirstTimeOpenApp", true));

        host.close();
        host = new GameHost();
        host.frame();
        assertTrue(host.screen() instanceof LoadingScreen);
        host.until(20, () -> host.screen() instanceof AnimatedSplashScreen);
    }

    @Test
    public void laterLaunchCarriesOverTheOlderVersionsProgress() {
        // The older version kept its level statuses as a bracketed list: 2 solved, 1 partly solved.
        RuntimeEnvironment.getApplication().getSharedPreferences("hexio", Context.MODE_PRIVATE).edit()
            .putBoolean("isFirstTimeOpenApp", false).putString("levelsUnlocked", "[2,2,1]").commit();
        // The values are written before GameHost starts, so the game reads them while loading.
        // List position maps to filename: entry 0 (2) gives level "1" solved, and entry 2 (1)
        // gives level "3" partly solved.
        host = new GameHost();
        host.until(20, () -> host.screen() instanceof AnimatedSplashScreen);
        assertEquals(PlayerLevelState.State.COMPLETELY_SOLVED, state("1"));
        assertEquals(PlayerLevelState.State.PARTIALLY_SOLVED, state("3"));
    }

    private PlayerLevelState.State state(String filename) {
        // Maps a level filename to its id and reads the cached state; a filename with no id or no
        // cached state ends in an exception.
        String id = GlobalConstants.getInstance().filenameToLevelIdMapping.get(filename);
        return host.game().preferences.playerLevelStateArrayMapCache.get(id).getState();
    }
}
