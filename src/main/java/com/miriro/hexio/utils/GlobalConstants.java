/*
 * Holds the game's tunable settings in one lazily created instance. These cover player defaults,
 * the level-pack unlock rule, settings-screen buttons, rate-me and remove-ads prompts, ad timing
 * and rewards, and the daily notification time, each grouped in a small inner config object. The
 * constructor fills every group with hard-coded defaults, registers the color themes in display
 * order and loads level filename/id mappings from a bundled JSON asset. setConfig later overlays
 * values from a JSON string onto those same objects, field by field, so anything the string omits
 * keeps its current value. Both the static level count and the constructor read libGDX files and
 * graphics, so libGDX must be initialised first.
 */
package com.miriro.hexio.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidFileHandle;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.OrderedMap;
import com.miriro.hexio.Theme.ColorTheme;
import com.miriro.hexio.components.ThemeInfo;
import java.io.File;
import java.io.FilenameFilter;

/**
 * Use this class when there are globals to be created that don't have enough characteristics to
 * create a component or a system.
 */
public final class GlobalConstants {
  // INSTANCE
  public static GlobalConstants instance;
  /**
   * Creates the instance on the first call, which runs the constructor's screen and asset reads,
   * and returns that same object on later calls.
   */
  public static GlobalConstants getInstance() {
    if(instance == null) {
      instance = new GlobalConstants();
    }
    return instance;
  }

  // Level files whose names start with '0' are not counted
  public final static int TOTAL_LEVEL_COUNT = Gdx.files.internal("levelsInfo/levels")
    .list(new FilenameFilter() {
      @Override
      public boolean accept(File dir, String name) {
        // Counts a file only when its name is non-empty and does not start with '0'; the isEmpty
        // check runs first so charAt(0) is never called on an empty name. The count is taken once,
        // when the class is loaded.
        return !name.isEmpty() && name.charAt(0) != '0';
      }
    }).length;

  // General
  public final float GAME_OBJECTS_SCALE;

  // PLAYER
  public final PlayerConfig playerConfig;
  /**
   * The config types are non-static inner classes, so each needs a GlobalConstants instance. They
   * are created once in the constructor and mutated in place by setConfig, so anyone holding a
   * reference sees later updates.
   */
  public final class PlayerConfig {
    public int numberOfHintsDefault;
    public int currencyLevelCompleteReward;
    public int currencyBalanceDefault;
  }

  // LEVELS
  public final LevelPacksConfig levelPacksConfig;
  public final class LevelPacksConfig {
    public int adsToWatchToUnlock;
  }

  // MAPPINGS
  public final ArrayMap<String, String> levelIdToFilenameMapping = new ArrayMap<>();
  /**
   * Inverse of levelIdToFilenameMapping; both are filled from the same JSON entries in the
   * constructor.
   */
  public final ArrayMap<String, String> filenameToLevelIdMapping = new ArrayMap<>();
  /**
   * Filled only for mapping entries that carry a legacyId.
   */
  public final ArrayMap<String, String> legacyIdToLevelId = new ArrayMap<>();

  // Themes
  public final OrderedMap<String, ThemeInfo> colorThemesInfo = new OrderedMap<>();

  // SETTINGS
  public final SettingsConfig settingsConfig;
  public final class SettingsConfig {
    public boolean creditsShowingMusicEnabled;

    public boolean subscribeButtonEnabled;
    public boolean rateUsButtonEnabled;
    public int subscribeButtonReward;
    public int rateUsButtonReward;
  }

  // RATE ME WINDOW
  public final RateMeWindowConfig rateMeWindowConfig;
  public final class RateMeWindowConfig {
    /**
     * setConfig replaces this whole array when the JSON has levelThresholds; it is not merged with
     * the defaults.
     */
    public int[] levelThresholds;
    public int playTimeThreshold;
    public boolean rateMeFlowEnabled;
  }
  // REMOVE ADS WINDOW
  public final RemoveAdsWindowConfig removeAdsWindowConfig;
  public final class RemoveAdsWindowConfig {
    public int levelCompleteThreshold;
  }

  // ADS CONFIG
  public final InterstitialAdConfig interstitialAdConfig;
  public final class InterstitialAdConfig {
    public int minLevelCompleteCountBeforeShowingAds;
    public boolean twoInterstitialInARow;
    public float timeInterval;
    public int levelInterval;
    public boolean instantAppEnabled;
  }
  public final BannerAdConfig bannerAdConfig;
  public final class BannerAdConfig {
    public float timeBeforeShowingInstant;
    public float timeBeforeShowingInstalled;
    public boolean enablediOS;
    public boolean enabledAndroidInstant;
    public boolean enabledAndroidInstalled;
  }
  public final RewardedAdConfig rewardedAdConfig;
  public final class RewardedAdConfig {
    public int hintReward;
    public int currencyReward;
    public int currencyRewardMultiplier;
  }

