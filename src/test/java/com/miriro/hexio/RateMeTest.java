/*
 * Drives the rating and feedback prompts end to end through GameHost, which runs the game under
 * Robolectric and lets each test tap actors and advance time. Each test starts a game on level 1
 * and seeds saved progress or play time directly into GamePreferences. It then plays level 1 with
 * its hint, so that moving on to level 2 runs the threshold check. The assertions follow the top
 * of the WindowsManager window stack and the rate-me values saved in preferences. The last test
 * relaunches the game between thresholds to show that those values carry across starts.
 */
package com.miriro.hexio;

import static com.miriro.hexio.GameHost.put;
import static com.miriro.hexio.GameHost.serveGeneralSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.miriro.hexio.components.PlayerLevelState;
import com.miriro.hexio.controllers.LevelController;
import com.miriro.hexio.enums.LegacyRateMeStatus;
import com.miriro.hexio.library.LegacyRateMeWindow;
import com.miriro.hexio.library.RateMeFlowWindow;
import com.miriro.hexio.library.WindowsManager;
import com.miriro.hexio.screens.AnimatedSplashScreen;
import com.miriro.hexio.screens.GameScreen;
import com.miriro.hexio.utils.GamePreferences;
import com.miriro.hexio.utils.GlobalConstants;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/**
 * Rate and feedback: after the level thresholds (GameScreenLevelEventListener) the RateMeFlowWindow steps, the in-app review,
 * LegacyRateMeWindow to the store page and the feedback link.
 */
@RunWith(RobolectricTestRunner.class)
public class RateMeTest {
    /** Levels not played here, marked solved as progress of earlier sessions. */
    private static final int[] OTHER_LEVELS = {2, 8, 9, 10, 11, 12, 13, 14, 3, 4, 5, 6, 7};

