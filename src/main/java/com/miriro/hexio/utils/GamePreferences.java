/*
 * Keeps the game's saved settings and progress in a libGDX Preferences store and merges them with
 * cloud copies. Setters write one key and then call flush, which stamps a millisecond "timestamp",
 * persists the store, and may restart a short countdown for a cloud save. That timestamp is what
 * both merge routines compare to pick the newer copy: mergeBytes combines two JSON byte snapshots,
 * while unionWith combines toMap's snapshot of the local store with an already parsed cloud map.
 * In both, keys held by only one side are copied and known shared keys get per-key rules.
 * resyncArrayMapsCache rebuilds the level and theme caches from their stored strings and fills in
 * defaults, and the save methods write those caches back.
 */
package com.miriro.hexio.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.ObjectMap;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.Theme.ColorTheme;
import com.miriro.hexio.components.PlayerLevelState;
import com.miriro.hexio.components.ThemeInfo;
import com.miriro.hexio.components.ThemeState;
import com.miriro.hexio.enums.LegacyRateMeStatus;
import com.miriro.hexio.library.RateMeFlowWindow;
import com.miriro.hexio.utils.services.PlatformServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Suppresses the unchecked warnings raised by the raw HashMap.class and ArrayMap.class reads and
 * the raw Enum and HashMap casts below.
 */
@SuppressWarnings("unchecked")
public final class GamePreferences {
    private static final String TAG = "GamePreferences";

    /**
     * Shared serializer for theme states, used by resyncArrayMapsCache and
     * saveColorThemesStatesMap, so it must be assigned before either runs, since nothing in this
     * class creates it.
     */
    public Json json;

