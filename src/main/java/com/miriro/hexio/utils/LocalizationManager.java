/*
 * Builds and swaps the fonts used for localized text. The constructor renders four small fonts
 * once, each holding only the glyphs of the language names, so every name can be drawn in its own
 * script. loadFonts gets the I18N bundle from the asset manager. Only when that bundle's locale
 * differs from the current one does it dispose the old generator and fonts, build new size
 * parameters, and generate four fonts from the font file the bundle names. It then calls onChange
 * on every registered listener.
 */
package com.miriro.hexio.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectSet;
import com.miriro.hexio.FirebaseManager;
import com.miriro.hexio.MyGame;

import java.util.Locale;

public final class LocalizationManager {

    /**
     * Languages offered, each with its name written in its own language and the Locale that
     * identifies it; the JAPANESE locale is also compared against the loaded bundle to pick a
     * smaller font scale.
     */
    public enum SupportedLanguage {
        ENGLISH("English", Locale.ENGLISH),
        FRENCH("Français", Locale.FRENCH),
        SPANISH("Español", new Locale("es")),
        PORTUGUESE("Português", new Locale("pt")),
        ITALIAN("Italiano", Locale.ITALIAN),
        GERMAN("Deutsch", Locale.GERMAN),
        RUSSIAN("Русский", new Locale("ru")),
        POLISH("Polski", new Locale("pl")),
        TURKISH("Türkçe", new Locale("tr")),
        KOREAN("한국어", Locale.KOREAN),
        JAPANESE("日本語", Locale.JAPANESE),
        SIMPLIFIED_CHINESE("简体中文", Locale.SIMPLIFIED_CHINESE);

        public final String displayText;
        public final Locale locale;

        SupportedLanguage(String displayText, Locale locale) {
            this.displayText = displayText;
            this.locale = locale;
        }
    }

    public final MyGame myGame;

    /**
     * Rebuilt by loadFonts: null until the first rebuild, then replaced (with the old font
     * disposed) on every locale change.
     */
    public BitmapFont smallFont;
    public BitmapFont smallFontBoldGdpr;
    public BitmapFont mediumFont;
    public BitmapFont largeFont;

    /**
     * Parameters of the latest rebuild, replaced together with the fonts.
     */
    public FreeTypeFontParameter smallFontParameter, smallFontParameterBoldGdpr, mediumFontParameter, bigFontParameter;

    /**
     * Made once in the constructor with only the language-name glyphs baked in; a locale change
     * does not rebuild them.
     */
    public final BitmapFont smallOthersLanguage, smallKoreanLanguage, smallChineseLanguage, smallJapaneseLanguage;

    /**
     * Null until loadFonts first runs, which guarantees that the first call always rebuilds.
     */
    public I18NBundle myBundle = null;

    /**
     * Kept open after generating because the fonts are incremental and render new glyphs from it
     * on demand; disposed only when a rebuild replaces it.
     */
    public FreeTypeFontGenerator fontGenerator;

    /**
     * Told through onChange after each rebuild.
     */
    public final ObjectSet<LocalizationManagerListener> listeners;

    public LocalizationManager(MyGame game) {
        myGame = game;

        final float gameObjectScale = GlobalConstants.getInstance().GAME_OBJECTS_SCALE;

        FreeTypeFontParameter smallParameter = new FreeTypeFontParameter();
        // 74 px, the same base as the small font in loadFonts but without the Japanese scale.
        smallParameter.size = (int) (74 * 1f);
        smallParameter.borderWidth = 1;
        smallParameter.color = Color.WHITE;
        smallParameter.borderColor = smallParameter.color;
        smallParameter.minFilter = Texture.TextureFilter.Linear;
        smallParameter.magFilter = Texture.TextureFilter.Linear;

        // One generator per script. Each is disposed right after use because these fonts are not
        // incremental and bake their glyphs when generated.
        FreeTypeFontGenerator pixelFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Montserrat-Light.ttf"));
        FreeTypeFontGenerator pixelKFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/NotoSansKR-Light-Compact.otf"));
        FreeTypeFontGenerator pixelSCFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/NotoSansSC-Light-Compact.otf"));
        FreeTypeFontGenerator pixelJPFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/NotoSansJP-Light-Compact.otf"));

        // The Latin/Cyrillic font gets every language name except the CJK ones, which use their own fonts
        for (SupportedLanguage lang : SupportedLanguage.values()) {
            if (lang != SupportedLanguage.KOREAN && lang != SupportedLanguage.JAPANESE && lang != SupportedLanguage.SIMPLIFIED_CHINESE) {
                // characters starts with the generator's default set, so appending adds extra
                // letters such as the accented and Cyrillic ones in these names.
                smallParameter.characters += lang.displayText;
            }
        }

        smallOthersLanguage = pixelFontGenerator.generateFont(smallParameter);

        // For the CJK fonts the character set is replaced rather than appended, so each font holds
        // only the glyphs of its own language name.
        smallParameter.characters = SupportedLanguage.KOREAN.displayText;
        smallKoreanLanguage = pixelKFontGenerator.generateFont(smallParameter);

        smallParameter.characters = SupportedLanguage.SIMPLIFIED_CHINESE.displayText;
        smallChineseLanguage = pixelSCFontGenerator.generateFont(smallParameter);

        smallParameter.characters = SupportedLanguage.JAPANESE.displayText;
        smallJapaneseLanguage = pixelJPFontGenerator.generateFont(smallParameter);

        pixelFontGenerator.dispose();
        pixelKFontGenerator.dispose();
        pixelSCFontGenerator.dispose();
        pixelJPFontGenerator.dispose();

        listeners = new ObjectSet<>();
    }

