/*
 * Drives the game through GameHost to check the gift given at the end of a group of levels. Level
 * states are written straight into the preferences, the home screen is revisited so the level
 * buttons show or hide their gift icon, and each level is finished by tapping the hint button
 * until no source has flow left. The tests then compare coins and hints with the config's rewards,
 * check the claimed-gift string ("0" after the first group, "0,1" after the second), and check
 * which page the home scroll pane settles on after the gift is collected.
 */
package com.miriro.hexio;

import static com.miriro.hexio.GameHost.page;
import static com.miriro.hexio.GameHost.setState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.miriro.hexio.components.PlayerLevelState;
import com.miriro.hexio.controllers.LevelController;
import com.miriro.hexio.library.WindowsManager;
import com.miriro.hexio.models.Source;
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
 * The gift after each group of 7: finishing the 7th level of a group goes home, opens the gift window and grants
 * coins and hints.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {
    /**
     * Left null when GameHost's constructor throws, which is why tearDown checks it before
     * closing.
     */
    private GameHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    @Test
    public void finishingSeventhLevelGivesGift() {
        host = new GameHost();
        // The launcher opens a level's game screen first; up to 20 s of frames are allowed for
        // start-up.
        host.until(20, () -> host.screen() instanceof GameScreen);
        host.untilSettled(host.game().gameScreen.levelController);
        GamePreferences preferences = host.game().preferences;
        // setState walks every number from the first argument to the last, so 1, 6 marks levels 1
        // to 6 solved and leaves level 7 as the group's last unsolved level.
        setState(preferences, PlayerLevelState.State.COMPLETELY_SOLVED, 1, 6);
        host.back();
        host.until(5, () -> host.screen() instanceof AnimatedSplashScreen);
        // tap aims at the button's centre in stage coordinates, so the button must stop sliding
        // before it is tapped.
        host.untilSettled(host.levelButton("7"));
        assertTrue(giftShown(host.levelButton("7")));
        host.tap(host.levelButton("7"));
        host.until(5, () -> host.screen() instanceof GameScreen);
        host.untilSettled(host.game().gameScreen.levelController);
        // Balances are read once level 7 has loaded, so the later checks measure only what
        // finishing it adds.
        int coins = preferences.getCurrencyBalance();
        int hints = preferences.getNumberOfHints();

        LevelController level = host.game().gameScreen.levelController;
        assertEquals("7", level.levelInfo.getLevelFilename());
        // the hint button draws level 7's one solution line, which completes it
        int used = solveWithHints(level);
        host.tap(level.tapToContinueLevelComplete.getTextButton());

        host.until(10, () -> host.screen() instanceof AnimatedSplashScreen
                && host.game().windowsManager.openWindows.contains(host.game().windowsManager.giftWindow, true));
        GlobalConstants constants = GlobalConstants.getInstance();
        // Expected coins are the level-complete reward plus the rewarded-ad currency reward: with
        // 100 coins, a reward of 10 and one of 50, the balance must be 160.
        assertEquals(coins + constants.playerConfig.currencyLevelCompleteReward + constants.rewardedAdConfig.currencyReward,
                preferences.getCurrencyBalance());
        // The hints spent by solveWithHints are taken off before the gift's hint reward is added.
        assertEquals(hints - used + constants.rewardedAdConfig.hintReward, preferences.getNumberOfHints());
        assertEquals("0", preferences.getClaimedGiftsStates());

        AnimatedSplashScreen home = (AnimatedSplashScreen) host.screen();
        // page returns -1 when no snap point lies within 1 px of the pane's centre, so 0 here
        // means the pane rests on the first group.
        assertEquals(0, page(home));
        host.tap(host.game().windowsManager.giftWindow.collectButton);
        assertEquals(0, host.game().windowsManager.openWindows.size);
        // the gift icon animates away, then the home screen pages on to the next group
        host.until(3, () -> page(home) == 1);
        assertFalse(giftShown(host.levelButton("7")));
    }

    @Test
    public void giftOncePerGroupAlsoForTheLastNeverForTheSecretLevel() {
        // Each test builds its own host and launcher, so the preferences changed in the other test
        // play no part here.
        host = new GameHost();
        host.until(20, () -> host.screen() instanceof GameScreen);
        host.untilSettled(host.game().gameScreen.levelController);
        GamePreferences preferences = host.game().preferences;
        WindowsManager windows = host.game().windowsManager;
        // Enough hints for the three levels solved below; with none left the hint button opens an
        // offer instead of drawing.
        preferences.setNumberOfHints(20);
        setState(preferences, PlayerLevelState.State.COMPLETELY_SOLVED, 1, 13);
        // Writing "0" to the underlying preferences and flushing marks the first group's gift as
        // claimed without playing it.
        preferences.preferences.putString("claimedGiftsStates", "0");
        preferences.flush(false);
        host.back();
        host.until(5, () -> host.screen() instanceof AnimatedSplashScreen);

        // the group's gift already claimed: level 7 goes on to level 8
        host.openFromHome("7");
        // The same controller object loads each later level, so this reference is still used for
        // levels 8, 14 and the secret level.
        LevelController level = host.game().gameScreen.levelController;
        int coins = preferences.getCurrencyBalance();
        solveWithHints(level);
        host.tap(level.tapToContinueLevelComplete.getTextButton());
        host.until(5, () -> "8".equals(level.levelInfo.getLevelFilename()));
        host.frames(1);
        assertTrue(host.screen() instanceof GameScreen);
        assertEquals(0, windows.openWindows.size);
        // 20 hints minus the one that solved level 7 leaves 19, with no gift hints added.
        assertEquals(19, preferences.getNumberOfHints());
        // Only the level-complete reward is added; a claimed group brings no gift coins.
        assertEquals(coins + GlobalConstants.getInstance().playerConfig.currencyLevelCompleteReward, preferences.getCurrencyBalance());
        assertEquals("0", preferences.getClaimedGiftsStates());

        // the last level, 14, closes the last group: its gift, and the home screen stays on that group
        host.back();
        host.until(5, () -> host.screen() instanceof AnimatedSplashScreen);
        host.untilSettled(host.levelButton("14"));
        AnimatedSplashScreen home = (AnimatedSplashScreen) host.screen();
        assertFalse(giftShown(host.levelButton("7")));
        // Level 7's icon is hidden because its group's gift is recorded as claimed, while level 14
        // still shows one.
        assertTrue(giftShown(host.levelButton("14")));
        host.openFromHome("14");
        int hints = preferences.getNumberOfHints();
        int used = solveWithHints(level);
        host.tap(level.tapToContinueLevelComplete.getTextButton());
        host.until(10, () -> host.screen() instanceof AnimatedSplashScreen && windows.openWindows.contains(windows.giftWindow, true));
        assertEquals("0,1", preferences.getClaimedGiftsStates());
        assertEquals(hints - used + GlobalConstants.getInstance().rewardedAdConfig.hintReward, preferences.getNumberOfHints());
        host.tap(windows.giftWindow.collectButton);
        host.frames(2);
        // The last group has index levelGroups.size - 1, and the pane stays there after
        // collecting.
        assertEquals(home.levelGroups.size - 1, page(home));
        // the secret level "0" goes home without a gift
        setState(preferences, PlayerLevelState.State.COMPLETELY_SOLVED, 1, GlobalConstants.TOTAL_LEVEL_COUNT);
        host.tap(home.secretLevelButton);
        host.until(5, () -> host.screen() instanceof GameScreen);
        host.untilSettled(host.game().gameScreen.levelController);
        while (windows.openWindows.size > 0) host.back(); // the rating prompt the solved levels bring
        solveWithHints(level);
        host.tap(level.tapToContinueLevelComplete.getTextButton());
        host.until(10, () -> host.screen() instanceof AnimatedSplashScreen);
        host.frames(1);
        assertEquals(0, windows.openWindows.size);
        assertEquals("0,1", preferences.getClaimedGiftsStates());
        // The secret level is recorded as completed even though no gift was claimed for it.
        assertTrue(preferences.isSecretLevelCompleted());
    }

    /** Taps the hint button until the level is complete; returns the hints used. */
    private int solveWithHints(LevelController level) {
        int used = 0;
        // At most six taps, so the loop ends even if a hint draws nothing; 0.3 s of frames after
        // each tap lets the drawn line take effect before flow is read again.
        while (flowLeft(level) && used < 6) {
            host.tap(host.game().gameScreen.hintButton);
            used++;
            host.frames(0.3f);
        }
        // The continue button is tapped next, and tap needs it on a stage to work out its screen
        // point.
        host.until(10, () -> level.tapToContinueLevelComplete.getStage() != null);
        host.frames(1);
        return used;
    }

    private static boolean giftShown(LevelButton button) {
        try {
            // giftImage is private in LevelButton, so it is read by reflection; a missing field
            // fails the test as an AssertionError.
            java.lang.reflect.Field giftImage = LevelButton.class.getDeclaredField("giftImage");
            giftImage.setAccessible(true);
            return ((Actor) giftImage.get(button)).isVisible();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean flowLeft(LevelController level) {
        // With no sources the loop finds no flow and the level counts as solved.
        for (Source source : level.sources) if (source.getFlow() > 0) return true;
        return false;
    }

}