  public GlobalConstants() {

    // Ratio of height to width: 1920x1080 gives about 1.78 and takes the else branch. Both
    // branches assign 1f, so the scale is 1 on any screen.
    if(((float) Gdx.graphics.getHeight()) / ((float) Gdx.graphics.getWidth()) < 1.5f) {
      GAME_OBJECTS_SCALE = 1f;
    } else {
      GAME_OBJECTS_SCALE = 1f;
    }

    // Initialize configs
    {
      // Defaults used until setConfig overrides them. setConfig passes each field's current value
      // as its own fallback, so these stay whenever the JSON lacks a key.
      playerConfig = new PlayerConfig();
      playerConfig.numberOfHintsDefault = 3;
      playerConfig.currencyLevelCompleteReward = 40;
      playerConfig.currencyBalanceDefault = 0;

      levelPacksConfig = new LevelPacksConfig();
      levelPacksConfig.adsToWatchToUnlock = 3;

      settingsConfig = new SettingsConfig();
      settingsConfig.creditsShowingMusicEnabled = false;
      settingsConfig.subscribeButtonEnabled = false;
      settingsConfig.rateUsButtonEnabled = false;
      settingsConfig.subscribeButtonReward = 800;
      settingsConfig.rateUsButtonReward = 800;

      rateMeWindowConfig = new RateMeWindowConfig();
      rateMeWindowConfig.levelThresholds = new int[] { 14, 28, 49, 63 };
      rateMeWindowConfig.playTimeThreshold = 1500;
      rateMeWindowConfig.rateMeFlowEnabled = true;

      removeAdsWindowConfig = new RemoveAdsWindowConfig();
      removeAdsWindowConfig.levelCompleteThreshold = 8;

      interstitialAdConfig = new InterstitialAdConfig();
      interstitialAdConfig.minLevelCompleteCountBeforeShowingAds = 12;
      interstitialAdConfig.twoInterstitialInARow = false;
      // 3 * 60 evaluates to 180.
      interstitialAdConfig.timeInterval = 3 * 60;
      interstitialAdConfig.levelInterval = 5;
      interstitialAdConfig.instantAppEnabled = false;

      bannerAdConfig = new BannerAdConfig();
      bannerAdConfig.timeBeforeShowingInstant = 60;
      // 0 * 60 evaluates to 0.
      bannerAdConfig.timeBeforeShowingInstalled = 0 * 60;
      bannerAdConfig.enablediOS = false;
      bannerAdConfig.enabledAndroidInstant = true;
      bannerAdConfig.enabledAndroidInstalled = false;

      rewardedAdConfig = new RewardedAdConfig();
      rewardedAdConfig.hintReward = 3;
      rewardedAdConfig.currencyReward = 150;
      rewardedAdConfig.currencyRewardMultiplier = 5;

      // notificationConfig is declared at the end of the class, but as a final field it must still
      // be assigned here in the constructor.
      notificationConfig = new NotificationConfig();
      notificationConfig.enabled = true;
      notificationConfig.notificationTimeHour = 9;
      notificationConfig.notificationTimeMinute = 0;
    }

    // OrderedMap keeps insertion order, so iteration yields themes 1 to 12 in this order; each key
    // is the string form of the ThemeInfo's first argument.
    colorThemesInfo.put("1", new ThemeInfo(1, 0, ColorTheme.MAIN_LIGHT_THEME));
    colorThemesInfo.put("2", new ThemeInfo(2, 0, ColorTheme.MAIN_COLOR_BLIND_COLOR_THEME));
    colorThemesInfo.put("3", new ThemeInfo(3, 1500, ColorTheme.MAIN_DARK_THEME));
    colorThemesInfo.put("4", new ThemeInfo(4, 2000, ColorTheme.SUMMER_THEME));
    colorThemesInfo.put("5", new ThemeInfo(5, 2500, ColorTheme.AUTUMN_THEME));
    colorThemesInfo.put("6", new ThemeInfo(6, 1500, ColorTheme.METRO_THEME));
    colorThemesInfo.put("7", new ThemeInfo(7, 2000, ColorTheme.SUNSET_THEME));
    colorThemesInfo.put("8", new ThemeInfo(8, 1500, ColorTheme.UNDERWATER_THEME));
    colorThemesInfo.put("9", new ThemeInfo(9, 2500, ColorTheme.RAINBOW_THEME));
    colorThemesInfo.put("10", new ThemeInfo(10, 2500, ColorTheme.JAPAN_THEME));
    colorThemesInfo.put("11", new ThemeInfo(11, 3000, ColorTheme.ICE_CREAM_THEME));
    colorThemesInfo.put("12", new ThemeInfo(12, 3000, ColorTheme.VAPOR_WAVE_THEME));

    // Create mappings
    AndroidFileHandle mappingsHandle = (AndroidFileHandle) Gdx.files.internal("levelsInfo/mappings/filename-levelid-mapping.json");
    JsonReader jsonReader = new JsonReader();
    // Without this asset no mappings are loaded, only a message is printed, and the three maps
    // stay empty.
    if(mappingsHandle.exists()) {
      try {
        // Expects a top-level object whose "mapping" value holds entries with filename, levelId
        // and an optional legacyId.
        JsonValue mappings = jsonReader.parse(Gdx.files.internal(mappingsHandle.path())).get("mapping");

        // Walks the linked children of the mapping value. ArrayMap.put replaces the value for an
        // existing key, so a repeated filename or levelId keeps the last entry's value.
        for(JsonValue child = mappings.child; child != null; child = child.next) {
          String filename;
          String levelId;
          String legacyId;
          filename = child.getString("filename");
          levelId = child.getString("levelId");
          // Defaults to null so entries without a legacyId are accepted and simply left out of
          // legacyIdToLevelId.
          legacyId = child.getString("legacyId", null);

          filenameToLevelIdMapping.put(filename, levelId);
          levelIdToFilenameMapping.put(levelId, filename);

          if(legacyId != null) {
            legacyIdToLevelId.put(legacyId, levelId);
          }
        }
      } catch(GdxRuntimeException e) {
        // Entries read before the failure stay in the maps, and construction continues with all
        // defaults already set.
        System.err.println("Could not properly read level mappings. This should never happen. Investigate.");
        e.printStackTrace();
      }
    } else {
      System.err.println("THIS SHOULD NEVER HAPPEN IN PRODUCTION, PLEASE INVESTIGATE.");
    }
  }