    /**
     * With a null locale nothing new is queued, and the bundle already held by the asset manager
     * is used.
     */
    public final void loadFonts(Locale desiredLocale) {
        if (desiredLocale != null) {
            myGame.assets.loadI18NBundle(desiredLocale);
            // Blocks until the queue is empty, so the get below finds the freshly loaded bundle.
            myGame.assets.manager.finishLoading();
        }

        ((FirebaseManager) myGame.firebaseServices).crashLog("Locale: " + desiredLocale + "\tDefault Locale: " + Locale.getDefault() + "\tAsset Manager finished loading: " + myGame.assets.manager.update() + "\tMyBundle: " + myBundle + "\t");
        I18NBundle bundle = myGame.assets.manager.get(Assets.i18nBundle);

        // Same-locale calls do nothing, so listeners fire only on a real change; Locale.equals
        // compares language, country and variant.
        if (myBundle == null || !myBundle.getLocale().equals(bundle.getLocale())) {
            myBundle = bundle;

            // Old generator and fonts are released before their fields are overwritten, so their
            // textures are not left behind.
            if (fontGenerator != null) {
                fontGenerator.dispose();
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

            float scaleOffset = 1f;
            // Japanese is drawn smaller, and the int cast truncates: 260*0.92=239.2 gives 239,
            // 105*0.92=96.6 gives 96, and 74*0.92=68.08 gives 68.
            if (myBundle.getLocale().equals(SupportedLanguage.JAPANESE.locale)) {
                scaleOffset = 0.92f;
            }

            bigFontParameter = new FreeTypeFontParameter();
            bigFontParameter.size = (int) (260 * scaleOffset);
            bigFontParameter.color = Color.WHITE;
            bigFontParameter.borderColor = bigFontParameter.color;
            bigFontParameter.minFilter = Texture.TextureFilter.Linear;
            bigFontParameter.magFilter = Texture.TextureFilter.Linear;
            // Incremental fonts render glyphs on first use, so no character list is needed for any
            // language; this is why fontGenerator must stay alive.
            bigFontParameter.incremental = true;

            mediumFontParameter = new FreeTypeFontParameter();
            mediumFontParameter.size = (int) (105 * scaleOffset);
            mediumFontParameter.color = Color.WHITE;
            mediumFontParameter.borderColor = mediumFontParameter.color;
            mediumFontParameter.borderWidth = 1;
            mediumFontParameter.minFilter = Texture.TextureFilter.Linear;
            mediumFontParameter.magFilter = Texture.TextureFilter.Linear;
            mediumFontParameter.incremental = true;

            smallFontParameter = new FreeTypeFontParameter();
            smallFontParameter.size = (int) (74 * scaleOffset);
            smallFontParameter.borderWidth = 1;
            smallFontParameter.color = Color.WHITE;
            smallFontParameter.borderColor = smallFontParameter.color;
            smallFontParameter.minFilter = Texture.TextureFilter.Linear;
            smallFontParameter.magFilter = Texture.TextureFilter.Linear;
            // Adds 5 px to the line spacing of the small font.
            smallFontParameter.spaceY = 5;

            smallFontParameter.incremental = true;

            smallFontParameterBoldGdpr = new FreeTypeFontParameter();
            // The bold variant keeps the small size and thickens strokes with a 2 px border in the
            // same white.
            smallFontParameterBoldGdpr.size = smallFontParameter.size;
            smallFontParameterBoldGdpr.borderWidth = 2;
            smallFontParameterBoldGdpr.color = Color.WHITE;
            smallFontParameterBoldGdpr.borderColor = smallFontParameterBoldGdpr.color;
            smallFontParameterBoldGdpr.minFilter = Texture.TextureFilter.Linear;
            smallFontParameterBoldGdpr.magFilter = Texture.TextureFilter.Linear;

            smallFontParameterBoldGdpr.incremental = true;

            final Color textColor = Color.WHITE;
            final Color shadowColor = new Color(0, 0, 0, 0.75f);
            final float[] hsv = ColorUtils.hsv1;

            // The bundle's "font" entry names the file under fonts/, so each locale brings its own
            // typeface.
            fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/" + myBundle.get("font")));

            smallFont = fontGenerator.generateFont(smallFontParameter);
            smallFontBoldGdpr = fontGenerator.generateFont(smallFontParameterBoldGdpr);
            mediumFont = fontGenerator.generateFont(mediumFontParameter);
            largeFont = fontGenerator.generateFont(bigFontParameter);

            // Enables color markup tags in text drawn with these two fonts; the bold and large
            // fonts leave markup off.
            smallFont.getData().markupEnabled = true;
            mediumFont.getData().markupEnabled = true;

            Gdx.app.log(this.getClass().getSimpleName(), "ON LOCALIZATION CHANGE.");

            // Runs only after all four new fonts exist, so listeners can read them straight away.
            for (LocalizationManagerListener listener : listeners) {
                listener.onChange();
            }
        }
    }

    /**
     * Implemented by code that must refresh its text when the fonts are rebuilt.
     */
    public interface LocalizationManagerListener {
        void onChange();
    }

}
