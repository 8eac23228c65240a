/*
 * Starts the game on Android: onCreate builds the libGDX backend by hand, wires the ad, platform,
 * Firebase, notification and purchase managers into a MyGame instance, and sets a RelativeLayout
 * holding the game view and the ad view as the content. The memory reading taken in onCreate feeds
 * getDevicePerformanceLevel. A window-insets listener copies the display cutout's safe insets into
 * four public fields, which the ApplicationServices getters return. When those insets change, it
 * posts a LauncherRunnable to the render thread so the game is resized. Intents are passed to
 * firebaseManager both at launch and when they arrive later.
 */
package com.miriro.hexio;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidApplicationLogger;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidNet;
import com.badlogic.gdx.backends.android.AsynchronousAndroidAudio;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.backends.android.DefaultAndroidInput;
import com.badlogic.gdx.backends.android.GdxNativeLoader;
import com.badlogic.gdx.backends.android.keyboardheight.AndroidXKeyboardHeightProvider;
import com.badlogic.gdx.backends.android.keyboardheight.KeyboardHeightProvider;
import com.badlogic.gdx.backends.android.keyboardheight.StandardKeyboardHeightProvider;
import com.badlogic.gdx.backends.android.surfaceview.FillResolutionStrategy;
import com.badlogic.gdx.backends.android.surfaceview.GLSurfaceView20;
import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.miriro.hexio.enums.PerformanceLevel;
import com.miriro.hexio.utils.IAPManager;
import com.miriro.hexio.utils.MusicSoundManager;
import com.miriro.hexio.utils.services.ApplicationServices;

import java.lang.reflect.Field;

public class AndroidLauncher extends AndroidApplication implements ApplicationServices {

    /**
     * Display cutout safe insets in pixels, zero until applySafeInsets sees a cutout; written on
     * the UI thread by the insets listener and read back through the getters below.
     */
    public int safeInsetBottom;
    public int safeInsetLeft;
    public int safeInsetRight;
    public int safeInsetTop;

    public FirebaseManager firebaseManager;
    public GoogleAdsManager googleAdsManager;
    public PlatformManager platformManager;

    public GLSurfaceView20 gameView;
    /**
     * Set in onCreate from the system memory info; stays at the -1 sentinel if that query throws.
     */
    public long deviceMemory = -1;

    public PerformanceLevel getDevicePerformanceLevel() {
        // Total device memory in MB, -1 when unknown
        final long vRAM = deviceMemory;
        // Thresholds are in MB: 1536 gives WEAK, 3072 (a 3 GiB device) gives AVERAGE, 6144 gives
        // STRONG, and the sentinel -1 falls back to AVERAGE rather than WEAK.
        return vRAM == -1 ? PerformanceLevel.AVERAGE : vRAM < 2000 ? PerformanceLevel.WEAK : vRAM < 4000 ? PerformanceLevel.AVERAGE : PerformanceLevel.STRONG;
    }

    @Override
    public int getSafeInsetBottom() {
        return safeInsetBottom;
    }

    @Override
    public int getSafeInsetLeft() {
        return safeInsetLeft;
    }

    @Override
    public int getSafeInsetRight() {
        return safeInsetRight;
    }

