/*
 * Runs the libGDX game shell on Android: start-up, the per-frame loop, resizing, and helpers that
 * gate ads, notifications, achievements and analytics. create() prepares the camera, preferences
 * and loading screen, and only queues the main assets. render() finishes that loading over several
 * frames. When loading completes, the same block builds the config, fonts, theme, pop-up windows,
 * purchase manager, sound manager, consent flow, ads, shaker and screens, then flags the loading
 * screen as ready. Every later frame draws the current screen and then advances the theme colour
 * blend, the ad timers, playtime tracking and cloud-save countdowns. The service fields are cast
 * to their concrete Android managers throughout, so they must hold those types before create()
 * runs.
 */
package com.miriro.hexio;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectSet;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.google.android.gms.common.wrappers.InstantApps;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.miriro.hexio.AdContainers.InterstitialAdHandler;
import com.miriro.hexio.Theme.ColorTheme;
import com.miriro.hexio.Theme.StaticColorTheme;
import com.miriro.hexio.buttons.MyTextButton;
import com.miriro.hexio.library.AbstractWindow;
import com.miriro.hexio.library.AddMoreHintsWindow;
import com.miriro.hexio.library.AddMoreHintsAdListener;
import com.miriro.hexio.library.AddMoreHintsWatchAdClickListener;
import com.miriro.hexio.library.AddMoreHintsStoreClickListener;
import com.miriro.hexio.library.AddMoreHintsCloseClickListener;
import com.miriro.hexio.library.BasicMessageWindow;
import com.miriro.hexio.library.BasicMessageCloseClickListener;
import com.miriro.hexio.library.ColorThemesWindow;
import com.miriro.hexio.library.ExitWindow;
import com.miriro.hexio.library.ExitQuitClickListener;
import com.miriro.hexio.library.ExitCancelClickListener;
import com.miriro.hexio.library.GDPRConsentWindow;
import com.miriro.hexio.library.TargetedAdsClickListener;
import com.miriro.hexio.library.NonTargetedAdsClickListener;
import com.miriro.hexio.library.PayAdFreeClickListener;
import com.miriro.hexio.library.GDPRCloseClickListener;
import com.miriro.hexio.library.PrivacyPolicyClickListener;
import com.miriro.hexio.library.GiftWindow;
import com.miriro.hexio.library.GiftCloseClickListener;
import com.miriro.hexio.library.LegacyRateMeWindow;
import com.miriro.hexio.library.RateNowListener;
import com.miriro.hexio.library.MaybeLaterListener;
import com.miriro.hexio.library.NeverListener;
import com.miriro.hexio.library.LevelsWindow;
import com.miriro.hexio.library.MoreGames;
import com.miriro.hexio.library.MoreGamesLocalizationListener;
import com.miriro.hexio.library.MoreGamesVersionListener;
import com.miriro.hexio.library.MoreGamesWindow;
import com.miriro.hexio.library.SetupChangeListener;
import com.miriro.hexio.library.RateMeFlowWindow;
import com.miriro.hexio.library.NoEnjoyingListener;
import com.miriro.hexio.library.YesEnjoyingListener;
import com.miriro.hexio.library.NoRatingListener;
import com.miriro.hexio.library.MaybeRatingListener;
import com.miriro.hexio.library.YesRatingListener;
import com.miriro.hexio.library.NoFeedbackListener;
import com.miriro.hexio.library.YesFeedbackListener;
import com.miriro.hexio.library.RemoveAdsWindow;
import com.miriro.hexio.library.RemoveAdsStoreClickListener;
import com.miriro.hexio.library.RemoveAdsCloseClickListener;
import com.miriro.hexio.library.SettingsWindow;
import com.miriro.hexio.library.StoreWindow;
import com.miriro.hexio.library.WindowsManager;
import com.miriro.hexio.models.background.Background;
import com.miriro.hexio.screens.AnimatedSplashScreen;
import com.miriro.hexio.screens.BaseScreen;
import com.miriro.hexio.screens.GameScreen;
import com.miriro.hexio.screens.LoadingScreen;
import com.miriro.hexio.screens.ScreenRenderer;
import com.miriro.hexio.utils.AdTimer;
import com.miriro.hexio.utils.AppSpecificUtils;
import com.miriro.hexio.utils.Assets;
import com.miriro.hexio.utils.ColorUtils;
import com.miriro.hexio.utils.GamePreferences;
import com.miriro.hexio.utils.GlobalConstants;
import com.miriro.hexio.utils.IAPManager;
import com.miriro.hexio.utils.StoreObserver;
import com.miriro.hexio.utils.LocalizationManager;
import com.miriro.hexio.utils.MusicSoundManager;
import com.miriro.hexio.utils.Shaker;
import com.miriro.hexio.utils.services.FirebaseServices;
import com.miriro.hexio.utils.services.GoogleAdsServices;
import com.miriro.hexio.utils.services.PlatformServices;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

/**
 * Shared hub that screens, windows and listeners reach through public fields. Most of those fields
 * stay null until the main-asset block in render() fills them, so code that runs earlier has to
 * check for null, as resize() does for windowsManager.
 */
public final class MyGame extends Game {
    /**
     * Built in create() around camera and sized from WORLD_WIDTH and WORLD_HEIGHT. resize()
     * updates it on every surface change.
     */
    public ExtendViewport viewport;
    public SpriteBatch spriteBatchPauseStage;
    public PolygonSpriteBatch polygonSpriteBatch;
    /**
     * Read in resize() for the safe-area insets it logs. It must be assigned before the first
     * resize call.
     */
    public AndroidLauncher applicationServices;
    /**
     * Cast to PlatformManager wherever sign-in, achievements, snapshots or the Android activity
     * are needed, so any other implementation fails with a ClassCastException.
     */
    public PlatformServices platformServices;
    /**
     * Cast to GoogleAdsManager for consent state, banner, interstitial and rewarded loading, and
     * banner layout on resize.
     */
    public GoogleAdsServices googleAdsServices;
    /**
     * Cast to FirebaseManager for analytics user properties, remote config and crash logging.
     * updateUserProperties() uses it inside create(), so it must be set before create runs.
     */
    public FirebaseServices firebaseServices;
    public boolean disableRemoteConfigRefresh;
    public MyNotificationManager notificationServices;
    /**
     * Created in create() before the first frame, because render() reads and writes it on every
     * frame.
     */
    public GamePreferences preferences;
    public IAPManager iapManager;
    public LocalizationManager localizationManager;
    public MusicSoundManager musicSoundManager;
    public AnimatedSplashScreen animatedSplashScreen;
    public GameScreen gameScreen;
    public WindowsManager windowsManager;
    public Background background;
    public Assets assets;
    public LoadingScreen loadingScreen;
    public StaticColorTheme colorTheme;
    public ScreenRenderer screenRenderer;
    /**
     * Seconds left until one more minute is added to the stored playtime. It starts at 0, so the
     * first frame already adds 60 seconds and resets it to 60.
     */
    public float playTimeCounter;
    /**
     * Counts down by the frame delta and is reset to 1/30 of a second when it reaches zero. Within
     * this file nothing else reads it.
     */
    public float gameLoopCallback;
    /**
     * Set to true at the end of updateAllAchievements(), whether or not the user was signed in
     * when the steps were reported.
     */
    public boolean didCheckAchievementDuringSession;
    public boolean atLeastOneLevelCompletedDuringSession;
    public Shaker shaker;
    public AdTimer adTimer;
    public MoreGames moreGames;
    /**
     * Static sizes handed to the ExtendViewport in create(). They must hold their values before
     * create() runs, because the viewport receives them as float arguments at construction.
     */
    public static float WORLD_WIDTH;
    public static float WORLD_HEIGHT;
    public OrthographicCamera camera;
    /**
     * The two loading flags together mean "queued but not finished". render() polls the asset
     * manager only while started is true and finished is false.
     */
    public boolean startedLoadingMainAssets;
    public boolean finishedLoadingMainAssets;
    /**
     * Wall-clock time in milliseconds when the main assets were queued. It is used only to log how
     * long loading took.
     */
    public long assetLoadStart;
    /**
     * True only while screen.render runs in render(). resize() checks it to log a resize that
     * arrives during a draw.
     */
    public boolean renderingOnGoing;

