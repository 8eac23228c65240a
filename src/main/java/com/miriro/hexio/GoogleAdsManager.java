package com.miriro.hexio;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplicationLogger;
import com.badlogic.gdx.backends.android.surfaceview.GLSurfaceView20;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.miriro.hexio.AdContainers.AdRequestHandler;
import com.miriro.hexio.AdContainers.InterstitialAdHandler;
import com.miriro.hexio.AdContainers.RewardAdHandler;
import com.miriro.hexio.utils.listeners.RewardedAdEventListener;
import com.miriro.hexio.utils.services.GoogleAdsServices;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class is in charge of handling the Google Ads Implementation as well as wrapping up its
 * functionality in order to be passed into the game logic as an interface.
 */
public final class GoogleAdsManager implements GoogleAdsServices {
  public final AndroidApplicationLogger LOGGER = new AndroidApplicationLogger();

  public final AndroidLauncher activity;
  public GLSurfaceView20 gameView;
  /**
   * Not assigned in this class; BannerMarginRunnable and BannerDestroyRunnable dereference layout
   * and adParamsPortrait, so these must be set before either runs.
   */
  public RelativeLayout layout;
  public RelativeLayout.LayoutParams adParamsPortrait;

  // Ad defs
  public final AdView adView;
  public boolean bannerAdVisible;
  /**
   * Banner height in pixels; stays 0 until the UI-thread task in the constructor measures the ad
   * size.
   */
  public int bannerAdHeight = 0;
  public boolean isBannerLoaded;
  public boolean bannerAdDestroyed;

  // Ad Interface
  public final InterstitialAdHandler interstitialAdHandler;
  public final AdRequestHandler adRequestHandler;

  // Reward Interface
  public final RewardAdHandler hintRewardAdHandler;
  public final RewardAdHandler currencyRewardAdHandler;
  public final RewardAdHandler currencyMultiplierRewardAdHandler;

  // UMP (User Messaging Platform)
  public final ConsentInformation consentInformation;
  public ConsentForm UMPForm;
  /**
   * Makes setup() run its body at most once, even when several consent callbacks reach it.
   */
  public final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

