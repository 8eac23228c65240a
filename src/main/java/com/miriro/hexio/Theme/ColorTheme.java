/*
 * Holds one complete color palette as mutable libGDX Color objects and provides fifteen preset
 * palettes as static subclass instances. Each preset constructor sets BACKGROUND, the five hex
 * colors and MULTI_TEAM_COLOR, then calls setCommonLogicColors. That method derives the
 * call-to-action, hyperlink, toast, overlay, particle, UI, anchor and obstacle colors from those
 * inputs. getColorThemeById maps a stored id string to a preset, and setColorTheme copies a
 * preset's id and every color slot into this instance by value. Because every Color field is final
 * and only changed through set, anything holding a reference to a field of the receiving instance
 * sees the new values after the copy.
 */
package com.miriro.hexio.Theme;

import com.badlogic.gdx.graphics.Color;
import com.miriro.hexio.utils.ColorUtils;

public class ColorTheme {
    /**
     * Empty on a plain ColorTheme. Each preset constructor overwrites it with its
     * LOCALIZED_NAME_ID, and setColorTheme copies it along with the colors.
     */
    public String localizedNameId = "";

    /**
     * Built once when the class is initialized. Each preset owns its own Color objects, so
     * changing one preset does not touch another.
     */
    public static final MainThemeDark MAIN_DARK_THEME = new MainThemeDark();
    public static final MainThemeLight MAIN_LIGHT_THEME = new MainThemeLight();
    public static final MainColorBlindTheme MAIN_COLOR_BLIND_COLOR_THEME = new MainColorBlindTheme();


    public static final SummerTheme SUMMER_THEME = new SummerTheme();
    public static final AutumnTheme AUTUMN_THEME = new AutumnTheme();
    public static final JapanTheme JAPAN_THEME = new JapanTheme();
    public static final SunsetTheme SUNSET_THEME = new SunsetTheme();
    public static final DuskTheme DUSK_THEME = new DuskTheme();
    public static final IcecreamTheme ICE_CREAM_THEME = new IcecreamTheme();
    public static final InstagramTheme INSTAGRAM_THEME = new InstagramTheme();
    public static final RainbowTheme RAINBOW_THEME = new RainbowTheme();
    public static final VaporWaveTheme VAPOR_WAVE_THEME = new VaporWaveTheme();
    public static final UnderwaterTheme UNDERWATER_THEME = new UnderwaterTheme();
    public static final PastelTheme PASTEL_THEME = new PastelTheme();
    public static final MetroTheme METRO_THEME = new MetroTheme();

    /**
     * Every color field starts as its own copy of white, and the reference never changes. A theme
     * switch rewrites the contents through set, so the field must never be reassigned.
     */
    public final Color BACKGROUND = new Color(Color.WHITE);
    public final Color GAMEPLAY_MENUS_BACKGROUND = new Color(Color.WHITE);
    public final Color CURRENCY_DISPLAY_BACKGROUND = new Color(Color.WHITE);
    public final Color GAMEPLAY_UI_COLOR = new Color(Color.WHITE);
    public final Color BACKGROUND_PARTICLE = new Color(Color.WHITE);


    /**
     * The five palette colors that intToHexColor selects by index 0 to 4. setCommonLogicColors
     * reads HEX_COLOR_1, HEX_COLOR_2 and HEX_COLOR_4.
     */
    public final Color HEX_COLOR_1 = new Color(Color.WHITE);
    public final Color HEX_COLOR_2 = new Color(Color.WHITE);
    public final Color HEX_COLOR_3 = new Color(Color.WHITE);
    public final Color HEX_COLOR_4 = new Color(Color.WHITE);
    public final Color HEX_COLOR_5 = new Color(Color.WHITE);
    /**
     * Every preset here sets this to opaque mid-grey, whatever its palette.
     */
    public final Color MULTI_TEAM_COLOR = new Color(Color.WHITE);

    public final Color ANCHOR_COLOR = new Color(Color.WHITE);
    public final Color OBSTACLE_COLOR = new Color(Color.WHITE);

