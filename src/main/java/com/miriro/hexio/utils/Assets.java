package com.miriro.hexio.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.I18NBundleLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.I18NBundle;
import com.miriro.hexio.MyGame;

import java.util.Locale;

/**
 * Holds the asset descriptors and the shared {@link AssetManager}, and caches atlas regions and nine patches.
 */
public final class Assets {
    /**
     * The default atlas containing all the images other than loading stuff.
     */
    public static final AssetDescriptor<TextureAtlas> DEFAULT_ATLAS = new AssetDescriptor<>("ui/default.atlas", TextureAtlas.class);
    /**
     * The atlas containing loading related stuff only.
     */
    public static final AssetDescriptor<TextureAtlas> LOADING_ATLAS = new AssetDescriptor<>("ui/loading.atlas", TextureAtlas.class);

    /**
     * The game music.
     */
    public static final AssetDescriptor<Music> MUSIC = new AssetDescriptor<>("audio/music.mp3", Music.class);
    /**
     * The standard button click sound.
     */
    public static final AssetDescriptor<Sound> SOUND_CLICK = new AssetDescriptor<>("audio/clickSound.mp3", Sound.class);
    /**
     * The standard button hover sound.
     */
    public static final AssetDescriptor<Sound> SOUND_HOVER = new AssetDescriptor<>("audio/hoverSound.mp3", Sound.class);
    /**
     * The standard game screen shake sound.
     */
    public static final AssetDescriptor<Sound> SCREEN_SHAKE = new AssetDescriptor<>("audio/screenshake.mp3", Sound.class);
    /**
     * The standard line cut sound.
     */
    public static final AssetDescriptor<Sound> LINE_CUT = new AssetDescriptor<>("audio/lineCut.mp3", Sound.class);
    /**
     * The standard line creation sound.
     */
    public static final AssetDescriptor<Sound> LINE_CREATION = new AssetDescriptor<>("audio/lineCreation.mp3", Sound.class);
    /**
     * The standard level completion sound.
     */
    public static final AssetDescriptor<Sound> LEVEL_COMPLETE = new AssetDescriptor<>("audio/levelComplete.mp3", Sound.class);
    /**
     * The currency progress sound.
     */
    public static final AssetDescriptor<Sound> CURRENCY_PROGRESS = new AssetDescriptor<>("audio/currencyProgress.mp3", Sound.class);
    /**
     * The sound played when the currency bar starts filling.
     */
    public static final AssetDescriptor<Sound> SOUND_CURRENCY_START_FILLING_BAR = new AssetDescriptor<>("audio/expStartFillingBar.mp3", Sound.class);
    /**
     * The level completion star sound.
     */
    public static final AssetDescriptor<Sound> LEVEL_COMPLETE_STAR = new AssetDescriptor<>("audio/levelCompleteStar.mp3", Sound.class);
    /**
     * The standard theme unlock sound.
     */
    public static final AssetDescriptor<Sound> SOUND_THEME_UNLOCK = new AssetDescriptor<>("audio/themeUnlock.mp3", Sound.class);
    /**
     * The standard gift window appearing sound.
     */
    public static final AssetDescriptor<Sound> GIFT_WINDOW_APPEAR = new AssetDescriptor<>("audio/rewardWindowAppear.mp3", Sound.class);