  /**
   * Constructor method for creating a Google Ads Manager object.
   *
   * @param activity the AndroidLauncher app for this service
   */
  public GoogleAdsManager(final AndroidLauncher activity) {
    this.activity = activity;

    // Ads IDs
    final String bannerAdUnit = activity.getString(R.string.banner_ad_unit_id);

    final String interstitialLow = activity.getString(R.string.interstitial_ad_unit_id_low);
    final String interstitialMedium = activity.getString(R.string.interstitial_ad_unit_id_medium);
    final String interstitialHigh = activity.getString(R.string.interstitial_ad_unit_id_high);

    final String hintRewardedLow = activity.getString(R.string.hint_rewarded_ad_unit_id_low);
    final String hintRewardedHigh = activity.getString(R.string.hint_rewarded_ad_unit_id_high);

    final String currencyRewardedLow = activity.getString(R.string.currency_rewarded_ad_unit_id_low);
    final String currencyRewardedHigh = activity.getString(R.string.currency_rewarded_ad_unit_id_high);

    final String currencyMultiplierRewardedLow = activity.getString(R.string.currency_mult_rewarded_ad_unit_id_low);
    final String currencyMultiplierRewardedHigh = activity.getString(R.string.currency_mult_rewarded_ad_unit_id_high);

    // Ad Request Builder
    this.adRequestHandler = new AdRequestHandler();

    // Interstitial ads
    final InterstitialAdHandler interstitialHandler = new InterstitialAdHandler();
    interstitialHandler.LOGGER = new AndroidApplicationLogger();
    interstitialHandler.activity = activity;
    interstitialHandler.adRequestHandler = this.adRequestHandler;
    interstitialHandler.interstitialAdContainers = new ArrayList<>();
    // Both interstitial lists start with a single container on the low-tier unit.
    interstitialHandler.interstitialAdContainers.add(
        interstitialHandler.new InterstitialAdContainer("Interstitial 0", interstitialLow));
    interstitialHandler.interstitial2AdContainers = new ArrayList<>();
    interstitialHandler.interstitial2AdContainers.add(
        interstitialHandler.new InterstitialAdContainer("Interstitial 0", interstitialLow));
    this.interstitialAdHandler = interstitialHandler;

    // Rewarded Hint
    this.hintRewardAdHandler =
        new RewardAdHandler(
            activity,
            adRequestHandler,
            RewardType.HINT,
            hintRewardedLow
        );

    // Rewarded Currency
    this.currencyRewardAdHandler =
        new RewardAdHandler(
            activity,
            adRequestHandler,
            RewardType.CURRENCY,
            currencyRewardedLow
        );

    // Rewarded Currency Multiplier
    this.currencyMultiplierRewardAdHandler =
        new RewardAdHandler(
            activity,
            adRequestHandler,
            RewardType.CURRENCY_MULTIPLIER,
            currencyMultiplierRewardedLow
    );

    // Banner
    this.consentInformation = UserMessagingPlatform.getConsentInformation(activity);
    // The banner is created here but left paused and hidden until another part of the game loads
    // and shows it.
    this.adView = new AdView(activity);
    this.adView.setAdUnitId(bannerAdUnit);
    this.adView.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));

    // Banner width in dp from the default display. Example: 1080 px at density 2.75 gives 392.7,
    // truncated to adWidth 392.
    Display display = activity.getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);

    // Calculate ad height.
    float screenWidth = outMetrics.widthPixels;
    float density = outMetrics.density;

    int adWidth = (int) (screenWidth / density);

    // Anchored adaptive banner: at most 15% of the screen's reference dimension and 90 dp, at
    // least 50 dp, AdSize.INVALID if the screen can't be measured.
    AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    this.adView.setAdSize(adSize);

    // Measured on the UI thread, so bannerAdHeight reads 0 until this task has run.
    activity.runOnUiThread(
        () -> {
          int height = adView.getAdSize().getHeightInPixels(activity);
          if (height != bannerAdHeight) {
            bannerAdHeight = height;
          }
        }
    );

    // The banner starts paused and gone; bannerAdVisible stays false until something else shows
    // it.
    activity.runOnUiThread(
        () -> {
            adView.pause();
            adView.setVisibility(View.GONE);
            if (bannerAdVisible != false) bannerAdVisible = false;
        }
    );

    // Only isBannerLoaded is changed by these callbacks; the other events only log.
    adView.setAdListener(new AdListener() {
      @Override
      public void onAdClosed() {
        LOGGER.getClass();
        Log.i("ANDROID_ADS_SERVICE","on banner ad closed");
      }

      @Override
      public void onAdFailedToLoad(LoadAdError error) {
        Log.i("ANDROID_ADS_SERVICE", "on banner ad failed to load: " + error.getMessage());
        isBannerLoaded = false;
      }

      @Override
      public void onAdLoaded() {
        LOGGER.getClass();
        Log.i("ANDROID_ADS_SERVICE", "on banner ad loaded");
        isBannerLoaded = true;
      }

      @Override
      public void onAdOpened() {
        LOGGER.getClass();
        Log.i("ANDROID_ADS_SERVICE", "on banner ad opened");
      }
    });

    // With showAfterLoad false the form is loaded and kept in UMPForm but not shown, and no
    // callback is passed.
    this.loadGoogleUMPConsentDialog(false, null);
  }

  /**
   * Loads the google UMP consent dialog.
   *
   * @param showAfterLoad whether the dialog is shown once loaded
   * @param callback called once a consent answer is obtained, so the code can proceed.
   */
  @Override
  public void loadGoogleUMPConsentDialog(final boolean showAfterLoad, final MyGame.CallbackInterface callback) {
    ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
        .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
        .addTestDeviceHashedId("2759058BF5738CB8E892256F7831D9E4")
        .build();

    ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
    // Runs only after a successful update: it loads the form into UMPForm for
    // showGoogleUMPConsentDialog.
    ConsentInformation.OnConsentInfoUpdateSuccessListener onConsentInfoUpdateSuccessListener = () -> {
      UserMessagingPlatform.loadConsentForm(
          activity,
          consentForm -> {
            Log.i("ANDROID_ADS_SERVICE", "UMP consent form loaded.");
            UMPForm = consentForm;

            // UMPForm is assigned first, so showGoogleUMPConsentDialog shows this form instead of
            // calling back into the load.
            if (showAfterLoad) this.showGoogleUMPConsentDialog(callback);
          },
          new ConsentFormLoadErrorListener()
      );
    };
    ConsentInformation.OnConsentInfoUpdateFailureListener onConsentInfoUpdateFailureListener = new ConsentInfoErrorHandler();
    // The update is asynchronous. The status check below reads the value already held from an
    // earlier session, not the result of this request.
    this.consentInformation.requestConsentInfoUpdate(
        this.activity,
        params,
        onConsentInfoUpdateSuccessListener,
        onConsentInfoUpdateFailureListener
    );

    // Consent status 2: consent is required; 0 (unknown): it has not been determined yet.
    if (consentInformation.getConsentStatus() != 2 && consentInformation.getConsentStatus() != 0) {
      // Consent is not required by the held status, so the SDK is set up at once. A later pass
      // through the form may call setup() again, but it returns straight away.
      Log.i("ANDROID_ADS_SERVICE", "UMP Can Request Ads based on cache: " + consentInformation.canRequestAds());
      activity.runOnUiThread(
          () -> {
            this.setup();

            if (callback != null && !showAfterLoad) {
              callback.onConsentAnswerObtained();
            }
          }
      );
    }
    Log.i("ANDROID_ADS_SERVICE", "UMP Privacy options requirement cache: " + consentInformation.getPrivacyOptionsRequirementStatus());
    Log.i("ANDROID_ADS_SERVICE", "UMP Consent status cache: " + consentInformation.getConsentStatus());
    Log.i("ANDROID_ADS_SERVICE", "UMP Can Request Ads cache: " + consentInformation.canRequestAds());
  }

  /**
   * Loads a rewarded video
   *
   * @param rewardType one of hint/currency/currencyMultiplier
   */
  @Override
  public void loadRewardedVideoAd(RewardType rewardType) {
      // Each reward type has its own handler and unit ID; an unknown type is logged and nothing
      // loads.
      switch (rewardType) {
        case HINT -> this.hintRewardAdHandler.loadReward();
        case CURRENCY -> this.currencyRewardAdHandler.loadReward();
        case CURRENCY_MULTIPLIER -> this.currencyMultiplierRewardAdHandler.loadReward();
        default -> {
          Log.i("ANDROID_ADS_SERVICE", "Could not recognize reward type [" + rewardType + "]. Aborting reward ad load.");
        }
      }
  }

  @Override
  public void setup() {
    /* Initialize the Google Mobile Ads SDK once and set the app volume. */
    if (!isMobileAdsInitializeCalled.getAndSet(true)) {
      Log.i("ANDROID_ADS_SERVICE", "Setting google ads services.");
      final AndroidLauncher context = this.activity;
      final OnInitializationCompleteListener initializationListener =
        new OnInitializationCompleteListener() {
          @Override
          public void onInitializationComplete(InitializationStatus initializationStatus) {
          }
        };

      MobileAds.initialize(context, initializationListener);

      // Set the app volume to 10%.
      // setAppVolume throws IllegalStateException unless MobileAds.initialize() was called first,
      // so the volume step depends on the initialization above.
      MobileAds.setAppVolume(0.1f);
    }
  }

  /**
   * Shows the Google UMP consent dialog, loading it first if it isn't loaded yet.
   *
   * @param callback passed from MyGame to be called if needed.
   */
  @Override
  public void showGoogleUMPConsentDialog(final MyGame.CallbackInterface callback) {
    // With no form yet, load it with showAfterLoad true, which calls back into this method once
    // UMPForm is set. If the update or the load fails, both only log, so nothing is shown and the
    // callback never runs.
    if (UMPForm == null) {
      loadGoogleUMPConsentDialog(true, callback);
      return;
    }

    // shows the form.
    Runnable onActivateUMPForm = () ->
        UMPForm.show(this.activity,
            formError -> {
              UMPForm = null;
              // The handler runs whenever the form closes; formError is non-null only when showing
              // failed.
              if (formError != null) {
                Log.i("ANDROID_ADS_SERVICE", "UMP show form error: " + formError.getMessage());
              }

              if (callback != null) {
                // onConsentDialogFinishedShowing is posted on every close, ahead of
                // onConsentAnswerObtained, which is posted only when consent is no longer
                // required.
                this.activity.runOnUiThread(callback::onConsentDialogFinishedShowing);
              }

              Log.i("ANDROID_ADS_SERVICE", "UMP Consent status updated: " + consentInformation.getConsentStatus());
              // Consent status 2: consent is required.
              if (consentInformation.getConsentStatus() != 2) {
                Log.i("ANDROID_ADS_SERVICE", "UMP Can Request Ads updated: " + consentInformation.canRequestAds());
                this.activity.runOnUiThread(
                    () -> {
                      this.setup();

                      if (callback != null) {
                        callback.onConsentAnswerObtained();
                      }
                    }
                );
              }

              if (consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
                Log.i(
                  "ANDROID_ADS_SERVICE",
                  "UMP Privacy options requirement updated: " + consentInformation.getPrivacyOptionsRequirementStatus()
                );
              }
            }
        );

    // The form is shown from the UI thread, whichever thread called this method.
    activity.runOnUiThread(onActivateUMPForm);
  }

  @Override
  public void showGoogleUMPPrivacyOptionsForm() {
    activity.runOnUiThread(new PrivacyPolicyFormRunnable(this));
  }

  /** Loads the banner; call on the UI thread. */
  public void createAndLoadBannerAd() {
    new BannerLoadOrScrollRunnable(0, this).run();
  }

  /** Keeps the banner inside the safe insets; call on the UI thread. */
  public void refreshBannerLayout() {
    new BannerMarginRunnable(this).run();
  }

  /** Removes and destroys the banner for good; call on the UI thread. */
  public void destroyBannerAds() {
    new BannerDestroyRunnable(this).run();
  }

  /**
   * Shows (resumed, visible) or hides (paused, gone) the banner; call on the UI thread. The
   * constructor hides it the same way.
   */
  public void setBannerAdVisible(final boolean visible) {
    if (visible) adView.resume(); else adView.pause();
    adView.setVisibility(visible ? View.VISIBLE : View.GONE);
    if (bannerAdVisible != visible) bannerAdVisible = visible;
  }

  /**
   * Tries to show a rewarded video.
   *
   * @param rewardType one of hint/currency/currencyMultiplier
   * @param rewardedAdEventListener the listener for when a user finished the video
   * @return the handler's result, or false for an unrecognized reward type.
   */
  @Override
  public boolean tryToShowRewardedVideoAd(RewardType rewardType, RewardedAdEventListener rewardedAdEventListener) {
    return switch (rewardType) {
        case HINT -> this.hintRewardAdHandler.tryToShow(rewardedAdEventListener);
        case CURRENCY -> this.currencyRewardAdHandler.tryToShow(rewardedAdEventListener);
        case CURRENCY_MULTIPLIER -> this.currencyMultiplierRewardAdHandler.tryToShow(rewardedAdEventListener);
        default -> {
          Log.i("ANDROID_ADS_SERVICE", "Could not recognize reward type [" + rewardType + "]. Aborting trying to show.");
          yield false;
        }
    };
  }
}