    /**
     * No preset sets these two directly. setCommonLogicColors derives both from HEX_COLOR_1.
     */
    public final Color CALL_TO_ACTION = new Color(Color.WHITE);
    public final Color HYPER_LINK = new Color(Color.WHITE);

    /**
     * Each toast pair has a background, lightened with reduced saturation, and a foreground, the
     * same source color darkened.
     */
    public final Color TOAST_BG_1 = new Color(Color.WHITE);
    public final Color TOAST_FG_1 = new Color(Color.WHITE);
    public final Color TOAST_BG_2 = new Color(Color.WHITE);
    public final Color TOAST_FG_2 = new Color(Color.WHITE);
    public final Color TOAST_BG_3 = new Color(Color.WHITE);
    public final Color TOAST_FG_3 = new Color(Color.WHITE);
    public final Color TOAST_BG_SUCCESS = new Color(Color.WHITE);
    public final Color TOAST_FG_SUCCESS = new Color(Color.WHITE);
    public final Color TOAST_BG_FAILED = new Color(Color.WHITE);
    public final Color TOAST_FG_FAILED = new Color(Color.WHITE);


    /**
     * setColorTheme copies between two instances index by index, so this order is the contract
     * between them. It holds because every instance is built from this same initializer. A new
     * color field must be added here, or theme switches will leave it at its old value. The order
     * differs from the field declaration order, for example CURRENCY_DISPLAY_BACKGROUND comes
     * after BACKGROUND_PARTICLE. Inserting an entry shifts every later index, which is harmless
     * only while all instances share this list.
     */
    public final Color[] THEME_COLORS_ARRAY = new Color[]{
            BACKGROUND,
            GAMEPLAY_MENUS_BACKGROUND,
            GAMEPLAY_UI_COLOR,
            BACKGROUND_PARTICLE,
            CURRENCY_DISPLAY_BACKGROUND,
            HEX_COLOR_1,
            HEX_COLOR_2,
            HEX_COLOR_3,
            HEX_COLOR_4,
            HEX_COLOR_5,
            MULTI_TEAM_COLOR,
            ANCHOR_COLOR,
            OBSTACLE_COLOR,
            // two slots without a field of their own
            new Color(Color.WHITE),
            new Color(Color.WHITE),
            CALL_TO_ACTION,
            HYPER_LINK,
            TOAST_BG_1,
            TOAST_FG_1,
            TOAST_BG_2,
            TOAST_FG_2,
            TOAST_BG_3,
            TOAST_FG_3,
            TOAST_BG_SUCCESS,
            TOAST_FG_SUCCESS,
            TOAST_BG_FAILED,
            TOAST_FG_FAILED
    };

    /**
     * Returns the shared static preset itself, not a copy, so changing its colors changes the
     * preset for every later lookup. A live theme is meant to receive the values through
     * setColorTheme instead. An unknown id falls back to the light preset. Because this is a
     * switch on a String, a null id throws NullPointerException rather than reaching default.
     */
    public static ColorTheme getColorThemeById(String colorThemeId){
        switch (colorThemeId){
            case MainThemeLight.LOCALIZED_NAME_ID:
                return MAIN_LIGHT_THEME;
            case MainThemeDark.LOCALIZED_NAME_ID:
                return MAIN_DARK_THEME;
            case SummerTheme.LOCALIZED_NAME_ID:
                return SUMMER_THEME;
            case SunsetTheme.LOCALIZED_NAME_ID:
                return SUNSET_THEME;
            case JapanTheme.LOCALIZED_NAME_ID:
                return JAPAN_THEME;
            case IcecreamTheme.LOCALIZED_NAME_ID:
                return ICE_CREAM_THEME;
            case DuskTheme.LOCALIZED_NAME_ID:
                return DUSK_THEME;
            case AutumnTheme.LOCALIZED_NAME_ID:
                return AUTUMN_THEME;
            case MetroTheme.LOCALIZED_NAME_ID:
                return METRO_THEME;
            case PastelTheme.LOCALIZED_NAME_ID:
                return PASTEL_THEME;
            case InstagramTheme.LOCALIZED_NAME_ID:
                return INSTAGRAM_THEME;
            case VaporWaveTheme.LOCALIZED_NAME_ID:
                return VAPOR_WAVE_THEME;
            case UnderwaterTheme.LOCALIZED_NAME_ID:
                return UNDERWATER_THEME;
            case RainbowTheme.LOCALIZED_NAME_ID:
                return RAINBOW_THEME;
            case MainColorBlindTheme.LOCALIZED_NAME_ID:
                return MAIN_COLOR_BLIND_COLOR_THEME;
            default:
                return MAIN_LIGHT_THEME;
        }
    }

