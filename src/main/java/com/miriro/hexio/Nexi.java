/*
 * Bootstraps and hosts the whole game: the platform launcher passes in ad, platform, analytics,
 * notification and application services, and create() then builds the batches, the level-id
 * mappings, preferences, world scaling constants, assets, music, locale bundle and fonts before
 * handing control to the splash screen. Later, render() drives the active screen and ticks the ad
 * and cloud-save timers, throttling a platform callback to about 30 Hz. The consent and ad methods
 * share one gate: each loader checks platform flags, purchase and godmode state, and whether a
 * consent answer is still pending. Platform login and remote-config callbacks arrive through the
 * two listener interfaces and are routed to the current screen or to the advertise popup.
 */
package com.miriro.hexio;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.miriro.hexio.components.PlayerLevelState;
import com.miriro.hexio.library.MoreGames;
import com.miriro.hexio.library.MyAdvertisePopup;
import com.miriro.hexio.models.BackgroundWithFadingEffect;
import com.miriro.hexio.screens.BaseScreen;
import com.miriro.hexio.screens.MainMenuScreen;
import com.miriro.hexio.screens.SplashScreen;
import com.miriro.hexio.utils.AdTimer;
import com.miriro.hexio.utils.Assets;
import com.miriro.hexio.utils.GamePreferences;
import com.miriro.hexio.utils.IAPManager;
import com.miriro.hexio.utils.Shaker;
import com.miriro.hexio.utils.Utils;
import com.miriro.hexio.utils.listeners.ConsentEventListener;
import com.miriro.hexio.utils.listeners.FirebaseEventsListener;
import com.miriro.hexio.utils.listeners.PlatformEventsListener;
import com.miriro.hexio.utils.services.ApplicationServices;
import com.miriro.hexio.utils.services.FirebaseServices;
import com.miriro.hexio.utils.services.GoogleAdsServices;
import com.miriro.hexio.utils.services.NotificationServices;
import com.miriro.hexio.utils.services.PlatformServices;

import java.util.Locale;

public class Nexi extends Game implements PlatformEventsListener, FirebaseEventsListener {
    private final String TAG = getClass().getSimpleName();

    public static long MAX_WAIT_TIME_CLOUD_SAVE_LOAD_IN_SECONDS = 8;

    /**
     * Both maps are static and filled once from the bundled mapping JSON in create();
     * legacyIdToLevelId only gets entries whose JSON record carries a legacyId.
     */
    public static final ArrayMap<String, String> filenameToLevelIdMapping = new ArrayMap<>();
    public static final ArrayMap<String, String> legacyIdToLevelId = new ArrayMap<>();
    public SpriteBatch spriteBatch;
    public PolygonSpriteBatch polygonSpriteBatch;
    public Assets assets;
    public Music music;
    public GamePreferences preferences;
    public AdTimer adTimer;
    public Shaker shaker;
    public BackgroundWithFadingEffect fullScreenBackground;
    public BackgroundWithFadingEffect partialScreenBackground;
    public FPSLogger fpsLogger;
    public MoreGames moreGames;
    public MyAdvertisePopup myAdvertisePopup;
    public Viewport viewport;

    /**
     * The world and scaling statics below are assigned in create() from the platform type and the
     * real screen size, so they hold their default zero until create() has run.
     */
    public static float WORLD_WIDTH;
    public static float WORLD_HEIGHT;
    public static float DESKTOP_LEVEL_OFFSET_X;
    public static float DESKTOP_LEVEL_OFFSET_Y;
    public static float TARGET_RATIO;
    public static float SCALE;
    public static float CELL_SIZE;
    public static float CELL_SIZE_BACKGROUND;
    public static float X_OFFSET;
    public static float Y_OFFSET;
    public static int NUMBER_OF_HINTS_DEFAULT = 5;

    public static float MUSIC_VOLUME = 0.75f;
    public static float SOUND_VOLUME = 0.5f;
    public static float SCREEN_FADE_TIMER = 0.15f;

    public boolean atLeastOneLevelCompletedDuringSession = false;
    public boolean rateMeShowedOnceDuringSession = false;
    public boolean didCheckAchievementDuringSession = false;

    /**
     * Passed unchanged to loadInterstitialAd on every interstitial load request.
     */
    public boolean isTwoInterstitialInARow = true;

    /**
     * Set and cleared only by pauseGame/resumeGame, which act on iOS alone; while true, render()
     * skips the screen and both timers.
     */
    private boolean paused = false;