    /**
     * Returns the merged snapshot as JSON bytes, or null when neither input holds a "timestamp"
     * key. A is treated as the local copy and B as the cloud copy, as the log text and the
     * lastPlayedLevel rule show.
     */
    public static byte[] mergeBytes(byte[] byteArrayA, byte[] byteArrayB) {
        Gdx.app.log(TAG, "Merging bytes array.");
        // A new Json is created here because the method is static and cannot reach the instance
        // field.
        Json json = new Json();
        HashMap<String, Object> mapA, mapB;

        // Null, zero-length or whitespace-only input becomes an empty map without being parsed, so
        // it then counts as a side with no timestamp.
        if (byteArrayA == null || byteArrayA.length == 0 || new String(byteArrayA).trim().equals("")) { //if string is default
            mapA = new HashMap<>(); //use default
        } else {
            mapA = json.readValue(HashMap.class, new JsonReader().parse(new String(byteArrayA))); //else read string
        }

        if (byteArrayB == null || byteArrayB.length == 0 || new String(byteArrayB).trim().equals("")) { //if string is default
            mapB = new HashMap<>(); //use default
        } else {
            mapB = json.readValue(HashMap.class, new JsonReader().parse(new String(byteArrayB))); //else read string
        }

        // A side counts as valid only if it has a "timestamp" entry; a map without one is dropped
        // entirely, whatever other keys it holds, and the other side is returned unmerged.
        if (mapA.get("timestamp") == null && mapB.get("timestamp") == null) {
            Gdx.app.log(TAG, "Both arrays are invalid, returning null.");
            return null;
        }

        if (mapA.get("timestamp") == null) {
            Gdx.app.log(TAG, "Byte array A is invalid, returning array B.");
            return json.toJson(mapB, mapB.getClass()).getBytes();
        }

        if (mapB.get("timestamp") == null) {
            Gdx.app.log(TAG, "Byte array B is invalid, returning array A.");
            return json.toJson(mapA, mapA.getClass()).getBytes();
        }


        Gdx.app.log(TAG, "Both Byte arrays are valid, returning union.");

        Gdx.app.log(TAG, "MERGING PREFERENCES ON SAVE");

        HashMap<String, Object> result;
        // result is the newer map itself, not a copy, so every put below changes that map in
        // place. Ties go to A, since only a strictly smaller A timestamp selects B; for example
        // 1000 against 1000 picks A. Both timestamps must be Long values for the unboxing casts.
        if ((long) mapA.get("timestamp") < (long) mapB.get("timestamp")) {
            Gdx.app.log(TAG, "Cloud data is more recent.");
            result = mapB;
        } else {
            Gdx.app.log(TAG, "Local data is more recent.");
            result = mapA;
        }

        //pre-convert enums to string to avoid conflicts
        for (Map.Entry<String, Object> entry : mapA.entrySet()) {
            // Enum values become their names so both sides hold plain strings for the same key;
            // because result is one of these two maps, it is converted as well. Every value must
            // be non-null, since getClass is called on it.
            if (entry.getValue().getClass().isEnum()) {
                entry.setValue(((Enum) entry.getValue()).name());
            }
        }

        for (Map.Entry<String, Object> entry : mapB.entrySet()) {
            if (entry.getValue().getClass().isEnum()) {
                entry.setValue(((Enum) entry.getValue()).name());
            }
        }

        // intersect holds the keys present in both maps; for example A with {timestamp, x} and B
        // with {timestamp, y} gives {timestamp}.
        Set<String> intersect = new HashSet<>(mapA.keySet());

        intersect.retainAll(mapB.keySet());

        //add non common keys.
        for (Map.Entry<String, Object> entry : mapA.entrySet()) {
            // Keys found on only one side are copied into result; when that side is result itself,
            // the put just rewrites the same value.
            if (!intersect.contains(entry.getKey())) {
                result.put(entry.getKey(), entry.getValue());
            }
        }

        for (Map.Entry<String, Object> entry : mapB.entrySet()) {
            if (!intersect.contains(entry.getKey())) {
                result.put(entry.getKey(), entry.getValue());
            }
        }

        //get common key union
        for (String key : intersect) {
            // Shared keys with a rule: the four progress strings are merged by AppSpecificUtils
            // and must be Strings, rateMeWindowDisplayedCount takes the larger int (2 and 3 give
            // 3), and lastPlayedLevel takes A's value even when B is newer. Any other shared key,
            // timestamp included, keeps the newer map's value.
            if (key.equals("levelsUnlocked")) {
                result.put(key, AppSpecificUtils.mergeLevelStatues((String) mapA.get(key), (String) mapB.get(key)));
            } else if (key.equals("playerLevelStates")) {
                result.put(key, AppSpecificUtils.mergePlayerLevelStates((String) mapA.get(key), (String) mapB.get(key)));
            } else if (key.equals("colorThemesStates")) {
                result.put(key, AppSpecificUtils.mergeThemesStates((String) mapA.get(key), (String) mapB.get(key))); //union of skins unlocked
            } else if (key.equals("claimedGiftsStates")) {
                result.put(key, AppSpecificUtils.mergeClaimedGiftsStates((String) mapA.get(key), (String) mapB.get(key))); //union of gifts claimed
            } else if (key.equals("rateMeWindowDisplayedCount")) {
                result.put(key, Math.max((int) mapA.get(key), (int) mapB.get(key))); //use max value
            } else if (key.equals("lastPlayedLevel")) {
                result.put(key, mapA.get(key)); // take the local level
            }
        }

        // Logs every merged pair, one line per key, before serialization.
        for (Map.Entry<String, Object> entry : result.entrySet()) {
            Gdx.app.log(TAG, "Merged preferences on on save: " + entry.getKey() + "=" + entry.getValue());
        }

        // Serialized with the concrete HashMap class; getBytes uses the platform default charset,
        // the same one the String(byte[]) constructor used to decode the inputs.
        return json.toJson(result, result.getClass()).getBytes();
    }

