package com.miriro.hexio;

import static com.miriro.hexio.GameHost.page;
import static com.miriro.hexio.GameHost.setState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.miriro.hexio.components.PlayerLevelState;
import com.miriro.hexio.models.levels.LevelButton;
import com.miriro.hexio.screens.AnimatedSplashScreen;
import com.miriro.hexio.screens.GameScreen;
import com.miriro.hexio.utils.GamePreferences;
import com.miriro.hexio.utils.GlobalConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Choosing a level on the home screen: groups of 7 in the paging scroll pane, locked levels, the secret level.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private GameHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    @Test
    public void chooseLevelFromHomeGroupsAndSecret() {
        host = new GameHost();
        host.until(20, () -> host.screen() instanceof GameScreen); // first launch plays level "1"
        host.close();
        host = new GameHost();
        host.until(20, () -> host.screen() instanceof AnimatedSplashScreen);
        AnimatedSplashScreen home = (AnimatedSplashScreen) host.screen();

        assertEquals(GlobalConstants.TOTAL_LEVEL_COUNT / 7, home.levelGroups.size);
        LevelButton level2 = host.levelButton("2");
        host.untilSettled(level2); // entrance sequence
        assertTrue(level2.isLocked());
        host.tap(level2);
        host.tap(home.secretLevelButton); // not yet earned
        host.frames(2);
        assertTrue(host.screen() instanceof AnimatedSplashScreen);

        // page to the second group and open its first level
        assertEquals(0, page(home));
        float y = GameHost.HEIGHT / 2f;
        host.drag(GameHost.WIDTH * 0.8f, y, GameHost.WIDTH * 0.2f, y);
        host.frames(1.5f);
        assertEquals(1, page(home));
        LevelButton level8 = host.levelButton("8");
        assertFalse(level8.isLocked());
        host.tap(level8);
        host.until(5, () -> host.screen() instanceof GameScreen);
        assertEquals("8", host.game().gameScreen.levelController.levelInfo.getLevelFilename());

        // every level perfectly solved opens the secret level "0"
        setState(host.game().preferences, PlayerLevelState.State.COMPLETELY_SOLVED, 1, GlobalConstants.TOTAL_LEVEL_COUNT);
        host.untilSettled(host.game().gameScreen.levelController);
        host.back();
        host.until(5, () -> host.screen() instanceof AnimatedSplashScreen);
        host.untilSettled(home.secretLevelActionContainer);
        host.tap(home.secretLevelButton);
        host.until(5, () -> host.screen() instanceof GameScreen);
        assertEquals("0", host.game().gameScreen.levelController.levelInfo.getLevelFilename());
    }

    @Test
    public void levelLocksStartingPageAndSecretLevel() {
        host = new GameHost();
        host.until(20, () -> host.screen() instanceof GameScreen);
        GamePreferences preferences = host.game().preferences;
        setState(preferences, PlayerLevelState.State.PARTIALLY_SOLVED, 1);
        setState(preferences, PlayerLevelState.State.COMPLETELY_SOLVED, 4);
        preferences.preferences.putString("lastPlayedLevel", "0");
        preferences.flush(false);
        host.close();
        host = new GameHost();
        host.until(20, () -> host.screen() instanceof AnimatedSplashScreen);
        AnimatedSplashScreen home = (AnimatedSplashScreen) host.screen();
        host.untilSettled(host.levelButton("1"));

        // a level opens when every earlier level of its group has progress, or when it has progress itself
        assertFalse(host.levelButton("1").isLocked());
        assertFalse(host.levelButton("2").isLocked());
        assertTrue(host.levelButton("3").isLocked());
        assertFalse(host.levelButton("4").isLocked());
        assertTrue(host.levelButton("5").isLocked());
        assertFalse(host.levelButton("8").isLocked());
        assertTrue(host.levelButton("9").isLocked());
        // the secret level last played: the last group is shown
        assertEquals(home.levelGroups.size - 1, page(home));

        // one level only partly solved keeps the secret level closed; once completed it stays open
        setState(preferences, PlayerLevelState.State.COMPLETELY_SOLVED, 1, 13);
        setState(preferences, PlayerLevelState.State.PARTIALLY_SOLVED, 14);
        host.tap(home.secretLevelButton);
        host.frames(2);
        assertTrue(host.screen() instanceof AnimatedSplashScreen);
        preferences.preferences.putBoolean("secretLevelCompleted", true);
        preferences.flush(false);
        host.tap(home.secretLevelButton);
        host.until(5, () -> host.screen() instanceof GameScreen);
        assertEquals("0", host.game().gameScreen.levelController.levelInfo.getLevelFilename());

        // a locked level last played: the group of the first unsolved level is shown
        setState(preferences, PlayerLevelState.State.UNSOLVED, 3);
        setState(preferences, PlayerLevelState.State.UNSOLVED, 8, 9);
        preferences.preferences.putString("lastPlayedLevel", "9");
        preferences.flush(false);
        host.close();
        host = new GameHost();
        host.until(20, () -> host.screen() instanceof AnimatedSplashScreen);
        assertEquals(0, page((AnimatedSplashScreen) host.screen()));
    }

}