    /**
     * Hears the Google UMP consent flow: an answer obtained, and the consent dialog closed.
     */
    public interface CallbackInterface {
        void onConsentAnswerObtained();

        void onConsentDialogFinishedShowing();
    }

    /**
     * Uses a separate config flag for instant apps and for installed apps. Both flags are read
     * from the GlobalConstants singleton, so they reflect whatever config was last applied by
     * setConfig.
     */
    public final boolean isBannerAdsEnabled() {
        Gdx.app.getType();
        if (InstantApps.isInstantApp(((PlatformManager) platformServices).activity)) {
            return GlobalConstants.getInstance().bannerAdConfig.enabledAndroidInstant;
        } else {
            return GlobalConstants.getInstance().bannerAdConfig.enabledAndroidInstalled;
        }
    }

    /**
     * Always returns true. Rewarded loading is therefore gated only by consent and, for hints, by
     * unlimited hints.
     */
    public static boolean isRewardsAdsEnabled() {
        Gdx.app.getType();
        return true;
    }

    /**
     * An installed app always allows interstitials. An instant app allows them only when the
     * interstitial config enables instant apps.
     */
    public final boolean isInterstitialEnabled() {
        Gdx.app.getType();
        return !InstantApps.isInstantApp(((PlatformManager) platformServices).activity) || GlobalConstants.getInstance().interstitialAdConfig.instantAppEnabled;
    }

    /**
     * Always true. create() therefore always runs the sign-in check (unless the user signed out
     * explicitly), and render() always runs the cloud-save countdown.
     */
    public static boolean isCloudSavingEnabled() {
        Gdx.app.getType();
        return true;
    }

    /**
     * Every ad gate in this class goes through this method, and it delegates entirely to the
     * Google UMP check below.
     */
    public final boolean isConsentAnswerRequired() {
        return isGoogleUmpConsentRequired();
    }

    /**
     * The consent status integer is turned into a name only for logging. The result depends only
     * on canRequestAds(), not on that status. For example, status 3 (OBTAINED) logs OBTAINED, yet
     * the method still returns true if canRequestAds() is false.
     */
    public final boolean isGoogleUmpConsentRequired() {
        GoogleAdsManager adsManager = (GoogleAdsManager) googleAdsServices;
        ConsentInformation consentInformation = adsManager.consentInformation;
        int consentStatus = consentInformation.getConsentStatus();
        String statusName;
        // Status codes 1, 2 and 3 map to NOT_REQUIRED, REQUIRED and OBTAINED. Any other value logs
        // as UNKNOWN.
        if (consentStatus == 1) {
            statusName = "NOT_REQUIRED";
        } else if (consentStatus == 2) {
            statusName = "REQUIRED";
        } else if (consentStatus == 3) {
            statusName = "OBTAINED";
        } else {
            statusName = "UNKNOWN";
        }
        Log.i("ANDROID_ADS_SERVICE", "Current Google UMP consent status: [" + statusName + "]");
        Log.i("ANDROID_ADS_SERVICE", "Is Google UMP consent required: [" + !consentInformation.canRequestAds() + "]");
        // Ads may be requested only when this returns false, so a true result blocks every load
        // method below.
        return !consentInformation.canRequestAds();
    }

    /**
     * Stops silently at the first failing gate, in this order: interstitials disabled, no-ads
     * purchased, or consent still required. Only when all three pass does it post a load.
     */
    public final void tryToLoadInterstitialAds() {
        if (!isInterstitialEnabled()) {
            // nothing.
        } else if (preferences.isNoAdsActivated()) {
            // nothing.
        } else if (isConsentAnswerRequired()) {
            // nothing.
        } else {
            // Read on the game thread and captured by the lambda, so the UI-thread load sees the
            // config value as it was at call time.
            boolean twoInterstitialInARow = GlobalConstants.getInstance().interstitialAdConfig.twoInterstitialInARow;
            InterstitialAdHandler handler = ((GoogleAdsManager) googleAdsServices).interstitialAdHandler;
            // The ad SDK load is posted to the Android UI thread through the handler's activity,
            // because this method is called from the libGDX render thread.
            handler.activity.runOnUiThread(() -> handler.loadAd(twoInterstitialInARow));
        }
    }

    /**
     * Loads HINT, then CURRENCY_MULTIPLIER, then CURRENCY. A call with no arguments resolves to
     * this overload rather than the varargs one, because Java prefers a fixed-arity match. HINT is
     * skipped once unlimited hints are active, because those hints no longer need an ad.
     */
    public final void tryToLoadRewardedAds() {
        GoogleAdsManager adsManager = (GoogleAdsManager) googleAdsServices;
        // Rewarded ads are always enabled, so this test comes down to unlimited hints and consent.
        // For example, a user with unlimited hints and consent settled gets only the two currency
        // ads loaded.
        if (isRewardsAdsEnabled() && !preferences.isUnlimitedHintsActivated() && !isConsentAnswerRequired()) {
            adsManager.loadRewardedVideoAd(GoogleAdsServices.RewardType.HINT);
        }
        if (isRewardsAdsEnabled() && !isConsentAnswerRequired()) {
            adsManager.loadRewardedVideoAd(GoogleAdsServices.RewardType.CURRENCY_MULTIPLIER);
        }
        if (isRewardsAdsEnabled() && !isConsentAnswerRequired()) {
            adsManager.loadRewardedVideoAd(GoogleAdsServices.RewardType.CURRENCY);
        }
    }

    /**
     * Loads only the listed reward types, using the same hint and consent gates as the no-argument
     * version. It loads CURRENCY before CURRENCY_MULTIPLIER. For example, passing just CURRENCY
     * loads one ad, and HINT is loaded only when it is listed and unlimited hints are off.
     */
    public final void tryToLoadRewardedAds(GoogleAdsServices.RewardType... rewardTypes) {
        GoogleAdsManager adsManager = (GoogleAdsManager) googleAdsServices;
        // Reached only with an explicitly empty array. In that case every type counts as
        // requested, because a plain no-argument call binds to the other overload.
        boolean all = rewardTypes.length == 0;
        // The argument array is turned into a list once per type check. That is at most three
        // small scans, one per reward type.
        if ((all || Arrays.asList(rewardTypes).contains(GoogleAdsServices.RewardType.HINT)) && !preferences.isUnlimitedHintsActivated() && !isConsentAnswerRequired()) {
            adsManager.loadRewardedVideoAd(GoogleAdsServices.RewardType.HINT);
        }
        if ((all || Arrays.asList(rewardTypes).contains(GoogleAdsServices.RewardType.CURRENCY)) && !isConsentAnswerRequired()) {
            adsManager.loadRewardedVideoAd(GoogleAdsServices.RewardType.CURRENCY);
        }
        if ((all || Arrays.asList(rewardTypes).contains(GoogleAdsServices.RewardType.CURRENCY_MULTIPLIER)) && !isConsentAnswerRequired()) {
            adsManager.loadRewardedVideoAd(GoogleAdsServices.RewardType.CURRENCY_MULTIPLIER);
        }
    }

    /**
     * Uses the same gate order as interstitials, but checks the banner enable flag instead.
     */
    public final void tryToLoadBannerAds() {
        if (!isBannerAdsEnabled()) {
            // nothing
        } else if (preferences.isNoAdsActivated()) {
            // nothing.
        } else if (isConsentAnswerRequired()) {
            // nothing.
        } else {
            GoogleAdsManager adsManager = (GoogleAdsManager) googleAdsServices;
            // The isBannerLoaded check avoids creating a second banner while one is already
            // loaded. Repeated calls after a successful load do nothing.
            if (!adsManager.isBannerLoaded) {
                Log.i("ANDROID_ADS_SERVICE", "Loading Banner Ads");
                // Banner view creation touches Android views, so it is posted to the UI thread
                // instead of running on the render thread.
                adsManager.activity.runOnUiThread(adsManager::createAndLoadBannerAd);
            }
        }
    }

    public final void tryToShowBannerAds() {
        if (!isBannerAdsEnabled()) {
            // nothing
        } else {
            if (screen != null) {
                ((BaseScreen) screen).sp.getClass();
            }
        }
    }

