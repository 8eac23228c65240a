/*
 * Plays levels through GameHost by dragging between grid cells and checks lines, flows, anchors
 * and the completion result. Grid positions go through host.at to screen points; line ends with a
 * short move inside the last cell, while swipe is a bare drag used to cut lines. Each test starts
 * on level 1, marks earlier levels solved with openLevel and reopens from home, then keeps one
 * LevelController while the arrows and the continue button load other levels into it. Coins, the
 * star text and level states are read from GamePreferences, and the first test relaunches to read
 * them back from disk.
 */
package com.miriro.hexio;

import static com.miriro.hexio.GameHost.setState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.miriro.hexio.components.PlayerLevelState;
import com.miriro.hexio.controllers.LevelController;
import com.miriro.hexio.enums.LevelCompleteState;
import com.miriro.hexio.models.Anchor;
import com.miriro.hexio.models.Source;
import com.miriro.hexio.screens.AnimatedSplashScreen;
import com.miriro.hexio.screens.GameScreen;
import com.miriro.hexio.utils.GamePreferences;
import com.miriro.hexio.utils.GlobalConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 2 and 3, playing a level: lines dragged between sources and through anchors, blocked by obstacles, other
 * sources, colours and the anchor's turn cone; a swipe cuts lines; a level completes when every flow is spent and
 * every anchor joined, with a star when no line was erased and coins the first time only.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    private GameHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    @Test
    public void drawingTheLineCompletesLevelOneWithAStarThenTheNextLevelFollows() {
        host = new GameHost();
        host.until(20, () -> host.screen() instanceof GameScreen);
        host.untilSettled(host.game().gameScreen.levelController);
        GameScreen screen = (GameScreen) host.screen();
        LevelController level = screen.levelController;
        GamePreferences preferences = host.game().preferences;
        // Balance before playing, so the reward is checked as a difference.
        int coins = preferences.getCurrencyBalance();

        // Level 1's two sources at (3,5) and (8,5), joined by one straight line.
        line(3, 5, 8, 5);
        assertEquals(1, level.lines.size);
        assertTrue(level.lines.first().isSolid());
        assertEquals(0, source(3, 5).getFlow());
        assertEquals(0, source(8, 5).getFlow());
        // The reward is credited as soon as the line joins, before the completion prompt shows.
        assertEquals(coins + GlobalConstants.getInstance().playerConfig.currencyLevelCompleteReward, preferences.getCurrencyBalance());

        waitForPrompt();
        // Any label text other than the bundle's no-star string means the level earned its star.
        assertNotEquals(noStarText(), screen.levelCompleteLabel.getText().toString());
        // Continuing loads level 2 into the same controller: three sources and no lines carried
        // over.
        host.tap(level.tapToContinueLevelComplete.getTextButton());
        host.until(5, () -> "2".equals(level.levelInfo.getLevelFilename()));
        assertEquals(3, level.sources.size);
        assertEquals(0, level.lines.size);

        // The progress is on disk: a new launch reads it back.
        host.close();
        host = new GameHost();
        host.until(20, () -> host.screen() instanceof AnimatedSplashScreen);
        preferences = host.game().preferences;
        // The state record also notes that the coin reward was paid.
        PlayerLevelState state = preferences.playerLevelStateArrayMapCache.get("L001");
        assertEquals(PlayerLevelState.State.COMPLETELY_SOLVED, state.getState());
        assertTrue(state.isHasReceivedCoinReward());
        assertEquals(coins + GlobalConstants.getInstance().playerConfig.currencyLevelCompleteReward, preferences.getCurrencyBalance());
        assertEquals("2", preferences.preferences.getString("lastPlayedLevel"));
    }

    @Test
    public void aSwipeCutsTheLineGivesItsFlowBackAndTheLevelLosesItsStar() {
        host = new GameHost();
        host.until(20, () -> host.screen() instanceof GameScreen);
        host.untilSettled(host.game().gameScreen.levelController);
        // With level 1 solved, level 2 can be opened from home.
        openLevel("2", 1);
        GameScreen screen = (GameScreen) host.screen();
        LevelController level = screen.levelController;

        line(2, 3, 9, 3);
        assertEquals(1, level.lines.size);
        assertEquals(0, source(2, 3).getFlow());
        assertEquals(0, source(9, 3).getFlow());

        // A vertical swipe at x 5.5 from y 1.5 to 4.5 crosses the line at y 3; the cut removes it
        // and each end gets its flow back, 0 to 1.
        swipe(5.5f, 1.5f, 5.5f, 4.5f);
        assertEquals(0, level.lines.size);
        assertEquals(1, source(2, 3).getFlow());
        assertEquals(1, source(9, 3).getFlow());

        // Two lines from the former end sources to cell (5.5,8) complete the level, as the prompt
        // below shows.
        line(2, 3, 5.5f, 8);
        line(9, 3, 5.5f, 8);
        assertEquals(2, level.lines.size);
        waitForPrompt();
        assertEquals(noStarText(), screen.levelCompleteLabel.getText().toString());
        // The erased line costs the star, so level 2 is stored as partly solved.
        assertEquals(PlayerLevelState.State.PARTIALLY_SOLVED, host.game().preferences.playerLevelStateArrayMapCache.get("L002").getState());
    }

    @Test
    public void linesStopAtObstaclesOtherSourcesOtherColoursAndOutsideTheAnchorsTurnCone() {
        host = new GameHost();
        host.until(20, () -> host.screen() instanceof GameScreen);
        host.untilSettled(host.game().gameScreen.levelController);
        // Levels 1 to 6 solved, so level 6 opens and the right arrow can later reach 7.
        openLevel("6", 6);
        GameScreen screen = (GameScreen) host.screen();
        LevelController level = screen.levelController;

        // Colours must match.
        line(2, 3, 9, 3);
        assertEquals(0, level.lines.size);
        assertEquals(1, source(2, 3).getFlow());
        assertEquals(1, source(9, 3).getFlow());

        // A line dragged on through another source ends at that source's edge.
        host.touch(MotionEvent.ACTION_DOWN, host.at(2, 7).x, host.at(2, 7).y);
        for (float y : new float[]{6, 5, 4, 2, 1.2f}) host.touch(MotionEvent.ACTION_MOVE, host.at(2, y).x, host.at(2, y).y);
        // The drag went on to y 1.2, but the line's last point stays more than 30 world units
        // above the centre of the source at (2,3).
        assertTrue(level.lines.peek().getLineSegments().peek().getPointB().y > source(2, 3).getCenterWorldPos().y + 30);
        host.touch(MotionEvent.ACTION_UP, host.at(2, 1.2f).x, host.at(2, 1.2f).y);
        // Released away from a matching source, the line is discarded.
        assertEquals(0, level.lines.size);

        // Level 7: the straight way is walled off.
        host.tap(screen.rightArrow);
        assertEquals("7", level.levelInfo.getLevelFilename());
        host.untilSettled(level);
        host.touch(MotionEvent.ACTION_DOWN, host.at(1, 5).x, host.at(1, 5).y);
        for (float x : new float[]{1.5f, 3, 6, 9, 10, 10.02f}) host.touch(MotionEvent.ACTION_MOVE, host.at(x, 5).x, host.at(x, 5).y);
        float end = level.lines.peek().getLineSegments().peek().getPointB().x;
        // The line ends no further right than one unit past the first obstacle's x.
        assertTrue(end <= level.obstacles.first().getX() + 1);
        host.touch(MotionEvent.ACTION_UP, host.at(10.02f, 5).x, host.at(10.02f, 5).y);
        assertEquals(0, level.lines.size);
        assertEquals(1, source(1, 5).getFlow());

        // Level 3: a line caught by the anchor lets go of it when it turns back past the cone.
        for (int i = 0; i < 4; i++) host.tap(screen.leftArrow);
        assertEquals("3", level.levelInfo.getLevelFilename());
        host.untilSettled(level);
        Anchor anchor = level.anchors.first();
        host.touch(MotionEvent.ACTION_DOWN, host.at(2, 4).x, host.at(2, 4).y);
        // The path curves around the anchor near (5.5,6.6) and holds it; the next move to (6,7.5)
        // doubles back and lets go.
        float[][] path = {{2.5f, 4.3f}, {3, 4.6f}, {4, 5.3f}, {5, 6}, {5.5f, 6.6f}, {6, 6.6f}, {6.5f, 6.3f}, {7, 6}};
        for (float[] p : path) host.touch(MotionEvent.ACTION_MOVE, host.at(p[0], p[1]).x, host.at(p[0], p[1]).y);
        assertTrue(anchor.isConnected());
        host.touch(MotionEvent.ACTION_MOVE, host.at(6, 7.5f).x, host.at(6, 7.5f).y);
        assertFalse(anchor.isConnected());
        host.touch(MotionEvent.ACTION_UP, host.at(6, 7.5f).x, host.at(6, 7.5f).y);
        assertEquals(0, level.lines.size);

        // Through the anchor within the cone: the line bends there and the level is complete.
        line(2, 4, 5.5f, 6.6f, 9, 4);
        assertEquals(1, level.lines.size);
        assertEquals(2, level.lines.first().getLineSegments().size);
        assertTrue(anchor.isConnected());
        waitForPrompt();
    }

    @Test
    public void levelCompletesOnlyWithEveryAnchorJoinedAndPaysItsCoinsOnce() {
        host = new GameHost();
        host.until(20, () -> host.screen() instanceof GameScreen);
        host.untilSettled(host.game().gameScreen.levelController);
        // Levels 1 to 3 solved so level 4 opens; it starts with its tutorial line already drawn.
        openLevel("4", 3);
        GameScreen screen = (GameScreen) host.screen();
        LevelController level = screen.levelController;
        GamePreferences preferences = host.game().preferences;
        int coins = preferences.getCurrencyBalance();
        int reward = GlobalConstants.getInstance().playerConfig.currencyLevelCompleteReward;

        // The tutorial's line spends both flows but misses the anchor: the level goes on.
        assertEquals(1, level.lines.size);
        assertEquals(0, source(2, 5).getFlow());
        assertEquals(0, source(9, 5).getFlow());
        // Three and a half seconds with no completion show the level is unfinished even though
        // both flows are spent.
        host.frames(3.5f);
        assertEquals(LevelCompleteState.IDLE, level.levelCompleteState);
        assertEquals(coins, preferences.getCurrencyBalance());
        // A source with no flow left starts no line.
        line(2, 5, 5.5f, 2.4f, 9, 5);
        assertEquals(1, level.lines.size);
        assertFalse(level.anchors.first().isConnected());

        // Cutting the tutorial's line is part of the lesson and keeps the star.
        swipe(5.5f, 6.5f, 5.5f, 4);
        assertEquals(0, level.lines.size);
        assertEquals(1, source(2, 5).getFlow());
        line(2, 5, 5.5f, 2.4f, 9, 5);
        assertTrue(level.anchors.first().isConnected());
        // The coins are paid as the anchor joins, before the prompt.
        assertEquals(coins + reward, preferences.getCurrencyBalance());
        waitForPrompt();
        assertNotEquals(noStarText(), screen.levelCompleteLabel.getText().toString());
        assertEquals(PlayerLevelState.State.COMPLETELY_SOLVED, preferences.playerLevelStateArrayMapCache.get("L004").getState());

        // Solved again: no more coins.
        host.tap(level.tapToContinueLevelComplete.getTextButton());
        // Continuing loads level 5; the left arrow is waited on before it is tapped back to 4.
        host.until(5, () -> "5".equals(level.levelInfo.getLevelFilename()));
        host.untilSettled(screen.leftArrow);
        host.tap(screen.leftArrow);
        assertEquals("4", level.levelInfo.getLevelFilename());
        host.untilSettled(level);
        // The same cut and line as the first solve.
        swipe(5.5f, 6.5f, 5.5f, 4);
        line(2, 5, 5.5f, 2.4f, 9, 5);
        assertTrue(level.anchors.first().isConnected());
        waitForPrompt();
        // L004 has already paid out, so the balance stays at coins plus one reward.
        assertEquals(coins + reward, preferences.getCurrencyBalance());
    }

    private String noStarText() {
        return host.game().localizationManager.myBundle.get("levelCompleteNoStar");
    }

    private void waitForPrompt() {
        LevelController level = ((GameScreen) host.screen()).levelController;
        // Waits for both the state and the button being on a stage, then runs a tenth of a second
        // more before callers read the label or tap.
        host.until(10, () -> level.levelCompleteState == LevelCompleteState.WAITING_FOR_TAP
                && level.tapToContinueLevelComplete.getTextButton().getStage() != null);
        host.frames(0.1f);
    }

    /** Marks the levels up to solvedThrough solved, goes home and opens the given level of the first group. */
    private void openLevel(String filename, int solvedThrough) {
        setState(host.game().preferences, PlayerLevelState.State.COMPLETELY_SOLVED, 1, solvedThrough);
        host.back();
        host.until(5, () -> host.screen() instanceof AnimatedSplashScreen);
        host.openFromHome(filename);
    }

    private Source source(float gridX, float gridY) {
        // Exact float match on the grid position; no source there fails the test, naming the
        // coordinates.
        for (Source source : ((GameScreen) host.screen()).levelController.sources) {
            if (source.getGridPos().x == gridX && source.getGridPos().y == gridY) return source;
        }
        throw new AssertionError("no source at " + gridX + "," + gridY);
    }

    /** A drag through the given grid cells, ending with a small move inside the last one. */
    private void line(float... grid) {
        // E.g. line(3,5,8,5): 4 grid values give 6 points, the two converted cells and then the
        // last point moved 3 to the right at the same height. Callers pass whole pairs, since an
        // odd count would read past the array.
        float[] points = new float[grid.length + 2];
        for (int i = 0; i < grid.length; i += 2) {
            Vector2 p = host.at(grid[i], grid[i + 1]);
            points[i] = p.x;
            points[i + 1] = p.y;
        }
        points[grid.length] = points[grid.length - 2] + 3;
        points[grid.length + 1] = points[grid.length - 1];
        host.drag(points);
    }

    private void swipe(float fromX, float fromY, float toX, float toY) {
        Vector2 from = host.at(fromX, fromY);
        Vector2 to = host.at(toX, toY);
        // Only the two points, with no closing move, unlike line.
        host.drag(from.x, from.y, to.x, to.y);
    }
}