    /**
     * Merges the local preferences with the given cloud preferences. Keys present in only one map are copied,
     * common keys are resolved per key, everything else comes from the more recent map.
     */
    public HashMap<String, Object> unionWith(HashMap<String, Object> mapB) {
        Gdx.app.log(TAG, "Merging preferences with cloud save.");

        HashMap<String, Object> mapA, result;
        // The local side is toMap's snapshot, which keeps only keys that are actually stored, so a
        // store with no "timestamp" yet makes the unboxing cast below throw. mapB must also carry
        // a Long timestamp; unlike mergeBytes, there is no fallback for a missing one.
        mapA = this.toMap();

        // Ties keep the local map, since only a strictly newer cloud timestamp selects mapB.
        // result is the chosen map itself, so mapB may be changed in place by the puts below.
        if ((long) mapA.get("timestamp") < (long) mapB.get("timestamp")) {
            Gdx.app.log(TAG, "Cloud data is more recent.");
            result = mapB;
        } else {
            Gdx.app.log(TAG, "Local data is more recent.");
            result = mapA;
        }

        //pre-convert enums to string to avoid conflicts
        for (Map.Entry<String, Object> entry : mapA.entrySet()) {
            // toMap already stores its enums as names, so this pass mostly converts enum values
            // that arrive in mapB; every value must be non-null.
            if (entry.getValue().getClass().isEnum()) {
                entry.setValue(((Enum) entry.getValue()).name());
            }
        }

        for (Map.Entry<String, Object> entry : mapB.entrySet()) {
            if (entry.getValue().getClass().isEnum()) {
                entry.setValue(((Enum) entry.getValue()).name());
            }
        }

        Set<String> intersect = new HashSet<>(mapA.keySet());

        intersect.retainAll(mapB.keySet());

        //add non common keys.
        for (Map.Entry<String, Object> entry : mapA.entrySet()) {
            if (!intersect.contains(entry.getKey())) {
                result.put(entry.getKey(), entry.getValue());
            }
        }

        for (Map.Entry<String, Object> entry : mapB.entrySet()) {
            if (!intersect.contains(entry.getKey())) {
                result.put(entry.getKey(), entry.getValue());
            }
        }

        //get common key union
        for (String key : intersect) {
            // Shared keys follow more rules than in mergeBytes. Ownership and unlock flags are
            // ORed so a true on either side survives, counts such as hints, currency and playTime
            // take the maximum, and ad pacing takes the minimum. For example local numberOfHints 3
            // and cloud 7 give 7, and timeBeforeShowingAd 30.0 against 45.0 gives 30.0. Each cast
            // needs the matching boxed type, such as a Float for timeBeforeShowingAd.
            if (key.equals("levelsUnlocked")) {
                result.put(key, AppSpecificUtils.mergeLevelStatues((String) mapA.get(key), (String) mapB.get(key)));
            } else if (key.equals("playerLevelStates")) {
                result.put(key, AppSpecificUtils.mergePlayerLevelStates((String) mapA.get(key), (String) mapB.get(key)));
            } else if (key.equals("colorThemesStates")) {
                result.put(key, AppSpecificUtils.mergeThemesStates((String) mapA.get(key), (String) mapB.get(key))); //union of skins unlocked
            }  else if (key.equals("claimedGiftsStates")) {
                result.put(key, AppSpecificUtils.mergeClaimedGiftsStates((String) mapA.get(key), (String) mapB.get(key))); //union of gifts claimed
            } else if (key.equals("godModeActivated")) {
                    result.put(key, (boolean) mapA.get(key) || (boolean) mapB.get(key));
                } else if (key.equals("noAdsActivated")) {
                    result.put(key, (boolean) mapA.get(key) || (boolean) mapB.get(key));
                } else if (key.equals("unlimitedHintsActivated")) {
                    result.put(key, (boolean) mapA.get(key) || (boolean) mapB.get(key));
                } else if (key.equals("hasMadePurchaseThatUnlocksNoAds")) {
                    result.put(key, (boolean) mapA.get(key) || (boolean) mapB.get(key));
                } else if (key.equals("numberOfHints")) {
                    result.put(key, Math.max((int) mapA.get(key), (int) mapB.get(key)));
                } else if (key.equals("currencyBalance")) {
                    result.put(key, Math.max((int) mapA.get(key), (int) mapB.get(key)));
                } else if (key.equals("rateMeWindowDisplayedCount")) {
                    result.put(key, Math.max((int) mapA.get(key), (int) mapB.get(key)));
                } else if (key.equals("timeBeforeShowingAd")) {
                    result.put(key, Math.min((float) mapA.get(key), (float) mapB.get(key)));
                } else if (key.equals("levelCompleteBeforeShowingAd")) {
                    result.put(key, Math.min((int) mapA.get(key), (int) mapB.get(key)));
                } else if (key.equals("secretLevelCompleted")) {
                    result.put(key, (boolean) mapA.get(key) || (boolean) mapB.get(key));
                } else if (key.equals("removeAdsPopUpShownOnce")) {
                    result.put(key, (boolean) mapA.get(key) || (boolean) mapB.get(key));
                } else if (key.equals("lastPlayedLevel")) {
                    // lastPlayedLevel keeps the local value whichever map is newer.
                    result.put(key, mapA.get(key)); // take the local level
                } else if (key.equals("userSignedOutExplicitly")) {
                    // userSignedOutExplicitly is ANDed, so it stays true only when both sides say
                    // so; local false and cloud true give false.
                    result.put(key, (boolean) mapA.get(key) && (boolean) mapB.get(key));
                } else if (key.equals("userHasBeenRewardedSocialFollow")) {
                    result.put(key, (boolean) mapA.get(key) || (boolean) mapB.get(key)); //have to take the true
                } else if (key.equals("isFirstTimeOpenApp")) {
                    result.put(key, (boolean) mapA.get(key) || (boolean) mapB.get(key)); //have to take the true
                } else if (key.equals("playTime")) {
                    result.put(key, Math.max((float) mapA.get(key), (float) mapB.get(key)));
                }
        }

        for (Map.Entry<String, Object> entry : result.entrySet()) {
            Gdx.app.log(TAG, "Merged preferences on load: " + entry.getKey() + "=" + entry.getValue());
        }

        // The returned map is one of the inputs, not a copy, and nothing in this method writes it
        // back to preferences.
        return result;
    }

