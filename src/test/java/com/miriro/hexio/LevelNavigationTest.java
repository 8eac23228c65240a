package com.miriro.hexio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.miriro.hexio.components.PlayerLevelState;
import com.miriro.hexio.controllers.LevelController;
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
 * Job 5: the restart button reloads the level, the arrows beside the level number open the neighbouring level
 * while it is unlocked.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelNavigationTest {
    private GameHost host;

    @After
    public void tearDown() {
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
        solve(1);
        goHomeAndOpen("2");

        drawLine(2, 3, 9, 3);
        assertEquals(1, level.lines.size);
        assertEquals(0, level.sources.first().getFlow());
        host.tap(screen.restartButton);
        host.frames(0.5f);
        assertEquals("2", level.levelInfo.getLevelFilename());
        assertEquals(0, level.lines.size);
        assertEquals(1, level.sources.first().getFlow());

        // Level 3 is still locked: no way there.
        assertTrue(screen.leftArrow.isVisible());
        assertFalse(screen.rightArrow.isVisible());
        host.tap(screen.rightArrow);
        assertEquals("2", level.levelInfo.getLevelFilename());

        host.tap(screen.leftArrow);
        assertEquals("1", level.levelInfo.getLevelFilename());
        assertFalse(screen.leftArrow.isVisible());
        assertTrue(screen.rightArrow.isVisible());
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
        for (int i = 1; i <= 13; i++) solve(i);
        preferences.preferences.putBoolean("removeAdsPopUpShownOnce", true);
        preferences.preferences.putInteger("levelCompleteBeforeShowingAd", 0);
        preferences.flush(false);
        host.close();

        // An interstitial is due: it shows as level 1 opens, and its countdown starts again.
        host = new GameHost();
        host.until(20, () -> host.screen() instanceof AnimatedSplashScreen);
        openFromHome("1");
        int interval = host.game().adTimer.levelCountBeforeShowingAds;
        assertTrue(interval > 0);

        host.game().adTimer.levelCountBeforeShowingAds = 0;
        host.tap(((GameScreen) host.screen()).restartButton);
        host.frames(0.5f);
        assertEquals(0, host.game().adTimer.levelCountBeforeShowingAds);

        host.back();
        host.until(5, () -> host.screen() instanceof AnimatedSplashScreen);
        openFromHome("1");
        assertEquals(interval, host.game().adTimer.levelCountBeforeShowingAds);
    }

    private void solve(int filename) {
        GamePreferences preferences = host.game().preferences;
        String id = GlobalConstants.getInstance().filenameToLevelIdMapping.get(String.valueOf(filename));
        preferences.playerLevelStateArrayMapCache.put(id, new PlayerLevelState.Builder(preferences.playerLevelStateArrayMapCache.get(id))
                .state(PlayerLevelState.State.COMPLETELY_SOLVED).build());
        preferences.savePlayerLevelStateMap(false);
    }

    private void goHomeAndOpen(String filename) {
        host.back();
        host.until(5, () -> host.screen() instanceof AnimatedSplashScreen);
        openFromHome(filename);
    }

    private void openFromHome(String filename) {
        LevelButton button = button(((AnimatedSplashScreen) host.screen()).mainStage.getRoot(), filename);
        host.untilSettled(button);
        host.tap(button);
        host.until(5, () -> host.screen() instanceof GameScreen);
        host.untilSettled(host.game().gameScreen.levelController);
    }

    private void drawLine(float fromX, float fromY, float toX, float toY) {
        LevelController level = ((GameScreen) host.screen()).levelController;
        float size = LevelController.SQUARE_SIZE;
        Vector2 from = host.screenPoint(level, size / 2 + size * fromX, size / 2 + size * fromY);
        Vector2 to = host.screenPoint(level, size / 2 + size * toX, size / 2 + size * toY);
        host.drag(from.x, from.y, to.x, to.y, to.x + 3, to.y);
    }

    private static LevelButton button(Actor actor, String filename) {
        if (actor instanceof LevelButton && ((LevelButton) actor).getFilename().equals(filename)) return (LevelButton) actor;
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                LevelButton found = button(child, filename);
                if (found != null) return found;
            }
        }
        return null;
    }
}