    /**
     * Always clears notification 1000 if it is currently shown. It then either cancels the pending
     * alarm or schedules a one-shot alarm for the configured daily hour and minute. Call it again
     * whenever the notification setting or the config changes, since each call replaces the
     * previous state.
     */
    public final void tryToScheduleDailyRewardNotification() {
        MyNotificationManager notificationManager = notificationServices;
        Log.i("ANDROID_NOTIFICATION_SERVICE", "Notification with id [1000] cleared.");
        Activity activity = notificationManager.activity;
        // Removes a notification that is already displayed, so the user never sees yesterday's
        // reward reminder alongside a new schedule.
        NotificationManagerCompat.from(activity).cancel(1000);
        // Any one of three conditions cancels the alarm: the user turned notifications off, the
        // app runs as an instant app, or remote config disabled notifications.
        if (!preferences.isUserSettingNotificationEnabled() || InstantApps.isInstantApp(((PlatformManager) platformServices).activity) || !GlobalConstants.getInstance().notificationConfig.enabled) {
            Log.i("ANDROID_NOTIFICATION_SERVICE", "Scheduled notification with id [1000] canceled.");
            ((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).cancel(notificationManager.getAlarmPendingIntent("", "", false));
        } else {
            LocalizationManager manager = localizationManager;
            String title = manager.myBundle.get("notificationTitle");
            String message = manager.myBundle.get("notificationMessage");
            GlobalConstants gc = GlobalConstants.getInstance();
            int dailyRewardHour = gc.notificationConfig.notificationTimeHour;
            int dailyRewardMinute = GlobalConstants.getInstance().notificationConfig.notificationTimeMinute;
            // Built with the localized title and message. This PendingIntent is handed to the
            // alarm, so the text is fixed at scheduling time; a language change needs another call
            // to update it.
            PendingIntent pendingIntent = notificationManager.getAlarmPendingIntent(title, message, true);
            long now = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(now);
            // Takes today's date and replaces the time with the configured hour and minute at
            // second zero. For example, with the config set to 19:30 and the current time 20:00,
            // the result lies in the past and the next step moves it to tomorrow at 19:30.
            calendar.set(Calendar.HOUR_OF_DAY, dailyRewardHour);
            calendar.set(Calendar.MINUTE, dailyRewardMinute);
            calendar.set(Calendar.SECOND, 0);
            // Already past today's time: schedule for tomorrow.
            if (calendar.getTimeInMillis() < now) {
                calendar.add(Calendar.DATE, 1);
            }
            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            // getSystemService can return null, so the scheduling is guarded. If it is null, only
            // a log line is written and no alarm is set.
            if (alarmManager != null) {
                Log.i("ANDROID_NOTIFICATION_SERVICE", String.format("Notification with id [%s] scheduled for: %s", 1000, calendar.getTime()));
                // set() schedules a single RTC_WAKEUP alarm, which does not repeat on its own. A
                // daily reminder therefore depends on this method being called again.
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            } else {
                Log.i("ANDROID_NOTIFICATION_SERVICE", "Notification with id [1000] scheduling failed. Alarm manager is null.");
            }
        }
    }

    /**
     * Derives progress counts from the cached level-state map. It pushes them as incremental steps
     * for four achievements and unlocks one more achievement when the secret level is done.
     */
    public final void updateAllAchievements() {
        GamePreferences pref = preferences;
        // Both counts come from the same cache. Two achievements are fed the solved count and two
        // the perfect-solve count, so each pair advances together.
        int solvedLevels = AppSpecificUtils.getSolvedLevelsCount(pref.playerLevelStateArrayMapCache);
        int perfectlyFinishedLevels = AppSpecificUtils.getPerfectSolvedLevelsCount(pref.playerLevelStateArrayMapCache);
        Gdx.app.getType();
        // Keyed by achievement. Each key is put once, so the map holds four entries, and the loop
        // reports each of them once.
        ArrayMap<PlatformServices.AchievementName, Integer> achievementProgressMap = new ArrayMap<>();
        achievementProgressMap.put(PlatformServices.AchievementName.BABY_STEPS, solvedLevels);
        achievementProgressMap.put(PlatformServices.AchievementName.CASUAL_ENDING, solvedLevels);
        achievementProgressMap.put(PlatformServices.AchievementName.HALF_WAY_THERE, perfectlyFinishedLevels);
        achievementProgressMap.put(PlatformServices.AchievementName.PERFECTIONIST, perfectlyFinishedLevels);
        PlatformManager platformManager = (PlatformManager) platformServices;
        // Login is checked per entry. A signed-out user gets four log lines and no reported
        // progress; nothing is queued for later.
        for (ObjectMap.Entry<PlatformServices.AchievementName, Integer> entry : achievementProgressMap.entries()) {
            PlatformServices.AchievementName achievement = entry.key;
            int steps = entry.value;
            // setSteps sends the absolute count rather than an increment, so calling this again
            // with unchanged counts reports the same values.
            if (platformManager.isLoggedIn()) {
                Log.i("PlatformManager", "Reporting achievement [" + achievement + "] with steps [" + steps + "]");
                platformManager.mAchievementsClient.setSteps(achievement.ID, steps);
            } else {
                Log.i("PlatformManager", "Cannot report achievement, user is not logged in.");
            }
        }

        // The secret-level achievement is unlocked by a fixed identifier instead of being stepped,
        // because it has no count behind it.
        if (preferences.isSecretLevelCompleted()) {
            if (platformManager.isLoggedIn()) {
                platformManager.mAchievementsClient.unlock("CgkI6avM58geEAIQBQ");
            } else {
                Log.i("PlatformManager", "Cannot report achievement, user is not logged in.");
            }
        }

        // Set even when nothing could be reported because the user was signed out.
        didCheckAchievementDuringSession = true;
    }

    /**
     * Sends three analytics user properties as strings. The notification flag becomes "true" or
     * "false", and explicit_sign_out is always sent as "false".
     */
    public final void updateUserProperties() {
        FirebaseManager manager = (FirebaseManager) firebaseServices;
        manager.mFirebaseAnalytics.setUserProperty("notifications_active", String.valueOf(preferences.isUserSettingNotificationEnabled()));
        manager.mFirebaseAnalytics.setUserProperty("explicit_sign_out", String.valueOf(false));
        manager.mFirebaseAnalytics.setUserProperty("language", preferences.getLanguage());
    }

    /**
     * Vibrates only when the hapticEnabled preference, which defaults to true, is on.
     */
    public final void vibrate(Input.VibrationType type) {
        try {
            if (preferences.preferences.getBoolean("hapticEnabled", true)) {
                Gdx.input.vibrate(type);
            }
        } catch (Exception e) {
            // Any exception from the preference read or the vibration is printed to standard error
            // and swallowed, so the caller never sees a failure.
            System.err.print(e);
        }
    }

    /**
     * Builds what the loading screen and the first frames need. The loading atlas loads at once;
     * the main assets are only queued here and finish across frames in render().
     */
    public final void create() {
        // The camera is created first, because the viewport constructed next takes it as its
        // camera.
        camera = new OrthographicCamera();
        viewport = new ExtendViewport(WORLD_WIDTH, WORLD_HEIGHT, camera);
        polygonSpriteBatch = new PolygonSpriteBatch();
        spriteBatchPauseStage = new SpriteBatch();

        // render() reads the preferences every frame, so they are set up before the first one.
        GamePreferences pref = new GamePreferences();
        // Preferences are read from the "hexio" store. Both cloud-save countdowns start at their
        // reset values, 300 s and 0.5 s, which render() also restores after every save.
        pref.preferences = Gdx.app.getPreferences("hexio");
        pref.json = new Json();
        pref.platformServices = platformServices;
        pref.autoSaveCountdown = 300.0f;
        pref.userInitiatedCloudSaveCountdown = 0.5f;
        // Rebuilds the in-memory level-state caches from the stored data. updateAllAchievements()
        // and other readers rely on these caches.
        pref.resyncArrayMapsCache();
        preferences = pref;
        // Needs preferences to be assigned above, because it reads the notification setting and
        // the language from them.
        updateUserProperties();

        assets = new Assets(this);
        // Only the loading atlas is loaded synchronously. finishLoading blocks, so the
        // LoadingScreen set next can draw from its first frame.
        assets.manager.load(Assets.LOADING_ATLAS);
        assets.manager.finishLoading();
        loadingScreen = new LoadingScreen(this);
        setScreen(loadingScreen);

        // Everything from here on is only queued. render() calls assets.manager.update() each
        // frame until all of it is ready, and then runs the main set-up block.
        assets.manager.load(Assets.DEFAULT_ATLAS);
        assets.loadI18NBundle(null);
        assets.manager.load(Assets.MUSIC);
        for (AssetDescriptor<Sound> sound : new AssetDescriptor[]{Assets.SOUND_CLICK, Assets.SOUND_HOVER, Assets.SCREEN_SHAKE, Assets.LINE_CUT, Assets.LINE_CREATION, Assets.LEVEL_COMPLETE,
                Assets.CURRENCY_PROGRESS, Assets.SOUND_CURRENCY_START_FILLING_BAR, Assets.LEVEL_COMPLETE_STAR, Assets.SOUND_THEME_UNLOCK, Assets.GIFT_WINDOW_APPEAR}) {
            assets.manager.load(sound);
        }
        // The start time is taken after queueing. The logged load time therefore covers only the
        // incremental loading done in render().
        assetLoadStart = System.currentTimeMillis();
        startedLoadingMainAssets = true;

        // A user who signed out explicitly is not signed in again at start.
        if (isCloudSavingEnabled() && !preferences.preferences.getBoolean("userSignedOutExplicitly", false)) {
            // Starts an asynchronous sign-in check. The AuthenticationCheckListener receives the
            // result later, so create() does not wait for it.
            PlatformManager platformManager = (PlatformManager) platformServices;
            platformManager.mGamesSignInClient.isAuthenticated().addOnCompleteListener(new AuthenticationCheckListener(platformManager));
        }
    }

    /**
     * Draws the current screen first. After that it advances, in order: the main-asset loading,
     * the theme colour blend, the ad timers, playtime and cloud-save countdowns, and the loop
     * counter. Each of these uses the frame delta reported by Gdx.graphics.
     */
    public final void render() {
        // ################################################################################################################################
        // SCREEN RENDER
        // ################################################################################################################################
        renderingOnGoing = true;
        // renderingOnGoing is true only around this call. A resize during the draw is detected
        // through it and logged.
        if (screen != null) {
            screen.render(Gdx.graphics.getDeltaTime());
        }
        renderingOnGoing = false;
        // ################################################################################################################################
        // LOADING MANAGER
        // ################################################################################################################################
        if (startedLoadingMainAssets && !finishedLoadingMainAssets) {
            // update() loads a slice of the queue and returns true once everything is loaded. From
            // then on, finishedLoadingMainAssets stops the block from running again.
            if (assets.manager.update()) {
                finishedLoadingMainAssets = true;
                Gdx.app.log("MyGame", "MAIN ASSETS LOAD TIME: " + (System.currentTimeMillis() - assetLoadStart));
                Gdx.app.log("MyGame", "FINISHED LOADING MAIN ASSETS.");
                // Remote config is applied before anything else in this block. The ad,
                // notification and banner decisions made further down read GlobalConstants.
                GlobalConstants.getInstance().setConfig(((FirebaseManager) firebaseServices).remoteConfigGetString());
                // The localization manager and its fonts must exist before any window below is
                // built, since every Label style takes one of its fonts.
                localizationManager = new LocalizationManager(this);
                ((FirebaseManager) firebaseServices).crashLog("Loading fonts from loadFonts method.");
                localizationManager.loadFonts(null);

                // The stored theme id is looked up. A fresh blank ColorTheme becomes the source of
                // the transition, and the selected theme becomes its target.
                ColorTheme selectedTheme = ColorTheme.getColorThemeById(preferences.getSelectedTheme());
                StaticColorTheme theme = new StaticColorTheme();
                theme.source = new ColorTheme();
                theme.transitionThemeTo(selectedTheme, true);
                colorTheme = theme;
                // Writes the theme's localizedNameId back under selectedTheme and flushes, so the
                // stored value matches the theme in use.
                preferences.preferences.putString("selectedTheme", theme.localizedNameId);
                preferences.flush(false);

                // MoreGames starts with every fetch and setup flag false and empty collections.
                // Local data is applied only when all four cached files are present.
                MoreGames games = new MoreGames();
                games.appIconsAtlasFetched = false;
                games.appIconsPNGFetched = false;
                games.appIconsDataFetched = false;
                games.isSetup = false;
                games.imageButtons = new Array<>();
                games.listeners = new ObjectSet<>();
                games.myGame = this;
                games.folderButton = games.new FolderButton();
                // Requires all four cache files. If any one is missing, nothing local is applied
                // and only the remote version request below can populate the data.
                if (Gdx.files.local("more_games/appIcons.png").exists()
                        && Gdx.files.local("more_games/appIcons.atlas").exists()
                        && Gdx.files.local("more_games/version.json").exists()
                        && Gdx.files.local("more_games/appData.json").exists()) {
                    games.updateSetup();
                } else {
                    Gdx.app.log("MoreGames", "No local files detected.");
                }
                // The version request is sent on every start, even when a local cache was found.
                // MoreGamesVersionListener handles the response.
                Net.HttpRequest versionRequest = new Net.HttpRequest(Net.HttpMethods.GET);
                // The base address can be overridden with the hexio.moreGames.url system property,
                // and version.json is appended to it.
                versionRequest.setUrl(System.getProperty("hexio.moreGames.url", "https://games.example/more-games/") + "version.json");
                versionRequest.setContent("application/json");
                Gdx.net.sendHttpRequest(versionRequest, new MoreGamesVersionListener(games));
                // Registers MoreGames for language changes alongside the WindowsManager listener
                // added later. Both are notified through the same localizationManager.listeners
                // collection.
                localizationManager.listeners.add(new MoreGamesLocalizationListener(games));
                moreGames = games;

                // openWindows starts empty. Each pop-up window below is built once, hidden, and
                // stored in its own field on the manager.
                WindowsManager manager = new WindowsManager();
                manager.openWindows = new Array<>();
                manager.myGame = this;
                // The same foreground colour is used for all labels. Each label gets its own Color
                // copy, so changing one label's colour leaves the others unchanged.
                Color foreground = ColorUtils.DEFAULT_FOREGROUND_COLOR;

                // Add more hints window
                AddMoreHintsWindow hintsWindow = new AddMoreHintsWindow(this);
                // The hint window's title text is set here. The other windows start with empty
                // text, which refreshLocalization() fills in further down.
                Label hintsTitle = new Label(localizationManager.myBundle.get("hintWindowTitle"), new Label.LabelStyle(localizationManager.mediumFont, new Color(foreground)));
                hintsWindow.title = hintsTitle;
                hintsTitle.setTouchable(Touchable.disabled);
                hintsTitle.setAlignment(Align.center);
                Label hintsMessage = new Label("", new Label.LabelStyle(localizationManager.smallFont, new Color(foreground)));
                hintsWindow.message = hintsMessage;
                hintsMessage.setTouchable(Touchable.disabled);
                hintsMessage.setWrap(true);
                hintsMessage.setAlignment(Align.center);
                new TextureRegionDrawable(new TextureRegion(assets.getRegion(Assets.RegionName.UNIT_PIXEL)));
                NinePatchDrawable hintsButtonBackground = new NinePatchDrawable(assets.getNinePatch(Assets.RegionName.ROUND_CORNER_20_PATCH));
                new TextureRegionDrawable(new TextureRegion(assets.getRegion(Assets.RegionName.HINT_IMAGE)));
                TextureRegionDrawable watchAdIcon = new TextureRegionDrawable(new TextureRegion(assets.getRegion(Assets.RegionName.WATCH_AD_IMAGE)));
                TextureRegionDrawable storeIcon = new TextureRegionDrawable(new TextureRegion(assets.getRegion(Assets.RegionName.STORE_IMAGE)));
                // The watch-ad and store buttons share one nine-patch drawable as their
                // background, together with the close button. Only the close button has no icon.
                AbstractWindow.AbstractPopUpButton watchAdButton = new AbstractWindow.AbstractPopUpButton(localizationManager.smallFont, watchAdIcon, hintsButtonBackground);
                hintsWindow.watchAd = watchAdButton;
                AbstractWindow.AbstractPopUpButton hintsStoreButton = new AbstractWindow.AbstractPopUpButton(localizationManager.smallFont, storeIcon, hintsButtonBackground);
                hintsWindow.store = hintsStoreButton;
                AbstractWindow.AbstractPopUpButton hintsCloseButton = new AbstractWindow.AbstractPopUpButton(localizationManager.smallFont, null, hintsButtonBackground);
                hintsWindow.close = hintsCloseButton;
                // The rewarded-ad listener belongs to the window itself, not to a button. The
                // watch-ad click listener only starts the flow.
                hintsWindow.rewardedAdEventListener = new AddMoreHintsAdListener(hintsWindow, this);
                watchAdButton.addListener(new AddMoreHintsWatchAdClickListener(hintsWindow, this));
                hintsStoreButton.addListener(new AddMoreHintsStoreClickListener(hintsWindow, this));
                hintsCloseButton.addListener(new AddMoreHintsCloseClickListener(hintsWindow, this));
                // Every window is hidden at construction, with the same boolean flag each time, so
                // nothing is shown until something asks for it.
                hintsWindow.hide(true);
                manager.addMoreHintsWindow = hintsWindow;

                // Basic message window
                BasicMessageWindow messageWindow = new BasicMessageWindow(this);
                Label messageTitle = new Label("", new Label.LabelStyle(localizationManager.mediumFont, new Color(foreground)));
                messageWindow.title = messageTitle;
                messageTitle.setTouchable(Touchable.disabled);
                messageTitle.setAlignment(Align.center);
                Label messageText = new Label("", new Label.LabelStyle(localizationManager.smallFont, new Color(foreground)));
                messageWindow.message = messageText;
                messageText.setTouchable(Touchable.disabled);
                messageText.setWrap(true);
                messageText.setAlignment(Align.center);
                new TextureRegionDrawable(new TextureRegion(assets.getRegion(Assets.RegionName.UNIT_PIXEL)));
                NinePatchDrawable messageButtonBackground = new NinePatchDrawable(assets.getNinePatch(Assets.RegionName.ROUND_CORNER_20_PATCH));
                // The basic message window has a single close button, wired to
                // BasicMessageCloseClickListener.
                AbstractWindow.AbstractPopUpButton messageCloseButton = new AbstractWindow.AbstractPopUpButton(localizationManager.smallFont, null, messageButtonBackground);
                messageWindow.close = messageCloseButton;
                messageCloseButton.addListener(new BasicMessageCloseClickListener(messageWindow, this));
                messageWindow.hide(true);
                manager.basicMessageWindow = messageWindow;

                // Exit window
                ExitWindow exitWindow = new ExitWindow(this);
                Label exitTitle = new Label("", new Label.LabelStyle(localizationManager.mediumFont, new Color(foreground)));
                exitWindow.title = exitTitle;
                exitTitle.setTouchable(Touchable.disabled);
                exitTitle.setAlignment(Align.center);
                Label exitMessage = new Label("", new Label.LabelStyle(localizationManager.smallFont, new Color(foreground)));
                exitWindow.message = exitMessage;
                exitMessage.setTouchable(Touchable.disabled);
                exitMessage.setWrap(true);
                exitMessage.setAlignment(Align.center);
                new TextureRegionDrawable(new TextureRegion(assets.getRegion(Assets.RegionName.UNIT_PIXEL)));
                NinePatchDrawable exitButtonBackground = new NinePatchDrawable(assets.getNinePatch(Assets.RegionName.ROUND_CORNER_20_PATCH));
                AbstractWindow.AbstractPopUpButton quitButton = new AbstractWindow.AbstractPopUpButton(localizationManager.smallFont, null, exitButtonBackground);
                exitWindow.quit = quitButton;
                AbstractWindow.AbstractPopUpButton cancelButton = new AbstractWindow.AbstractPopUpButton(localizationManager.smallFont, null, exitButtonBackground);
                exitWindow.cancel = cancelButton;
                // Quit and cancel each get their own listener. Both listeners receive the window
                // and the game.
                quitButton.addListener(new ExitQuitClickListener(exitWindow, this));
                cancelButton.addListener(new ExitCancelClickListener(exitWindow, this));
                exitWindow.hide(true);
                manager.exitWindow = exitWindow;

                // GDPR consent window
                GDPRConsentWindow gdprWindow = new GDPRConsentWindow(this);
                // The GDPR window drops its outsideTouchListener. The legacy rate and rate-flow
                // windows below do the same, unlike the other windows.
                gdprWindow.removeListener(gdprWindow.outsideTouchListener);
                Label gdprTitle = new Label("", new Label.LabelStyle(localizationManager.mediumFont, new Color(foreground)));
                gdprWindow.title = gdprTitle;
                gdprTitle.setTouchable(Touchable.disabled);
                gdprTitle.setAlignment(Align.center);
                Label gdprMessageA = new Label("", new Label.LabelStyle(localizationManager.smallFont, new Color(foreground)));
                gdprWindow.messageA = gdprMessageA;
                gdprMessageA.setTouchable(Touchable.disabled);
                gdprMessageA.setWrap(true);
                gdprMessageA.setAlignment(Align.center);
                // The three message parts and the step-2 text are scaled separately: 0.9 for
                // normal text and 1.01 for the bold part, which uses the bold GDPR font.
                gdprMessageA.setFontScale(0.9f);
                Label gdprMessageB = new Label("", new Label.LabelStyle(localizationManager.smallFontBoldGdpr, new Color(foreground)));
                gdprWindow.messageB = gdprMessageB;
                gdprMessageB.setTouchable(Touchable.disabled);
                gdprMessageB.setWrap(true);
                gdprMessageB.setAlignment(Align.center);
                gdprMessageB.setFontScale(1.01f);
                Label gdprMessageC = new Label("", new Label.LabelStyle(localizationManager.smallFont, new Color(foreground)));
                gdprWindow.messageC = gdprMessageC;
                gdprMessageC.setTouchable(Touchable.disabled);
                gdprMessageC.setWrap(true);
                gdprMessageC.setAlignment(Align.center);
                gdprMessageC.setFontScale(0.9f);
                Label gdprMessageStep2 = new Label("", new Label.LabelStyle(localizationManager.smallFont, new Color(foreground)));
                gdprWindow.messageStep2 = gdprMessageStep2;
                gdprMessageStep2.setTouchable(Touchable.disabled);
                gdprMessageStep2.setWrap(true);
                gdprMessageStep2.setAlignment(Align.center);
                gdprMessageStep2.setFontScale(0.9f);
                // The learn-more link is a wrapping text button at 0.9 scale. Its
                // PrivacyPolicyClickListener is built without the window or the game.
                MyTextButton learnMoreLink = new MyTextButton(localizationManager.smallFont);
                gdprWindow.learnMoreLink = learnMoreLink;
                learnMoreLink.getLabel().setWrap(true);
                learnMoreLink.getLabel().setFontScale(0.9f);
                new TextureRegionDrawable(new TextureRegion(assets.getRegion(Assets.RegionName.UNIT_PIXEL)));
                new NinePatchDrawable(assets.getNinePatch(Assets.RegionName.ROUND_CORNER_20_PATCH));
                NinePatchDrawable gdprButtonBackground = new NinePatchDrawable(assets.getNinePatch(Assets.RegionName.ROUND_CORNER_20_PATCH));
                AbstractWindow.AbstractPopUpButton targetedButton = new AbstractWindow.AbstractPopUpButton(localizationManager.smallFont, null, gdprButtonBackground);
                gdprWindow.targeted = targetedButton;
                AbstractWindow.AbstractPopUpButton untargetedButton = new AbstractWindow.AbstractPopUpButton(localizationManager.smallFont, null, gdprButtonBackground);
                gdprWindow.untargeted = untargetedButton;
                AbstractWindow.AbstractPopUpButton payAdFreeButton = new AbstractWindow.AbstractPopUpButton(localizationManager.smallFont, null, gdprButtonBackground);
                gdprWindow.payAdFree = payAdFreeButton;
                AbstractWindow.AbstractPopUpButton gdprCloseButton = new AbstractWindow.AbstractPopUpButton(localizationManager.smallFont, null, gdprButtonBackground);
                gdprWindow.close = gdprCloseButton;
                targetedButton.addListener(new TargetedAdsClickListener(gdprWindow, this));
                untargetedButton.addListener(new NonTargetedAdsClickListener(gdprWindow, this));
                payAdFreeButton.addListener(new PayAdFreeClickListener(gdprWindow, this));
                gdprCloseButton.addListener(new GDPRCloseClickListener(gdprWindow, this));
                learnMoreLink.addListener(new PrivacyPolicyClickListener());
                // The window starts on step 1 before being hidden, so the first time it appears it
                // shows the first step.
                gdprWindow.goToStep1();
                gdprWindow.hide(true);
                manager.gdprConsentWindow = gdprWindow;

                // The levels and settings windows are built through their constructors only, with
                // no extra wiring here.
                manager.levelsWindow = new LevelsWindow(this);
                manager.settingsWindow = new SettingsWindow(this);

                // Legacy rate me window
                LegacyRateMeWindow legacyRateMeWindow = new LegacyRateMeWindow(this);
                // Only the three legacy buttons are wired here: rate now, maybe later and never,
                // each to its own listener.
                legacyRateMeWindow.removeListener(legacyRateMeWindow.outsideTouchListener);
                Label legacyRateTitle = new Label("", new Label.LabelStyle(localizationManager.mediumFont, new Color(foreground)));
                legacyRateMeWindow.title = legacyRateTitle;
                legacyRateTitle.setTouchable(Touchable.disabled);
                legacyRateTitle.setAlignment(Align.center);
                Label legacyRateMessage = new Label("", new Label.LabelStyle(localizationManager.smallFont, new Color(foreground)));
                legacyRateMeWindow.message = legacyRateMessage;
                legacyRateMessage.setTouchable(Touchable.disabled);
                legacyRateMessage.setWrap(true);
                legacyRateMessage.setAlignment(Align.center);
                new TextureRegionDrawable(new TextureRegion(assets.getRegion(Assets.RegionName.UNIT_PIXEL)));
                NinePatchDrawable legacyRateButtonBackground = new NinePatchDrawable(assets.getNinePatch(Assets.RegionName.ROUND_CORNER_20_PATCH));
                AbstractWindow.AbstractPopUpButton rateMeButton = new AbstractWindow.AbstractPopUpButton(localizationManager.smallFont, null, legacyRateButtonBackground);
                legacyRateMeWindow.rateMe = rateMeButton;
                AbstractWindow.AbstractPopUpButton maybeLaterButton = new AbstractWindow.AbstractPopUpButton(localizationManager.smallFont, null, legacyRateButtonBackground);
                legacyRateMeWindow.maybeLater = maybeLaterButton;
                AbstractWindow.AbstractPopUpButton neverButton = new AbstractWindow.AbstractPopUpButton(localizationManager.smallFont, null, legacyRateButtonBackground);
                legacyRateMeWindow.never = neverButton;
                rateMeButton.addListener(new RateNowListener(legacyRateMeWindow, this));
                maybeLaterButton.addListener(new MaybeLaterListener(legacyRateMeWindow, this));
                neverButton.addListener(new NeverListener(legacyRateMeWindow, this));
                legacyRateMeWindow.hide(true);
                manager.legacyRateMeWindow = legacyRateMeWindow;

                // Rate me flow window
                RateMeFlowWindow rateMeFlowWindow = new RateMeFlowWindow(this);
                rateMeFlowWindow.removeListener(rateMeFlowWindow.outsideTouchListener);
                // The flow starts in the ENJOYING state. The seven listeners assigned below belong
                // to the flow's stages rather than being attached to fixed buttons.
                rateMeFlowWindow.currentUiFlowState = RateMeFlowWindow.UiFlowState.ENJOYING;
                Label rateFlowTitle = new Label("", new Label.LabelStyle(localizationManager.mediumFont, new Color(foreground)));
                rateMeFlowWindow.title = rateFlowTitle;
                rateFlowTitle.setTouchable(Touchable.disabled);
                rateFlowTitle.setAlignment(Align.center);
                Label rateFlowMessage = new Label("", new Label.LabelStyle(localizationManager.smallFont, new Color(foreground)));
                rateMeFlowWindow.message = rateFlowMessage;
                rateFlowMessage.setTouchable(Touchable.disabled);
                rateFlowMessage.setWrap(true);
                rateFlowMessage.setAlignment(Align.top);
                // Three lines of text give the minimum message height.
                rateFlowMessage.setText("a\na\na");
                // Setting three one-character lines and reading the preferred height gives the
                // height of three text lines in this font. That height is kept as the minimum
                // message height.
                rateMeFlowWindow.messageMinHeight = rateFlowMessage.getPrefHeight();
                new TextureRegionDrawable(new TextureRegion(assets.getRegion(Assets.RegionName.UNIT_PIXEL)));
                NinePatchDrawable rateFlowButtonBackground = new NinePatchDrawable(assets.getNinePatch(Assets.RegionName.ROUND_CORNER_20_PATCH));
                rateMeFlowWindow.noButton = new AbstractWindow.AbstractPopUpButton(localizationManager.smallFont, null, rateFlowButtonBackground);
                rateMeFlowWindow.yesButton = new AbstractWindow.AbstractPopUpButton(localizationManager.smallFont, null, rateFlowButtonBackground);
                rateMeFlowWindow.maybeButton = new AbstractWindow.AbstractPopUpButton(localizationManager.smallFont, null, rateFlowButtonBackground);
                rateMeFlowWindow.notReallyEnjoying = new NoEnjoyingListener(rateMeFlowWindow, this);
                rateMeFlowWindow.yesEnjoying = new YesEnjoyingListener(rateMeFlowWindow, this);
                // The rating and feedback listeners receive only the game, while the enjoying
                // listeners also receive the window.
                rateMeFlowWindow.noRating = new NoRatingListener(this);
                rateMeFlowWindow.maybeRating = new MaybeRatingListener(this);
                rateMeFlowWindow.yesRating = new YesRatingListener(this);
                rateMeFlowWindow.noFeedback = new NoFeedbackListener(this);
                rateMeFlowWindow.yesFeedback = new YesFeedbackListener(this);
                rateMeFlowWindow.hide(true);
                manager.rateMeFlowWindow = rateMeFlowWindow;

                // Remove ads window
                RemoveAdsWindow removeAdsWindow = new RemoveAdsWindow(this);
                Label removeAdsTitle = new Label("", new Label.LabelStyle(localizationManager.mediumFont, new Color(foreground)));
                removeAdsWindow.title = removeAdsTitle;
                removeAdsTitle.setTouchable(Touchable.disabled);
                removeAdsTitle.setAlignment(Align.center);
                Label removeAdsMessage = new Label("", new Label.LabelStyle(localizationManager.smallFont, new Color(foreground)));
                removeAdsWindow.message = removeAdsMessage;
                removeAdsMessage.setTouchable(Touchable.disabled);
                removeAdsMessage.setWrap(true);
                removeAdsMessage.setAlignment(Align.center);
                TextureRegionDrawable removeAdsStoreIcon = new TextureRegionDrawable(new TextureRegion(assets.getRegion(Assets.RegionName.STORE_IMAGE)));
                new TextureRegionDrawable(new TextureRegion(assets.getRegion(Assets.RegionName.UNIT_PIXEL)));
                NinePatchDrawable removeAdsButtonBackground = new NinePatchDrawable(assets.getNinePatch(Assets.RegionName.ROUND_CORNER_20_PATCH));
                AbstractWindow.AbstractPopUpButton removeAdsStoreButton = new AbstractWindow.AbstractPopUpButton(localizationManager.smallFont, removeAdsStoreIcon, removeAdsButtonBackground);
                removeAdsWindow.store = removeAdsStoreButton;
                AbstractWindow.AbstractPopUpButton removeAdsCloseButton = new AbstractWindow.AbstractPopUpButton(localizationManager.smallFont, null, removeAdsButtonBackground);
                removeAdsWindow.close = removeAdsCloseButton;
                removeAdsStoreButton.addListener(new RemoveAdsStoreClickListener(this));
                removeAdsCloseButton.addListener(new RemoveAdsCloseClickListener(removeAdsWindow, this));
                removeAdsWindow.hide(true);
                manager.removeAdsWindow = removeAdsWindow;

                // More games window
                MoreGamesWindow moreGamesWindow = new MoreGamesWindow(this);
                Label moreGamesTitle = new Label("", new Label.LabelStyle(localizationManager.mediumFont, new Color(foreground)));
                moreGamesWindow.title = moreGamesTitle;
                moreGamesTitle.setTouchable(Touchable.disabled);
                moreGamesTitle.setAlignment(Align.center);
                moreGamesTitle.setWrap(true);
                // Registers the window with MoreGames, so it is told when the More Games setup
                // changes after the version request completes.
                moreGames.listeners.add(new SetupChangeListener(moreGamesWindow));
                moreGamesWindow.hide(true);
                manager.moreGamesWindow = moreGamesWindow;

                // The store and colour-theme windows are created through their constructors only.
                manager.storeWindow = new StoreWindow(this);
                manager.colorThemesWindow = new ColorThemesWindow(this);

                // Gift window
                GiftWindow giftWindow = new GiftWindow(this);
                Label giftTitle = new Label("", new Label.LabelStyle(localizationManager.mediumFont, new Color(foreground)));
                giftWindow.title = giftTitle;
                giftTitle.setTouchable(Touchable.disabled);
                giftTitle.setAlignment(Align.center);
                Scaling fit = Scaling.fit;
                Image coinsImage = new Image(new TextureRegionDrawable(assets.getRegion(Assets.RegionName.CURRENCY_COIN)), fit);
                giftWindow.coinsImage = coinsImage;
                coinsImage.setAlign(Align.center);
                coinsImage.setOrigin(Align.center);
                coinsImage.setTouchable(Touchable.disabled);
                // Both gift amounts start as the text "25". The coin and hint images use
                // Scaling.fit and are centred, with the centre as their origin.
                Label coinsLabel = new Label("25", new Label.LabelStyle(localizationManager.mediumFont, new Color(foreground)));
                giftWindow.coinsLabel = coinsLabel;
                coinsLabel.setAlignment(Align.center);
                coinsLabel.setFontScale(1.0f);
                giftWindow.coinsTable = new Table();
                Image hintsImage = new Image(new TextureRegionDrawable(assets.getRegion(Assets.RegionName.HINT_IMAGE_COIN)), fit);
                giftWindow.hintsImage = hintsImage;
                hintsImage.setAlign(Align.center);
                hintsImage.setOrigin(Align.center);
                hintsImage.setTouchable(Touchable.disabled);
                Label hintsLabel = new Label("25", new Label.LabelStyle(localizationManager.mediumFont, new Color(foreground)));
                giftWindow.hintsLabel = hintsLabel;
                hintsLabel.setAlignment(Align.center);
                hintsLabel.setFontScale(1.0f);
                giftWindow.hintsTable = new Table();
                Image plusImage = new Image(new TextureRegionDrawable(assets.getRegion(Assets.RegionName.PLUS_IMAGE)), fit);
                giftWindow.plusImage = plusImage;
                plusImage.setAlign(Align.center);
                plusImage.setOrigin(Align.center);
                plusImage.setTouchable(Touchable.disabled);
                NinePatchDrawable giftButtonBackground = new NinePatchDrawable(assets.getNinePatch(Assets.RegionName.ROUND_CORNER_20_PATCH));
                AbstractWindow.AbstractPopUpButton collectButton = new AbstractWindow.AbstractPopUpButton(localizationManager.smallFont, null, giftButtonBackground);
                giftWindow.collectButton = collectButton;
                collectButton.addListener(new GiftCloseClickListener(giftWindow, this));
                giftWindow.hide(true);
                manager.giftWindow = giftWindow;

                // Registers refreshLocalization for future language changes, then calls it and
                // refreshConfig once right away. Windows created with empty text get their strings
                // and config values at this point.
                LocalizationManager.LocalizationManagerListener localizationListener = manager::refreshLocalization;
                localizationManager.listeners.add(localizationListener);
                manager.refreshLocalization();
                manager.refreshConfig();
                // Assigned only after every window is built. Until then, resize() skips the layout
                // refresh because this field is still null.
                windowsManager = manager;

                // Purchase manager installation
                Gdx.app.log("IAPManager", "Installing purchase manager.");
                // Granted consumables are tracked in their own preference store, separate from the
                // game's "hexio" store.
                iapManager.prefConsumableGranted = Gdx.app.getPreferences("IAP-consumable-granted");
                // iapManager must already be set at this point. A null purchaseManager only marks
                // the install as tried and logs; no retry happens here.
                if (iapManager.purchaseManager == null) {
                    iapManager.triedToInstall = true;
                    Gdx.app.log("IAPManager", "CANNOT INSTALL PURCHASE MANAGER, VALUE IS NULL.");
                } else if (!iapManager.purchaseManager.installed()) {
                    PurchaseManagerConfig config = new PurchaseManagerConfig();
                    // Every IAP enum value becomes one offer, and every StoreParam value one store
                    // parameter. Adding a product therefore needs only a new enum entry.
                    for (IAPManager.IAP iap : IAPManager.IAP.values()) {
                        config.addOffer(new Offer().setType(iap.offerType).setIdentifier(iap.identifier));
                    }
                    for (IAPManager.StoreParam storeParam : IAPManager.StoreParam.values()) {
                        config.addStoreParam(storeParam.storeName, storeParam.param);
                    }
                    // StoreObserver receives the purchase events. The third argument is passed as
                    // true.
                    iapManager.purchaseManager.install(new StoreObserver(iapManager), config, true);
                }

                MusicSoundManager soundManager = new MusicSoundManager();
                soundManager.myGame = this;
                // These two volume scales are static, so setting them resets them for every
                // MusicSoundManager.
                MusicSoundManager.musicVolumeDimScale = 1.0f;
                MusicSoundManager.musicVolumeTransitionScale = 1.0f;
                soundManager.musicDimVolumeTimer = new Timer();
                new Timer();
                musicSoundManager = soundManager;

                // Both checks reduce to !canRequestAds(), so the UMP dialog is shown exactly when
                // ads cannot be requested yet. On a form load failure the callback marks the game
                // ready, and the end of this block sets the same flag anyway.
                if (isConsentAnswerRequired()) {
                    if (isGoogleUmpConsentRequired()) {
                        ((GoogleAdsManager) googleAdsServices).showGoogleUMPConsentDialog(new GoogleAdsServices.FormCallback() {
                            public final void onConsentFormLoadFailure(FormError formError) {
                                loadingScreen.isGameReady = true;
                            }
                        });
                    }
                }
                ((GoogleAdsManager) googleAdsServices).adRequestHandler.isPersonalized = true;
                // These three calls run right after the consent dialog is requested. While consent
                // is still required, each of them returns without loading anything.
                tryToLoadInterstitialAds();
                tryToLoadBannerAds();
                tryToLoadRewardedAds(); // tries to load all 3 kinds.

                // The shaker keeps 50 random offsets, from the expression 0.5 × 100 = 50. Each
                // offset has a magnitude between 0.4 and 0.6 and a random sign.
                Shaker newShaker = new Shaker();
                newShaker.rand = new Random();
                newShaker.min = 0.4f;
                newShaker.max = 0.6f;
                newShaker.samples = new float[newShaker.sampleCount = (int) (0.5f * 100)];
                // Random samples of either sign with magnitude between min and max.
                for (int i = 0; i < newShaker.sampleCount; i++) {
                    if (newShaker.rand.nextBoolean()) {
                        // Maps nextFloat from [0,1) into [min, max). For example, 0.5 gives 0.2 ×
                        // 0.5 + 0.4 = 0.5, and the other branch negates the same formula to give
                        // −0.5.
                        newShaker.samples[i] = (newShaker.max - newShaker.min) * newShaker.rand.nextFloat() + newShaker.min;
                    } else {
                        newShaker.samples[i] = ((newShaker.max - newShaker.min) * newShaker.rand.nextFloat() + newShaker.min) * -1.0f;
                    }
                }
                shaker = newShaker;

                // Screens and renderers are created last, after the theme, windows and managers
                // above exist.
                background = new Background(this);
                screenRenderer = new ScreenRenderer(this);
                animatedSplashScreen = new AnimatedSplashScreen(this);
                gameScreen = new GameScreen(this);
                // Setting this flag last tells the loading screen that everything it depends on
                // has been built.
                loadingScreen.isGameReady = true;
            }
        }
        // ################################################################################################################################

        // ################################################################################################################################
        // COLOR THEME TRANSITION
        // ################################################################################################################################
        if (colorTheme != null) {
            float delta = Gdx.graphics.getDeltaTime();
            if (colorTheme.progress < 1.0f) {
                // Progress grows by delta / 1.5 and is clamped to [0, 1], so a full transition
                // takes 1.5 s of frame time. At 60 fps each frame adds about 0.011.
                colorTheme.progress = MathUtils.clamp(delta / 1.5f + colorTheme.progress, 0.0f, 1.0f);
                Color[] colors = colorTheme.THEME_COLORS_ARRAY;
                for (int i = 0; i < colors.length; i++) {
                    Color from = colorTheme.source.THEME_COLORS_ARRAY[i];
                    Color to = colorTheme.target.THEME_COLORS_ARRAY[i];
                    float progress = colorTheme.progress;
                    // Linear blend per channel, in place. For example, from.r = 0.2, to.r = 0.8
                    // and progress 0.5 give 0.6 × 0.5 + 0.2 = 0.5. Once progress reaches 1 the
                    // colours equal the target and the loop stops running.
                    colors[i].set(
                            (to.r - from.r) * progress + from.r,
                            (to.g - from.g) * progress + from.g,
                            (to.b - from.b) * progress + from.b,
                            (to.a - from.a) * progress + from.a);
                }
            }
        }
        // ################################################################################################################################
        // AD TIMER
        // ################################################################################################################################
        if (adTimer != null) {
            float delta = Gdx.graphics.getDeltaTime();
            // All three timers tick down by the frame delta but never go below −1. A negative
            // value signals an expired timer without drifting further.
            adTimer.interstitialAdTimer = Math.max(adTimer.interstitialAdTimer - delta, -1.0f);
            adTimer.writeTimer = Math.max(adTimer.writeTimer - delta, -1.0f);
            adTimer.timeBeforeShowingBannerAds = Math.max(adTimer.timeBeforeShowingBannerAds - delta, -1.0f);
            // Every 5 s the interstitial time and the level count are persisted, so a restart
            // resumes the countdown instead of starting it over.
            if (adTimer.writeTimer < 0.0f) {
                Gdx.app.log("AdTimer", "Writing ad timer info to preferences (time, level): (" + adTimer.interstitialAdTimer + ", " + adTimer.levelCountBeforeShowingAds + ")");
                adTimer.writeTimer = 5.0f;
                GamePreferences adPreferences = adTimer.game.preferences;
                adPreferences.preferences.putFloat("timeBeforeShowingAd", adTimer.interstitialAdTimer);
                adPreferences.flush(false);
                // The time is flushed before the level count is written, and the count is flushed
                // on its own afterwards.
                adPreferences.preferences.putInteger("levelCompleteBeforeShowingAd", adTimer.levelCountBeforeShowingAds);
                adPreferences.flush(false);
            }
        }
        // ################################################################################################################################
        // PREFERENCES UPDATE
        // ################################################################################################################################
        playTimeCounter -= Gdx.graphics.getDeltaTime();
        if (playTimeCounter <= 0) {
            // Adds 60 to the stored playtime each time the counter runs out. Playtime therefore
            // grows in whole minutes, and the remainder of a minute played before the app closes
            // is not stored.
            preferences.preferences.putFloat("playTime", preferences.getPlayTime() + 60);
            preferences.flush(false);
            playTimeCounter = 60;
            Gdx.app.log("MyGame", "Current playtime is: " + preferences.getPlayTime());
        }
        GamePreferences pref = preferences;
        float delta = Gdx.graphics.getDeltaTime();
        // The automatic countdown always runs. The user-initiated one runs only after something
        // has set userInitiatedStartCountingDown.
        pref.autoSaveCountdown -= delta;
        if (pref.userInitiatedStartCountingDown) {
            pref.userInitiatedCloudSaveCountdown -= delta;
        }
        // Either countdown going negative triggers a save. For example, a user-initiated request
        // saves about 0.5 s later, and otherwise a save happens every 300 s. Both countdowns and
        // the flag are reset before saving, so at most one save starts per trigger.
        if (isCloudSavingEnabled() && (pref.userInitiatedCloudSaveCountdown < 0.0f || pref.autoSaveCountdown < 0.0f)) {
            Gdx.app.log("GamePreferences", "Save to cloud countdown reached 0, starting cloud saving process.");
            pref.userInitiatedStartCountingDown = false;
            pref.userInitiatedCloudSaveCountdown = 0.5f;
            pref.autoSaveCountdown = 300.0f;
            // The preferences are serialized to a map and then to JSON bytes on the render thread.
            // The bytes are captured by the completion lambda, which writes them once the snapshot
            // is open.
            HashMap map = pref.toMap();
            byte[] data = pref.json.toJson(map, map.getClass()).getBytes();
            PlatformManager platformManager = (PlatformManager) pref.platformServices;
            if (platformManager.isLoggedIn()) {
                Log.i("PlatformManager", "Starting cloud saving process.");
                Log.i("PlatformManager", "Looking for snapshot [saveGame]\n");
                // Opens the "saveGame" snapshot asynchronously with the arguments shown.
                // onSnapshotOpenedForSave writes the data when the task completes.
                platformManager.mSnapshotsClient.open("saveGame", true, 3)
                        .addOnCompleteListener(task -> platformManager.onSnapshotOpenedForSave(task, data));
            } else {
                Log.i("PlatformManager", "User is not logged in, cannot save to cloud.");
            }
        }
        // ################################################################################################################################
        gameLoopCallback -= Gdx.graphics.getDeltaTime();
        // When the counter reaches zero it is reset to one thirtieth of a second, about 0.033 s.
        if (gameLoopCallback <= 0) {
            gameLoopCallback = 1.0f / 30.0f;
        }
    }

    /**
     * Updates the viewport first, then the current screen, then the windows, and finally the
     * banner layout. This order lets the screen and windows lay out against the new viewport size.
     */
    public final void resize(int width, int height) {
        AndroidLauncher app = applicationServices;
        // A resize can arrive while a frame is being drawn. That case is only logged; the resize
        // goes ahead.
        if (renderingOnGoing) {
            Gdx.app.log("MyGame", "RESIZE OCCURRED DURING RENDER, THIS IS DANGEROUS SINCE IT CAN CAUSE CONCURRENCY ISSUES.");
        }

        Gdx.app.log("MyGame", "RESIZE " + width + ", " + height + " Density: " + Gdx.graphics.getDensity());

        Gdx.app.log("MyGame", "SAFE AREA: " + app.safeInsetLeft + ", " + app.safeInsetRight + ", " + app.safeInsetTop + ", " + app.safeInsetBottom);

        viewport.update(width, height);
        // Passing true centres the camera on the world after the resize.
        viewport.apply(true);

        if (screen != null) {
            ((BaseScreen) screen).resize();
        }

        // Null until the main assets have finished loading, so early resizes during the loading
        // screen skip the window layout.
        if (windowsManager != null) {
            windowsManager.refreshLayout();
        }

        // Adjust banner ad layout
        GoogleAdsManager adsManager = (GoogleAdsManager) googleAdsServices;
        Log.i("ANDROID_ADS_SERVICE", "Detected orientation change: Updating banner ad layout");
        // The banner layout is refreshed on the Android UI thread after every resize, not only
        // after orientation changes.
        adsManager.activity.runOnUiThread(adsManager::refreshBannerLayout);
    }
}