    /**
     * Kept as a field and disposed in dispose() because the fonts are generated with incremental
     * glyphs, which need the generator alive for as long as the fonts are used.
     */
    private FreeTypeFontGenerator generator;
    public BitmapFont smallFont, mediumFont, largeFont, smallFontBoldGdpr;
    private String languageLocale;
    public static I18NBundle myBundle;

    // Interval in seconds between platform game loop callbacks
    private final float GAME_LOOP_CALLBACK_RESET_VALUE = 1f / 30f;
    /**
     * Countdown in seconds; render() subtracts each frame's delta and fires
     * platformServices.gameLoopCallback() when it reaches zero.
     */
    private float gameLoopCallback = GAME_LOOP_CALLBACK_RESET_VALUE;
    public OrthographicCamera camera;
    //Services
    public GoogleAdsServices googleAdsServices;
    public PlatformServices platformServices;
    public FirebaseServices firebaseServices;
    public NotificationServices notificationServices;
    public ApplicationServices applicationServices;
    public IAPManager iapManager;

    /**
     * Registers this instance as the listener on both the analytics and platform services, so
     * login, logout and remote-config events call back into the methods below; the IAP manager is
     * also built here, before create() runs.
     */
    public Nexi(final GoogleAdsServices googleAdsServices, final PlatformServices platformServices,
                final FirebaseServices firebaseServices, final NotificationServices notificationServices,
                final ApplicationServices applicationServices, final PurchaseManager pm) {
        super();
        this.googleAdsServices = googleAdsServices;
        this.platformServices = platformServices;
        this.firebaseServices = firebaseServices;
        this.notificationServices = notificationServices;
        this.applicationServices = applicationServices;
        this.iapManager = new IAPManager(this, pm);
        this.firebaseServices.setFirebaseEventsListener(this);
        this.platformServices.setPlatformEventsListener(this);
    }

    @Override
    public void create() {
        this.spriteBatch = new SpriteBatch();
        this.polygonSpriteBatch = new PolygonSpriteBatch();

        // Must run before any level lookup, since the static mapping tables start empty.
        initFilenameLevelIdMapping();

        // Preferences come before the desktop block below, which writes consent and godmode values
        // into them.
        this.preferences = new GamePreferences(this.platformServices);
        fpsLogger = new FPSLogger();

        // Scaling needs to be consistent across windows and mobile, but also across devices that are of different sizes. To do that, we'll stay true to our
        // dimension ratio and scale appropriately.
        Nexi.WORLD_WIDTH = Gdx.app.getType() == Application.ApplicationType.Desktop ? 1404 : 1080;
        // Both worlds keep the same 1.5 height-to-width ratio (1620/1080 and 2106/1404); the
        // desktop world is larger, so its level area is centred with offsets of (1404-1080)/2 =
        // 162 and (2106-1620)/2 = 243, and on mobile both offsets are 0.
        Nexi.WORLD_HEIGHT = Gdx.app.getType() == Application.ApplicationType.Desktop ? 2106 : 1620;
        Nexi.CELL_SIZE = 90;
        Nexi.CELL_SIZE_BACKGROUND = Nexi.WORLD_WIDTH / 12;
        Nexi.DESKTOP_LEVEL_OFFSET_X = (WORLD_WIDTH - 1080) / 2;
        Nexi.DESKTOP_LEVEL_OFFSET_Y = (WORLD_HEIGHT - 1620) / 2;

        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            Pixmap pixmap = new Pixmap(Gdx.files.internal("cursors/cursor.png"));
            Gdx.graphics.setCursor(Gdx.graphics.newCursor(pixmap, 0, 0));
            pixmap.dispose();
            // On desktop, consent is preset to untargeted and godmode is switched on, so the ad
            // loaders and consent checks below stay inactive there.
            this.preferences.setGdprConsentStatus(Utils.GDPRStatus.CONSENT_UNTARGETED.value);
            this.preferences.setGodmodeActivated(true, false);
        }
        Nexi.TARGET_RATIO = (float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
        // If the screen is taller than the world ratio, it fits by width, otherwise by height; for
        // example 1080x2340 (ratio 2.17 > 1.5) gives SCALE = 1080/1080 = 1, X_OFFSET = 0 and
        // Y_OFFSET = 90, while 2048x1536 gives SCALE = 1536/1620 ≈ 0.948 and X_OFFSET = (2048 -
        // 1024)/(2 * 0.948) ≈ 540 world units.
        Nexi.SCALE = Nexi.TARGET_RATIO > WORLD_HEIGHT / WORLD_WIDTH ? Gdx.graphics.getWidth() / WORLD_WIDTH : Gdx.graphics.getHeight() / WORLD_HEIGHT;
        Nexi.X_OFFSET = Nexi.TARGET_RATIO > WORLD_HEIGHT / WORLD_WIDTH ? 0 : (Gdx.graphics.getWidth() - Nexi.WORLD_WIDTH * Nexi.SCALE) / (Nexi.SCALE * 2);
        // A vertical offset of one cell is applied only on screens at least twice as tall as they
        // are wide.
        Nexi.Y_OFFSET = Nexi.TARGET_RATIO >= 2.f ? Nexi.CELL_SIZE : 0;

        this.camera = new OrthographicCamera();
        // ExtendViewport keeps the world size as a minimum and extends the visible area along one
        // axis instead of letting it be cut off.
        this.viewport = new ExtendViewport(Nexi.WORLD_WIDTH, Nexi.WORLD_HEIGHT, camera);

        this.googleAdsServices.refreshBannerAdsLayout();

        // The purchase manager is not installed on desktop.
        if (iapManager != null && Gdx.app.getType() != Application.ApplicationType.Desktop) {
            this.iapManager.tryToInstallPurchaseManager();
        }

        //Assets
        this.assets = new Assets();
        assets.load();
        // finishLoading blocks until every queued asset is loaded; the music and bundle lookups
        // below would throw if run before that.
        this.assets.manager.finishLoading();

        //Shaker
        shaker = new Shaker(this.camera);

        //Music
        this.music = this.assets.manager.get(Assets.music);
        this.music.setLooping(true);
        // getMusicOn() acts as a volume multiplier, so for example 0.75 * 0 mutes the music while
        // 0.75 * 1 plays it at full configured volume.
        this.music.setVolume(Nexi.MUSIC_VOLUME * this.preferences.getMusicOn());

        //Language bundles
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            this.languageLocale = Locale.getDefault().getLanguage();
            // On desktop, the bundle is built directly from the system language; on other
            // platforms it comes from the asset manager, loaded above.
            myBundle = I18NBundle.createBundle(Gdx.files.internal("i18n/MyBundle"), new Locale(this.languageLocale));
        } else {
            myBundle = this.assets.manager.get(Assets.i18bundle);
        }
        //Fonts
        FreeTypeFontParameter params0 = new FreeTypeFontParameter();
        params0.size = 200;
        params0.color = Color.WHITE;
        params0.borderColor = Utils.DARK_GREY;
        params0.minFilter = Texture.TextureFilter.Linear;
        params0.magFilter = Texture.TextureFilter.Linear;
        params0.incremental = true;