    /**
     * Contains all the different region names inside the default atlas.
     */
    public enum RegionName {
        /**
         * Each value must match a region name in the default atlas exactly, or lookups return
         * null.
         */
        UNIT_PIXEL("1by1"),
        SHADER_DITHER("blueTri"),
        BACKGROUND_PARTICLE_FILLED("bgParticleFilled"),
        BACKGROUND_PARTICLE_STROKE("bgParticleStroke"),
        CURRENCY_IMAGE("currencyImage"),
        CURRENCY_IMAGE_EDGE("currencyImageEdge"),
        CURRENCY_WITH_PLUS("currencyWithPlus"),
        CURRENCY_COIN("currencyImageCoin"),
        PLUS_IMAGE_CIRCLE("plusImageCircle"),
        PLUS_IMAGE("plusImage"),
        GIFT_CIRCLE_IMAGE("levelCompleteCircleImage"),
        NO_ADS_IMAGE("noAds"),
        HINT_IMAGE_HIGHLIGHT("hintButtonHighlight"),
        HINT_IMAGE_WITH_CIRCLE("hintButton"),
        HINT_IMAGE("hintImage"),
        HINT_IMAGE_COIN("hintImageCoin"),
        HINT_WITH_PLUS("hintWithPlus"),
        BULB_IMAGE("bulbImage"),
        MAGNIFIER_IMAGE("magnifierImage"),
        LEVELS_IMAGE("levelsImage"),
        PALETTES_IMAGE("palettesImage"),
        RESTART_IMAGE("restartImage"),
        UNDO_IMAGE("undoImage"),
        HOME_IMAGE("homeImage"),
        STORE_IMAGE("storeImage"),
        SETTINGS_IMAGE("settingsImage"),
        SETTINGS_IMAGE_BIG("settingsImageBig"),
        SOCIAL_IMAGE("socialImage"),
        CREDITS_IMAGE("creditsImage"),
        LANGUAGE_IMAGE("languageImage"),
        UP_ARROW("upArrow"),
        DOWN_ARROW("bottomArrow"),
        RIGHT_ARROW("rightArrow"),
        LEFT_ARROW("leftArrow"),
        RIGHT_ARROW_SMALL("rightArrowSmall"),
        LEFT_ARROW_SMALL("leftArrowSmall"),
        RIGHT_ARROW_FILLED("arrowRightFilled"),
        LEFT_ARROW_FILLED("arrowLeftFilled"),
        LOCKED_IMAGE("locked"),
        UNLOCKED_IMAGE("unlocked"),
        WATCH_AD_IMAGE("watchAdIcon"),
        PLAY_IMAGE("playButton"),
        MAIN_MENU_LARGE_BUTTON_BACKGROUND("mainMenuLargeButton"),
        MAIN_MENU_SMALL_BUTTON_BACKGROUND("mainMenuSmallButton"),
        MAIN_MENU_STORE("mainMenuStore"),
        MAIN_MENU_SETTINGS("mainMenuSettings"),
        MAIN_MENU_THEME("mainMenuTheme"),
        MAIN_MENU_HEXAGON("mainMenuHexagonOverlay"),
        STORE_BUTTON_BACKGROUND("storeButton"),
        STORE_CHECKMARK("storeCheckmark"),
        STORE_RESTORE_BUTTON_BACKGROUND("restorePurchase"),
        STORE_BULB("storeBulb"),
        STORE_BEST_ITEM("storeBestItem"),
        BUTTON_BACKGROUND("buttonBackground"),
        BUTTON_PAGE_INDICATOR("pageDot"),
        BUTTON_STORE("store"),
        BUTTON_SETTINGS_WHEEL("settingsButton"),
        ANCHOR("anchor"),
        ANCHOR_AURA("anchorAura"),
        OBSTACLE("obstacle"),
        SOURCE("source"),
        HALF_SOURCE("halfSource"),
        THIRD_SOURCE("thirdSource"),
        CIRCLE("circle"),
        SOURCE_LINE_CONNECTOR("sourceLineConnector"),
        SOURCE_LINE_CONNECTOR_2("sourceLineConnector2"),
        SOURCE_AURA("sourceAura"),
        LINE_TOUCH("touchLine"),
        LINE_EXPLOSION_PARTICLE("lineExplosionParticle"),
        BACKGROUND_CELL("backgroundCell"),
        FINGER_SWIPE("fingerSwipe"),
        PARTICLE("particle"),
        RIBBON_ICON("ribbonIcon"),
        SECRET_LEVEL_BACKGROUND("secretLevelBackground"),
        TUTORIAL_HAND("tutorialHand"),
        CURVE_1("curve1"),
        CURVE_2("curve2"),
        CURVE_3("curve3"),
        STAR("star"),
        STAR_OUTLINE("starOutline"),
        BUTTON_COLOR_BLIND_MODE_ON("colorBlindModeOn"),
        BUTTON_COLOR_BLIND_MODE_OFF("colorBlindModeOff"),
        SLIDER("slider"),
        SLIDER_KNOB("sliderKnob"),
        SCROLLBAR_KNOB("scrollBarKnob"),
        BUTTON_ACHIEVEMENTS("achievements"),
        BUTTON_ACHIEVEMENTS2("achievements2"),
        BUTTON_PRIVACY("privacyImage"),
        BUTTON_SOUND_ON("soundOn"),
        BUTTON_SOUND_OFF("soundOff"),
        BUTTON_MUSIC_ON("musicOn"),
        BUTTON_MUSIC_OFF("musicOff"),
        BUTTON_TOGGLE_ON("toggleButtonOn"),
        BUTTON_TOGGLE_OFF("toggleButtonOff"),
        TOOLTIP("tooltip"),
        BUTTON_LANDSCAPE("landscapeButton"),
        BUTTON_PORTRAIT("portraitButton"),
        BUTTON_CONTROLLER("controller"),
        BUTTON_YOUTUBE("youtube"),
        BUTTON_INSTAGRAM("instagram"),
        BUTTON_FACEBOOK("facebook"),
        BUTTON_TWITTER("twitter"),
        BUTTON_EMAIL("newsletter"),
        BUTTON_TIKTOK("tiktok"),
        BUTTON_DISCORD("discord"),
        BUTTON_CLOSE("closeButton"),
        THEME_HEX("levelButton"),
        LEVEL_BUTTON_CENTER("levelButtonCenter"),
        LEVEL_BUTTON_EDGE("levelButtonEdge"),
        LEVEL_GROUP_OUTLINE("levelGroupOutline"),
        LEVEL_GROUP_CONNECTOR("levelGroupConnector"),
        GIFT_IMAGE("giftImage"),
        BUTTON_MENU("moreMenuImage"),
        DIVIDER_CENTER_1("dividerCenter1"),
        DIVIDER_CENTER_2("dividerCenter2"),
        DIVIDER_CENTER_3("dividerCenter3"),
        DIVIDER_CENTER_4("dividerCenter4"),
        DIVIDER_CENTER_5("dividerCenter5"),
        /**
         * Same atlas name as PARTICLE. Both keys resolve to one region but are cached separately.
         */
        PARTICLE_SHOWER("particle"),
        STORE_BUTTON_BG("strokeButtonLightInterior"),
        ROUND_CORNER_15_PATCH("roundCorner15"),
        ROUND_CORNER_20_PATCH("roundCorner20"),
        ROUND_CORNER_30_PATCH("roundCorner30"),
        ROUND_CORNER_40_PATCH("roundCorner40");