    /**
     * Maps 0 to HEX_COLOR_1 through 4 to HEX_COLOR_5. Any other value, such as 5 or -1, also
     * yields HEX_COLOR_1, so an out-of-range index never fails. The returned object is the live
     * field, so changing it changes this theme.
     */
    public final Color intToHexColor(int i){
        switch (i){
            case 0:
                return HEX_COLOR_1;
            case 1:
                return HEX_COLOR_2;
            case 2:
                return HEX_COLOR_3;
            case 3:
                return HEX_COLOR_4;
            case 4:
                return HEX_COLOR_5;
            default:
                return HEX_COLOR_1;
        }
    }

    /**
     * Copies values, not references, so the receiver keeps its own Color objects and the preset
     * stays unchanged. Derived colors are copied as the preset computed them rather than
     * recomputed here. A null theme throws at the first line, before any color has changed.
     */
    public final void setColorTheme(ColorTheme theme){
        localizedNameId = theme.localizedNameId;
        for (int i = 0; i < THEME_COLORS_ARRAY.length; i++) {
            THEME_COLORS_ARRAY[i].set(theme.THEME_COLORS_ARRAY[i]);
        }
    }
    /**
     * Instance field initializers of ColorTheme run before this constructor body, so every color
     * already exists and is white when it is set here.
     */
    public static final class MainThemeLight extends ColorTheme {
        public static final String LOCALIZED_NAME_ID = "classicLightTheme";

        public MainThemeLight(){
            localizedNameId = LOCALIZED_NAME_ID;
            BACKGROUND.set(ColorUtils.LEGACY_OFF_WHITE_BG);

            // Color.set(int) reads the value as RGBA8888, so the low byte ff makes each color
            // fully opaque.
            HEX_COLOR_1.set(0xd8303eff);
            HEX_COLOR_2.set(0x3ca9a6ff);
            HEX_COLOR_3.set(0x9a2d68ff);
            HEX_COLOR_4.set(0x57873dff);
            HEX_COLOR_5.set(0xf1692cff);
            MULTI_TEAM_COLOR.set(0.5f,0.5f,0.5f,1);

            // Must come last in every preset constructor. It reads BACKGROUND and the hex colors,
            // so calling it earlier would derive everything from the initial white.
            setCommonLogicColors();
        }
    }
    /**
     * Uses the same five hex colors as the light preset. Only BACKGROUND differs, so the derived
     * colors may take the other branch in setCommonLogicColors.
     */
    public static final class MainThemeDark extends ColorTheme {
        public static final String LOCALIZED_NAME_ID = "classicDarkTheme";

        public MainThemeDark(){
            localizedNameId = LOCALIZED_NAME_ID;
            BACKGROUND.set(ColorUtils.LEGACY_DARK_GREY_BG);

            HEX_COLOR_1.set(0xd8303eff);
            HEX_COLOR_2.set(0x3ca9a6ff);
            HEX_COLOR_3.set(0x9a2d68ff);
            HEX_COLOR_4.set(0x57873dff);
            HEX_COLOR_5.set(0xf1692cff);
            MULTI_TEAM_COLOR.set(0.5f,0.5f,0.5f,1);

            setCommonLogicColors();
        }
    }
    public static final class MainColorBlindTheme extends ColorTheme{
        public static final String LOCALIZED_NAME_ID = "colorBlindTheme";

