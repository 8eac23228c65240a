/*
 * Runs the game with its Play Games save kept where the test can read and write it: the cloud
 * snapshot is a JSON file under the app's files folder, and sign-in and achievement steps sit in
 * their own shared preferences. The first test solves level 1 with the hint, waits for the save to
 * reach the snapshot, then clears the local "hexio" preferences so the next launch has only the
 * cloud save. The merge tests seed a local save with localSave and a cloud save with writeCloud
 * before GameHost starts, so the merge runs during startup and the assertions read its result.
 */
package com.miriro.hexio;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.miriro.hexio.components.PlayerLevelState;
import com.miriro.hexio.components.ThemeState;
import com.miriro.hexio.enums.LevelCompleteState;
import com.miriro.hexio.screens.AnimatedSplashScreen;
import com.miriro.hexio.screens.GameScreen;
import com.miriro.hexio.utils.GamePreferences;
import com.miriro.hexio.utils.services.PlatformServices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

/**
 * Job 15, Play Games: sign-in at start, the preferences saved to the cloud snapshot "saveGame" and
 * read back and merged on another device, achievements; then the merge rules of a cloud load.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
    /**
     * One day in milliseconds, 86,400,000, added to now to make a cloud save newer than the local
     * one.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private GameHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    @Test
    public void signedInProgressGoesToTheCloudAndComesBackOnAnotherDevice() throws Exception {
        host = new GameHost();
        host.until(20, () -> host.screen() instanceof GameScreen);
        // The start signs the player in (the stand-in's account choice answers at once).
        assertTrue(playGames().getBoolean("signedIn", false));

        GameScreen screen = (GameScreen) host.screen();
        // The hint is tapped only once the screen allows highlighting it; the test then waits for
        // level 1 to reach its completion prompt.
        host.until(5, () -> screen.canHighlightHint);
        host.tap(screen.hintButton);
        host.until(10, () -> screen.levelController.levelCompleteState == LevelCompleteState.WAITING_FOR_TAP);
        assertEquals(140, host.game().preferences.getCurrencyBalance());

        // Half a second after the completion was saved, the preferences are in the cloud.
        host.until(2, () -> cloud() != null && Integer.valueOf(140).equals(cloud().get("currencyBalance")));
        // Records in playerLevelStates are split by semicolons; the word boundary anchors L001 at
        // a record start, and S is the letter these tests pair with a completely solved level.
        assertTrue(((String) cloud().get("playerLevelStates")).matches(".*\\bL001,[0-9.]+,S,.*"));
        // Solving level 1 perfectly counts one step for each of the two achievements.
        assertEquals(1, playGames().getInt("steps." + PlatformServices.AchievementName.BABY_STEPS.ID, 0));
        assertEquals(1, playGames().getInt("steps." + PlatformServices.AchievementName.PERFECTIONIST.ID, 0));
        host.close();

        // Another device of the same player: no local game data, the cloud save is loaded.
        gamePreferences().edit().clear().commit();
        host = new GameHost();
        host.until(20, () -> host.screen() instanceof AnimatedSplashScreen);
        GamePreferences loaded = host.game().preferences;
        assertEquals(140, loaded.getCurrencyBalance());
        assertEquals(4, loaded.getNumberOfHints());
        assertEquals(PlayerLevelState.State.COMPLETELY_SOLVED, loaded.playerLevelStateArrayMapCache.get("L001").getState());
    }

    @Test
    public void newerCloudSaveMergesEachKindOfValueByItsRule() throws Exception {
        localSave();
        HashMap<String, Object> cloud = cloudSave(System.currentTimeMillis() + DAY);
        writeCloud(cloud);
        host = new GameHost();
        host.until(20, () -> host.screen() instanceof AnimatedSplashScreen);
        GamePreferences merged = host.game().preferences;

        // Counters keep the larger, ad countdowns the smaller, flags either side's true.
        assertEquals(9, merged.getNumberOfHints());
        assertEquals(500, merged.getCurrencyBalance());
        assertEquals(600f, merged.getPlayTime(), 0);
        assertEquals(20f, merged.preferences.getFloat("timeBeforeShowingAd", 0), 0);
        assertEquals(1, merged.preferences.getInteger("levelCompleteBeforeShowingAd", 0));
        assertTrue(merged.preferences.getBoolean("removeAdsPopUpShownOnce", false));
        // The last played level stays this device's; any other value comes from the newer side.
        assertEquals("3", merged.getLastPlayedLevel());
        assertFalse(merged.preferences.getBoolean("musicEnabled", true));
        assertTrue(merged.preferences.getBoolean("colorBlindModeActivated", false));
        // Level and theme progress are joined.
        assertEquals(PlayerLevelState.State.COMPLETELY_SOLVED, merged.playerLevelStateArrayMapCache.get("L002").getState());
        assertEquals(ThemeState.State.UNLOCKED, merged.colorThemesStateMapCache.get("3").getState());
    }

    @Test
    public void olderCloudSaveKeepsLocalValuesAndOneWithoutTimestampIsIgnored() throws Exception {
        localSave();
        // A timestamp of 1000 ms is far older than the local save's, so newer-side values stay
        // local and music stays on; counters and level states still merge, giving 9 hints and L002
        // solved.
        writeCloud(cloudSave(1000L));
        host = new GameHost();
        host.until(20, () -> host.screen() instanceof AnimatedSplashScreen);
        GamePreferences merged = host.game().preferences;
        assertTrue(merged.preferences.getBoolean("musicEnabled", false));
        assertEquals(9, merged.getNumberOfHints());
        assertEquals(PlayerLevelState.State.COMPLETELY_SOLVED, merged.playerLevelStateArrayMapCache.get("L002").getState());
        host.close();

        // The second launch starts from the first launch's merged save with 9 hints; a cloud save
        // with no timestamp is dropped whole, so its 50 hints and music-off do not arrive.
        HashMap<String, Object> invalid = cloudSave(System.currentTimeMillis() + DAY);
        invalid.remove("timestamp");
        invalid.put("numberOfHints", 50);
        writeCloud(invalid);
        host = new GameHost();
        host.until(20, () -> host.screen() instanceof AnimatedSplashScreen);
        assertEquals(9, host.game().preferences.getNumberOfHints());
        assertTrue(host.game().preferences.preferences.getBoolean("musicEnabled", false));
    }

    /** This device's saved game before the launch. */
    private static void localSave() {
        // Written to the "hexio" preferences before GameHost exists, so the game finds it as its
        // existing save; the current timestamp is what the cloud timestamps are compared with.
        gamePreferences().edit()
            .putBoolean("isFirstTimeOpenApp", false)
            .putInt("numberOfHints", 2)
            .putInt("currencyBalance", 500)
            .putFloat("playTime", 600f)
            .putFloat("timeBeforeShowingAd", 100f)
            .putInt("levelCompleteBeforeShowingAd", 1)
            .putBoolean("removeAdsPopUpShownOnce", false)
            .putString("lastPlayedLevel", "3")
            .putBoolean("musicEnabled", true)
            .putLong("timestamp", System.currentTimeMillis())
            .commit();
    }

    /** Another device's save, as the game writes it. */
    private static HashMap<String, Object> cloudSave(long timestamp) {
        // The same keys as localSave plus colour-blind mode and the two progress strings, with
        // values chosen to differ from the local ones.
        HashMap<String, Object> cloud = new HashMap<>();
        cloud.put("timestamp", timestamp);
        cloud.put("isFirstTimeOpenApp", false);
        cloud.put("numberOfHints", 9);
        cloud.put("currencyBalance", 300);
        cloud.put("playTime", 120f);
        cloud.put("timeBeforeShowingAd", 20f);
        cloud.put("levelCompleteBeforeShowingAd", 4);
        cloud.put("removeAdsPopUpShownOnce", true);
        cloud.put("lastPlayedLevel", "7");
        cloud.put("musicEnabled", false);
        cloud.put("colorBlindModeActivated", true);
        cloud.put("playerLevelStates", "L001,0.0,U,F,F;L002,12.5,S,F,T");
        cloud.put("colorThemesStates", "{3:{themeId:3,state:UNLOCKED}}");
        return cloud;
    }

    private static File snapshot() {
        // Where the test reads and writes the snapshot named saveGame, under the app's files
        // folder.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "play_games_snapshots/saveGame");
    }

    private static void writeCloud(HashMap<String, Object> data) throws Exception {
        // The folder does not exist before the first upload, so it is made before writing.
        snapshot().getParentFile().mkdirs();
        Files.write(snapshot().toPath(), new Json().toJson(data, HashMap.class).getBytes("UTF-8"));
    }

    private static HashMap<?, ?> cloud() {
        try {
            // A missing or empty file means nothing has been uploaded yet, which polling callers
            // treat as not ready; a read or parse failure is rethrown unchecked so the lambdas can
            // call this.
            if (!snapshot().exists() || snapshot().length() == 0) return null;
            return new Json().readValue(HashMap.class, new JsonReader().parse(new String(Files.readAllBytes(snapshot().toPath()), "UTF-8")));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static SharedPreferences gamePreferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("hexio", Context.MODE_PRIVATE);
    }

    private static SharedPreferences playGames() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("play_games_stand_in", Context.MODE_PRIVATE);
    }
}