        /**
         * Atlas region name as a {@link String}.
         */
        public final String value;

        RegionName(String value) {
            this.value = value;
        }
    }

    /**
     * Contains all the different regions which are present in the loading texture atlas.
     */
    public enum LoadingRegionName {
        /**
         * Each value must match a region name in the loading atlas exactly.
         */
        LOADING_ANIMATION("loading"),
        HEADPHONES("headphones"),
        TITLE("title");

        /**
         * Atlas region name as a {@link String}.
         */
        public final String value;

        LoadingRegionName(String value) {
            this.value = value;
        }
    }

    /**
     * The asset manager shared across the game.
     */
    public final AssetManager manager = new AssetManager();

    /**
     * A reference to the whole game.
     */
    public final MyGame myGame;

    /**
     * Contains the cached ninepatches for the default atlas.
     */
    public final ArrayMap<RegionName, NinePatch> mainAtlasPatchCache = new ArrayMap<>(4);
    /**
     * Contains the cached regions for the default atlas.
     */
    public final ArrayMap<RegionName, TextureAtlas.AtlasRegion> mainAtlasRegionCache = new ArrayMap<>(64);
    /**
     * Contains the cached regions for the loading atlas.
     */
    public final ArrayMap<LoadingRegionName, TextureAtlas.AtlasRegion> loadingAtlasRegionCache = new ArrayMap<>(16);