    public Preferences preferences;
    public PlatformServices platformServices;

    public float autoSaveCountdown;


    /**
     * Countdown after most recent user initiated preferences save (reset to 0.5 seconds on flush).
     */
    public float userInitiatedCloudSaveCountdown;
    /**
     * Once flush sets this, nothing in this class clears it, so every later flush restarts
     * userInitiatedCloudSaveCountdown at 0.5, even saves that are not user-initiated.
     */
    public boolean userInitiatedStartCountingDown;

    /**
     * Decoded form of the "playerLevelStates" string, keyed by level id. It is rebuilt by
     * resyncArrayMapsCache and written back only by savePlayerLevelStateMap, so changes to it are
     * not persisted until that runs.
     */
    public ObjectMap<String, PlayerLevelState> playerLevelStateArrayMapCache;
    /**
     * Decoded form of "colorThemesStates", keyed by the theme id as a decimal string such as "4";
     * saveColorThemesStatesMap serializes it back through json.
     */
    public ArrayMap<String, ThemeState> colorThemesStateMapCache;

    public void flush(boolean calledByUserInitiatedCloudSave) {
        // The timestamp is written before the flush, so the persisted copy carries the time that
        // mergeBytes and unionWith compare.
        long currentTime = System.currentTimeMillis();
        preferences.putLong("timestamp", currentTime);
        preferences.flush();

        MyGame.isCloudSavingEnabled();
        // A user-initiated save, or any save while a countdown is already running, sets the
        // countdown back to 0.5 seconds, so a burst of saves keeps restarting it; saves at 0.0s
        // and 0.3s leave it at 0.5 again after the second one.
        if (calledByUserInitiatedCloudSave || userInitiatedStartCountingDown) {
            Gdx.app.log(TAG, "Save to cloud countdown timer reset.");
            userInitiatedCloudSaveCountdown = 0.5f;
            userInitiatedStartCountingDown = true;
        }
    }

