/*
 * Reacts to level lifecycle events raised by the level controller and drives the game screen,
 * saved progress, ads and rating prompts in response. onLevelComplete pauses the stopwatch,
 * records the level's best time and solved state, moves the saved resume point on, and counts down
 * the levels left before an interstitial ad. onLevelInfoSet runs when a level is shown: it
 * refreshes the UI and banners and, unless the level was auto-solved, uses the shared ad timer to
 * decide between an interstitial and a rating prompt. onLevelLoaded restarts the stopwatch that
 * completion paused, and onGoToNextLevel defers the next-level button action by a short delay.
 */
package com.miriro.hexio.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import android.os.Bundle;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.google.android.play.core.review.ReviewInfo;
import com.miriro.hexio.AdContainers.InterstitialAdHandler;
import com.miriro.hexio.AdContainers.LoadAdsTask;
import com.miriro.hexio.AdContainers.ShowAdTask;
import com.miriro.hexio.FirebaseManager;
import com.miriro.hexio.GoogleAdsManager;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.PlatformManager;
import com.miriro.hexio.NoOpCompleteListener;
import com.miriro.hexio.components.LevelInfo;
import com.miriro.hexio.components.PlayerLevelState;
import com.miriro.hexio.components.Stopwatch;
import com.miriro.hexio.controllers.LevelController;
import com.miriro.hexio.controllers.LevelControllerEventListener;
import com.miriro.hexio.enums.LegacyRateMeStatus;
import com.miriro.hexio.library.RateMeFlowWindow;
import com.miriro.hexio.utils.AdTimer;
import com.miriro.hexio.utils.AppSpecificUtils;
import com.miriro.hexio.utils.GlobalConstants;
import com.miriro.hexio.utils.services.GoogleAdsServices;

public final class GameScreenLevelEventListener extends LevelControllerEventListener {

    public final GameScreen gameScreen;

    public GameScreenLevelEventListener(final GameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }

    // Lazily creates the ad timer from the saved countdown values.
    private static AdTimer getOrCreateAdTimer(MyGame game) {
        if (game.adTimer == null) {
            AdTimer timer = new AdTimer();
            timer.writeTimer = 5.0f;
            timer.game = game;
            timer.interstitialAdTimer = game.preferences.preferences.getFloat(
                    "timeBeforeShowingAd",
                    GlobalConstants.getInstance().interstitialAdConfig.timeInterval);
            timer.levelCountBeforeShowingAds = game.preferences.preferences.getInteger(
                    "levelCompleteBeforeShowingAd",
                    GlobalConstants.getInstance().interstitialAdConfig.levelInterval);
            // Called after both countdown fields are filled, so it sees the loaded values rather
            // than the field defaults.
            timer.refreshConfig();
            game.adTimer = timer;
        }
        return game.adTimer;
    }

