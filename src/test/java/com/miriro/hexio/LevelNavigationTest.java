/*
 * Drives the whole game through GameHost to check moving between levels inside GameScreen. The
 * first test marks level 1 solved, opens level 2 from home, draws a line, restarts, then walks the
 * arrows, keeping one LevelController reference because the same controller object reports each
 * newly loaded level. The second test saves ad and progress preferences, relaunches so they are
 * read at start, and compares the ad countdown after a restart with the one after reopening the
 * level from home.
 */
package com.miriro.hexio;

import static com.miriro.hexio.GameHost.setState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.miriro.hexio.components.PlayerLevelState;
import com.miriro.hexio.controllers.LevelController;
import com.miriro.hexio.screens.AnimatedSplashScreen;
import com.miriro.hexio.screens.GameScreen;
import com.miriro.hexio.utils.GamePreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 5: the restart button reloads the level, the arrows beside the level number open the neighbouring level
 * while it is unlocked.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelNavigationTest {
    private GameHost host;

    @After
    public void tearDown() {
        // Null when a test failed before starting the game; a test that relaunches closes the old
        // host itself, so only the current one is left here.
        if (host != null) host.close();
    }

    @Test
    public void restartReloadsTheLevelAndTheArrowsOpenOnlyUnlockedNeighbours() {
        host = new GameHost();
        host.until(20, () -> host.screen() instanceof GameScreen);
        host.untilSettled(host.game().gameScreen.levelController);
        GameScreen screen = (GameScreen) host.screen();
        LevelController level = screen.levelController;
        // Level 2 is locked until level 1 is solved.
        assertFalse(screen.leftArrow.isVisible());
        assertFalse(screen.rightArrow.isVisible());
        // Marking level 1 solved is what lets level 2 be chosen from home in the next step.
        setState(host.game().preferences, PlayerLevelState.State.COMPLETELY_SOLVED, 1);
        goHomeAndOpen("2");

        // Grid (2,3) to (9,3) joins level 2's two facing sources with one straight line, spending
        // the first source's flow from 1 to 0.
        drawLine(2, 3, 9, 3);
        assertEquals(1, level.lines.size);
        assertEquals(0, level.sources.first().getFlow());
        // A restart keeps the same file name but removes the line and gives the flow back, 0 to 1.
        host.tap(screen.restartButton);
        host.frames(0.5f);
        assertEquals("2", level.levelInfo.getLevelFilename());
        assertEquals(0, level.lines.size);
        assertEquals(1, level.sources.first().getFlow());

        // Level 3 is still locked: no way there.
        assertTrue(screen.leftArrow.isVisible());
        assertFalse(screen.rightArrow.isVisible());
        // A tap on the hidden right arrow must not move on to level 3.
        host.tap(screen.rightArrow);
        assertEquals("2", level.levelInfo.getLevelFilename());

        // Going left from 2 reaches 1, where the left arrow hides and the right one shows, since
        // level 2 is now open.
        host.tap(screen.leftArrow);
        assertEquals("1", level.levelInfo.getLevelFilename());
        assertFalse(screen.leftArrow.isVisible());
        assertTrue(screen.rightArrow.isVisible());
        // The hidden left arrow on level 1 leads nowhere.
        host.tap(screen.leftArrow);
        assertEquals("1", level.levelInfo.getLevelFilename());
        host.tap(screen.rightArrow);
        assertEquals("2", level.levelInfo.getLevelFilename());
    }

    @Test
    public void restartIsNoNewLevelForAdsButTheSameLevelChosenAtHomeIs() {
        host = new GameHost();
        host.until(20, () -> host.screen() instanceof GameScreen);
        host.untilSettled(host.game().gameScreen.levelController);
        GamePreferences preferences = host.game().preferences;
        setState(preferences, PlayerLevelState.State.COMPLETELY_SOLVED, 1, 13);
        preferences.preferences.putBoolean("removeAdsPopUpShownOnce", true);
        // A count of 0 makes an interstitial due on the next level opened.
        preferences.preferences.putInteger("levelCompleteBeforeShowingAd", 0);
        preferences.flush(false);
        host.close();

        // An interstitial is due: it shows as level 1 opens, and its countdown starts again.
        host = new GameHost();
        host.until(20, () -> host.screen() instanceof AnimatedSplashScreen);
        host.openFromHome("1");
        // The countdown just after the ad, kept for the comparison at the end.
        int interval = host.game().adTimer.levelCountBeforeShowingAds;
        assertTrue(interval > 0);

        // Zeroed by hand, so any reset caused by the restart would show as a change from 0.
        host.game().adTimer.levelCountBeforeShowingAds = 0;
        host.tap(((GameScreen) host.screen()).restartButton);
        host.frames(0.5f);
        assertEquals(0, host.game().adTimer.levelCountBeforeShowingAds);

        host.back();
        host.until(5, () -> host.screen() instanceof AnimatedSplashScreen);
        // Choosing the same level again from home counts as opening a level, so the countdown is
        // back at the interval read earlier.
        host.openFromHome("1");
        assertEquals(interval, host.game().adTimer.levelCountBeforeShowingAds);
    }

    private void goHomeAndOpen(String filename) {
        host.back();
        host.until(5, () -> host.screen() instanceof AnimatedSplashScreen);
        host.openFromHome(filename);
    }

    /**
     * Grid cells go through host.at to screen points, and the drag gets one more point 3 to the
     * right of the end at the same height, e.g. (2,3)-(9,3) becomes from, to, and to.x+3.
     */
    private void drawLine(float fromX, float fromY, float toX, float toY) {
        Vector2 from = host.at(fromX, fromY);
        Vector2 to = host.at(toX, toY);
        host.drag(from.x, from.y, to.x, to.y, to.x + 3, to.y);
    }
}