    public void resyncArrayMapsCache() {
        // A missing or empty stored string starts an empty cache instead of being parsed.
        if (getPlayerLevelStates() != null && !getPlayerLevelStates().isEmpty()) {
            //resync playerLevelStateArrayMapCache with prefs
            Gdx.app.log(TAG, "level state preferences found, initializing map cache to preferences data.");
            playerLevelStateArrayMapCache = AppSpecificUtils.playerLevelStatesFromString(getPlayerLevelStates());

        } else {
            //init playerLevelStateArrayMapCache
            Gdx.app.log(TAG, "No level state preferences found, initializing map cache to default.");
            playerLevelStateArrayMapCache = new ObjectMap<>();
        }

        boolean changes = false;
        // Every level id among the mapping's values gets an entry. Ids missing from the cache get
        // an UNSOLVED state with no coin reward, and existing entries are left as they are, so
        // stored progress is not reset here.
        for (ObjectMap.Entry<String, String> entry : GlobalConstants.getInstance().filenameToLevelIdMapping.entries()) {
            //sync states and reward
            if (playerLevelStateArrayMapCache.get(entry.value) == null) {
                playerLevelStateArrayMapCache.put(entry.value, new PlayerLevelState.Builder(entry.value, false).state(PlayerLevelState.State.UNSOLVED).receivedCoinReward(false).build());
                changes = true;

            }
        }
        if (changes) {
            Gdx.app.log(TAG, "Level Map added default values. Either first time run or app update with new levels added. Requires save.");
            // Added defaults are saved locally only, with requiresCloudSave false.
            savePlayerLevelStateMap(false);
        }


        if (getColorThemesStateProgress() != null && !getColorThemesStateProgress().isEmpty()) {
            //resync colorThemesStateMapCache with prefs
            Gdx.app.log(TAG, "Color theme unlock progress found, initializing map cache to preferences data.");
            // Parsed by json as an ArrayMap of ThemeState values, so json must already be set.
            colorThemesStateMapCache = json.readValue(ArrayMap.class, ThemeState.class, new JsonReader().parse(getColorThemesStateProgress()));

        } else {
            //init colorThemesStateMapCache
            Gdx.app.log(TAG, "No color theme unlock progress found, initializing map cache to default.");
            colorThemesStateMapCache = new ArrayMap<>();
        }

        changes = false;

        Array<ThemeInfo> themesInfo = new Array<>();
        themesInfo.addAll(GlobalConstants.getInstance().colorThemesInfo.values().toArray());
        for (ThemeInfo themesInfoValue : themesInfo) {
            // Missing theme ids are added as LOCKED under String.valueOf(id), the same key form
            // used for lookups.
            if (colorThemesStateMapCache.get(String.valueOf(themesInfoValue.getId()), null) == null) {
                colorThemesStateMapCache.put(String.valueOf(themesInfoValue.getId()), new ThemeState(themesInfoValue.getId(), ThemeState.State.LOCKED));
                changes = true;
            }
        }

        if (changes) {
            Gdx.app.log(TAG, "Color themes unlock progress added default values. Either first time run or app update with new color theme added. Requires save.");
            saveColorThemesStatesMap(false);
        }


        //unlock free color themes

        changes = false;

        // A second pass unlocks every known theme whose cost is 0. A new free theme with id 4 is
        // first added as LOCKED above and saved, then switched to UNLOCKED here and saved again.
        Array<ThemeInfo> packInfosArrayCopy = new Array<>();
        packInfosArrayCopy.addAll(GlobalConstants.getInstance().colorThemesInfo.values().toArray());
        for (ThemeInfo packInfo : packInfosArrayCopy) {
            ThemeState themeState = colorThemesStateMapCache.get(String.valueOf(packInfo.getId()), null);
            if (themeState != null) {
                if (packInfo.getCost() == 0 && themeState.getState() != ThemeState.State.UNLOCKED) {
                    //set as unlocked
                    colorThemesStateMapCache.get(String.valueOf(packInfo.getId()), null).setState(ThemeState.State.UNLOCKED);
                    changes = true;
                }
            }
        }

        if (changes) {
            Gdx.app.log(TAG, "On refresh remote config. Pack states have been affected. Requires save.");
            saveColorThemesStatesMap(false);
        }
    }

    public void setRateMeFlowStatus(RateMeFlowWindow.RateMeFlowStatus rateMeFlowStatus) {
        // Both rate-me setters store the enum name and flush as user-initiated, so each call
        // restarts the cloud save countdown.
        preferences.putString("rateMeFlowStatus", rateMeFlowStatus.name());
        flush(true);
    }

    public void setLegacyRateMeStatus(LegacyRateMeStatus legacyRateMeStatus) {
        preferences.putString("legacyRateMeStatus", legacyRateMeStatus.name());
        flush(true);
    }

