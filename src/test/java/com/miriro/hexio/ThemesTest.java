/*
 * Drives ColorThemesWindow through the running game: each test sets the coin balance in
 * GamePreferences, opens the window and finds ThemeButtons by theme id with themeButton(). Buying
 * and selecting are checked straight after the taps, while the colour blend is checked through
 * game.colorTheme.progress, which is below 1 just after selection and exactly 1 after two frame
 * steps. Colours are compared channel by channel with assertColor. The second test closes its host
 * and starts a new GameHost, so the unlock, the selection and the remaining coins must come back
 * from stored preferences.
 */
package com.miriro.hexio;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Color;
import com.miriro.hexio.Theme.ColorTheme;
import com.miriro.hexio.buttons.ThemeButton;
import com.miriro.hexio.library.ColorThemesWindow;
import com.miriro.hexio.screens.AnimatedSplashScreen;
import com.miriro.hexio.screens.GameScreen;
import com.miriro.hexio.utils.GamePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 9, colour themes: the palette button opens ColorThemesWindow, a locked theme is bought with
 * coins, tapping it selects it and the game's colours blend into it. Then the rules: too few coins
 * buy nothing; an unlocked and selected theme stays so on the next launch.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

    @Test
    public void paletteButtonUnlocksWithCoinsSelectsAndBlendsIn() {
        GameHost host = new GameHost();
        host.until(20, () -> host.screen() instanceof GameScreen);
        host.untilSettled(((GameScreen) host.screen()).palettesButton);
        GamePreferences preferences = host.game().preferences;
        ColorThemesWindow window = host.game().windowsManager.colorThemesWindow;
        // Coins saved from earlier play: exactly the dark theme's price.
        preferences.setCurrencyBalance(1500);

        host.tap(((GameScreen) host.screen()).palettesButton);
        host.frames(1);
        assertTrue(window.isShown);
        assertEquals("1500", window.coinBalance.getText().toString());
        // Theme "3" is the one later saved as "classicDarkTheme".
        ThemeButton dark = themeButton(window, "3");
        assertFalse(dark.isUnlocked);

        // The unlock and the charge happen during the tap, with no frame step: 1500 coins minus
        // the 1500 price leaves 0.
        host.tap(dark.priceButton);
        assertTrue(dark.isUnlocked);
        assertFalse(dark.lock.isVisible());
        assertEquals(0, preferences.getCurrencyBalance());
        assertEquals("0", window.coinBalance.getText().toString());

        // Only the selected button's toggle shows its selectedDrawable, so theme "1" loses it.
        host.tap(dark);
        assertEquals("classicDarkTheme", preferences.getSelectedTheme());
        assertSame(dark.selectedDrawable, dark.selectedToggle.getDrawable());
        assertNotSame(themeButton(window, "1").selectedDrawable, themeButton(window, "1").selectedToggle.getDrawable());
        // Straight after selection the blend has started but not finished, so the background is
        // not yet the dark colour.
        assertTrue(host.game().colorTheme.progress < 1f);
        assertNotEquals(ColorTheme.MAIN_DARK_THEME.BACKGROUND, host.game().colorTheme.BACKGROUND);
        host.frames(2);
        // After two frame steps progress is exactly 1 and the colours match the dark theme within
        // assertColor's tolerance.
        assertEquals(1f, host.game().colorTheme.progress, 0f);
        assertColor(ColorTheme.MAIN_DARK_THEME.BACKGROUND, host.game().colorTheme.BACKGROUND);
        assertColor(ColorTheme.MAIN_DARK_THEME.HEX_COLOR_1, host.game().colorTheme.HEX_COLOR_1);

        // The "+" beside the balance leads to the store for more coins.
        host.tap(window.addCoinsButton);
        host.frames(1);
        assertTrue(host.game().windowsManager.storeWindow.isShown);
        host.close();
    }

    @Test
    public void tooFewCoinsBuyNothingAndBoughtThemesStayOnNextLaunch() {
        GameHost host = new GameHost();
        host.until(20, () -> host.screen() instanceof GameScreen);
        host.untilSettled(((GameScreen) host.screen()).palettesButton);
        GamePreferences preferences = host.game().preferences;
        ColorThemesWindow window = host.game().windowsManager.colorThemesWindow;
        // 1999 coins are too few for theme "4", but enough for the dark theme's 1500, which leaves
        // 499 to check after relaunch.
        preferences.setCurrencyBalance(1999);
        host.tap(((GameScreen) host.screen()).palettesButton);
        host.frames(1);

        ThemeButton summer = themeButton(window, "4");
        host.tap(summer.priceButton);
        host.frames(0.5f);
        assertFalse(summer.isUnlocked);
        // A refused purchase leaves both the balance and the lock unchanged and only shows a
        // toast.
        assertEquals(1999, preferences.getCurrencyBalance());
        assertEquals("Not enough coins", window.basicMessageToast.getText().toString());
        // The toast lies over the grid; a tap puts it away.
        host.tap(window.basicMessageToast);
        host.frames(1);

        ThemeButton dark = themeButton(window, "3");
        host.tap(dark.priceButton);
        // The selection tap follows the unlock tap with no frame step between them.
        host.tap(dark);
        host.frames(2);
        host.close();

        // A second GameHost reads the preferences written before close(), so the checks below show
        // what is saved.
        GameHost again = new GameHost();
        again.until(20, () -> again.screen() instanceof AnimatedSplashScreen);
        again.untilSettled(((AnimatedSplashScreen) again.screen()).themeButton);
        // The dark background is already in place on the splash screen, before the theme window is
        // opened.
        assertColor(ColorTheme.MAIN_DARK_THEME.BACKGROUND, again.game().colorTheme.BACKGROUND);
        again.tap(((AnimatedSplashScreen) again.screen()).themeButton);
        again.frames(1);
        ColorThemesWindow reopened = again.game().windowsManager.colorThemesWindow;
        assertTrue(reopened.isShown);
        assertEquals("499", reopened.coinBalance.getText().toString());
        assertTrue(themeButton(reopened, "3").isUnlocked);
        assertSame(themeButton(reopened, "3").selectedDrawable, themeButton(reopened, "3").selectedToggle.getDrawable());
        assertFalse(themeButton(reopened, "4").isUnlocked);
        again.close();
    }

    /**
     * Passes when each of r, g, b and a differs by less than 0.01, and the failure message shows
     * both colours.
     */
    private static void assertColor(Color expected, Color actual) {
        assertTrue(expected + " != " + actual, Math.abs(expected.r - actual.r) < 0.01f && Math.abs(expected.g - actual.g) < 0.01f
            && Math.abs(expected.b - actual.b) < 0.01f && Math.abs(expected.a - actual.a) < 0.01f);
    }

    /**
     * Linear search by theme id; an unknown id fails the test with an AssertionError instead of
     * returning null.
     */
    private static ThemeButton themeButton(ColorThemesWindow window, String id) {
        for (ThemeButton button : window.themeButtons) {
            if (button.themeInfo.getId().equals(id)) return button;
        }
        throw new AssertionError("no theme " + id);
    }
}