    /**
     * Descriptor of the localization bundle; replaced when the locale changes.
     */
    public static AssetDescriptor<I18NBundle> i18nBundle = new AssetDescriptor<>("i18n/MyBundle", I18NBundle.class, new I18NBundleLoader.I18NBundleParameter());

    /**
     * Line texture, opaque in the middle and fading towards the top and bottom edges.
     */
    public final Texture linePixmapTexture;

    /**
     * Constructor for the utility class {@link Assets}.
     *
     * @param myGame the reference to the game
     */
    public Assets(MyGame myGame) {
        // Blank white 1x1 pixel texture
        Color color = Color.WHITE;
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fill();

        // A Texture built from a Pixmap holds its own GPU copy, so the pixmap can be disposed
        // right after.
        new Texture(pixmap).dispose();
        pixmap.dispose();

        // 720 x 150 texture with a 4 px border
        pixmap = new Pixmap(720, 150, Pixmap.Format.RGBA8888);
        // The bands are 4 px thick: rows 0-3 and 146-149, columns 0-3 and 716-719. The corners are
        // filled twice with the same opaque color.
        pixmap.setColor(color);

        // Top edge
        pixmap.fillRectangle(0, 0, 720, 4);
        // Bottom edge
        pixmap.fillRectangle(0, 150 - 4, 720, 4);

        // Left edge
        pixmap.fillRectangle(0, 0, 4, 150);
        // Right edge
        pixmap.fillRectangle(720 - 4, 0, 4, 150);

        new Texture(pixmap).dispose();
        pixmap.dispose();

        // 48 x 54 texture with a 5 px wide strip along the right edge
        Color labelHighlightPixelColor = new Color(1f, 1f, 1f, 1f);
        Pixmap highlightTexturePixmap = new Pixmap(48, 54, Pixmap.Format.RGBA8888);
        highlightTexturePixmap.setColor(labelHighlightPixelColor);
        // The strip covers columns 43 to 47 over the full 54 px height.
        highlightTexturePixmap.fillRectangle(48 - 5, 0, 5, 54);
        new Texture(highlightTexturePixmap).dispose();
        highlightTexturePixmap.dispose();

        // Dither texture
        Texture ditherTexture = new Texture(Gdx.files.internal("shaders/blueTri.png"), Pixmap.Format.RGBA8888, false);
        // Linear filtering keeps the dither pattern smooth when it is sampled at a different
        // scale.
        ditherTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        ditherTexture.dispose();

        // Line texture: alpha grows from the top and bottom rows towards the middle
        Pixmap gradientPixmap = new Pixmap(64, 64, Pixmap.Format.RGBA8888);
        // The first color is written with fill, so it covers the whole pixmap. Each later band
        // starts one row further in from both the top and the bottom. Band k covers rows k to
        // 63-k, a height of 64-2k; k=1 gives 62 rows.
        gradientPixmap.setColor(1f, 1f, 1f, 0.11f);
        gradientPixmap.fill();
        gradientPixmap.setColor(1f, 1f, 1f, 0.22f);
        // Each band is drawn over the earlier ones, so alpha rises step by step from the outermost
        // rows, which keep only the first fill, towards the middle.
        gradientPixmap.fillRectangle(0, 1, 64, 62);
        gradientPixmap.setColor(1f, 1f, 1f, 0.33f);
        gradientPixmap.fillRectangle(0, 2, 64, 60);
        gradientPixmap.setColor(1f, 1f, 1f, 0.44f);
        gradientPixmap.fillRectangle(0, 3, 64, 58);
        gradientPixmap.setColor(1f, 1f, 1f, 0.55f);
        gradientPixmap.fillRectangle(0, 4, 64, 56);
        gradientPixmap.setColor(1f, 1f, 1f, 0.66f);
        gradientPixmap.fillRectangle(0, 5, 64, 54);
        gradientPixmap.setColor(1f, 1f, 1f, 0.77f);
        gradientPixmap.fillRectangle(0, 6, 64, 52);
        gradientPixmap.setColor(1f, 1f, 1f, 0.88f);
        gradientPixmap.fillRectangle(0, 7, 64, 50);
        gradientPixmap.setColor(1f, 1f, 1f, 1f);
        // The last band is fully opaque and covers rows 8 to 55. Each row from 56 to 63 mirrors
        // the matching top row from 7 down to 0.
        gradientPixmap.fillRectangle(0, 8, 64, 48);
        Texture texture = new Texture(gradientPixmap);
        gradientPixmap.dispose();
        // The field is final, so it is assigned once, after the gradient texture exists.
        linePixmapTexture = texture;

        this.myGame = myGame;
    }