    /**
     * The game under test for the current method; restartAtLevelOne closes it and replaces it.
     */
    private GameHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
        // Puts the default remote config back, because legacyPromptAtEachThresholdUntilNever
        // serves its own general settings, and those must not reach later tests.
        System.setProperty(GameHost.REMOTE_CONFIG, GameHost.DEFAULT_REMOTE_CONFIG);
    }

    @Test
    public void flowAtFirstThresholdThenLegacyWindowToStorePage() {
        startAtLevelOne();
        solvedElsewhere(13);
        playLevelOneWithHint();
        // 14 levels solved: the flow asks whether the player enjoys the game
        WindowsManager windows = host.game().windowsManager;
        RateMeFlowWindow flow = windows.rateMeFlowWindow;
        assertSame(flow, windows.openWindows.peek());
        assertEquals(RateMeFlowWindow.UiFlowState.ENJOYING, flow.currentUiFlowState);
        assertEquals(1, host.game().preferences.getRateMeWindowDisplayedCount());

        host.tap(flow.yesButton);
        // Gives the window 0.6 seconds to move to its rating step before its state is read.
        host.frames(0.6f);
        assertEquals(RateMeFlowWindow.UiFlowState.RATING, flow.currentUiFlowState);
        assertSame(flow, windows.openWindows.peek());
        // no Play Store to serve an in-app review: the legacy window goes to the store page
        host.tap(flow.yesButton);
        LegacyRateMeWindow legacy = windows.legacyRateMeWindow;
        assertSame(legacy, windows.openWindows.peek());
        // The flow's answer is stored as a plain string preference. It is read with an empty
        // default, so a status that was never saved fails the check.
        assertEquals("YES_RATING", host.game().preferences.preferences.getString("rateMeFlowStatus", ""));
        host.tap(legacy.rateMe);
        assertEquals("https://play.google.com/store/apps/details?id=YOUR_PACKAGE_NAME", host.nextOpenedUri());
        assertEquals(LegacyRateMeStatus.RATED, host.game().preferences.getLegacyRateMeStatus());
        // Half a second after the store page opens, the legacy window has closed and no window is
        // left open.
        host.frames(0.5f);
        assertEquals(0, windows.openWindows.size);
    }

    @Test
    public void inAppReviewWhenThePlayStoreServesIt() {
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        // Registers a package under the Play Store's name in Robolectric's package manager, so the
        // in-app review path runs instead of the legacy window.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playStore);
        startAtLevelOne();
        solvedElsewhere(13);
        playLevelOneWithHint();
        RateMeFlowWindow flow = host.game().windowsManager.rateMeFlowWindow;
        host.tap(flow.yesButton);
        host.frames(0.6f);
        host.tap(flow.yesButton);
        host.frames(0.5f);
        // After the second yes no window remains, which shows that the legacy window was not
        // opened when the review was served.
        assertEquals(0, host.game().windowsManager.openWindows.size);
        // The review request shows up in the log under the ReviewManager tag, so a non-empty log
        // shows that it ran.
        assertFalse(ShadowLog.getLogsForTag("ReviewManager").isEmpty());
    }

    @Test
    public void playTimeThresholdAndFeedbackWhenNotEnjoying() {
        startAtLevelOne();
        // 24 minutes played before, one level solved now: below both thresholds
        host.game().preferences.preferences.putFloat("playTime", 1440f);
        host.game().preferences.flush(false);
        playLevelOneWithHint();
        WindowsManager windows = host.game().windowsManager;
        // Reaching level 2 opens no prompt at this play time.
        assertEquals(0, windows.openWindows.size);
        // a minute of play later, back to level 1
        host.game().preferences.preferences.putFloat("playTime", 1500f);
        host.game().preferences.flush(false);
        // Going back to level 1 runs the check again with the higher play time, and this time the
        // flow opens.
        host.tap(host.game().gameScreen.leftArrow);
        host.until(5, () -> windows.openWindows.size > 0);
        RateMeFlowWindow flow = windows.rateMeFlowWindow;
        assertSame(flow, windows.openWindows.peek());

        host.tap(flow.noButton);
        host.frames(0.6f);
        assertEquals(RateMeFlowWindow.UiFlowState.FEEDBACK, flow.currentUiFlowState);
        assertEquals(2, host.game().preferences.getRateMeWindowDisplayedCount());
        host.tap(flow.yesButton);
        // The feedback answer opens the feedback form with the platform prefilled in one field;
        // only the start of the address is compared.
        assertTrue(host.nextOpenedUri().startsWith("https://docs.google.com/forms/d/e/YOUR_FORM_ID/viewform?usp=pp_url&entry.1591633300=Android"));
        assertEquals("YES_FEEDBACK", host.game().preferences.preferences.getString("rateMeFlowStatus", ""));
    }

    @Test
    public void legacyPromptAtEachThresholdUntilNever() throws Exception {
        // Serves level thresholds of 14, 4, 8 and 12, so the later prompts fall at 4, 8 and 12
        // solved levels.
        serveGeneralSettings(settings -> put(settings, "rateMeWindowConfig", "levelThresholds", new JSONArray(Arrays.asList(14, 4, 8, 12))));
        startAtLevelOne();
        // the flow was answered in an earlier session
        GamePreferences preferences = host.game().preferences;
        preferences.preferences.putInteger("rateMeWindowDisplayedCount", 1);
        // A displayed count of 1 and a MAYBE_RATING status mark the flow as already answered, so
        // the next threshold shows the legacy window instead of the flow.
        preferences.setRateMeFlowStatus(RateMeFlowWindow.RateMeFlowStatus.MAYBE_RATING);
        // Three earlier levels plus level 1 make 4 solved, the first served threshold.
        solvedElsewhere(3);
        playLevelOneWithHint();
        WindowsManager windows = host.game().windowsManager;
        assertSame(windows.legacyRateMeWindow, windows.openWindows.peek());
        host.tap(windows.legacyRateMeWindow.maybeLater);
        assertEquals(LegacyRateMeStatus.LATER, host.game().preferences.getLegacyRateMeStatus());
        // Each legacy prompt adds one to the displayed count: 1 becomes 2 here and 3 at the second
        // prompt. The count stays 3 at the third threshold because no window is shown there.
        assertEquals(2, host.game().preferences.getRateMeWindowDisplayedCount());

        // later: asked again at the next threshold
        restartAtLevelOne();
        // Seven earlier levels plus level 1 make 8 solved; the first three of these were already
        // saved as solved.
        solvedElsewhere(7);
        playLevelOneWithHint();
        windows = host.game().windowsManager;
        assertSame(windows.legacyRateMeWindow, windows.openWindows.peek());
        host.tap(windows.legacyRateMeWindow.never);
        assertEquals(LegacyRateMeStatus.NEVER, host.game().preferences.getLegacyRateMeStatus());

        // never: not asked at the next threshold
        restartAtLevelOne();
        // Eleven earlier levels plus level 1 make 12, the last served threshold.
        solvedElsewhere(11);
        playLevelOneWithHint();
        // Gives a window time to open, so that its absence is not just a matter of timing.
        host.frames(0.5f);
        // Checks the stack by identity, as the true argument asks, rather than with equals.
        assertFalse(host.game().windowsManager.openWindows.contains(host.game().windowsManager.legacyRateMeWindow, true));
        assertEquals(3, host.game().preferences.getRateMeWindowDisplayedCount());
    }

    private void startAtLevelOne() {
        host = new GameHost();
        // A fresh first launch goes straight into level 1, so this waits up to 20 seconds for the
        // game screen.
        host.until(20, () -> host.screen() instanceof GameScreen);
    }

    private void restartAtLevelOne() {
        host.close();
        host = new GameHost();
        host.until(20, () -> host.screen() instanceof AnimatedSplashScreen);
        // A later launch opens the home screen instead, so level 1 is opened from there; the saved
        // preferences of the closed game carry over.
        host.openFromHome("1");
    }

    /** Marks the first n of OTHER_LEVELS solved. */
    private void solvedElsewhere(int n) {
        GamePreferences preferences = host.game().preferences;
        for (int i = 0; i < n; i++) {
            String id = GlobalConstants.getInstance().filenameToLevelIdMapping.get(String.valueOf(OTHER_LEVELS[i]));
            // Builds on each level's saved state so that only its solved state changes. For
            // example, n = 3 marks levels 2, 8 and 9; an n above 13 runs past the array.
            preferences.playerLevelStateArrayMapCache.put(id, new PlayerLevelState.Builder(preferences.playerLevelStateArrayMapCache.get(id))
                    .state(PlayerLevelState.State.COMPLETELY_SOLVED).build());
        }
        // Saves the whole map once, after every listed level is updated.
        preferences.savePlayerLevelStateMap(false);
    }

    /** Level 1 has one line, which the hint draws; then continue to level 2. */
    private void playLevelOneWithHint() {
        GameScreen screen = host.game().gameScreen;
        LevelController level = screen.levelController;
        // The steps below only fit level 1, so the helper first checks that it is the level on
        // screen.
        assertEquals("1", level.levelInfo.getLevelFilename());
        // Waits for the level's actors to settle so the hint tap lands.
        host.untilSettled(level);
        host.tap(screen.hintButton);
        // The tap-to-continue button is on a stage only once the level is complete; the extra
        // second passes before it is tapped.
        host.until(10, () -> level.tapToContinueLevelComplete.getStage() != null);
        host.frames(1);
        host.tap(level.tapToContinueLevelComplete.getTextButton());
        host.until(10, () -> "2".equals(level.levelInfo.getLevelFilename()));
        // The hint becoming highlightable again marks level 2 as ready.
        host.until(5, () -> screen.canHighlightHint);
        // the top menu slides back in
        host.untilSettled(screen.leftArrow);
    }
}
