/*
 * Starts the game with remote configs served through GameHost and reads back what the Firebase
 * pieces wrote, through Robolectric's ShadowLog. Those logs cover analytics user properties and
 * events, crash-log breadcrumbs, the messaging token and the handling of a pushed message. A
 * second test feeds general_settings with missing, null, wrongly typed and unknown values to check
 * that GlobalConstants keeps its defaults where a value cannot be used. A third applies a new
 * config in the middle of play and checks that the running adTimer countdowns shrink to fit it.
 * The config singleton and the served-config property are reset after each test.
 */
package com.miriro.hexio;

import static com.miriro.hexio.GameHost.put;
import static com.miriro.hexio.GameHost.serveConfig;
import static com.miriro.hexio.GameHost.serveGeneralSettings;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;
import com.miriro.hexio.enums.LevelCompleteState;
import com.miriro.hexio.screens.GameScreen;
import com.miriro.hexio.utils.GlobalConstants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Job 17, Firebase: the remote config "general_settings" applied to GlobalConstants, analytics
 * user properties and events, crash log, the messaging token and messages, through the Firebase
 * stand-ins; then the config's parsing of missing or invalid values and a config that arrives while
 * playing.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseTest {
    /**
     * Null if a test fails before starting the game, which tearDown checks for.
     */
    private GameHost host;

    @After
    public void tearDown() {
        // serveConfig and serveGeneralSettings change this property, so the default file is served
        // again for later tests.
        System.setProperty(GameHost.REMOTE_CONFIG, GameHost.DEFAULT_REMOTE_CONFIG);
        if (host != null) {
            host.close();
            // The next test builds the config again from the default server file.
            GlobalConstants.instance = null;
        }
    }

    @Test
    public void remoteConfigAnalyticsCrashLogAndMessaging() throws Exception {
        // Only these three values differ from the default server file.
        serveGeneralSettings(settings -> {
            put(settings, "playerConfig", "currencyLevelCompleteReward", 25);
            put(settings, "rewardedAdConfig", "hintReward", 7);
            put(settings, "dailyRewardConfig", "notificationTimeHour", 20);
        });
        // An earlier session of this install turned reminders off and chose a language.
        RuntimeEnvironment.getApplication().getSharedPreferences("hexio", Context.MODE_PRIVATE).edit()
            .putBoolean("notificationsEnabled", false).putString("language", "de").commit();
        // The preferences were written before the host exists, so the start reads them.
        host = new GameHost();
        // The start reports them as user properties.
        assertTrue(logged("FirebaseAnalytics", "User property: notifications_active=false"));
        assertTrue(logged("FirebaseAnalytics", "User property: explicit_sign_out=false"));
        assertTrue(logged("FirebaseAnalytics", "User property: language=de"));
        host.until(20, () -> host.screen() instanceof GameScreen);
        // Once the game screen is up, the fetched config has been applied to the singleton.
        GlobalConstants config = GlobalConstants.getInstance();
        assertEquals(7, config.rewardedAdConfig.hintReward);
        assertEquals(20, config.notificationConfig.notificationTimeHour);

        // The served reward is what level 1 pays: 100 + 25.
        GameScreen screen = (GameScreen) host.screen();
        host.until(5, () -> screen.canHighlightHint);
        host.tap(screen.hintButton);
        host.until(10, () -> screen.levelController.levelCompleteState == LevelCompleteState.WAITING_FOR_TAP);
        // Read at the waiting-for-tap point, before any multiplier could add to the reward.
        assertEquals(125, host.game().preferences.getCurrencyBalance());

        // Analytics events and crash-log breadcrumbs of the way there.
        assertTrue(logged("FirebaseAnalytics", "Event: level_start level_name=1"));
        // Each part is looked up on its own across the tag's log lines.
        assertTrue(logged("FirebaseAnalytics", "Event: level_end") && logged("FirebaseAnalytics", "level_name=1"));
        assertTrue(logged("FirebaseCrashlytics", "Loading fonts from loadFonts method."));

        // The messaging token of this install, and a message pushed to the messaging service.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertTrue(logged("ANDROID_FIREBASE_SERVICE", "FCM Token: " + token));
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT");
        message.putExtra("from", "daily-sender");
        message.putExtra("gcm.notification.body", "Your daily gift is waiting");
        message.putExtra("gift", "coins");
        // Runs FirebaseManager as a service and hands it the intent. Its "from" and
        // "gcm.notification.body" extras become the sender and the notification body, and the
        // remaining extra becomes the data payload {gift=coins}.
        Robolectric.buildService(FirebaseManager.class, message).create().startCommand(0, 1);
        assertTrue(logged("ANDROID_FIREBASE_SERVICE", "From: daily-sender"));
        assertTrue(logged("ANDROID_FIREBASE_SERVICE", "Message data payload: {gift=coins}"));
        assertTrue(logged("ANDROID_FIREBASE_SERVICE", "Message Notification Body: Your daily gift is waiting"));

        // A notification tap that asks for the advertise popup reaches the game.
        Intent opened = new Intent(host.launcher, AndroidLauncher.class);
        opened.putExtra("show_my_advertise_popup", "true");
        // Delivers the intent to the running launcher as a new intent, and the following frame
        // lets the game act on it.
        host.controller.newIntent(opened);
        host.frame();
        assertTrue(logged("MyGame", "Advertise popup requested"));
    }

    @Test
    public void missingOrInvalidConfigValuesKeepTheDefaults() throws Exception {
        // Unquoted keys are accepted. A null currencyReward and an object-valued timeInterval keep
        // their defaults, the string "7" is still read as 7, the array replaces the thresholds,
        // and the unknown section is ignored.
        String served = "{rewardedAdConfig:{hintReward:6,currencyReward:null},"
            + "interstitialAdConfig:{levelInterval:\"7\",timeInterval:{minutes:2}},"
            + "rateMeWindowConfig:{levelThresholds:[3,6]},someFutureConfig:{x:1}}";
        // general_settings is served as a string holding the JSON, not as a nested object.
        serveConfig(new JSONObject().put("general_settings", served));
        host = new GameHost();
        // The game being ready is enough, because the config is applied before then.
        host.until(20, () -> host.game().loadingScreen.isGameReady);
        GlobalConstants config = GlobalConstants.getInstance();
        assertEquals(6, config.rewardedAdConfig.hintReward);
        assertEquals(150, config.rewardedAdConfig.currencyReward);
        assertEquals(5, config.rewardedAdConfig.currencyRewardMultiplier);
        assertEquals(7, config.interstitialAdConfig.levelInterval);
        // A delta of 0 requires the default 180 exactly.
        assertEquals(180f, config.interstitialAdConfig.timeInterval, 0);
        assertEquals(12, config.interstitialAdConfig.minLevelCompleteCountBeforeShowingAds);
        assertArrayEquals(new int[]{3, 6}, config.rateMeWindowConfig.levelThresholds);
        assertEquals(1500, config.rateMeWindowConfig.playTimeThreshold);
        assertFalse(config.bannerAdConfig.enabledAndroidInstalled);
        assertEquals(40, config.playerConfig.currencyLevelCompleteReward);

        // No value served at all leaves the config as it is.
        config.setConfig("");
        assertEquals(6, config.rewardedAdConfig.hintReward);
        assertEquals(7, config.interstitialAdConfig.levelInterval);
    }

    @Test
    public void configArrivingDuringPlayShortensTheRunningAdCountdown() throws Exception {
        host = new GameHost();
        host.until(20, () -> host.screen() instanceof GameScreen);
        GameScreen screen = (GameScreen) host.screen();
        host.until(5, () -> screen.canHighlightHint);
        host.tap(screen.hintButton);
        host.until(10, () -> screen.levelController.levelCompleteState == LevelCompleteState.WAITING_FOR_TAP);
        MyGame game = host.game();
        // Under the default config, finishing level 1 leaves 4 levels and more than 60 s before an
        // ad.
        assertEquals(4, game.adTimer.levelCountBeforeShowingAds);
        assertTrue(game.adTimer.interstitialAdTimer > 60);

        // A slower fetch answers now with shorter ad intervals.
        serveGeneralSettings(settings -> {
            put(settings, "interstitialAdConfig", "timeInterval", 60);
            put(settings, "interstitialAdConfig", "levelInterval", 2);
        });
        FirebaseManager firebase = (FirebaseManager) game.firebaseServices;
        // Fetches again and applies the result through the same listener type the game uses for a
        // config update.
        firebase.mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(host.launcher, new RemoteConfigUpdateListener(firebase));
        host.frames(0.1f);
        assertEquals(60f, GlobalConstants.getInstance().interstitialAdConfig.timeInterval, 0);
        // The level count drops from 4 to the new interval of 2, and the timer is cut to at most
        // the new 60 s.
        assertEquals(2, game.adTimer.levelCountBeforeShowingAds);
        assertTrue(game.adTimer.interstitialAdTimer <= 60);
    }

    /**
     * True if any line logged under the tag contains the text as a substring.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }
}