    /**
     * Returns the ninepatch for a region of the default atlas, building and caching it on first use.
     *
     * @param regionName the region name found in the default atlas
     * @return the ninepatch, or null if the atlas has no such region
     */
    public final NinePatch getNinePatch(RegionName regionName) {
        NinePatch patch = mainAtlasPatchCache.get(regionName, null);
        if (patch == null) {
            // DEFAULT_ATLAS must have finished loading before this is called; AssetManager.get
            // fails for an asset that is not loaded.
            TextureAtlas atlas = manager.get(Assets.DEFAULT_ATLAS);
            String name = regionName.value;
            // The first region whose name matches wins. The scan stops at it.
            for (TextureAtlas.AtlasRegion region : atlas.getRegions()) {
                if (region.name.equals(name)) {
                    // Atlas split and pad values are ordered left, right, top, bottom. That is the
                    // order NinePatch and setPadding take them in.
                    int[] splits = region.findValue("split");
                    // A region that exists but has no split values is rejected here. Asking for a
                    // plain region as a ninepatch fails loudly instead of returning a stretched
                    // image.
                    if (splits == null)
                        throw new IllegalArgumentException("Region does not have ninepatch splits: " + name);
                    patch = new NinePatch(region, splits[0], splits[1], splits[2], splits[3]);
                    int[] pads = region.findValue("pad");
                    if (pads != null) patch.setPadding(pads[0], pads[1], pads[2], pads[3]);
                    break;
                }
            }

            // If no region matched, null is stored. Since a null entry reads the same as a missing
            // one, the next call scans the atlas again.
            mainAtlasPatchCache.put(regionName, patch);
            return patch;
        }

        return mainAtlasPatchCache.get(regionName, null);
    }

    /**
     * Returns a region of the loading atlas, looking it up and caching it on first use.
     *
     * @param regionName the region name found in the loading atlas
     * @return the region as found in the loading atlas
     */
    public final TextureAtlas.AtlasRegion getRegion(LoadingRegionName regionName) {
        TextureAtlas.AtlasRegion region = loadingAtlasRegionCache.get(regionName, null);
        if (region == null) {
            // LOADING_ATLAS must be loaded. findRegion returns null for an unknown name, and that
            // null is stored the same way as a hit.
            region = manager.get(Assets.LOADING_ATLAS).findRegion(regionName.value);
            loadingAtlasRegionCache.put(regionName, region);
            return region;
        }

        return loadingAtlasRegionCache.get(regionName, null);
    }