        public MainColorBlindTheme(){
            localizedNameId = LOCALIZED_NAME_ID;
            BACKGROUND.set(ColorUtils.LEGACY_OFF_WHITE_BG);

            HEX_COLOR_1.set(0xd80000ff);
            HEX_COLOR_2.set(0x00ace8ff);
            HEX_COLOR_3.set(0xa8a8a8ff);
            HEX_COLOR_4.set(0x303030ff);
            HEX_COLOR_5.set(0xeade00ff);
            MULTI_TEAM_COLOR.set(0.5f,0.5f,0.5f,1);

            setCommonLogicColors();
        }
    }
    public static final class SunsetTheme extends ColorTheme{
        public static final String LOCALIZED_NAME_ID = "sunsetTheme";

        public SunsetTheme(){
            localizedNameId = LOCALIZED_NAME_ID;
            // Set from a literal RGBA int rather than a shared ColorUtils constant. Presets mix
            // both forms freely.
            BACKGROUND.set(0x332229ff);

            HEX_COLOR_1.set(0xffc658ff);
            HEX_COLOR_2.set(0xfb9062ff);
            HEX_COLOR_3.set(0xeb505fff);
            HEX_COLOR_4.set(0xce4993ff);
            HEX_COLOR_5.set(0x6a0d83ff);
            MULTI_TEAM_COLOR.set(0.5f,0.5f,0.5f,1);

            setCommonLogicColors();
        }
    }
    public static final class SummerTheme extends ColorTheme{
        public static final String LOCALIZED_NAME_ID = "summerTheme";

        public SummerTheme(){
            localizedNameId = LOCALIZED_NAME_ID;
            BACKGROUND.set(0x263242ff);

            HEX_COLOR_1.set(0x00b7bdff);
            HEX_COLOR_2.set(0xa1dd79ff);
            HEX_COLOR_3.set(0xe9e186ff);
            HEX_COLOR_4.set(0xf68d2eff);
            HEX_COLOR_5.set(0xf65275ff);
            MULTI_TEAM_COLOR.set(0.5f,0.5f,0.5f,1);

            setCommonLogicColors();
        }
    }
    public static final class AutumnTheme extends ColorTheme{
        public static final String LOCALIZED_NAME_ID = "autumnTheme";

        public AutumnTheme(){
            localizedNameId = LOCALIZED_NAME_ID;
            BACKGROUND.set(0x2b231eff);

            HEX_COLOR_1.set(0xe2701bff);
            HEX_COLOR_2.set(0x911b1bff);
            HEX_COLOR_3.set(0xfbb405ff);
            HEX_COLOR_4.set(0xe2cb93ff);
            HEX_COLOR_5.set(0x676b36ff);
            MULTI_TEAM_COLOR.set(0.5f,0.5f,0.5f,1);

            setCommonLogicColors();
        }
    }
    public static final class DuskTheme extends ColorTheme{
        public static final String LOCALIZED_NAME_ID = "duskTheme";

        public DuskTheme(){
            localizedNameId = LOCALIZED_NAME_ID;
            BACKGROUND.set(ColorUtils.LEGACY_DARK_GREY_BG);

            HEX_COLOR_1.set(0x355070ff);
            HEX_COLOR_2.set(0x6d597aff);
            HEX_COLOR_3.set(0xb56576ff);
            HEX_COLOR_4.set(0xe56b6fff);
            HEX_COLOR_5.set(0xeaac8bff);
            MULTI_TEAM_COLOR.set(0.5f,0.5f,0.5f,1);

            setCommonLogicColors();
        }
    }
    public static final class RainbowTheme extends ColorTheme{
        public static final String LOCALIZED_NAME_ID = "rainbowTheme";