        FreeTypeFontParameter params1 = new FreeTypeFontParameter();
        params1.size = 80;
        params1.color = Color.WHITE;
        params1.borderColor = Utils.WHITE;
        params1.minFilter = Texture.TextureFilter.Linear;
        params1.magFilter = Texture.TextureFilter.Linear;
        params1.incremental = true;

        FreeTypeFontParameter params2 = new FreeTypeFontParameter();
        params2.size = 40;
        params2.color = Utils.WHITE;
        params2.borderColor = Utils.WHITE;
        params2.borderWidth = 0.5f;
        params2.minFilter = Texture.TextureFilter.Linear;
        params2.magFilter = Texture.TextureFilter.Linear;
        params2.incremental = true;

        FreeTypeFontParameter params3 = new FreeTypeFontParameter();
        params3.size = params2.size;
        params3.borderWidth = 1.5f;
        params3.color = Utils.WHITE;
        params3.borderColor = Utils.WHITE;
        params3.minFilter = Texture.TextureFilter.Linear;
        params3.magFilter = Texture.TextureFilter.Linear;
        params3.incremental = true;

        // The font file name is read from the bundle's "font" key, so the typeface can differ per
        // language; this needs myBundle to be set first.
        this.generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/" + myBundle.get(MyBundle.FONT.value)));
        this.smallFont = generator.generateFont(params2);
        this.smallFontBoldGdpr = generator.generateFont(params3);
        this.largeFont = generator.generateFont(params0);
        this.mediumFont = generator.generateFont(params1);
        // Markup lets text drawn with smallFont carry inline colour tags.
        this.smallFont.getData().markupEnabled = true;

        //MoreGame
        this.moreGames = new MoreGames(this);