    public void setNumberOfHints(int numberOfHints) {
        // The comparison reads the stored value before it is overwritten, so only an increase asks
        // for a cloud save: going from 5 to 8 does, going from 5 to 3 does not. Negative input is
        // stored as 0.
        boolean requiresCloudSave = numberOfHints > getNumberOfHints();
        preferences.putInteger("numberOfHints", numberOfHints < 0 ? 0 : numberOfHints);
        flush(requiresCloudSave);
    }

    public void setCurrencyBalance(int currencyBalance) {
        // Any currency change, up or down, is treated as user-initiated.
        preferences.putInteger("currencyBalance", currencyBalance);
        flush(true);
    }

    public void savePlayerLevelStateMap(boolean requiresCloudSave) {
        // Serializes the whole level cache over the stored string, so the cache must already have
        // been built by resyncArrayMapsCache.
        preferences.putString("playerLevelStates", AppSpecificUtils.playerLevelStatesToString(this.playerLevelStateArrayMapCache));
        flush(requiresCloudSave);
    }

    public void saveColorThemesStatesMap(boolean requiresCloudSave) {
        preferences.putString("colorThemesStates", json.toJson(this.colorThemesStateMapCache, ArrayMap.class, ThemeState.class));
        flush(requiresCloudSave);
    }

    public String getLastPlayedLevel() {
        return preferences.getString("lastPlayedLevel", "1");
    }

    public String getPlayerLevelStates() {
        // An empty string means no stored level progress, which is how resyncArrayMapsCache reads
        // it.
        return preferences.getString("playerLevelStates", "");
    }

    public String getColorThemesStateProgress() {
        return preferences.getString("colorThemesStates", "");
    }

    public int getNumberOfHints() {
        // Defaults to 5 hints when unset, and a stored negative value reads as 0.
        return Math.max(0, preferences.getInteger("numberOfHints", 5));
    }

    public int getCurrencyBalance() {
        // A player with no stored balance reads as having 100.
        return preferences.getInteger("currencyBalance", 100);
    }

    public String getClaimedGiftsStates() {
        return preferences.getString("claimedGiftsStates", "");
    }

    public boolean isNoAdsActivated() {
        // God mode implies no ads, so either flag makes this true; toMap stores this combined
        // value under "noAdsActivated", and likewise for unlimited hints below.
        return preferences.getBoolean("noAdsActivated", false) || preferences.getBoolean("godModeActivated", false);
    }

    public boolean isUnlimitedHintsActivated() {
        return preferences.getBoolean("unlimitedHintsActivated", false) || preferences.getBoolean("godModeActivated", false);
    }