        public RainbowTheme(){
            localizedNameId = LOCALIZED_NAME_ID;
            BACKGROUND.set(ColorUtils.LEGACY_DARK_GREY_BG);

            HEX_COLOR_1.set(0xff595eff);
            HEX_COLOR_2.set(0xffca3aff);
            HEX_COLOR_3.set(0x8ac926ff);
            HEX_COLOR_4.set(0x1982c4ff);
            HEX_COLOR_5.set(0x6a4c93ff);
            MULTI_TEAM_COLOR.set(0.5f,0.5f,0.5f,1);

            setCommonLogicColors();
        }
    }
    public static final class InstagramTheme extends ColorTheme{
        public static final String LOCALIZED_NAME_ID = "instagramTheme";

        public InstagramTheme(){
            localizedNameId = LOCALIZED_NAME_ID;
            BACKGROUND.set(ColorUtils.LEGACY_DARK_GREY_BG);

            HEX_COLOR_1.set(0xfeda75ff);
            HEX_COLOR_2.set(0xfa7e1eff);
            HEX_COLOR_3.set(0xd62976ff);
            HEX_COLOR_4.set(0x962fbfff);
            HEX_COLOR_5.set(0x4f5bd5ff);
            MULTI_TEAM_COLOR.set(0.5f,0.5f,0.5f,1);

            setCommonLogicColors();
        }
    }
    public static final class VaporWaveTheme extends ColorTheme{
        public static final String LOCALIZED_NAME_ID = "vaporWaveTheme";

        public VaporWaveTheme(){
            localizedNameId = LOCALIZED_NAME_ID;
            // This background's largest channel is 0x85, so its HSV value is 133/255 ≈ 0.52. That
            // is above the 0.5 cut for the currency overlay but below the 0.6 cut for the gameplay
            // branch, so it gets OPACITY_80_DARK and the white UI colors.
            BACKGROUND.set(0x191d85ff);

            HEX_COLOR_1.set(0xff71ceff);
            HEX_COLOR_2.set(0x01cdfeff);
            HEX_COLOR_3.set(0x05ffa1ff);
            HEX_COLOR_4.set(0xb967ffff);
            HEX_COLOR_5.set(0xfffb96ff);
            MULTI_TEAM_COLOR.set(0.5f,0.5f,0.5f,1);

            setCommonLogicColors();
        }
    }
    public static final class IcecreamTheme extends ColorTheme{
        public static final String LOCALIZED_NAME_ID = "icecreamTheme";

        public IcecreamTheme(){
            localizedNameId = LOCALIZED_NAME_ID;
            BACKGROUND.set(0xffe1ecff);

            HEX_COLOR_1.set(0x8c5131ff);
            HEX_COLOR_2.set(0x64da86ff);
            HEX_COLOR_3.set(0xe36959ff);
            HEX_COLOR_4.set(0xffa225ff);
            HEX_COLOR_5.set(0x71f5ffff);
            MULTI_TEAM_COLOR.set(0.5f,0.5f,0.5f,1);

            setCommonLogicColors();
        }
    }
    public static final class JapanTheme extends ColorTheme{
        public static final String LOCALIZED_NAME_ID = "japanTheme";

        public JapanTheme(){
            localizedNameId = LOCALIZED_NAME_ID;
            BACKGROUND.set(0xf4ead5ff);

            HEX_COLOR_1.set(0xe94e77ff);
            HEX_COLOR_2.set(0x436976ff);
            HEX_COLOR_3.set(0xe383c9ff);
            HEX_COLOR_4.set(0xc6cb68ff);
            HEX_COLOR_5.set(0xc88e5dff);
            MULTI_TEAM_COLOR.set(0.5f,0.5f,0.5f,1);

            setCommonLogicColors();
        }
    }
    public static final class PastelTheme extends ColorTheme{
        public static final String LOCALIZED_NAME_ID = "pastelTheme";

        public PastelTheme(){
            localizedNameId = LOCALIZED_NAME_ID;
            BACKGROUND.set(ColorUtils.LEGACY_DARK_GREY_BG);

            HEX_COLOR_1.set(0xffb3baff);
            HEX_COLOR_2.set(0xffdfbaff);
            HEX_COLOR_3.set(0xffffbaff);
            HEX_COLOR_4.set(0xbaffc9ff);
            HEX_COLOR_5.set(0xbae1ffff);
            MULTI_TEAM_COLOR.set(0.5f,0.5f,0.5f,1);

            setCommonLogicColors();
        }
    }
    public static final class MetroTheme extends ColorTheme{
        public static final String LOCALIZED_NAME_ID = "metroTheme";