        if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
            // The advertise popup exists only off desktop, so any code using myAdvertisePopup
            // there finds it null.
            this.myAdvertisePopup = new MyAdvertisePopup(this);
        }

        //Ad timer
        this.adTimer = new AdTimer(this);

        //Set color blind mode
        Utils.setColorBlindMode(this.preferences.isColorBlindModeActivated());

        // The silent login is skipped once the user has explicitly signed out, a flag that
        // onFailedToLogIn and onSucceededToLogIn maintain.
        if (isCloudSavingEnabled() && !this.preferences.isUserSignedOutExplicitly()) {
            // Try to log in silently to the platform game services
            this.platformServices.loginSilently();
        }

        this.setScreen(new SplashScreen(this));
    }

    private void initFilenameLevelIdMapping() {
        FileHandle mappingFile = Gdx.files.internal("levelsInfo/mappings/filename-levelid-mapping.json");
        JsonReader jsonReader = new JsonReader();

        if (mappingFile.exists()) {
            try {
                // The JSON is expected to hold a "mapping" array whose entries each carry
                // "filename" and "levelId" and an optional "legacyId"; walking child/next visits
                // them in file order.
                JsonValue mappingEntry = jsonReader.parse(Gdx.files.internal(mappingFile.path())).get("mapping").child;

                while (mappingEntry != null) {
                    String filename = mappingEntry.getString("filename");
                    String levelId = mappingEntry.getString("levelId");
                    String legacyId = mappingEntry.getString("legacyId", null);
                    // ArrayMap.put replaces the value for a key already present, so a duplicate
                    // filename or legacyId keeps the last entry read.
                    filenameToLevelIdMapping.put(filename, levelId);
                    if (legacyId != null) {
                        legacyIdToLevelId.put(legacyId, levelId);
                    }
                    mappingEntry = mappingEntry.next;
                }
            } catch (GdxRuntimeException e) {
                System.err.println("Could not properly read level mappings. This should never happen. Investigate.");
                e.printStackTrace();
            }
        } else {
            System.err.println("THIS SHOULD NEVER HAPPEN IN PRODUCTION, PLEASE INVESTIGATE.");
        }
    }

    /**
     * Copies level progress from the legacy status string into the per-level state map: legacy
     * array index i stands for legacy id i+1, so index 4 updates the level mapped from "5".
     * Unsolved entries and ids without a mapping are skipped.
     */
    public void mergeOldNewLevelStates() {
        Utils.LevelStatus[] legacyLevelStates = Utils.levelStatuesFromString(preferences.getLegacyLevelStates());

        for (int i = 0; i < legacyLevelStates.length; ++i) {
            if (legacyLevelStates[i] != Utils.LevelStatus.UNSOLVED) {
                if (legacyIdToLevelId.containsKey(String.valueOf(i + 1))) {
                    // Partial legacy progress stays partial; every other non-unsolved status
                    // becomes completely solved.
                    PlayerLevelState.State levelState = (legacyLevelStates[i] == Utils.LevelStatus.PARTIALLY_SOLVED) ?
                            PlayerLevelState.State.PARTIALLY_SOLVED : PlayerLevelState.State.COMPLETELY_SOLVED;
                    PlayerLevelState currentState = preferences.getPlayerLevelStatesMap().get(legacyIdToLevelId.get(String.valueOf(i + 1)));
                    // The builder starts from the current state, so only the solved state is
                    // overwritten and the level's other fields carry over.
                    PlayerLevelState newState = new PlayerLevelState.Builder(currentState).state(levelState).build();
                    preferences.getPlayerLevelStatesMap().put(legacyIdToLevelId.get(String.valueOf(i + 1)), newState);
                }
            }
        }

        //Extra secret level
        if (preferences.isSecretLevelCompleted()) {
            PlayerLevelState.State levelState = PlayerLevelState.State.COMPLETELY_SOLVED;
            // The secret level is tracked by its own flag rather than in the legacy array, and it
            // is mapped through legacy id "97".
            PlayerLevelState currentState = preferences.getPlayerLevelStatesMap().get(legacyIdToLevelId.get("97"));
            PlayerLevelState newState = new PlayerLevelState.Builder(currentState).state(levelState).build();
            preferences.getPlayerLevelStatesMap().put(legacyIdToLevelId.get("97"), newState);
        }

        // The map is saved once, after all entries are merged.
        preferences.savePlayerLevelStateMap(true);
    }

    /**
     * Runs the consent flow first, then sets ad personalisation and requests every ad type; the
     * loaders each check isConsentAnswerRequired, so while a dialog is still pending they request
     * nothing, and the dialog listeners repeat the loads once answered.
     */
    public void gdprRelated() {
        tryToShowConsentPopUps();

        // Personalized ads unless the GDPR dialog is enabled and the user did not consent to targeted ads.
        googleAdsServices.setPersonalizedStatus(!isGDPRDialogEnabled() || preferences.getGdprConsentStatus().equals(Utils.GDPRStatus.CONSENT_TARGETED.value));

        // Refresh everything
        tryToLoadInterstitialAds();
        tryToLoadBannerAds();
        tryToLoadRewardedAds();
    }

    public void tryToShowConsentPopUps() {
        preferences.isGodmodeActivated();
        if (preferences.isNoAdsActivated()) {
            preferences.isUnlimitedHintsActivated();
        }
        // The platform dialog is shown first; its listener then opens the UMP dialog if that is
        // still required, so the two never appear at once. When no platform answer is needed, the
        // UMP dialog is opened directly.
        if (isConsentAnswerRequired()) {
            final ConsentEventListener umpConsentListener = new ConsentEventListener() {
                @Override
                public void onConsentAnswerObtained() {
                    // Refresh everything
                    tryToLoadInterstitialAds();
                    tryToLoadBannerAds();
                    tryToShowBannerAds(true);
                    tryToLoadRewardedAds();
                }
            };

            final ConsentEventListener platformConsentListener = new ConsentEventListener() {
                @Override
                public void onConsentAnswerObtained() {
                    // Rechecked here because the platform answer can change whether UMP consent is
                    // still needed.
                    if (isGoogleUmpConsentRequired()) {
                        googleAdsServices.showGoogleUMPConsentDialog(umpConsentListener);
                    }
                    // Refresh everything
                    tryToLoadInterstitialAds();
                    tryToLoadBannerAds();
                    tryToShowBannerAds(true);
                    tryToLoadRewardedAds();
                }
            };

            if (isMyGdprConsentRequired() && (BaseScreen) getScreen() != null) {
                ((BaseScreen) getScreen()).showGDPRConsentDialog();
            }

            if (isPlatformConsentRequired()) {
                googleAdsServices.showPlatformConsentDialog(platformConsentListener);
            } else if (isGoogleUmpConsentRequired()) {
                googleAdsServices.showGoogleUMPConsentDialog(umpConsentListener);
            }
        }
    }

    public boolean isIAPRevokeEnabled() {
        switch (Gdx.app.getType()) {
            case iOS -> {
                return false;
            }
            case Android -> {
                return true;
            }
            case Desktop -> {
                return false;
            }
            default -> {
                return false;
            }
        }
    }

    /**
     * Returns false for every application type, which keeps isMyGdprConsentRequired false and the
     * in-game consent dialog unused.
     */
    public boolean isGDPRDialogEnabled() {
        switch (Gdx.app.getType()) {
            case Desktop -> {
                return false;
            }
            default -> {
                return false;
            }
        }
    }

    public boolean isMyGdprConsentRequired() {
        // An empty stored consent status means no answer yet; buyers of no-ads and godmode users
        // are never asked.
        return this.isGDPRDialogEnabled() && preferences.getGdprConsentStatus().equals("") && !preferences.isNoAdsActivated() && !preferences.isGodmodeActivated();
    }

    public boolean isPlatformConsentRequired() {

        if (googleAdsServices.isConsentAnswerRequiredOnPlatformLevel()) {
            return true;
        }

        return false;
    }

    public boolean isGoogleUmpConsentRequired() {
        if (googleAdsServices.isConsentAnswerRequiredOnGoogleUMPLevel()) {
            return true;
        }

        return false;
    }

    /**
     * True if any of the three consent layers still awaits an answer; every ad loader below
     * refuses to load while this holds.
     */
    public boolean isConsentAnswerRequired() {
        return isGoogleUmpConsentRequired() || isMyGdprConsentRequired() || isPlatformConsentRequired();
    }

    public static boolean isCloudSavingEnabled() {
        switch (Gdx.app.getType()) {
            case iOS -> {
                return true;
            }
            case Android -> {
                return true;
            }
            case Desktop -> {
                return true;
            }
            default -> {
                return false;
            }
        }
    }

    public boolean isInterstitialEnabled() {
        switch (Gdx.app.getType()) {
            case iOS -> {
                return true;
            }
            case Android -> {
                return true;
            }
            case Desktop -> {
                return false;
            }
            default -> {
                return false;
            }
        }
    }

    /**
     * On Android, banners are shown only when running as an instant app; every other platform has
     * none.
     */
    public boolean isBannerAdsEnabled() {
        switch (Gdx.app.getType()) {
            case iOS -> {
                return false;
            }
            case Android -> {
                return this.platformServices.isInstant();
            }
            case Desktop -> {
                return false;
            }
            default -> {
                return false;
            }
        }
    }

    private boolean isRewardsAdsEnabled() {
        switch (Gdx.app.getType()) {
            case iOS -> {
                return true;
            }
            case Android -> {
                return true;
            }
            case Desktop -> {
                return false;
            }
            default -> {
                return false;
            }
        }
    }

    public void tryToLoadRewardedAds() {
        // Rewarded ads are blocked by godmode or unlimited hints but not by no-ads, so no-ads
        // buyers can still watch ads to earn hints.
        if (isRewardsAdsEnabled() && !this.preferences.isGodmodeActivated() && !this.preferences.isUnlimitedHintsActivated() && !isConsentAnswerRequired()) {
            this.googleAdsServices.loadRewardedVideoAd(GoogleAdsServices.RewardType.HINT);
        }
    }

    public void tryToLoadInterstitialAds() {
        // Interstitials are blocked by the no-ads purchase, by godmode and by a pending consent
        // answer.
        if (isInterstitialEnabled() && !this.preferences.isGodmodeActivated() && !this.preferences.isNoAdsActivated() && !isConsentAnswerRequired()) {
            this.googleAdsServices.loadInterstitialAd(isTwoInterstitialInARow);
        }
    }

    public void tryToLoadBannerAds() {
        if (isBannerAdsEnabled() && !this.preferences.isGodmodeActivated() && !this.preferences.isNoAdsActivated() && !isConsentAnswerRequired()) {
            this.googleAdsServices.loadBannerAds();
        }
    }

    public void tryToShowBannerAds(boolean animated) {
        // Showing also needs a current screen that allows banners and a go-ahead from the ad
        // timer; consent is not rechecked here, because a banner is only loaded after consent.
        if (isBannerAdsEnabled() && this.getScreen() != null && ((BaseScreen) this.getScreen()).screenAllowsBannerAds && !this.preferences.isGodmodeActivated() && !this.preferences.isNoAdsActivated() && this.adTimer.canShowBannerAds()) {
            this.googleAdsServices.showBannerAds(animated);
        }
    }

    public void tryToHideBannerAds(boolean animated) {
        if (isBannerAdsEnabled()) {
            this.googleAdsServices.hideBannerAds(animated);
        }
    }

    public void tryToRemoveBannerAds() {
        if (isBannerAdsEnabled()) {
            this.googleAdsServices.removeBannerAds();
        }
    }

    /**
     * The same id 1000 is used for clearing, scheduling and cancelling, so each call replaces the
     * single daily notification rather than adding another.
     */
    public void tryToScheduleDailyRewardNotification() {
        // Clear any previously set notification
        this.notificationServices.clearNotification(1000);

        // Instant apps never get the notification, even with the user setting on.
        if (this.preferences.isUserSettingNotificationEnabled() && !this.platformServices.isInstant()) {
            this.notificationServices.scheduleNotification(
                1000,
                Nexi.myBundle.get(Nexi.MyBundle.NOTIFICATION_TITLE.value),
                Nexi.myBundle.get(Nexi.MyBundle.NOTIFICATION_MESSAGE.value), true, 9, 0);
        } else {
            this.notificationServices.cancelScheduledNotification(1000);
        }
    }

    @Override
    public void onRemoteConfigFetchedAndActivated() {
        // The callback may come from a non-render thread, so the fetch is posted to run on the
        // game loop.
        Gdx.app.postRunnable(() -> this.myAdvertisePopup.tryToFetch());
    }

    @Override
    public void onMyAdvertisePopupForceShow() {
        // The force flag and the show callback are set before any fetch, so if remote config is
        // not ready yet, the later onRemoteConfigFetchedAndActivated fetch still shows the popup
        // forcibly.
        Gdx.app.postRunnable(() -> {
            this.myAdvertisePopup.setForce(true);
            this.myAdvertisePopup.setOnInitializeCallback(() -> {
                // The cast assumes the screen current when initialisation finishes is a
                // BaseScreen.
                BaseScreen baseScreen = (BaseScreen) Nexi.this.getScreen();
                baseScreen.tryToShowMyAdvertisePopup();
            });

            if (this.firebaseServices.hasRemoteConfigFetchedAndActivated()) {
                this.myAdvertisePopup.tryToFetch();
            }
        });
    }

    /**
     * pauseGame and resumeGame only act on iOS; on other platforms they change nothing.
     */
    public void pauseGame() {
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            System.out.println("Game paused.");
            this.paused = true;
            this.music.pause();
        }
    }

    public void resumeGame() {
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            System.out.println("Game resumed.");
            this.paused = false;
            this.music.play();
        }
    }

    @Override
    public void render() {
        if (!this.paused) {
            // Both timers tick only while unpaused, so ad pacing and cloud-save timing are frozen
            // during a pause.
            super.render();
            this.adTimer.updateTimer(Gdx.graphics.getDeltaTime());
            this.preferences.updateCloudSaveTimer(Gdx.graphics.getDeltaTime());
        }
        // The platform countdown runs even while paused; it is reset to the full interval rather
        // than carrying the overshoot, so it fires at most once per frame. At 60 fps it fires
        // roughly every second frame, and below 30 fps it fires every frame.
        this.gameLoopCallback -= Gdx.graphics.getDeltaTime();
        if (this.gameLoopCallback <= 0f) {
            this.gameLoopCallback = GAME_LOOP_CALLBACK_RESET_VALUE;
            this.platformServices.gameLoopCallback();
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // The true argument re-centres the camera on the world for the new size; banners are then
        // re-laid out to match it.
        this.viewport.update(width, height, true);
        this.viewport.apply(true);
        this.googleAdsServices.refreshBannerAdsLayout();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Each resource is null-checked so dispose can run even if create() stopped partway.
        if (spriteBatch != null) {
            spriteBatch.dispose();
        }
        if (polygonSpriteBatch != null) {
            polygonSpriteBatch.dispose();
        }
        if (smallFont != null) {
            smallFont.dispose();
        }
        if (smallFontBoldGdpr != null) {
            smallFontBoldGdpr.dispose();
        }
        if (mediumFont != null) {
            mediumFont.dispose();
        }
        if (largeFont != null) {
            largeFont.dispose();
        }
        if (generator != null) {
            generator.dispose();
        }
        if (assets != null) {
            assets.dispose();
        }
        if (platformServices != null) {
            platformServices.dispose();
        }
        if (moreGames != null) {
            moreGames.dispose();
        }
    }

    @Override
    public void onFailedToLogIn(int errorCode, String reason) {
        // The screen is notified only when the main menu is showing; otherwise only the sign-out
        // flag below is handled.
        if (this.getScreen() instanceof MainMenuScreen) {
            ((MainMenuScreen) this.getScreen()).onFailedToLogIn(errorCode, reason);
        }

        // 12501: sign-in cancelled by the user on Android
        if (errorCode == 12501 &&
                Gdx.app.getType().equals(Application.ApplicationType.Android)) {
            if (this.preferences != null) {
                // Recording the cancel as an explicit sign-out stops create() from trying a silent
                // login on the next launch.
                this.preferences.setIsUserSignedOutExplicitly(true);
            }
        }
    }

    @Override
    public void onSucceededToLogIn() {
        if (this.getScreen() instanceof MainMenuScreen) {
            ((MainMenuScreen) this.getScreen()).onSucceededToLogIn();
        }
        if (this.preferences != null) {
            // A successful login clears the explicit sign-out flag, so silent login resumes on
            // later launches.
            this.preferences.setIsUserSignedOutExplicitly(false);
        }
    }

    @Override
    public void onLoggedOut() {
        if (this.getScreen() instanceof MainMenuScreen) {
            ((MainMenuScreen) this.getScreen()).onLoggedOut();
        }
    }

    @Override
    public void onDataLoaded(byte[] data) {
    }

    /**
     * Each constant's value is the key looked up in myBundle for that piece of localised text.
     */
    public enum MyBundle {
        FONT("font"),
        MIRIRO("miriro"),
        GAME_TITLE("gameTitle"),
        LEVELS_LABEL("levels"),
        STORE_LABEL("store"),
        ACHIEVEMENTS_LABEL("achievementsLabel"),
        HINT_LABEL("hintsLabel"),
        MENU_LABEL("menuLabel"),
        RESTART_LABEL("restartLabel"),
        DESIGNED_BY_LABEL("designedByLabel"),
        SOUND_TRACK_LABEL("soundTrackLabel"),
        SOUND_TRACK_NAME("soundTrackName"),
        SOUND_TRACK_AUTHOR_PREPOSITION("soundTrackAuthorPreposition"),
        SOUND_TRACK_AUTHOR("soundTrackAuthor"),
        TUTORIAL_1("tutorial1"),
        TUTORIAL_2("tutorial2"),
        TUTORIAL_3("tutorial3"),
        TUTORIAL_4("tutorial4"),
        TUTORIAL_5("tutorial5"),
        TUTORIAL_6("tutorial6"),
        TUTORIAL_12("tutorial12"),
        NOTIFICATION_TITLE("notificationTitle"),
        NOTIFICATION_MESSAGE("notificationMessage"),
        NOTIFICATION_LABEL("notificationLabel"),
        NOTIFICATION_DISABLED_WARNING("notificationDisabledWarning"),
        UNLIMITED_HINT_BUTTON("iap-2-title"),
        NO_ADS_BUTTON("iap-1-title"),
        NOTHING_TO_RESTORE("nothingToRestore"),
        RESTORE_SUCCESSFUL("restoreSuccessful"),
        TRANSACTION_FAILED("transactionFailed"),
        TRANSACTION_CANCELED("transactionCanceled"),
        TRANSACTION_SUCCESSFUL("transactionSuccessful"),
        NOTHING_ELSE_TO_PURCHASE("nothingElseToPurchase"),
        NO_INTERNET_CONNECTION("noInternetConnection"),
        FAILED_TO_LOAD_ITEMS_INFORMATION("failedToLoadItemsInformation"),
        NO_ADS_UNLOCKED_MESSAGE("noAdsUnlockedMessage"),
        UNLIMITED_HINTS_UNLOCKED_MESSAGE("unlimitedHintsUnlockedMessage"),
        PREMIUM_UNLOCKED_MESSAGE("premiumUnlockedMessage"),
        PROCESSING("processing"),
        WATCH_AD("watchAd"),
        NUMBER_OF_HINTS("numberOfHints"),
        RESTORE_PURCHASE("restorePurchases"),
        STORE_BEST_VALUE("storeBestValue"),
        REWARD_AD_IS_LOADING("rewardedAdIsLoading"),
        REWARD_AD_FAILED_TO_LOAD("rewardedAdFailedToLoad"),
        REWARD_AD_HINT_MESSAGE("rewardedHintMessage"),
        SETTINGS_WINDOW_TITLE("settingsWindowTitle"),
        COLOR_BLIND_MODE("colorBlindMode"),
        CREDITS_BUTTON("creditsButton"),
        MORE_GAMES_BUTTON("moreGamesButton"),
        COMMUNITY_MESSAGE("communityMessage"),
        RATE_ME_TITLE("rateMeTitle"),
        RATE_ME_MESSAGE("rateMeMessage"),
        RATE_NOW_OPTION("rateNowOption"),
        RATE_LATER_OPTION("rateLaterOption"),
        RATE_NEVER_OPTION("rateNeverOption"),
        REMOVE_ADS_POP_UP_TITLE("removeAdsWindowTitle"),
        REMOVE_ADS_POP_UP_MESSAGE("removeAdsWindowMessage"),
        EXIT_POP_UP_TITLE("exitWindowTitle"),
        EXIT_POP_UP_MESSAGE("exitWindowMessage"),
        GDPR_TITLE("gdprTitle"),
        GDPR_INTRO_MESSAGE_A("gdprIntroMessageA"),
        GDPR_INTRO_MESSAGE_B("gdprIntroMessageB"),
        GDPR_INTRO_MESSAGE_C("gdprIntroMessageC"),
        GDPR_PRIVACY_POLICY_LINK("gdprPrivacyPolicyLink"),
        GDPR_CONSENT_TARGETED_ADS("gdprConsentTargetedAds"),
        GDPR_CONSENT_NON_TARGETED_ADS("gdprConsentNonTargetedAds"),
        GDPR_PAY_FOR_APP("gdprPayForApp"),
        GDPR_DECISION_MESSAGE_TARGETED("gdprDecisionMessageTargeted"),
        GDPR_DECISION_MESSAGE_NON_TARGETED("gdprDecisionMessageNonTargeted"),
        YOU_HAVE("youHave"),
        CONGRATULATIONS("congratulations"),
        COMPLETED("completed"),
        OR_HAVE_YOU("orHaveYou"),
        AD("ad"),
        PRESENTS("presents"),
        EXIT("exit"),
        OPEN("open"),
        CLOSE("close"),
        CANCEL("cancel"),
        UNLOCK("unlock"),
        LOCKED("locked"),
        OWNED("owned"),
        INFORMATION("information"),
        TRY_NOW("tryNow"),
        RESET("reset"),
        OPEN_SETTINGS("openSettings"),
        COLLECT("collect"),
        NEW("new"),
        HOME("home"),
        LOADING_FROM_CLOUD("loadingFromCloud");

        public String value;

        // Define a constructor to initialize the value
        MyBundle(String value) {
            this.value = value;
        }
    }

    /**
     * Each constant's value holds the store identifier string for that purchasable item.
     */
    public enum StoreIdentifiers {
        HINTS_20("hints20"),
        HINTS_50("hints50"),
        GODMODE("godmode"),
        UNLOCK_NO_ADS("no_ads_hexio"),
        UNLOCK_UNLIMITED_HINTS("unlimited_hints_hexio");

        public String value;

        // Define a constructor to initialize the value
        StoreIdentifiers(String value) {
            this.value = value;
        }
    }
}
