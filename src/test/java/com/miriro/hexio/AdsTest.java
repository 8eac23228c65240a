package com.miriro.hexio;

import static com.miriro.hexio.GameHost.put;
import static com.miriro.hexio.GameHost.serveGeneralSettings;
import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;

import com.badlogic.gdx.pay.Transaction;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.miriro.hexio.AdContainers.InterstitialAdHandler;
import com.miriro.hexio.AdContainers.RewardAdHandler;
import com.miriro.hexio.buttons.MyImageTextButton;
import com.miriro.hexio.enums.LevelCompleteState;
import com.miriro.hexio.library.StoreWindow;
import com.miriro.hexio.screens.GameScreen;
import com.miriro.hexio.utils.GlobalConstants;
import com.miriro.hexio.utils.StoreObserver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 14, ads: the UMP consent asked at start, the banner, the interstitial between levels and the
 * rewarded ads for hints, coins and the level-complete multiplier, through the ads and consent
 * stand-ins; then the game's rules deciding them (consent, interstitial countdowns, no-ads).
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private GameHost host;

    @After
    public void tearDown() {
        System.setProperty(GameHost.REMOTE_CONFIG, GameHost.DEFAULT_REMOTE_CONFIG);
        if (host != null) {
            host.close();
            // The next test builds the config again from the default server file.
            GlobalConstants.instance = null;
        }
    }

    @Test
    public void consentThenBannerInterstitialAndRewardedAds() throws Exception {
        serveGeneralSettings(settings -> {
            put(settings, "bannerAdConfig", "enabledAndroidInstalled", true);
            put(settings, "interstitialAdConfig", "minLevelCompleteCountBeforeShowingAds", 0);
            put(settings, "interstitialAdConfig", "levelInterval", 1);
        });
        host = new GameHost();
        MyGame game = host.game();
        GoogleAdsManager ads = (GoogleAdsManager) game.googleAdsServices;
        // A first launch holds no consent status yet, so the SDK waits for the form's answer.
        assertFalse(ads.isMobileAdsInitializeCalled.get());
        host.until(20, () -> host.screen() instanceof GameScreen);
        GameScreen screen = (GameScreen) host.screen();
        InterstitialAdHandler.InterstitialAdContainer interstitial = ads.interstitialAdHandler.interstitialAdContainers.get(0);
        host.until(3, () -> interstitial.mInterstitialAd != null);

        // The consent form shown at start was answered, so the SDK is set up and ads are requested.
        assertTrue(ads.consentInformation.canRequestAds());
        assertTrue(ads.isMobileAdsInitializeCalled.get());
        // The banner is loaded and shown over the game.
        assertTrue(ads.isBannerLoaded);
        assertEquals(View.VISIBLE, ads.adView.getVisibility());
        assertSame(ads.layout, ads.adView.getParent());

        // x5 on the level's 40 coins: 100 + 40 + 160, granted once however often the button is tapped.
        completeLevelWithHint(screen);
        assertEquals(140, game.preferences.getCurrencyBalance());
        MyImageTextButton multiplier = GameHost.find(screen.levelController.currencyDisplay, MyImageTextButton.class);
        host.tap(multiplier);
        assertEquals(300, game.preferences.getCurrencyBalance());
        host.tap(multiplier);
        assertEquals(300, game.preferences.getCurrencyBalance());

        // Level 1 used up the one-level countdown, so an interstitial plays before level 2.
        InterstitialAd loaded = interstitial.mInterstitialAd;
        continueToNextLevel(screen, "2");
        assertNotSame(loaded, interstitial.mInterstitialAd);
        assertEquals(1, game.preferences.preferences.getInteger("levelCompleteBeforeShowingAd"));

        // Free hints and free coins in the store, each for one rewarded ad.
        host.untilSettled(screen.storeButton);
        host.tap(screen.storeButton);
        StoreWindow store = game.windowsManager.storeWindow;
        int hints = game.preferences.getNumberOfHints();
        host.tap(store.hintAdsStoreButton);
        assertEquals(hints + 3, game.preferences.getNumberOfHints());
        host.tap(store.coinAdsStoreButton);
        assertEquals(300 + 150, game.preferences.getCurrencyBalance());
    }

    @Test
    public void adsWaitForTheConsentAnswer() {
        // An earlier launch left consent required and unanswered.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_messaging_platform", Context.MODE_PRIVATE)
            .edit().putInt("consent_status", 2).commit();
        host = new GameHost();
        MyGame game = host.game();
        GoogleAdsManager ads = (GoogleAdsManager) game.googleAdsServices;
        assertFalse(ads.isMobileAdsInitializeCalled.get());

        // The loading screen finishes: the form is shown, and nothing was requested meanwhile.
        host.until(20, () -> game.loadingScreen.isGameReady);
        InterstitialAdHandler.InterstitialAdContainer interstitial = ads.interstitialAdHandler.interstitialAdContainers.get(0);
        RewardAdHandler.RewardAdContainer hintAd = ads.hintRewardAdHandler.rewardAdContainers.get(0);
        assertTrue(ads.consentInformation.canRequestAds());
        assertTrue(ads.isMobileAdsInitializeCalled.get());
        assertFalse(interstitial.isLoading || interstitial.mInterstitialAd != null);
        assertFalse(hintAd.isLoading || hintAd.mRewardedAd != null);

        // With the answer given, the ads load once the game is on.
        host.until(10, () -> interstitial.mInterstitialAd != null && hintAd.mRewardedAd != null);
    }

    @Test
    public void interstitialShowsOnlyWhenItsTimerOrLevelCountRunsOut() throws Exception {
        serveGeneralSettings(settings -> {
            put(settings, "interstitialAdConfig", "minLevelCompleteCountBeforeShowingAds", 0);
            put(settings, "interstitialAdConfig", "levelInterval", 2);
            put(settings, "interstitialAdConfig", "timeInterval", 12);
        });
        host = new GameHost();
        MyGame game = host.game();
        GoogleAdsManager ads = (GoogleAdsManager) game.googleAdsServices;
        host.until(20, () -> host.screen() instanceof GameScreen);
        GameScreen screen = (GameScreen) host.screen();
        InterstitialAdHandler.InterstitialAdContainer interstitial = ads.interstitialAdHandler.interstitialAdContainers.get(0);
        host.until(3, () -> interstitial.mInterstitialAd != null);
        InterstitialAd loaded = interstitial.mInterstitialAd;

        // One level of two done and the 12 s not yet run out: no ad before level 2.
        completeLevelWithHint(screen);
        continueToNextLevel(screen, "2");
        assertSame(loaded, interstitial.mInterstitialAd);
        assertEquals(1, game.adTimer.levelCountBeforeShowingAds);

        // Once the time has run out, the next level opened (level 1 by its arrow) comes after an ad.
        host.until(15, () -> game.adTimer.interstitialAdTimer < 0);
        long tapped = System.nanoTime();
        host.tap(screen.leftArrow);
        host.frames(0.2f);
        assertEquals("1", screen.levelController.levelInfo.getLevelFilename());
        assertNotSame(loaded, interstitial.mInterstitialAd);
        assertEquals(2, game.adTimer.levelCountBeforeShowingAds);
        // The 12 s start again, less no more than the time since the tap.
        assertTrue(game.adTimer.interstitialAdTimer >= 12 - (System.nanoTime() - tapped) / 1e9f);
        assertEquals(2, game.preferences.preferences.getInteger("levelCompleteBeforeShowingAd"));
    }

    @Test
    public void noAdsPurchaseRemovesBannerAndInterstitialsButKeepsRewardedAds() throws Exception {
        serveGeneralSettings(settings -> {
            put(settings, "bannerAdConfig", "enabledAndroidInstalled", true);
            put(settings, "interstitialAdConfig", "minLevelCompleteCountBeforeShowingAds", 0);
            put(settings, "interstitialAdConfig", "levelInterval", 1);
        });
        host = new GameHost();
        MyGame game = host.game();
        GoogleAdsManager ads = (GoogleAdsManager) game.googleAdsServices;
        host.until(20, () -> host.screen() instanceof GameScreen);
        GameScreen screen = (GameScreen) host.screen();
        InterstitialAdHandler.InterstitialAdContainer interstitial = ads.interstitialAdHandler.interstitialAdContainers.get(0);
        host.until(3, () -> interstitial.mInterstitialAd != null && ads.isBannerLoaded);
        InterstitialAd loaded = interstitial.mInterstitialAd;

        // The store reports the no-ads purchase paid (test-only: the billing stand-in never does).
        Transaction noAds = new Transaction();
        noAds.setIdentifier("no_ads_hexio");
        new StoreObserver(game.iapManager).handlePurchase(noAds);
        host.frames(0.1f);
        assertTrue(game.preferences.isNoAdsActivated());
        assertNull(ads.adView.getParent());
        assertTrue(ads.bannerAdDestroyed);

        // The multiplier ad is still offered, but no interstitial comes before level 2.
        completeLevelWithHint(screen);
        host.tap(GameHost.find(screen.levelController.currencyDisplay, MyImageTextButton.class));
        assertEquals(300, game.preferences.getCurrencyBalance());
        continueToNextLevel(screen, "2");
        assertSame(loaded, interstitial.mInterstitialAd);
        assertEquals(0, game.windowsManager.openWindows.size);
    }

    /** Solves level 1 (a single line) with the hint button and waits for the level-complete tap prompt. */
    private void completeLevelWithHint(GameScreen screen) {
        host.until(5, () -> screen.canHighlightHint);
        host.tap(screen.hintButton);
        host.until(10, () -> screen.levelController.levelCompleteState == LevelCompleteState.WAITING_FOR_TAP
            && screen.levelController.tapToContinueLevelComplete.getTextButton().getStage() != null);
        host.frames(0.1f);
    }

    private void continueToNextLevel(GameScreen screen, String level) {
        host.tap(screen.levelController.tapToContinueLevelComplete.getTextButton());
        host.until(10, () -> level.equals(screen.levelController.levelInfo.getLevelFilename()));
        host.frames(0.2f);
    }
}