        public MetroTheme(){
            localizedNameId = LOCALIZED_NAME_ID;
            // Opaque white has HSV value 1, so setCommonLogicColors picks OPACITY_80_DARK for the
            // currency overlay and the dark-grey UI branch.
            BACKGROUND.set(0xffffffff);

            HEX_COLOR_1.set(0xa200ffff);
            HEX_COLOR_2.set(0x00aedbff);
            HEX_COLOR_3.set(0xf47835ff);
            HEX_COLOR_4.set(0xd41243ff);
            HEX_COLOR_5.set(0x8ec127ff);
            MULTI_TEAM_COLOR.set(0.5f,0.5f,0.5f,1);

            setCommonLogicColors();
        }
    }

    public static final class UnderwaterTheme extends ColorTheme{
        public static final String LOCALIZED_NAME_ID = "underwaterTheme";

        public UnderwaterTheme(){
            localizedNameId = LOCALIZED_NAME_ID;
            // The largest channel is 0x2d, giving HSV value 45/255 ≈ 0.18. That selects
            // OPACITY_30_DARK and the white UI branch.
            BACKGROUND.set(0x0a202dff);

            HEX_COLOR_1.set(0x39886bff);
            HEX_COLOR_2.set(0xcf7a6cff);
            HEX_COLOR_3.set(0x00c2c7ff);
            HEX_COLOR_4.set(0xb2d8c0ff);
            HEX_COLOR_5.set(0x006397ff);
            MULTI_TEAM_COLOR.set(0.5f,0.5f,0.5f,1);

            setCommonLogicColors();
        }
    }

