/*
 * Checks the remove-ads offer across two launches. A first GameHost saves progress with an
 * interstitial due, and a second launch plays a level from the home screen, after which
 * RemoveAdsWindow appears. The test then follows the offer into StoreWindow and back. Finally it
 * forces a second interstitial to show that the offer, once recorded as shown, does not return.
 */
package com.miriro.hexio;

import static org.junit.Assert.*;

import com.miriro.hexio.components.PlayerLevelState;
import com.miriro.hexio.library.RemoveAdsWindow;
import com.miriro.hexio.library.StoreWindow;
import com.miriro.hexio.models.levels.LevelButton;
import com.miriro.hexio.screens.AnimatedSplashScreen;
import com.miriro.hexio.screens.GameScreen;
import com.miriro.hexio.utils.GamePreferences;
import com.miriro.hexio.utils.GlobalConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 13, the remove-ads offer: a player past the interstitial threshold starts a level, an
 * interstitial is shown and RemoveAdsWindow follows; its button opens the store. After the next
 * interstitial the offer does not come again.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

    @Test
    public void offerFollowsAnInterstitialOnceAndLeadsToTheStore() {
        GameHost first = new GameHost();
        first.until(20, () -> first.screen() instanceof GameScreen);
        // Lets the first launch settle on level 1 before its saved progress is rewritten.
        first.untilSettled(first.game().gameScreen.levelController);
        // Saved progress: levels 1 to 13 solved, an interstitial due on the next level.
        GamePreferences saved = first.game().preferences;
        for (int level = 1; level <= 13; level++) {
            String id = GlobalConstants.getInstance().filenameToLevelIdMapping.get(String.valueOf(level));
            PlayerLevelState state = saved.playerLevelStateArrayMapCache.get(id);
            // Unlocks and solves each level on top of its saved state.
            saved.playerLevelStateArrayMapCache.put(id, new PlayerLevelState.Builder(state).locked(false).state(PlayerLevelState.State.COMPLETELY_SOLVED).build());
        }
        saved.savePlayerLevelStateMap(false);
        // A count of zero makes the next level that starts show an interstitial.
        saved.preferences.putInteger("levelCompleteBeforeShowingAd", 0);
        saved.flush(false);
        // The progress is flushed before closing, so the second launch reads it from storage.
        first.close();

        GameHost host = new GameHost();
        host.until(20, () -> host.screen() instanceof AnimatedSplashScreen);
        RemoveAdsWindow offer = host.game().windowsManager.removeAdsWindow;
        StoreWindow store = host.game().windowsManager.storeWindow;
        // Waits until the home screen's level button stops moving, so the tap hits it.
        host.untilSettled(host.find(LevelButton.class));
        assertFalse(offer.isShown);
        host.tap(host.find(LevelButton.class));
        host.until(10, () -> host.screen() instanceof GameScreen);
        host.until(5, () -> offer.isShown);
        // The interstitial was shown: its countdown started again.
        assertEquals(5, host.game().adTimer.levelCountBeforeShowingAds);
        assertTrue(offer.isShown);
        // This flag is saved when the offer first shows, and it keeps the offer away in the second
        // half of the test.
        assertTrue(host.game().preferences.preferences.getBoolean("removeAdsPopUpShownOnce"));

        host.tap(offer.store);
        host.frames(1);
        assertTrue(store.isShown);
        assertFalse(offer.isShown);
        host.tap(store.closeButton);
        host.frames(1);
        // Closing the store returns to the offer, which was only hidden while the store was open.
        assertTrue(offer.isShown);
        host.tap(offer.closeButton);
        host.frames(1);
        assertEquals(0, host.game().windowsManager.openWindows.size);

        // Five more levels later the next interstitial is due; no offer follows it.
        host.game().adTimer.levelCountBeforeShowingAds = 0;
        host.tap(((GameScreen) host.screen()).homeButton);
        host.until(10, () -> host.screen() instanceof AnimatedSplashScreen);
        LevelButton level2 = host.levelButton("2");
        host.untilSettled(level2);
        host.tap(level2);
        host.until(10, () -> host.screen() instanceof GameScreen);
        host.frames(2);
        assertEquals("2", ((GameScreen) host.screen()).levelController.levelInfo.getLevelFilename());
        // The countdown is back at 5, so the interstitial ran, yet the offer stays hidden.
        assertEquals(5, host.game().adTimer.levelCountBeforeShowingAds);
        assertFalse(offer.isShown);
        assertEquals(0, host.game().windowsManager.openWindows.size);
        host.close();
    }
}
