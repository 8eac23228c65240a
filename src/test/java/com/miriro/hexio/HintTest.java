/*
 * Checks the hint button on levels 1 and 2 through GameHost, reading the hint count from the
 * preferences and from the label, which shows it in parentheses or as "(∞)". The first test spends
 * the last hint, is offered more, opens the store and then hands a purchase straight to
 * StoreObserver to turn hints unlimited. The second draws a wrong line on level 2 and checks that
 * the hints first replace it and then draw a different solution line, one hint each.
 */
package com.miriro.hexio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.pay.Transaction;
import com.miriro.hexio.components.PlayerLevelState;
import com.miriro.hexio.controllers.LevelController;
import com.miriro.hexio.enums.LevelCompleteState;
import com.miriro.hexio.library.AddMoreHintsWindow;
import com.miriro.hexio.library.StoreWindow;
import com.miriro.hexio.models.Line;
import com.miriro.hexio.models.Source;
import com.miriro.hexio.screens.AnimatedSplashScreen;
import com.miriro.hexio.screens.GameScreen;
import com.miriro.hexio.utils.GamePreferences;
import com.miriro.hexio.utils.GlobalConstants;
import com.miriro.hexio.utils.StoreObserver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 4, hints: the hint button draws a solution line for one hint; with none left it opens the add-more-hints
 * window, and after the unlimited-hints purchase hints cost nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class HintTest {
    private GameHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    @Test
    public void hintDrawsASolutionLineForOneHintThenOffersMoreThenIsUnlimitedOncePaid() {
        host = new GameHost();
        host.until(20, () -> host.screen() instanceof GameScreen);
        host.untilSettled(host.game().gameScreen.levelController);
        GameScreen screen = (GameScreen) host.screen();
        LevelController level = screen.levelController;
        GamePreferences preferences = host.game().preferences;
        AddMoreHintsWindow addMoreHints = host.game().windowsManager.addMoreHintsWindow;
        StoreWindow store = host.game().windowsManager.storeWindow;
        // One hint, so the first tap spends the last one.
        preferences.setNumberOfHints(1);

        // The last hint draws level 1's line, and the offer of more follows.
        host.tap(screen.hintButton);
        assertEquals(1, level.lines.size);
        assertTrue(level.lines.first().isSolid());
        assertEquals(0, preferences.getNumberOfHints());
        assertEquals("(0)", screen.hintLabel.getText().toString());
        // The offer is checked only after 0.6 s of frames.
        host.frames(0.6f);
        assertTrue(addMoreHints.isShown);

        // The continue button is tapped below, and screenPoint needs it on a stage, so the wait
        // covers that as well as the completion state.
        host.until(10, () -> level.levelCompleteState == LevelCompleteState.WAITING_FOR_TAP
                && level.tapToContinueLevelComplete.getTextButton().getStage() != null);
        host.frames(0.1f);
        host.tap(addMoreHints.closeButton);
        host.frames(0.5f);
        assertFalse(addMoreHints.isShown);
        host.tap(level.tapToContinueLevelComplete.getTextButton());
        // Continuing loads level 2 into the same controller, so level keeps pointing at the
        // current level.
        host.until(5, () -> "2".equals(level.levelInfo.getLevelFilename()));
        host.untilSettled(level);

        // None left: the button opens the offer and draws nothing.
        host.tap(screen.hintButton);
        // With no hints the tap draws no line and the count stays at 0.
        assertEquals(0, level.lines.size);
        assertTrue(addMoreHints.isShown);
        host.tap(addMoreHints.store);
        host.frames(0.5f);
        assertTrue(store.isShown);

        // Unlimited hints bought (test-only: the billing stand-in never pays).
        Transaction unlimited = new Transaction();
        unlimited.setIdentifier("unlimited_hints_hexio");
        // The purchase is handed to StoreObserver directly, with the identifier the game checks
        // for unlimited hints.
        new StoreObserver(host.game().iapManager).handlePurchase(unlimited);
        host.frames(0.5f);
        assertEquals("(∞)", screen.hintLabel.getText().toString());
        host.tap(store.closeButton);
        host.frames(0.5f);
        assertEquals(0, host.game().windowsManager.openWindows.size);

        host.tap(screen.hintButton);
        // A line is drawn while the stored count stays at 0, and no offer follows after 0.6 s.
        assertEquals(1, level.lines.size);
        assertEquals(0, preferences.getNumberOfHints());
        host.frames(0.6f);
        assertEquals(0, host.game().windowsManager.openWindows.size);
    }

    @Test
    public void hintClearsAWrongLineThenDrawsOnlyUndrawnSolutionsOneHintEach() {
        host = new GameHost();
        host.until(20, () -> host.screen() instanceof GameScreen);
        host.untilSettled(host.game().gameScreen.levelController);
        GamePreferences preferences = host.game().preferences;
        // Marking level 1 solved first makes level 2 openable from the home screen.
        String id = GlobalConstants.getInstance().filenameToLevelIdMapping.get("1");
        preferences.playerLevelStateArrayMapCache.put(id, new PlayerLevelState.Builder(preferences.playerLevelStateArrayMapCache.get(id))
                .state(PlayerLevelState.State.COMPLETELY_SOLVED).build());
        preferences.savePlayerLevelStateMap(false);
        host.back();
        host.until(5, () -> host.screen() instanceof AnimatedSplashScreen);
        host.openFromHome("2");
        GameScreen screen = (GameScreen) host.screen();
        LevelController level = screen.levelController;
        int hints = preferences.getNumberOfHints();

        // A line between the two lower sources takes the flow the solution needs.
        Vector2 from = host.at(2, 3);
        Vector2 to = host.at(9, 3);
        // Four move events per segment; the second segment carries the touch 3 px on past the end
        // cell.
        host.drag(from.x, from.y, to.x, to.y, to.x + 3, to.y);
        assertEquals(1, level.lines.size);

        host.tap(screen.hintButton);
        // Still one line: the hint took away the wrong line and drew one solution line in its
        // place.
        assertEquals(1, level.lines.size);
        // peek gives the last source in the array; the source at the new line's other end is kept
        // to compare with the next hint's line.
        Source first = otherEnd(level.lines.get(0), level.sources.peek());
        assertEquals(hints - 1, preferences.getNumberOfHints());

        host.tap(screen.hintButton);
        assertEquals(2, level.lines.size);
        // The second hint draws a line to a different source, so it did not repeat the first one.
        assertNotSame(first, otherEnd(level.lines.get(1), level.sources.peek()));
        assertEquals(hints - 2, preferences.getNumberOfHints());
        host.until(10, () -> level.levelCompleteState == LevelCompleteState.WAITING_FOR_TAP);
        // The hint had to erase a line, so the level has no star.
        assertEquals(PlayerLevelState.State.PARTIALLY_SOLVED, preferences.playerLevelStateArrayMapCache.get("L002").getState());
    }

    /** The line's source other than the given one, failing when the line does not end at it. */
    private static Source otherEnd(Line line, Source source) {
        // Identity checks, since the lines hold the level's own Source objects.
        if (line.getSourceA() == source) return line.getSourceB();
        assertSame(source, line.getSourceB());
        return line.getSourceA();
    }
}