    /**
     * Queues the {@link Assets#i18nBundle} for the given locale, unloading the current one, unless it is already loaded for that locale.
     *
     * @param locale the new locale for the {@link Assets#i18nBundle}
     */
    public final void loadI18NBundle(Locale locale) {
        // The locale of the loaded bundle is read from the parameters of the current descriptor.
        // Every descriptor this method creates carries the locale it was loaded with.
        Locale curLoadedLocale = ((I18NBundleLoader.I18NBundleParameter)Assets.i18nBundle.params).locale;
        // Reload when nothing is loaded yet or the locale differs. A null locale matches only a
        // null current locale, so null to null does not reload.
        if (!manager.isLoaded(Assets.i18nBundle.fileName) || (locale == null ? curLoadedLocale != null : !locale.equals(curLoadedLocale))) {
            // The manager keys assets by file name, and the new descriptor keeps the same file
            // name. The old bundle must be unloaded first, or the load below would find it already
            // loaded and keep the old locale.
            if (manager.isLoaded(Assets.i18nBundle.fileName))
                manager.unload(Assets.i18nBundle.fileName);

            // The static descriptor is replaced rather than edited, so code that reads
            // Assets.i18nBundle afterwards sees the new locale. The load is only queued; the
            // bundle is usable once the manager has finished updating.
            Assets.i18nBundle = new AssetDescriptor<>(Assets.i18nBundle.fileName, Assets.i18nBundle.type, new I18NBundleLoader.I18NBundleParameter(locale));
            manager.load(Assets.i18nBundle);
        }
    }

    /**
     * Plays a loaded sound at the volume set in the preferences; some sounds also trigger a vibration.
     *
     * @param soundAsset the descriptor of a loaded sound
     * @return the played sound
     */
    public final com.badlogic.gdx.audio.Sound playSound(AssetDescriptor<com.badlogic.gdx.audio.Sound> soundAsset) {
        // Descriptors are compared by identity, so only these static instances trigger a
        // vibration. An equal descriptor built elsewhere does not.
        if (myGame != null && (soundAsset == Assets.SOUND_CLICK || soundAsset == Assets.SCREEN_SHAKE || soundAsset == Assets.LINE_CUT || soundAsset == Assets.LINE_CREATION)) {
            myGame.vibrate(Input.VibrationType.MEDIUM);
        }

        // The sound must already be loaded in the manager.
        com.badlogic.gdx.audio.Sound sound = manager.get(soundAsset);
        if (myGame != null) {
            // The sound flag is read from the preferences under "soundEnabled", defaulting to
            // true. The flag
            // becomes a 1 or 0 factor: with volume 0.5, enabled gives 0.5 times the platform
            // scale, and disabled plays at volume 0.
            float soundEnabled = myGame.preferences.preferences.getBoolean("soundEnabled", true) ? 1f : 0f;
            sound.play(myGame.preferences.getSoundVolume() * soundEnabled * MusicSoundManager.soundVolumePlatformScale);
        } else
            sound.play(MusicSoundManager.soundVolumePlatformScale);
        return sound;
    }

    /**
     * Gets a texture region by examining the cache and if it does not exist in the cache, it fetches it from the <i>texture atlas</i>.
     *
     * @param regionName the name of the image we are looking for
     * @return the specified region as is found in the <i>texture atlas</i>
     */
    public final TextureAtlas.AtlasRegion getRegion(RegionName regionName) {
        TextureAtlas.AtlasRegion retrieval_atlas = mainAtlasRegionCache.get(regionName, null);
        if (retrieval_atlas == null) {
            // DEFAULT_ATLAS must be loaded. An unknown name yields null, which is cached and
            // looked up again on the next call.
            retrieval_atlas = manager.get(Assets.DEFAULT_ATLAS).findRegion(regionName.value);
            mainAtlasRegionCache.put(regionName, retrieval_atlas);
            return retrieval_atlas;
        }

        return mainAtlasRegionCache.get(regionName, null);
    }
}