    /**
     * Builds a snapshot of the synced keys using each key's default, then keeps only the keys that
     * are actually stored. If "playTime" was never written, it is dropped rather than sent as 0.0.
     * Some entries go through getters, so numberOfHints is clamped at 0 and both activation flags
     * include god mode.
     */
    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("timestamp", preferences.getLong("timestamp", 0));
        //audio
        map.put("musicVolume3", this.getMusicVolume());
        map.put("soundVolume3", this.getSoundVolume());
        map.put("musicEnabled", preferences.getBoolean("musicEnabled", true));
        map.put("soundEnabled", preferences.getBoolean("soundEnabled", true));
        //lang and theme
        map.put("language", this.getLanguage());
        map.put("selectedTheme", this.getSelectedTheme());
        //currency and gifts
        map.put("numberOfHints", this.getNumberOfHints());
        map.put("currencyBalance", this.getCurrencyBalance());
        map.put("dailyCurrencyRewardTimestamp", preferences.getLong("dailyCurrencyRewardTimestamp", 0));
        //notifications
        map.put("notificationsEnabled", this.isUserSettingNotificationEnabled());
        //haptic
        map.put("hapticEnabled", preferences.getBoolean("hapticEnabled",true));
        //levels
        map.put("levelsUnlocked", preferences.getString("levelsUnlocked",""));
        map.put("playerLevelStates", this.getPlayerLevelStates());
        map.put("colorThemesStates", this.getColorThemesStateProgress());
        map.put("claimedGiftsStates", this.getClaimedGiftsStates());
        map.put("lastPlayedLevel", this.getLastPlayedLevel());
        //social
        map.put("userSignedOutExplicitly", false);
        map.put("userHasBeenRewardedSocialFollow", preferences.getBoolean("userHasBeenRewardedSocialFollow", false));
        //meta
        map.put("isFirstTimeOpenApp", preferences.getBoolean("isFirstTimeOpenApp", true));
        map.put("gpdrConsentStatus", preferences.getString("gpdrConsentStatus", ""));
        map.put("legacyRateMeStatus", this.getLegacyRateMeStatus().name());
        // Goes through valueOf, which throws IllegalArgumentException if the stored text is not a
        // RateMeFlowStatus name; "NONE" is used when unset.
        map.put("rateMeFlowStatus", RateMeFlowWindow.RateMeFlowStatus.valueOf(preferences.getString("rateMeFlowStatus", "NONE")).name());
        map.put("playTime", this.getPlayTime());
        map.put("rateMeWindowDisplayedCount", this.getRateMeWindowDisplayedCount());
        //ads
        map.put("timeBeforeShowingAd", preferences.getFloat("timeBeforeShowingAd", GlobalConstants.getInstance().interstitialAdConfig.timeInterval));
        map.put("levelCompleteBeforeShowingAd", preferences.getInteger("levelCompleteBeforeShowingAd", GlobalConstants.getInstance().interstitialAdConfig.levelInterval));
        map.put("removeAdsPopUpShownOnce", preferences.getBoolean("removeAdsPopUpShownOnce", false));
        map.put("hasMadePurchaseThatUnlocksNoAds", preferences.getBoolean("hasMadePurchaseThatUnlocksNoAds", false));
        //cheats
        map.put("godModeActivated", preferences.getBoolean("godModeActivated", false));
        map.put("noAdsActivated", this.isNoAdsActivated());
        map.put("unlimitedHintsActivated", this.isUnlimitedHintsActivated());
        map.put("secretLevelCompleted", this.isSecretLevelCompleted());
        //android app specific
        map.put("hexioPopUp", preferences.getString("hexioPopUp", "none"));
        map.put("colorBlindModeActivated", preferences.getBoolean("colorBlindModeActivated", false));
        map.put("advertisePopupLastShownVersion", preferences.getString("advertisePopupLastShownVersion", ""));
        map.put("hasLegacyOwnership", preferences.getBoolean("hasLegacyOwnership", false));

        // drop the keys that are not actually stored in the local preferences
        HashMap<String, Object> localData = (HashMap<String, Object>) preferences.get();
        // Keys to drop are collected first and removed afterwards, because removing from map while
        // iterating its keySet would throw ConcurrentModificationException.
        List<String> keys = new ArrayList<>();
        for (String key : map.keySet()) {
            if (!localData.containsKey(key)) {
                keys.add(key);
            }
        }
        // iterate through the new list and remove them from the map
        for (String key : keys) {
            map.remove(key);
        }

        return map;
    }

    public String getSelectedTheme() {
        // An unset theme falls back to the localizedNameId of MAIN_LIGHT_THEME.
        return preferences.getString("selectedTheme", ColorTheme.MAIN_LIGHT_THEME.localizedNameId);
    }

    public String getLanguage() {
        // Returns null when no language is stored, unlike the other string getters here, which
        // default to text.
        return preferences.getString("language", null);
    }

    public boolean isUserSettingNotificationEnabled() {
        return preferences.getBoolean("notificationsEnabled", true);
    }

    public float getMusicVolume() {
        // Both volumes default to 0.66 when unset.
        return preferences.getFloat("musicVolume3", 0.66f);
    }

    public float getSoundVolume() {
        return preferences.getFloat("soundVolume3", 0.66f);
    }

    public float getPlayTime() {
        return preferences.getFloat("playTime", 0f);
    }

    public int getRateMeWindowDisplayedCount() {
        return preferences.getInteger("rateMeWindowDisplayedCount", 0);
    }

    public LegacyRateMeStatus getLegacyRateMeStatus() {
        // valueOf throws IllegalArgumentException if the stored text is not a LegacyRateMeStatus
        // name.
        return LegacyRateMeStatus.valueOf(preferences.getString("legacyRateMeStatus", "NONE"));
    }

    public boolean isSecretLevelCompleted() {
        // Defaults to false; unionWith ORs this flag, so a completion recorded on either side
        // survives the merge.
        return preferences.getBoolean("secretLevelCompleted", false);

    }
}