    @Override
    public int getSafeInsetTop() {
        return safeInsetTop;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        // Only logs the result; any handling is left to the superclass call above.
        Log.i("PlatformManager",
            String.format("On activity result (requestCode, resultCode, intent): (%s, %s, %s)\n", requestCode, resultCode, dataIntent)
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(1);
        // The window feature has to be requested before super.onCreate and before any content view
        // is set, because Android refuses feature requests after content exists.
        super.onCreate(savedInstanceState);

        // Factory config

        final AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

        config.resolutionStrategy = new FillResolutionStrategy();
        config.nativeLoader = new GdxNativeLoader() {
            @Override
            public void load() {
                GdxNativesLoader.load();
            }
        };
        config.useAccelerometer = false;
        config.useCompass = false;
        // Two samples for multisampled antialiasing, on an 8-bit-per-channel RGBA surface
        // requested below.
        config.numSamples = 2;
        config.useImmersiveMode = true;
        config.r = 8;
        config.g = 8;
        config.b = 8;
        config.a = 8;

        try {
            final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            // totalMem is in bytes, so dividing by 1048576 (1024 * 1024) gives MB; for example
            // 4294967296 bytes becomes 4096 and rates the device STRONG.
            deviceMemory = mi.totalMem / 1048576L;
        }
        catch (Exception e) {
            System.out.println("Could not determine memory info. " + e);
        }

        // Modules config

        // googleAdsManager
        googleAdsManager = new GoogleAdsManager(this);

        // platformManager
        platformManager = new PlatformManager();
        platformManager.LOGGER = new AndroidApplicationLogger();
        // The Play Games clients start null and are only filled in further down, after
        // PlayGamesSdk.initialize, so nothing may use them in between.
        platformManager.mGamesSignInClient = null;
        platformManager.mSnapshotsClient = null;
        platformManager.mAchievementsClient = null;
        platformManager.activity = this;

        // firebaseManager
        firebaseManager = new FirebaseManager(0);
        firebaseManager.LOGGER = new AndroidApplicationLogger();
        firebaseManager.activity = this;

        // notificationManager
        MyNotificationManager notificationManager = new MyNotificationManager(this);

        // purchaseManager
        PurchaseManagerGoogleBilling purchaseManager = new PurchaseManagerGoogleBilling(this);

        // Game config

        final MyGame game = new MyGame();

        game.atLeastOneLevelCompletedDuringSession = false;
        game.didCheckAchievementDuringSession = false;
        game.gameLoopCallback = 1f / 30f;
        game.playTimeCounter = 60f;
        game.firebaseServices = firebaseManager;
        game.googleAdsServices = googleAdsManager;
        game.platformServices = platformManager;
        game.notificationServices = notificationManager;
        game.applicationServices = this;

        Log.i("ANDROID_FIREBASE_SERVICE", "Set firebase events listener to: " + game);
        // Both listeners point at the game before the managers start their requests later in
        // onCreate, so early callbacks already have a receiver.
        firebaseManager.firebaseEventsListener = game;
        Log.i("PlatformManager", "Set platform events listener to: " + game);
        platformManager.platformEventsListener = game;

        // Static world size, set before the backend is built and can start the game listener.
        MyGame.WORLD_WIDTH = 2000f;
        MyGame.WORLD_HEIGHT = 3000f;

        MusicSoundManager.musicVolumePlatformScale = 0.7f;
        MusicSoundManager.soundVolumePlatformScale = 0.7f;

        game.iapManager = new IAPManager(game, purchaseManager);

        // libGDX AndroidApplication initialize
        final AndroidApplicationConfiguration conf = config;

        // Loads the libGDX natives before any backend object below is created.
        config.nativeLoader.load();

        // The backend objects are assigned straight to the inherited fields; graphics must come
        // first because input is bound to its view.
        this.applicationLogger = new AndroidApplicationLogger();
        this.graphics = new AndroidGraphics(this, conf, conf.resolutionStrategy == null
            ? new FillResolutionStrategy()
            : config.resolutionStrategy);
        this.input = new DefaultAndroidInput(this, this, this.graphics.getView(), conf);
        this.audio = new AsynchronousAndroidAudio(this, conf) {
            @Override
            public MediaPlayer createMediaPlayer() {
                MediaPlayer mp = new MediaPlayer();
                // Media players made by this audio backend are tagged as music with media usage,
                // so playback follows the media volume.
                mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build());
                return mp;
            }
        };
        this.getFilesDir();
        this.files = new DefaultAndroidFiles(this.getAssets(), this, true);
        this.net = new AndroidNet(this, conf);
        this.listener = game;
        this.handler = new Handler();
        this.useImmersiveMode = conf.useImmersiveMode;
        ClipboardManager clipboardManager = (ClipboardManager) this.getSystemService("clipboard");

        // Audio is paused and disposed along with the application's own pause and dispose
        // notifications; resume does nothing here.
        this.addLifecycleListener(new LifecycleListener() {
            @Override
            public void resume() {
            }

            @Override
            public void pause() {
                audio.pause();
            }

            @Override
            public void dispose() {
                audio.dispose();
            }
        });

        // The Gdx statics must be set before anything calls Gdx.app, including the insets listener
        // registered at the end of onCreate, which posts through it.
        Gdx.app = this;
        Gdx.input = this.input;
        Gdx.audio = this.audio;
        Gdx.files = this.files;
        Gdx.graphics = this.graphics;
        Gdx.net = this.net;

        if (this.useImmersiveMode) {
            this.getWindow().getDecorView().setSystemUiVisibility(5894);
        }

        if (this.useImmersiveMode) {
            try {
                this.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // Whenever the system bars change visibility, immersive mode is reapplied
                        // on the main-thread handler so the bars hide again.
                        handler.post(() -> useImmersiveMode(true));
                    }
                });
            } catch (Throwable e) {
                // Failure is only logged, at info level or above, and the game continues without
                // the listener.
                if (this.logLevel >= LOG_INFO) {
                    Log.i("AndroidApplication", "Can't create OnSystemUiVisibilityChangeListener, unable to use immersive mode.", e);
                }
            }
        }

        final KeyboardHeightProvider keyboardHeightProvider;
        // API 30 and above get the AndroidX-based provider; older versions use the standard one.
        if (Build.VERSION.SDK_INT >= 30) {
            keyboardHeightProvider = new AndroidXKeyboardHeightProvider(this);
        } else {
            keyboardHeightProvider = new StandardKeyboardHeightProvider(this);
        }
        // libGDX keeps this field private and without a setter; onResume, onPause and onDestroy
        // read it.
        try {
            Field keyboardHeightProviderField = AndroidApplication.class.getDeclaredField("keyboardHeightProvider");
            keyboardHeightProviderField.setAccessible(true);
            keyboardHeightProviderField.set(this, keyboardHeightProvider);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure aborts onCreate with an unchecked exception rather than
            // continuing without a provider.
            throw new IllegalStateException(e);
        }

        // The cast holds only while AndroidGraphics builds a GLSurfaceView20; the same view is
        // then shared by the platform and ads managers.
        gameView = (GLSurfaceView20) this.graphics.getView();

        platformManager.gameView = gameView;

        // googleAdsManager layout: game view with the ad view on top
        googleAdsManager.gameView = gameView;
        final Activity adsActivity = googleAdsManager.activity;
        googleAdsManager.layout = new RelativeLayout(adsActivity);
        adsActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        adsActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // The game view is added first so the ad view, added after it, is drawn above it in the
        // RelativeLayout; the ad is pinned to the top and centred.
        googleAdsManager.layout.addView(googleAdsManager.gameView);
        googleAdsManager.adParamsPortrait = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        googleAdsManager.adParamsPortrait.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        googleAdsManager.adParamsPortrait.addRule(RelativeLayout.CENTER_IN_PARENT);
        googleAdsManager.layout.addView(googleAdsManager.adView, googleAdsManager.adParamsPortrait);
        // Replaces any earlier content view with this layout.
        adsActivity.setContentView(googleAdsManager.layout);

        // platformManager: Play Games clients and in-app review
        final AndroidLauncher platformActivity = platformManager.activity;
        // The SDK must be initialised before the Play Games clients are fetched from it.
        PlayGamesSdk.initialize(platformActivity);
        platformManager.mGamesSignInClient = PlayGames.getGamesSignInClient(platformActivity);
        platformManager.mSnapshotsClient = PlayGames.getSnapshotsClient(platformActivity);
        platformManager.mAchievementsClient = PlayGames.getAchievementsClient(platformActivity);
        platformManager.reviewManager = ReviewManagerFactory.create(platformActivity);
        // Called only after reviewManager has been assigned on the line above.
        platformManager.fetchReviewInfo();

        // firebaseManager: analytics, remote config and messaging token
        firebaseManager.mFirebaseAnalytics = FirebaseAnalytics.getInstance(firebaseManager.activity);
        firebaseManager.mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // A ten-second minimum fetch interval lets remote config fetch fresh values on nearly
        // every launch.
        final FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(10)
            .build();
        firebaseManager.mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // This completion listener is bound to the activity, so the Tasks API drops it when the
        // activity stops; the messaging token listener below has no such scope.
        firebaseManager.mFirebaseRemoteConfig.fetchAndActivate()
            .addOnCompleteListener(firebaseManager.activity, new RemoteConfigUpdateListener(firebaseManager));
        FirebaseMessaging.getInstance().getToken()
            .addOnCompleteListener(new FcmTokenListener(firebaseManager));
        // The launch intent goes through the same firebaseManager handler as intents arriving
        // later in onNewIntent.
        firebaseManager.onNewIntent(firebaseManager.activity.getIntent());

        final View decorView = getWindow().getDecorView();
        // Safe insets are read from the decor view's display cutout, not from the passed insets,
        // which are returned unchanged so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(decorView, (v, insets) -> {
            applySafeInsets(this, insets);
            return insets;
        });

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        firebaseManager.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String [] permissions, int[] grantResults) {
        switch (requestCode) {
            case 9301:
                if (grantResults.length > 0) {
                    boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                }
                break;
        }
    }

    // region: Safe areas

    private static void applySafeInsets (final AndroidLauncher activity, final WindowInsetsCompat insets) {
        // Below Android P there is no DisplayCutout, so the four insets stay at zero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                DisplayCutout cutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                if (cutout != null) {
                    // The change check runs before the fields are overwritten, so a resize is
                    // posted only on a real change; a top inset going from 0 to 80 posts one, and
                    // a repeated 80 does not.
                    final boolean changed = activity.safeInsetLeft != cutout.getSafeInsetLeft() ||
                        activity.safeInsetRight != cutout.getSafeInsetRight() ||
                        activity.safeInsetTop != cutout.getSafeInsetTop() ||
                        activity.safeInsetBottom != cutout.getSafeInsetBottom();

                    activity.safeInsetRight = cutout.getSafeInsetRight();
                    activity.safeInsetBottom = cutout.getSafeInsetBottom();
                    activity.safeInsetTop = cutout.getSafeInsetTop();
                    activity.safeInsetLeft = cutout.getSafeInsetLeft();

                    if (changed) {
                        // The resize runs on the render thread through postRunnable, not on this
                        // UI thread.
                        Gdx.app.postRunnable(new LauncherRunnable(activity));
                    }
                }
            } catch (UnsupportedOperationException e) {
                // Only this exception is caught; the insets keep whatever values they had before.
                Gdx.app.log("AndroidGraphics", "Unable to get safe area insets");
            }
        }
    }

    // endregion: Safe areas
}