    /**
     * Overwrites every non-palette color from the current BACKGROUND and hex colors. It can be
     * called again after changing those inputs to refresh the derived set. The steps depend on
     * order: CALL_TO_ACTION must be final before the first toast pair and HYPER_LINK copy it.
     */
    public final void setCommonLogicColors() {
        CALL_TO_ACTION.set(HEX_COLOR_1);
        ColorUtils.scaleLightness(CALL_TO_ACTION, 0.9f);
        // The two identical calls stack, so the adjustment is applied twice. Removing one changes
        // CALL_TO_ACTION and, through it, TOAST_BG_1, TOAST_FG_1 and HYPER_LINK.
        ColorUtils.scaleLightness(CALL_TO_ACTION, 0.9f);

        // Copies only the RGB channels and forces alpha to 1, whatever alpha the source carries.
        TOAST_BG_1.set(CALL_TO_ACTION.r, CALL_TO_ACTION.g, CALL_TO_ACTION.b, 1);
        ColorUtils.scaleSaturation(TOAST_BG_1, 0.3f);
        ColorUtils.scaleLightness(TOAST_BG_1, 1.2f);
        TOAST_FG_1.set(CALL_TO_ACTION.r, CALL_TO_ACTION.g, CALL_TO_ACTION.b, 1);
        ColorUtils.scaleLightness(TOAST_FG_1, 0.3f);

        TOAST_BG_2.set(HEX_COLOR_2.r, HEX_COLOR_2.g, HEX_COLOR_2.b, 1);
        ColorUtils.scaleSaturation(TOAST_BG_2, 0.3f);
        ColorUtils.scaleLightness(TOAST_BG_2, 1.2f);
        TOAST_FG_2.set(HEX_COLOR_2.r, HEX_COLOR_2.g, HEX_COLOR_2.b, 1);
        ColorUtils.scaleLightness(TOAST_FG_2, 0.3f);

        // The third toast pair comes from HEX_COLOR_4, not HEX_COLOR_3.
        TOAST_BG_3.set(HEX_COLOR_4.r, HEX_COLOR_4.g, HEX_COLOR_4.b, 1);
        ColorUtils.scaleSaturation(TOAST_BG_3, 0.3f);
        ColorUtils.scaleLightness(TOAST_BG_3, 1.2f);
        TOAST_FG_3.set(HEX_COLOR_4.r, HEX_COLOR_4.g, HEX_COLOR_4.b, 1);
        ColorUtils.scaleLightness(TOAST_FG_3, 0.3f);

        // The success and failure toasts start from fixed libGDX colors, so they match across all
        // presets apart from the shared adjustments.
        TOAST_BG_SUCCESS.set(Color.LIME);
        ColorUtils.scaleSaturation(TOAST_BG_SUCCESS, 0.3f);
        ColorUtils.scaleLightness(TOAST_BG_SUCCESS, 1.2f);
        TOAST_FG_SUCCESS.set(Color.LIME);
        ColorUtils.scaleLightness(TOAST_FG_SUCCESS, 0.3f);

        TOAST_BG_FAILED.set(Color.FIREBRICK);
        ColorUtils.scaleSaturation(TOAST_BG_FAILED, 0.3f);
        ColorUtils.scaleLightness(TOAST_BG_FAILED, 1.2f);
        TOAST_FG_FAILED.set(Color.FIREBRICK);
        ColorUtils.scaleLightness(TOAST_FG_FAILED, 0.3f);

        // Copied after CALL_TO_ACTION has been adjusted twice, so it inherits that adjustment
        // before its own. Alpha is forced opaque.
        HYPER_LINK.set(CALL_TO_ACTION);
        HYPER_LINK.a = 1;
        ColorUtils.scaleLightness(HYPER_LINK,1.5f);
        ColorUtils.scaleSaturation(HYPER_LINK,.8f);

        // ColorUtils.hsv1 is a shared static scratch array. toHsv fills it with hue, saturation
        // and value, and index 2 is the value, the largest of r, g and b.
        BACKGROUND.toHsv(ColorUtils.hsv1);
        // A background brighter than 0.5 gets the stronger dark overlay behind the currency
        // display, and a darker one the lighter overlay.
        Color col = ColorUtils.hsv1[2] > .5f ? ColorUtils.OPACITY_80_DARK : ColorUtils.OPACITY_30_DARK;
        CURRENCY_DISPLAY_BACKGROUND.set(col);

        // Refills the scratch array from BACKGROUND so this test does not depend on what the array
        // held after the previous step.
        BACKGROUND.toHsv(ColorUtils.hsv1);
        // This cut is 0.6, not the 0.5 used above, so a background with value between them gets
        // the stronger currency overlay together with white gameplay UI.
        if(ColorUtils.hsv1[2] < .6f){
            GAMEPLAY_MENUS_BACKGROUND.set(ColorUtils.OPACITY_15);
            BACKGROUND_PARTICLE.set(Color.WHITE);
            GAMEPLAY_UI_COLOR.set(Color.WHITE);
            ANCHOR_COLOR.set(0xeeeeeeff);
            // The obstacle starts as the background color and is then adjusted. This
            // dark-background branch uses 0.5 for lightness, while the other branch uses 0.2.
            OBSTACLE_COLOR.set(BACKGROUND);
            ColorUtils.scaleLightness(OBSTACLE_COLOR,.5f);
            ColorUtils.scaleSaturation(OBSTACLE_COLOR,.7f);
        }else{
            // For bright backgrounds, the menus, particles, UI and anchors switch to the dark-grey
            // and dark-overlay constants instead of white.
            GAMEPLAY_MENUS_BACKGROUND.set(ColorUtils.OPACITY_15_DARK);
            BACKGROUND_PARTICLE.set(ColorUtils.LEGACY_DARK_GREY);
            GAMEPLAY_UI_COLOR.set(ColorUtils.LEGACY_DARK_GREY);
            ANCHOR_COLOR.set(ColorUtils.LEGACY_DARK_GREY);
            OBSTACLE_COLOR.set(BACKGROUND);
            ColorUtils.scaleLightness(OBSTACLE_COLOR,.2f);
            ColorUtils.scaleSaturation(OBSTACLE_COLOR,.7f);
        }
    }

}