  /**
   * Overlays a JSON configuration onto the current config objects. An empty string does nothing,
   * and configJson must not be null because equals is called on it. Absent sections are skipped
   * and absent keys fall back to the field's current value, so repeated calls with partial JSON
   * keep earlier overrides. Example: {"playerConfig":{"defaultHintCount":5}} sets
   * numberOfHintsDefault to 5 and changes nothing else.
   */
  public void setConfig(String configJson) {
    if(!configJson.equals("")) {
      JsonReader jsonReader = new JsonReader();

      char[] serverJsonCharArray = configJson.toCharArray();
      JsonValue toParseData = jsonReader.parse(serverJsonCharArray, 0, serverJsonCharArray.length);

      JsonValue playerConfigJson = toParseData.get("playerConfig");
      JsonValue levelPacksConfigJson = toParseData.get("levelPacksConfig");
      JsonValue rateMeWindowConfigJson = toParseData.get("rateMeWindowConfig");
      JsonValue removeAdsWindowConfigJson = toParseData.get("removeAdsWindowConfig");
      JsonValue settingsConfigJson = toParseData.get("settingsConfig");
      JsonValue bannerAdConfigJson = toParseData.get("bannerAdConfig");
      JsonValue interstitialAdConfigJson = toParseData.get("interstitialAdConfig");
      JsonValue rewardedAdConfigJson = toParseData.get("rewardedAdConfig");
      JsonValue dailyRewardConfigJson = toParseData.get("dailyRewardConfig");
      toParseData.get("experienceConfig");


      // Attempt to parse values from json
      if(playerConfigJson != null) {
        // JSON keys differ from field names here: defaultHintCount feeds numberOfHintsDefault and
        // defaultCurrencyBalance feeds currencyBalanceDefault.
        playerConfig.numberOfHintsDefault = playerConfigJson.getInt("defaultHintCount", playerConfig.numberOfHintsDefault);
        playerConfig.currencyLevelCompleteReward =
            playerConfigJson.getInt("currencyLevelCompleteReward", playerConfig.currencyLevelCompleteReward);
        playerConfig.currencyBalanceDefault =
            playerConfigJson.getInt("defaultCurrencyBalance", playerConfig.currencyBalanceDefault);
      }

      if(levelPacksConfigJson != null) {
        levelPacksConfig.adsToWatchToUnlock =
            levelPacksConfigJson.getInt("adsToWatchToUnlock", levelPacksConfig.adsToWatchToUnlock);
      }

      if(rateMeWindowConfigJson != null) {
        rateMeWindowConfig.playTimeThreshold =
            rateMeWindowConfigJson.getInt("playTimeThreshold", rateMeWindowConfig.playTimeThreshold);
        rateMeWindowConfig.rateMeFlowEnabled =
            rateMeWindowConfigJson.getBoolean("rateMeFlowEnabled", rateMeWindowConfig.rateMeFlowEnabled);
        // Only replaced when the key is present; the JSON array is converted to an int[] that
        // replaces the previous thresholds wholesale.
        if(rateMeWindowConfigJson.get("levelThresholds") != null) {
          rateMeWindowConfig.levelThresholds =
              rateMeWindowConfigJson.get("levelThresholds").asIntArray();
        }
      }

      if(removeAdsWindowConfigJson != null) {
        removeAdsWindowConfig.levelCompleteThreshold =
            removeAdsWindowConfigJson.getInt("levelCompleteThreshold", removeAdsWindowConfig.levelCompleteThreshold);
      }

      if(settingsConfigJson != null) {
        settingsConfig.creditsShowingMusicEnabled =
            settingsConfigJson.getBoolean("creditsShowingMusicEnabled", settingsConfig.creditsShowingMusicEnabled);
        settingsConfig.subscribeButtonEnabled =
            settingsConfigJson.getBoolean("subscribeButtonEnabled", settingsConfig.subscribeButtonEnabled);
        settingsConfig.rateUsButtonEnabled =
            settingsConfigJson.getBoolean("rateUsButtonEnabled", settingsConfig.rateUsButtonEnabled);
        // The JSON keys here end in "Rewards" while the fields end in "Reward".
        settingsConfig.subscribeButtonReward = settingsConfigJson.getInt("subscribeButtonRewards", settingsConfig.subscribeButtonReward);
        settingsConfig.rateUsButtonReward = settingsConfigJson.getInt("rateUsButtonRewards", settingsConfig.rateUsButtonReward);
      }

      if(bannerAdConfigJson != null) {
        bannerAdConfig.enablediOS =
            bannerAdConfigJson.getBoolean("enablediOS", bannerAdConfig.enablediOS);
        bannerAdConfig.enabledAndroidInstalled =
            bannerAdConfigJson.getBoolean("enabledAndroidInstalled", bannerAdConfig.enabledAndroidInstalled);
        bannerAdConfig.enabledAndroidInstant =
            bannerAdConfigJson.getBoolean("enabledAndroidInstant", bannerAdConfig.enabledAndroidInstant);
        // Read as floats, so fractional values are kept.
        bannerAdConfig.timeBeforeShowingInstant =
            bannerAdConfigJson.getFloat("timeBeforeShowingInstant", bannerAdConfig.timeBeforeShowingInstant);
        bannerAdConfig.timeBeforeShowingInstalled =
            bannerAdConfigJson.getFloat("timeBeforeShowingInstalled", bannerAdConfig.timeBeforeShowingInstalled);
      }

      if(interstitialAdConfigJson != null) {
        interstitialAdConfig.minLevelCompleteCountBeforeShowingAds =
            interstitialAdConfigJson.getInt("minLevelCompleteCountBeforeShowingAds", interstitialAdConfig.minLevelCompleteCountBeforeShowingAds);
        interstitialAdConfig.twoInterstitialInARow =
            interstitialAdConfigJson.getBoolean("twoInterstitialInARow", interstitialAdConfig.twoInterstitialInARow);
        interstitialAdConfig.timeInterval =
            interstitialAdConfigJson.getFloat("timeInterval", interstitialAdConfig.timeInterval);
        interstitialAdConfig.levelInterval =
            interstitialAdConfigJson.getInt("levelInterval", interstitialAdConfig.levelInterval);
        interstitialAdConfig.instantAppEnabled =
            interstitialAdConfigJson.getBoolean("instantAppEnabled", interstitialAdConfig.instantAppEnabled);
      }

      if(rewardedAdConfigJson != null) {
        rewardedAdConfig.hintReward =
            rewardedAdConfigJson.getInt("hintReward", rewardedAdConfig.hintReward);
        rewardedAdConfig.currencyReward =
            rewardedAdConfigJson.getInt("currencyReward", rewardedAdConfig.currencyReward);
        rewardedAdConfig.currencyRewardMultiplier =
            rewardedAdConfigJson.getInt("currencyRewardMultiplier", rewardedAdConfig.currencyRewardMultiplier);
      }

      // The dailyRewardConfig section supplies the notificationConfig fields.
      if(dailyRewardConfigJson != null) {
        notificationConfig.enabled = dailyRewardConfigJson.getBoolean("enabled", notificationConfig.enabled);
        notificationConfig.notificationTimeHour =
            dailyRewardConfigJson.getInt("notificationTimeHour", notificationConfig.notificationTimeHour);
        notificationConfig.notificationTimeMinute =
            dailyRewardConfigJson.getInt("notificationTimeMinute", notificationConfig.notificationTimeMinute);
      }


    }
  }

  // Notifications
  public final NotificationConfig notificationConfig;
  /**
   * An enabled flag plus a time of day given as hour and minute, defaulting to 9 and 0.
   */
  public final class NotificationConfig {
    public boolean enabled;
    public int notificationTimeHour;
    public int notificationTimeMinute;
  }
}