    @Override
    public void onGoToNextLevel() {
        // The runnable launches through this captured reference rather than through the listener.
        final GameScreen toLaunch = gameScreen;
        System.out.println("On go to next level.");

        // Clearing first means several next-level events arriving close together leave only one
        // pending launch, not one per event.
        gameScreen.nextLevelAction.clearActions();
        // The runnable fires only once the actor has acted through the 0.05 second delay, so the
        // button click is handled on a later frame rather than inside this event.
        gameScreen.nextLevelAction.addAction(
                sequence(
                        delay(0.05f),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                toLaunch.onGoToNextLevelButtonClicked();
                            }
                        })
                )
        );
    }

    @Override
    public void onLevelComplete() {

        System.out.println("On Level Complete");

        GameScreen gameScreen = this.gameScreen;

        MyGame game = gameScreen.myGame;

        // Starts loading the currency-multiplier rewarded ad as soon as the level ends, so it can
        // be ready by the time the completion UI offers it.
        game.tryToLoadRewardedAds(GoogleAdsServices.RewardType.CURRENCY_MULTIPLIER);

        AdTimer adTimer = getOrCreateAdTimer(game);
        // This counter is what onLevelInfoSet compares against zero; each completed level brings
        // the next interstitial one level closer.
        adTimer.levelCountBeforeShowingAds--;
        game.atLeastOneLevelCompletedDuringSession = true;

        (gameScreen.hintButton.getClickListener()).cancel();
        (gameScreen.currencyButton.getClickListener()).cancel();
        Stopwatch stopwatch = gameScreen.stopwatch;

        // Pausing here freezes the time that is both compared with the best time and logged to
        // analytics below; onLevelLoaded starts it again.
        stopwatch.pause();
        LevelController levelController = gameScreen.levelController;
        LevelInfo levelInfo = levelController.levelInfo;
        // On the final level there is no next level, so the resume point stays on the level just
        // finished; on any other level it moves to the value getNextLevel gives for this filename.
        if (!levelInfo.getLevelFilename().equals(String.valueOf(GlobalConstants.TOTAL_LEVEL_COUNT))) {
            game.preferences.preferences.putString(
                    "lastPlayedLevel",
                    AppSpecificUtils.getNextLevel(
                            levelInfo.getLevelFilename()
                    )
            );
            game.preferences.flush(false);
        } else {
            game.preferences.preferences.putString("lastPlayedLevel", levelInfo.getLevelFilename());
            game.preferences.flush(false);
        }

        // Level number 0 gets its own persisted completion flag in addition to the normal
        // per-level state.
        if (levelInfo.getLevelNumber() == 0) {
            game.preferences.preferences.putBoolean("secretLevelCompleted", true);
            game.preferences.flush(true);
        }

        // The cached state for this level id must already exist, because its best time and solved
        // state are read straight away.
        PlayerLevelState playerState = game.preferences.playerLevelStateArrayMapCache.get(levelInfo.getId());
        // A stored best time of 0 means no time was recorded yet, so the current time is taken as
        // it is; otherwise the lower one wins, e.g. a best of 42.0 and a run of 37.5 store 37.5.
        float personalBestTimeToComplete =
                playerState.getBestTime() == 0f ?
                        stopwatch.getTime() :
                        Math.min(playerState.getBestTime(), stopwatch.getTime());

        // The condition in state() still reads the old playerState, because the right-hand side is
        // evaluated before the reassignment. A level already COMPLETELY_SOLVED therefore stays so
        // even if a line was erased this time; otherwise erasing a line gives PARTIALLY_SOLVED.
        playerState = new PlayerLevelState.Builder(playerState)
                .personalBestTimeToComplete(personalBestTimeToComplete)
                .locked(false)
                .receivedCoinReward(true)
                .state(
                        levelController.erasedLineOnce &&
                                playerState.getState() != PlayerLevelState.State.COMPLETELY_SOLVED
                                ? PlayerLevelState.State.PARTIALLY_SOLVED
                                : PlayerLevelState.State.COMPLETELY_SOLVED
                )
                .build();

        // Set the level as complete...
        game.preferences.playerLevelStateArrayMapCache.put(levelInfo.getId(), playerState);
        game.preferences.savePlayerLevelStateMap(true);

        // Runs after the new state is cached and saved, so achievement checks see this completion.
        game.updateAllAchievements();

        // The cast ties this handler to the Firebase-backed implementation of the analytics
        // services.
        FirebaseManager firebaseManager = (FirebaseManager) game.firebaseServices;
        Bundle bundle = new Bundle();
        bundle.putString("level_name", levelInfo.getLevelFilename());
        bundle.putFloat("pr_time_to_complete", stopwatch.getTime());
        firebaseManager.mFirebaseAnalytics.logEvent("level_end", bundle);

        levelController.hideTutorial(
                false
        );
    }

    @Override
    public void onLevelInfoSet(boolean autoSolvedPreviouslySolved) {
        // The flag is true when the level was auto-solved because it had been solved before; in
        // that case the whole ad and rating block below is skipped.
        Gdx.app.log(gameScreen.TAG, "On level info set. Is restarted: " + autoSolvedPreviouslySolved);

        MyGame myGame = gameScreen.myGame;

        myGame.tryToLoadBannerAds();
        myGame.tryToShowBannerAds();

        gameScreen.refreshUi();
        gameScreen.transitionToLevelOnGoingUi(
                false
        );

        // Stores the level now shown as the resume point, overwriting the next-level value that
        // onLevelComplete wrote.
        myGame.preferences.preferences.putString("lastPlayedLevel", gameScreen.levelController.levelInfo.getLevelFilename());
        myGame.preferences.flush(false);

        gameScreen.starGameplay.setFilled(true, false, false);

        if (!autoSolvedPreviouslySolved) {
            boolean isInterstitialAdShown = false;
            if (!myGame.preferences.isNoAdsActivated()) {
                // Interstitials are considered only when enabled and once the number of solved
                // levels is strictly above the configured minimum.
                if (myGame.isInterstitialEnabled()
                        && GlobalConstants.getInstance().interstitialAdConfig.minLevelCompleteCountBeforeShowingAds < AppSpecificUtils.getSolvedLevelsCount(myGame.preferences.playerLevelStateArrayMapCache)) {

                    AdTimer adTimer = getOrCreateAdTimer(myGame);

                    // An ad is due when the stored time value has gone below zero or when the
                    // level counter decremented in onLevelComplete reaches zero or less, whichever
                    // happens first.
                    boolean timeToCheckForAd =
                            adTimer.interstitialAdTimer < 0f ||
                                    adTimer.levelCountBeforeShowingAds <= 0;

                    if (timeToCheckForAd) {
                        Gdx.app.log("AdTimer", "Time to show interstitial ads");
                    }

                    // Time to check if ad is loaded!
                    if (timeToCheckForAd) {

                        // A second interstitial follows the first only when the config allows it
                        // and the player has completed a level during this session.
                        boolean shouldShowTwoInARow = GlobalConstants.getInstance().interstitialAdConfig.twoInterstitialInARow && myGame.atLeastOneLevelCompletedDuringSession;

                        InterstitialAdHandler interstitialAdHandler = ((GoogleAdsManager) myGame.googleAdsServices).interstitialAdHandler;
                        InterstitialAdHandler.InterstitialAdContainer[] firstAd = new InterstitialAdHandler.InterstitialAdContainer[1];
                        InterstitialAdHandler.InterstitialAdContainer[] secondAd = new InterstitialAdHandler.InterstitialAdContainer[1];

                        // Pick the first loaded ad of each group
                        for (InterstitialAdHandler.InterstitialAdContainer container : interstitialAdHandler.interstitialAdContainers) {
                            if (container.mInterstitialAd != null) {
                                firstAd[0] = container;
                                isInterstitialAdShown = true;
                                break;
                            }
                        }
                        // The second group is searched only for two in a row, and a missing second
                        // ad doesn't stop the first one from being shown.
                        if (shouldShowTwoInARow) {
                            for (InterstitialAdHandler.InterstitialAdContainer container : interstitialAdHandler.interstitial2AdContainers) {
                                if (container.mInterstitialAd != null) {
                                    secondAd[0] = container;
                                    break;
                                }
                            }
                        }

                        // Ad work is posted to the Android activity's UI thread. If no first ad
                        // was loaded, a load is requested instead, and the timer isn't reset, so
                        // the ad stays due at the next level.
                        if (isInterstitialAdShown) {
                            interstitialAdHandler.activity.runOnUiThread(
                                    new ShowAdTask(interstitialAdHandler, firstAd, secondAd));
                        } else {
                            Log.i("ANDROID_ADS_SERVICE - AD_HANDLER_INTERSTITIAL",
                                    "Could not show interstitial ads since it was not ready yet.");
                            interstitialAdHandler.activity.runOnUiThread(
                                    new LoadAdsTask(interstitialAdHandler, shouldShowTwoInARow));
                        }

                        // Resetting both countdowns to the config intervals and saving them means
                        // the next ad waits a full interval again, including across restarts.
                        if (isInterstitialAdShown) {
                            Gdx.app.log("AdTimer", "Ad timer reset to (time, level): ("
                                    + GlobalConstants.getInstance().interstitialAdConfig.timeInterval + ", "
                                    + GlobalConstants.getInstance().interstitialAdConfig.levelInterval + ")");
                            adTimer.interstitialAdTimer = GlobalConstants.getInstance().interstitialAdConfig.timeInterval;
                            adTimer.levelCountBeforeShowingAds = GlobalConstants.getInstance().interstitialAdConfig.levelInterval;
                            adTimer.game.preferences.preferences.putFloat("timeBeforeShowingAd", adTimer.interstitialAdTimer);
                            adTimer.game.preferences.flush(false);
                            adTimer.game.preferences.preferences.putInteger("levelCompleteBeforeShowingAd", adTimer.levelCountBeforeShowingAds);
                            adTimer.game.preferences.flush(false);

                            // The remove-ads window appears at most once, right after an
                            // interstitial, once enough levels are solved; the saved flag stops it
                            // from returning.
                            if (!myGame.preferences.preferences.getBoolean("removeAdsPopUpShownOnce", false)) {
                                if (AppSpecificUtils.getSolvedLevelsCount(myGame.preferences.playerLevelStateArrayMapCache) >= GlobalConstants.getInstance().removeAdsWindowConfig.levelCompleteThreshold) {
                                    myGame.windowsManager.displayWindow(myGame.windowsManager.removeAdsWindow);
                                    myGame.preferences.preferences.putBoolean("removeAdsPopUpShownOnce", true);
                                    myGame.preferences.flush(false);
                                }
                            }
                        }
                    }
                }
            }

            // When only banners are enabled, the same once-only remove-ads offer is made without
            // waiting for an interstitial.
            if (!myGame.isInterstitialEnabled() && myGame.isBannerAdsEnabled()) {
                if (!myGame.preferences.isNoAdsActivated()) {
                    if (!myGame.preferences.preferences.getBoolean("removeAdsPopUpShownOnce", false)) {
                        if (AppSpecificUtils.getSolvedLevelsCount(myGame.preferences.playerLevelStateArrayMapCache) >= GlobalConstants.getInstance().removeAdsWindowConfig.levelCompleteThreshold) {
                            myGame.windowsManager.displayWindow(myGame.windowsManager.removeAdsWindow);
                            myGame.preferences.preferences.putBoolean("removeAdsPopUpShownOnce", true);
                            myGame.preferences.flush(false);
                        }
                    }
                }
            }

            boolean canShowRateMeWindow;

            // A rating prompt is considered only on a level where no interstitial was shown, so
            // the two never appear on the same level.
            if (!isInterstitialAdShown) {
                canShowRateMeWindow = true;
            } else {
                canShowRateMeWindow = false;
            }

            if (canShowRateMeWindow) {
                // The newer rate-me flow applies only if it is enabled and no rating window has
                // ever been shown; any other case falls through to the legacy path below.
                if (GlobalConstants.getInstance().rateMeWindowConfig.rateMeFlowEnabled && myGame.preferences.getRateMeWindowDisplayedCount() == 0) {

                    // The flow status is saved by name, and valueOf needs it to match a
                    // RateMeFlowStatus constant; a missing key defaults to NONE.
                    if (myGame.atLeastOneLevelCompletedDuringSession &&
                            RateMeFlowWindow.RateMeFlowStatus.valueOf(
                                    myGame.preferences.preferences.getString("rateMeFlowStatus", "NONE")) == RateMeFlowWindow.RateMeFlowStatus.NONE) {

                        if (!myGame.windowsManager.rateMeFlowWindow.wasShownDuringSession) {

                            // Either enough solved levels, with the threshold indexed by the
                            // display count (0 here, so levelThresholds[0]), or enough total play
                            // time triggers the window.
                            if (AppSpecificUtils.getSolvedLevelsCount(myGame.preferences.playerLevelStateArrayMapCache) >= GlobalConstants.getInstance().rateMeWindowConfig.levelThresholds[myGame.preferences.getRateMeWindowDisplayedCount()]
                                    || myGame.preferences.getPlayTime() >= GlobalConstants.getInstance().rateMeWindowConfig.playTimeThreshold) {
                                myGame.windowsManager.displayWindow(myGame.windowsManager.rateMeFlowWindow);
                                myGame.preferences.preferences.putInteger(
                                        "rateMeWindowDisplayedCount",
                                        myGame.preferences.getRateMeWindowDisplayedCount() + 1
                                );
                                myGame.preferences.flush(true);
                            }
                        }
                    }
                } else {
                    // The legacy prompt is offered again only while the player has not answered,
                    // or has chosen later.
                    if (
                            myGame.preferences.getLegacyRateMeStatus() == LegacyRateMeStatus.NONE ||
                                    myGame.preferences.getLegacyRateMeStatus() == LegacyRateMeStatus.LATER
                    ) {

                        if (!myGame.windowsManager.legacyRateMeWindow.wasShownDuringSession &&
                                !myGame.windowsManager.rateMeFlowWindow.wasShownDuringSession) {
                            if (myGame.atLeastOneLevelCompletedDuringSession) {
                                // This check keeps the display count a valid index into
                                // levelThresholds, and once every threshold has been used the
                                // legacy prompt stops.
                                if (myGame.preferences.getRateMeWindowDisplayedCount() < GlobalConstants.getInstance().rateMeWindowConfig.levelThresholds.length) {

                                    if (AppSpecificUtils.getSolvedLevelsCount(myGame.preferences.playerLevelStateArrayMapCache) >= GlobalConstants.getInstance().rateMeWindowConfig.levelThresholds[myGame.preferences.getRateMeWindowDisplayedCount()]) {

                                        PlatformManager platformServices = (PlatformManager) myGame.platformServices;
                                        ReviewInfo reviewInfo = platformServices.reviewInfo;

                                        // Without a prepared Play review info, the in-app legacy
                                        // window is shown; with one, the Play in-app review flow
                                        // is launched and its result is ignored by a no-op
                                        // listener.
                                        if (reviewInfo == null) {
                                            myGame.windowsManager.displayWindow(myGame.windowsManager.legacyRateMeWindow);
                                        } else {
                                            platformServices.reviewManager.launchReviewFlow(platformServices.activity, reviewInfo)
                                                    .addOnCompleteListener(new NoOpCompleteListener());
                                        }

                                        // The display count goes up whichever prompt was used,
                                        // which moves the next prompt to the next threshold.
                                        myGame.preferences.preferences.putInteger(
                                                "rateMeWindowDisplayedCount",
                                                myGame.preferences.getRateMeWindowDisplayedCount() + 1
                                        );
                                        myGame.preferences.flush(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onLevelLoaded() {
        Gdx.app.log(gameScreen.TAG, "On level loaded.");
        // Restarts timing for the new level after the pause in onLevelComplete.
        gameScreen.stopwatch.start();

        gameScreen.stopHintButtonHighlight();
        // Any hint highlight left from the previous level is cleared before highlighting is
        // allowed again.
        gameScreen.canHighlightHint = true;
    }
}
