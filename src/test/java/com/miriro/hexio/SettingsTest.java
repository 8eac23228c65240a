package com.miriro.hexio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.media.SoundPool;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.miriro.hexio.Theme.ColorTheme;
import com.miriro.hexio.library.SettingsWindow;
import com.miriro.hexio.screens.AnimatedSplashScreen;
import com.miriro.hexio.screens.GameScreen;
import com.miriro.hexio.utils.Assets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Settings: the settings buttons open SettingsWindow, whose toggles, sign-in, privacy, credits and links work and
 * whose choices persist and apply at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private GameHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    @Test
    public void settingsWindowTogglesSignInPrivacyCreditsAndLinks() {
        host = new GameHost();
        host.until(20, () -> host.screen() instanceof GameScreen);
        MyGame game = host.game();
        SettingsWindow settings = game.windowsManager.settingsWindow;
        host.untilSettled(game.gameScreen.settingsButton);
        host.tap(game.gameScreen.settingsButton);
        assertSame(settings, game.windowsManager.openWindows.peek());

        // music off mutes the playing music, on brings it back
        host.tap(button("musicButton"));
        assertFalse(game.preferences.preferences.getBoolean("musicEnabled", true));
        assertEquals(0f, game.musicSoundManager.music.getVolume(), 0f);
        host.tap(button("musicButton"));
        assertTrue(game.preferences.preferences.getBoolean("musicEnabled", false));
        assertTrue(game.musicSoundManager.music.getVolume() > 0f);

        // sound off silences the next click
        host.tap(button("soundButton"));
        assertTrue(lastSoundVolume() > 0f);
        assertFalse(game.preferences.preferences.getBoolean("soundEnabled", true));
        host.tap(button("soundButton"));
        assertEquals(0f, lastSoundVolume(), 0f);
        assertTrue(game.preferences.preferences.getBoolean("soundEnabled", false));

        // notifications off cancels the daily alarm, on schedules it again
        ShadowAlarmManager alarms = shadowOf((AlarmManager) host.launcher.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        host.tap(button("notificationToggle"));
        assertFalse(game.preferences.isUserSettingNotificationEnabled());
        assertEquals(0, alarms.getScheduledAlarms().size());
        host.tap(button("notificationToggle"));
        assertTrue(game.preferences.isUserSettingNotificationEnabled());
        assertEquals(1, alarms.getScheduledAlarms().size());

        // colour-blind mode selects the colour-blind theme, off goes back to the main theme
        host.tap(button("colorblindToggle"));
        assertEquals(ColorTheme.MAIN_COLOR_BLIND_COLOR_THEME.localizedNameId, game.preferences.getSelectedTheme());
        assertSame(ColorTheme.MAIN_COLOR_BLIND_COLOR_THEME, game.colorTheme.target);
        host.tap(button("colorblindToggle"));
        assertEquals(ColorTheme.MAIN_LIGHT_THEME.localizedNameId, game.preferences.getSelectedTheme());
        assertSame(ColorTheme.MAIN_LIGHT_THEME, game.colorTheme.target);

        // signed in at start; the button signs out (remembered) and in again
        Button googlePlay = button("googlePlayButton");
        assertFalse(googlePlay.isChecked());
        host.tap(googlePlay);
        assertTrue(googlePlay.isChecked());
        assertTrue(game.preferences.preferences.getBoolean("userSignedOutExplicitly", false));
        host.tap(googlePlay);
        host.frames(0.2f);
        assertFalse(googlePlay.isChecked());
        assertFalse(game.preferences.preferences.getBoolean("userSignedOutExplicitly", true));

        // the privacy button shows the consent form, so the policy page is not opened instead
        drainStartedActivities();
        host.tap(button("gdprButton"));
        host.frames(0.2f);
        assertNull(shadowOf(host.launcher).getNextStartedActivity());

        // community and more-games links open in the browser
        host.tap(button("facebookButton"));
        assertEquals("https://www.facebook.com/ExampleStudio/", host.nextOpenedUri());
        host.tap(button("moreGames"));
        assertEquals("https://play.google.com/store/apps/dev?id=0000000000000000000", host.nextOpenedUri());

        // credits page, then the exit button; the window reopens on the settings page
        host.tap(button("credits"));
        assertNotNull(settings.getCell(field(settings, "creditsContent")));
        host.tap(button("exitButton"));
        host.frames(0.5f);
        assertEquals(0, game.windowsManager.openWindows.size);
        host.tap(game.gameScreen.settingsButton);
        assertNotNull(settings.getCell(field(settings, "settingsContent")));
    }

    @Test
    public void choicesPersistAndApplyAtNextStart() {
        host = new GameHost();
        host.until(20, () -> host.screen() instanceof GameScreen);
        host.untilSettled(host.game().gameScreen.settingsButton);
        host.tap(host.game().gameScreen.settingsButton);
        host.tap(button("musicButton"));
        host.tap(button("soundButton"));
        host.tap(button("colorblindToggle"));
        host.tap(button("googlePlayButton"));

        host.close();
        host = new GameHost();
        host.until(20, () -> host.screen() instanceof AnimatedSplashScreen);
        host.frames(2);
        MyGame game = host.game();
        // the music starts muted, the colour-blind theme is on
        assertEquals(0f, game.musicSoundManager.music.getVolume(), 0f);
        assertSame(ColorTheme.MAIN_COLOR_BLIND_COLOR_THEME, game.colorTheme.target);
        // an explicit sign-out means no silent sign-in, so no cloud load at start
        assertNull(((PlatformManager) game.platformServices).saveData);

        host.untilSettled(((AnimatedSplashScreen) host.screen()).settingsButton);
        host.tap(((AnimatedSplashScreen) host.screen()).settingsButton);
        assertSame(game.windowsManager.settingsWindow, game.windowsManager.openWindows.peek());
        assertTrue(button("musicButton").isChecked());
        assertTrue(button("soundButton").isChecked());
        assertTrue(button("colorblindToggle").isChecked());
        // signing in from settings loads the cloud save (the button shows the device's Play Games
        // player as signed in, so it takes a tap off and one on)
        host.tap(button("googlePlayButton"));
        assertNull(((PlatformManager) game.platformServices).saveData);
        host.tap(button("googlePlayButton"));
        host.frames(0.2f);
        assertNotNull(((PlatformManager) game.platformServices).saveData);
        assertFalse(game.preferences.preferences.getBoolean("userSignedOutExplicitly", true));
    }

    @Test
    public void colourBlindToggleFollowsThemeChosenElsewhere() {
        host = new GameHost();
        host.until(20, () -> host.screen() instanceof GameScreen);
        MyGame game = host.game();
        // the theme window selects the colour-blind theme (free): settings shows the mode on
        host.untilSettled(game.gameScreen.palettesButton);
        host.tap(game.gameScreen.palettesButton);
        host.frames(0.5f);
        com.miriro.hexio.buttons.ThemeButton colourBlind = null;
        for (com.miriro.hexio.buttons.ThemeButton themeButton : game.windowsManager.colorThemesWindow.themeButtons) {
            if (themeButton.themeInfo.getColorTheme() == ColorTheme.MAIN_COLOR_BLIND_COLOR_THEME) colourBlind = themeButton;
        }
        host.tap(colourBlind);
        assertEquals(ColorTheme.MAIN_COLOR_BLIND_COLOR_THEME.localizedNameId, game.preferences.getSelectedTheme());
        host.tap(game.windowsManager.colorThemesWindow.closeButton);
        host.frames(0.5f);
        assertEquals(0, game.windowsManager.openWindows.size);
        host.tap(game.gameScreen.settingsButton);
        assertTrue(button("colorblindToggle").isChecked());
        // turning the mode off leaves the colour-blind theme
        host.tap(button("colorblindToggle"));
        assertFalse(button("colorblindToggle").isChecked());
        assertEquals(ColorTheme.MAIN_LIGHT_THEME.localizedNameId, game.preferences.getSelectedTheme());
    }

    @Test
    public void privacyOptionsUnavailableOpensPolicyPage() {
        host = new GameHost();
        host.until(20, () -> host.screen() instanceof GameScreen);
        host.untilSettled(host.game().gameScreen.settingsButton);
        // the consent information is not known (no update has placed the user under consent rules)
        host.launcher.getSharedPreferences("user_messaging_platform", Context.MODE_PRIVATE).edit().clear().commit();
        host.tap(host.game().gameScreen.settingsButton);
        drainStartedActivities();
        host.tap(button("gdprButton"));
        host.frames(0.2f);
        assertEquals("https://www.developer.example/privacy-policy", host.nextOpenedUri());
    }

    private Button button(String name) {
        return field(host.game().windowsManager.settingsWindow, name);
    }

    private void drainStartedActivities() {
        while (shadowOf(host.launcher).getNextStartedActivity() != null) ;
    }

    /** Volume of the last sound played through the audio's SoundPool (sounds play on the audio thread). */
    private float lastSoundVolume() {
        Object sound = field(host.game().assets.manager.get(Assets.SOUND_CLICK), "sound");
        SoundPool pool = field(sound, "soundPool");
        List<ShadowSoundPool.Playback> played = field(Shadow.extract(pool), "playedSounds");
        host.frames(0.2f);
        synchronized (played) {
            return played.get(played.size() - 1).leftVolume;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("no field " + name);
    }
}
