/*
 * Drives the game's main menu: it builds a bottom row of store, theme and settings buttons plus a
 * more-games folder button, a title of five letter labels with a pulsing secret-level button over
 * the last letter, and a horizontally paging carousel holding one LevelGroup per seven levels.
 * startEntranceSequence first migrates old progress data, then fades and slides everything in.
 * exitSequence reverses those animations and, through a delayed action on taskSchedulerUi, raises
 * readyToSwitchScreen; render consumes that flag to open the game screen on levelToLoad.
 * refreshButtonsPositions computes the resting Y values that the entrance slide targets, so it
 * must run before startEntranceSequence. The constructor does this through refreshLocalization,
 * and resetToDefault does it while parking the buttons off screen.
 */
package com.miriro.hexio.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.miriro.hexio.BannerLoadOrScrollRunnable;
import com.miriro.hexio.FirebaseManager;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.SplashGiftRunnable;
import com.miriro.hexio.components.PlayerLevelState;
import com.miriro.hexio.enums.LegacyLevelStatus;
import com.miriro.hexio.library.AbstractWindow;
import com.miriro.hexio.library.MoreGames;
import com.miriro.hexio.library.PageScrollPane.PageScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.miriro.hexio.models.levels.LevelGroup;
import com.miriro.hexio.utils.AppSpecificUtils;
import com.miriro.hexio.utils.Assets;
import com.miriro.hexio.utils.ColorUtils;
import com.miriro.hexio.utils.GlobalConstants;
import com.miriro.hexio.utils.LocalizationManager;
import com.miriro.hexio.utils.listeners.StoreListener;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

/**
 * All fields are public; AnimatedSplashScreenGiftRunnable reads pageScrollPane and levelGroups and
 * writes levelGroupIdToAnimateGiftIcon directly.
 */
final public class AnimatedSplashScreen extends BaseScreen {
    final public String TAG = AnimatedSplashScreen.class.getSimpleName();
    /**
     * setScrollPaneToLastPlayedLevel picks the group for level n as index (n - 1) / 7, so level 8
     * lands on index 1.
     */
    final public Array<LevelGroup> levelGroups = new Array<>();
    final public Table titleGroup;
    final public Group allLevelGroups;
    final public PageScrollPane pageScrollPane;
    /**
     * The order H, E, X, I, O sets the fade stagger: the entrance gives later letters longer
     * fades, and the exit gives earlier letters longer fades.
     */
    final public Array<Label> titleLetters;
    final public Label H, E, X, I, O;
    /**
     * Not placed on any stage here; render calls its act itself, so it serves only as a timer for
     * the delayed flag that exitSequence schedules.
     */
    final public Actor taskSchedulerUi = new Actor();
    final public ImageButton storeButton;
    final public ImageButton settingsButton;
    final public ImageButton themeButton;
    /**
     * Resting Y positions written by refreshButtonsPositions and used as moveTo targets in
     * startEntranceSequence.
     */
    public float finalPositionSettingsY, finalPositionStoreY, finalPositionThemeY, finalPositionMoreGamesY;
    /**
     * Index into levelGroups of the group whose gift icon should animate; set by
     * AnimatedSplashScreenGiftRunnable when the gift window opens.
     */
    public int levelGroupIdToAnimateGiftIcon;
    final public Group currencyGroup, hintGroup;
    final public ImageButton hintButton;
    final public ImageButton currencyButton;
    /**
     * Wraps secretLevelButton so that positioning, fading and touchability act on the wrapper
     * while the button's own action keeps pulsing its scale.
     */
    final public Container<Actor> secretLevelActionContainer;
    final public ImageButton secretLevelButton;
    final public Label hintLabel;
    final public Label currencyLabel;
    /**
     * Lets exitSequence run only once until resetToDefault clears it, so repeated taps during the
     * exit animation neither restart it nor change levelToLoad.
     */
    public boolean exitSequenceStarted;
    /**
     * Set by the delayed action that exitSequence schedules; render reads it, clears it and
     * switches screens.
     */
    public boolean readyToSwitchScreen;
    /**
     * Level filename handed to the game screen; render loads "1" when it is still null.
     */
    public String levelToLoad;

    /**
     * Builds every widget once and registers listeners on the store, more-games and localization
     * managers; the closing refreshLocalization call also lays out the bottom buttons for the
     * first time.
     */
    public AnimatedSplashScreen(final MyGame myGame) {
        // The layout ratios come from a static method because Java allows no instance method call
        // in the arguments to super.
        super(myGame, createScreenProperties());

        //region Side menu
        storeButton = new ImageButton(new ImageButton.ImageButtonStyle() {{
            // A double-brace initializer fills the four button states from one region; the down,
            // over and disabled states combine the foreground colour with an opacity effect, each
            // into its own new Color.
            imageUp = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.MAIN_MENU_STORE)).tint(ColorUtils.DEFAULT_FOREGROUND_COLOR);
            imageDown = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.MAIN_MENU_STORE)).tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DOWN));
            imageOver = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.MAIN_MENU_STORE)).tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_HOVER));
            imageDisabled = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.MAIN_MENU_STORE)).tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DISABLE));
        }});
        themeButton = new ImageButton(new ImageButton.ImageButtonStyle() {{
            imageUp = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.MAIN_MENU_THEME)).tint(ColorUtils.DEFAULT_FOREGROUND_COLOR);
            imageDown = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.MAIN_MENU_THEME)).tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DOWN));
            imageOver = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.MAIN_MENU_THEME)).tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_HOVER));
            imageDisabled = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.MAIN_MENU_THEME)).tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DISABLE));
        }});
        settingsButton = new ImageButton(new ImageButton.ImageButtonStyle() {{
            imageUp = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.MAIN_MENU_SETTINGS)).tint(ColorUtils.DEFAULT_FOREGROUND_COLOR);
            imageDown = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.MAIN_MENU_SETTINGS)).tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DOWN));
            imageOver = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.MAIN_MENU_SETTINGS)).tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_HOVER));
            imageDisabled = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.MAIN_MENU_SETTINGS)).tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DISABLE));
        }});
        // No positions are set here; refreshButtonsPositions places these three buttons from the
        // group's width and the safe insets.
        bottomUiGroup.addActor(storeButton);
        bottomUiGroup.addActor(themeButton);
        bottomUiGroup.addActor(settingsButton);
        // Each side button plays the click sound, then opens its window through windowsManager.
        settingsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                myGame.assets.playSound(Assets.SOUND_CLICK);
                myGame.windowsManager.displayWindow(myGame.windowsManager.settingsWindow);
            }
        });
        themeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                myGame.assets.playSound(Assets.SOUND_CLICK);
                myGame.windowsManager.displayWindow(myGame.windowsManager.colorThemesWindow);
            }
        });
        storeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                myGame.assets.playSound(Assets.SOUND_CLICK);
                myGame.windowsManager.displayWindow(myGame.windowsManager.storeWindow);
            }
        });
        //endregion

        //region More games button
        updateMoreGamesButton();
        myGame.moreGames.folderButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicks are ignored until moreGames reports setup done; the analytics call needs
                // firebaseServices to be a FirebaseManager at runtime, or the cast throws
                // ClassCastException.
                if (myGame.moreGames.isSetup) {
                    myGame.assets.playSound(Assets.SOUND_CLICK);
                    ((FirebaseManager) myGame.firebaseServices).logSingleStringParamEvent("more_games", "moreGamesFolder");
                    myGame.windowsManager.displayWindow(myGame.windowsManager.moreGamesWindow);
                }
            }
        });
        // Setup can finish after this screen exists, so the visibility check re-runs on every
        // setup change.
        myGame.moreGames.listeners.add(new MoreGames.MoreGamesListener() {
            @Override
            public void onSetupChange() {
                updateMoreGamesButton();
            }
        });
        //endregion

        //region Hint button and currency button

        //region Hint button
        ImageButton.ImageButtonStyle hintButtonStyle = new ImageButton.ImageButtonStyle();
        TextureAtlas.AtlasRegion atlasRegion = myGame.assets.getRegion(Assets.RegionName.HINT_WITH_PLUS);
        hintButtonStyle.imageUp = new TextureRegionDrawable(atlasRegion).tint(ColorUtils.DEFAULT_FOREGROUND_COLOR);
        hintButtonStyle.imageDown = new TextureRegionDrawable(atlasRegion).tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DOWN));
        hintButtonStyle.imageOver = new TextureRegionDrawable(atlasRegion).tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_HOVER));
        hintButtonStyle.imageDisabled = new TextureRegionDrawable(atlasRegion).tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DISABLE));
        hintButton = new ImageButton(hintButtonStyle);
        // Packing the image first sizes it to its region, so the centre origins set next mark the
        // real middle for any scaling.
        hintButton.getImage().pack();
        hintButton.getImage().setOrigin(Align.center);
        hintButton.setOrigin(Align.center);
        // The label starts with empty text; cpy() gives its style a Color object of its own rather
        // than the shared constant.
        hintLabel = new Label("", new Label.LabelStyle(myGame.localizationManager.smallFont, ColorUtils.DEFAULT_FOREGROUND_COLOR.cpy()));
        hintLabel.setAlignment(Align.center);
        hintLabel.setOrigin(Align.center);
        hintLabel.setFontScale(0.9f);
        // One listener instance serves both the button and its label, so a tap on either opens the
        // store.
        final ClickListener clickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                myGame.assets.playSound(Assets.SOUND_CLICK);
                myGame.windowsManager.displayWindow(myGame.windowsManager.storeWindow);
            }
        };
        hintButton.addListener(clickListener);
        hintLabel.addListener(clickListener);
        // endregion

        // region Currency Button
        ImageButton.ImageButtonStyle currencyButtonStyle = new ImageButton.ImageButtonStyle();
        // Built the same way as the hint button, from the currency region and with its own
        // store-opening listener.
        TextureAtlas.AtlasRegion currencyAtlasRegion = myGame.assets.getRegion(Assets.RegionName.CURRENCY_WITH_PLUS);
        currencyButtonStyle.imageUp = new TextureRegionDrawable(currencyAtlasRegion).tint(ColorUtils.DEFAULT_FOREGROUND_COLOR);
        currencyButtonStyle.imageDown = new TextureRegionDrawable(currencyAtlasRegion).tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DOWN));
        currencyButtonStyle.imageOver = new TextureRegionDrawable(currencyAtlasRegion).tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_HOVER));
        currencyButtonStyle.imageDisabled = new TextureRegionDrawable(currencyAtlasRegion).tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DISABLE));
        currencyButton = new ImageButton(currencyButtonStyle);
        currencyButton.getImage().pack();
        currencyButton.getImage().setOrigin(Align.center);
        currencyButton.setOrigin(Align.center);
        currencyLabel = new Label("", new Label.LabelStyle(myGame.localizationManager.smallFont, ColorUtils.DEFAULT_FOREGROUND_COLOR.cpy()));
        currencyLabel.setAlignment(Align.center);
        currencyLabel.setOrigin(Align.center);
        currencyLabel.setFontScale(0.9f);
        final ClickListener currencyClickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                myGame.assets.playSound(Assets.SOUND_CLICK);
                myGame.windowsManager.displayWindow(myGame.windowsManager.storeWindow);
            }
        };
        currencyButton.addListener(currencyClickListener);
        currencyLabel.addListener(currencyClickListener);
        // endregion

        hintGroup = new Group();
        // With transform off, the group is drawn without applying its own scale or rotation, so
        // its children batch with the rest of the stage; its position offset still applies.
        hintGroup.setTransform(false);
        hintGroup.addActor(hintButton);
        hintGroup.addActor(hintLabel);

        currencyGroup = new Group();
        currencyGroup.setTransform(false);
        currencyGroup.addActor(currencyButton);
        currencyGroup.addActor(currencyLabel);
        // endregion

        //region Secret level button
        secretLevelButton = new ImageButton(new ImageButton.ImageButtonStyle() {{
            // Uses the same four-state tinting as the side buttons, with the secret-level
            // background region.
            imageUp = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.SECRET_LEVEL_BACKGROUND)).tint(ColorUtils.DEFAULT_FOREGROUND_COLOR);
            imageDown = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.SECRET_LEVEL_BACKGROUND)).tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DOWN));
            imageOver = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.SECRET_LEVEL_BACKGROUND)).tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_HOVER));
            imageDisabled = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.SECRET_LEVEL_BACKGROUND)).tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DISABLE));
        }});
        // The image cell is 80 units with 20 units of padding on every side, giving a button of
        // about 120 by 120 and a tap area larger than the icon.
        secretLevelButton.getCell(secretLevelButton.getImage()).size(80f).padLeft(20f).padRight(20f).padBottom(20f).padTop(20f);
        // A short pulse repeated forever: up to 1.1 in 0.1 s, back to 1 in 0.1 s, then a 5 s
        // pause, so one cycle lasts 5.2 s.
        secretLevelButton.addAction(forever(sequence(
                scaleTo(1.1f, 1.1f, 0.1f),
                scaleTo(1f, 1f, 0.1f),
                delay(5f))
        ));
        secretLevelActionContainer = new Container<Actor>(secretLevelButton);
        secretLevelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                myGame.assets.playSound(Assets.SOUND_CLICK);
                // The exit starts only once the secret level is completed or the perfect-solve
                // count reaches TOTAL_LEVEL_COUNT; otherwise the tap just plays the sound.
                // Filename "0" is the value setScrollPaneToLastPlayedLevel treats as the secret
                // level.
                if (myGame.preferences.isSecretLevelCompleted() ||
                        AppSpecificUtils.getPerfectSolvedLevelsCount(myGame.preferences.playerLevelStateArrayMapCache) >= GlobalConstants.TOTAL_LEVEL_COUNT) {
                    exitSequence(String.valueOf(0));
                }
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                Gdx.app.getType();
            }
        });
        //endregion Secret level button

        //region Title
        H = new Label("H", new Label.LabelStyle(myGame.localizationManager.largeFont, ColorUtils.DEFAULT_FOREGROUND_COLOR.cpy()));
        E = new Label("E", new Label.LabelStyle(myGame.localizationManager.largeFont, ColorUtils.DEFAULT_FOREGROUND_COLOR.cpy()));
        X = new Label("X", new Label.LabelStyle(myGame.localizationManager.largeFont, ColorUtils.DEFAULT_FOREGROUND_COLOR.cpy()));
        I = new Label("I", new Label.LabelStyle(myGame.localizationManager.largeFont, ColorUtils.DEFAULT_FOREGROUND_COLOR.cpy()));
        O = new Label("O", new Label.LabelStyle(myGame.localizationManager.largeFont, ColorUtils.DEFAULT_FOREGROUND_COLOR.cpy()));
        H.setFontScale(1f);
        E.setFontScale(1f);
        X.setFontScale(1f);
        I.setFontScale(1f);
        O.setFontScale(1f);
        // Default cells get 35 units of left and right padding, and the per-letter padRight values
        // replace the right one, so the gaps are H-E 85, E-X 70, X-I 70 and I-O 75.
        titleGroup = new Table();
        titleGroup.defaults().pad(0f, 35f, 0f, 35f);
        // The title is added after the secret container, so it would be hit first; disabling its
        // touch lets taps over the O reach the secret button underneath.
        titleGroup.setTouchable(Touchable.disabled);
        titleGroup.add(H).padRight(50f);
        titleGroup.add(E);
        titleGroup.add(X).padRight(35f);
        titleGroup.add(I).padRight(40f);
        titleGroup.add(O);
        titleGroup.pack();
        // Centres the title horizontally, and vertically within the part of topUiGroup below the
        // top safe inset; with height 400 and inset 40, the centre lands at y 180.
        titleGroup.setPosition(topUiGroup.getWidth() / 2f, (topUiGroup.getHeight() - myGame.applicationServices.safeInsetTop) / 2f, Align.center);
        // Adds O's centre in table coordinates to the table's position so the secret button sits
        // over the O; this needs the pack above to have laid out the cells.
        secretLevelActionContainer.setPosition(titleGroup.getX() + O.getX(Align.center), titleGroup.getY() + O.getY(Align.center), Align.center);
        topUiGroup.addActor(secretLevelActionContainer);
        topUiGroup.addActor(titleGroup);
        titleLetters = new Array<>();
        titleLetters.addAll(new Label[]{H, E, X, I, O});
        //endregion

        //region All levels carousel
        // carousel, 7 levels per group
        allLevelGroups = new Group();
        allLevelGroups.setTransform(false);
        Array<Vector2> iconPositions = new Array<>();
        // Integer division sets the group count, so 70 levels would give 10 groups and any levels
        // beyond a multiple of seven get no group; the third argument is false only for the last
        // group.
        for (int i = 0; i < GlobalConstants.TOTAL_LEVEL_COUNT / 7; i++) {
            levelGroups.add(new LevelGroup(myGame, i, i != (GlobalConstants.TOTAL_LEVEL_COUNT / 7 - 1)));
            // Each group's centre sits one step further right, the step being its width minus
            // getConnectionWidth, so neighbours overlap by that width; with width 600 and
            // connection 100 in a 1000-wide area, the centres fall at 500, 1000, 1500 and so on.
            levelGroups.peek().setPosition(centerUiGroup.getWidth() / 2f + i * (levelGroups.peek().getWidth() - levelGroups.peek().getConnectionWidth()), centerUiGroup.getHeight() / 2f, Align.center);
            allLevelGroups.addActor(levelGroups.peek());
            // These group centres become the scroll pane's snap points.
            iconPositions.add(new Vector2(
                            levelGroups.peek().getX(Align.center),
                            levelGroups.peek().getY(Align.center))
            );
        }
        // This is the distance from the first centre to the last; widening the content by it lets
        // the last group scroll to the middle of the viewport, as the first sits there at scroll
        // 0. With 10 groups at a step of 500, the offset is 4500.
        float offset = levelGroups.peek().getX(Align.center) - levelGroups.first().getX(Align.center);
        allLevelGroups.setSize(centerUiGroup.getWidth() + offset, centerUiGroup.getHeight());

        // scroll pane
        ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
        // An empty style leaves the pane with no background or scrollbar drawables.
        pageScrollPane = new PageScrollPane(allLevelGroups, style);
        pageScrollPane.setFlingTime(0.7f);
        // Scrolling is horizontal only and forced even when the content would fit; vertical
        // scrolling stays off.
        pageScrollPane.setScrollingDisabled(false, true);
        pageScrollPane.setForceScroll(true, false);
        pageScrollPane.setFadeScrollBars(true);
        pageScrollPane.setSmoothScrolling(true);
        // Allows 50 units of overscroll, springing back at speeds between 50 and 400 units per
        // second.
        pageScrollPane.setupOverscroll(50, 50, 400);
        // A touch may move up to 125 units each way from the press and still count as a tap on a
        // level button instead of starting a drag.
        pageScrollPane.flickScrollListener.getGestureDetector().setTapRectangleSize(125, 125);
        pageScrollPane.snapPoints.addAll(iconPositions);
        pageScrollPane.pack();
        pageScrollPane.layout();
        // pack and layout compute the content first; the pane is then forced to exactly the size
        // of the centre area and centred in it.
        pageScrollPane.setSize(centerUiGroup.getWidth(), centerUiGroup.getHeight());
        pageScrollPane.setPosition(centerUiGroup.getWidth() / 2, centerUiGroup.getHeight() / 2, Align.center);
        centerUiGroup.addActor(pageScrollPane);
        //endregion

        //region Main menu listeners
        myGame.iapManager.storeListeners.add(new StoreListener() {
            @Override
            public void handlePurchase(Transaction transaction) {
                updateMoreGamesButton();
            }

            @Override
            public void handleRestore(Transaction[] transactions) {
                updateMoreGamesButton();
            }
        });
        // The method reference stays registered so that language changes re-style the letters; the
        // direct call applies the current fonts now.
        LocalizationManager.LocalizationManagerListener localizationManagerListener = this::refreshLocalization;
        myGame.localizationManager.listeners.add(localizationManagerListener);
        refreshLocalization();
        //endregion
    }

    /**
     * Both sets of ratios add up to 1: 0.2 for the top group, 0.6 for the centre group and 0.2 for
     * the bottom group.
     */
    private static ScreenProperties createScreenProperties() {
        ScreenProperties props = new ScreenProperties();
        props.TOP_GROUP_RATIO = 0.2f;
        props.CENTER_GROUP_RATIO = 0.6f;
        props.BOTTOM_GROUP_RATIO = 0.2f;
        props.TOP_GROUP_EXTRA_HEIGHT_RATIO = 0.2f;
        props.CENTER_GROUP_EXTRA_HEIGHT_RATIO = 0.6f;
        props.BOTTOM_GROUP_EXTRA_HEIGHT_RATIO = 0.2f;
        return props;
    }

    @Override
    public final void render(float delta) {
        // Theme colours are copied into the widgets every frame before drawing, so a theme change
        // shows on the next frame without any listener.
        storeButton.getImage().setColor(myGame.colorTheme.GAMEPLAY_UI_COLOR);
        settingsButton.getImage().setColor(myGame.colorTheme.GAMEPLAY_UI_COLOR);
        themeButton.getImage().setColor(myGame.colorTheme.GAMEPLAY_UI_COLOR);
        secretLevelButton.getImage().setColor(myGame.colorTheme.GAMEPLAY_UI_COLOR);

        // Only RGB comes from the theme; each letter keeps its own alpha, so fade actions in
        // progress are not undone.
        for (Label label : titleLetters) {
            label.setColor(myGame.colorTheme.GAMEPLAY_UI_COLOR.r, myGame.colorTheme.GAMEPLAY_UI_COLOR.g, myGame.colorTheme.GAMEPLAY_UI_COLOR.b, label.getColor().a);
        }

        for (LevelGroup levelGroup : levelGroups) {
            levelGroup.refreshColors();
        }

        super.render(delta);

        // Acted after the stage has drawn, since this actor is not on it; this is what counts down
        // the exit delay.
        taskSchedulerUi.act(delta);
        // The switch runs once per flag: actions are cleared and the flag is reset before anything
        // else.
        if (readyToSwitchScreen) {
            taskSchedulerUi.clearActions();
            readyToSwitchScreen = false;
            String levelFilenameToLoad = levelToLoad;
            // With no level chosen, the game screen opens level "1".
            if (levelFilenameToLoad == null) {
                levelFilenameToLoad = "1";
            }

            // The game screen becomes current and is reset before the level is loaded into it.
            myGame.setScreen(myGame.gameScreen);
            myGame.gameScreen.resetToDefault();
            myGame.gameScreen.loadLevel(levelFilenameToLoad);

            // Achievements are refreshed here only while the session flag is still false.
            if (!myGame.didCheckAchievementDuringSession) {
                myGame.updateAllAchievements();
            }

            myGame.windowsManager.onScreenSwitch();
        }
    }

    /**
     * Merges old saved progress into the per-level state map, saves it, then plays the intro
     * animations. Repeating the call on unchanged data leaves the saved states as the first call
     * left them, because each step either keeps the higher state or sets a fixed one.
     */
    public final void startEntranceSequence() {
        Gdx.app.log(TAG, "Splash screen entrance sequence initiated.");

        // convert legacy data if available
        LegacyLevelStatus[] legacyLevelStatuses = AppSpecificUtils.levelStatuesFromString(myGame.preferences.preferences.getString("levelsUnlocked", ""));
        // Index i is legacy id i + 1, so slot 0 migrates legacy "1"; unsolved slots and ids
        // without an entry in legacyIdToLevelId are skipped.
        for (int i = 0; i < legacyLevelStatuses.length; i++) {
            if (legacyLevelStatuses[i] != LegacyLevelStatus.UNSOLVED) {
                // skip legacy ids without a mapping
                if (!GlobalConstants.getInstance().legacyIdToLevelId.containsKey(String.valueOf(i + 1))) {
                    continue;
                }
                // Partially solved stays partial; every other status that is not unsolved becomes
                // completely solved.
                PlayerLevelState.State finalState = (legacyLevelStatuses[i] == LegacyLevelStatus.PARTIALLY_SOLVED) ?
                        PlayerLevelState.State.PARTIALLY_SOLVED : PlayerLevelState.State.COMPLETELY_SOLVED;
                final PlayerLevelState playerLevelState = myGame.preferences.playerLevelStateArrayMapCache.get(GlobalConstants.getInstance().legacyIdToLevelId.get(String.valueOf(i + 1)));
                PlayerLevelState.Builder levelStateBuilder = new PlayerLevelState.Builder(playerLevelState);
                // compareTo follows the declaration order in State, so whichever of the stored and
                // legacy states is declared later wins; migration never moves a level to an
                // earlier-declared state.
                if (finalState.compareTo(playerLevelState.getState()) < 0) {
                    finalState = playerLevelState.getState();
                }
                PlayerLevelState newPlayerLevelState = levelStateBuilder.state(finalState).build();
                myGame.preferences.playerLevelStateArrayMapCache.put(GlobalConstants.getInstance().legacyIdToLevelId.get(String.valueOf(i + 1)), newPlayerLevelState);
            }
        }
        // A completed secret level forces the entry mapped from legacy id "97" to completely
        // solved, whatever it held before.
        if (myGame.preferences.isSecretLevelCompleted()) {
            PlayerLevelState.State finalState = PlayerLevelState.State.COMPLETELY_SOLVED;
            final PlayerLevelState playerLevelState = myGame.preferences.playerLevelStateArrayMapCache.get(GlobalConstants.getInstance().legacyIdToLevelId.get("97"));
            PlayerLevelState.Builder levelStateBuilder = new PlayerLevelState.Builder(playerLevelState);
            PlayerLevelState newPlayerLevelState = levelStateBuilder.state(finalState).build();
            myGame.preferences.playerLevelStateArrayMapCache.put(GlobalConstants.getInstance().legacyIdToLevelId.get("97"), newPlayerLevelState);
        }
        // The whole map is saved once, after all updates.
        myGame.preferences.savePlayerLevelStateMap(true);

        // Undoes what exitSequence leaves behind by clearing pending actions and re-enabling
        // touch; the container takes childrenOnly, so only the button inside it reacts.
        themeButton.clearActions();
        storeButton.clearActions();
        settingsButton.clearActions();
        secretLevelActionContainer.clearActions();
        pageScrollPane.clearActions();
        myGame.moreGames.folderButton.clearActions();

        themeButton.setTouchable(Touchable.enabled);
        storeButton.setTouchable(Touchable.enabled);
        settingsButton.setTouchable(Touchable.enabled);
        secretLevelActionContainer.setTouchable(Touchable.childrenOnly);
        pageScrollPane.setTouchable(Touchable.enabled);
        myGame.moreGames.folderButton.setTouchable(Touchable.enabled);

        for (LevelGroup lvlGroup : levelGroups) {
            lvlGroup.animateIn(false);
        }
        // All letters wait 0.3 s, then fade over 0.7 s plus 0.5 s per index: H 0.7, E 1.2, X 1.7,
        // I 2.2 and O 2.7. They start together but finish one after another, and the secret
        // container copies O's timing.
        int titleLetterIdx = 0;
        for (Label titleLetter : titleLetters) {
            titleLetter.clearActions();
            titleLetter.addAction(sequence(
                    delay(0.3f),
                    fadeIn(0.7f + titleLetterIdx * 0.5f, Interpolation.fade)
            ));
            if (titleLetter.equals(O)) {
                secretLevelActionContainer.clearActions();
                secretLevelActionContainer.addAction(sequence(
                        delay(0.3f),
                        fadeIn(0.7f + titleLetterIdx * 0.5f, Interpolation.fade)
                ));
            }
            titleLetterIdx++;
        }
        myGame.disableRemoteConfigRefresh = true;
        // Buttons slide from wherever they are to their stored resting Y over 1.5 s, keeping their
        // X, after delays of 1.4 s for store, 1.7 s for theme, 1.9 s for more games and 2.0 s for
        // settings.
        storeButton.addAction(sequence(
                delay(1.4f),
                moveTo(storeButton.getX(), finalPositionStoreY, 1.5f, Interpolation.exp10Out)
        ));
        themeButton.addAction(sequence(
                delay(1.7f),
                moveTo(themeButton.getX(), finalPositionThemeY, 1.5f, Interpolation.exp10Out)
        ));
        settingsButton.addAction(sequence(
                delay(2.0f),
                moveTo(settingsButton.getX(), finalPositionSettingsY, 1.5f, Interpolation.exp10Out)
        ));
        myGame.moreGames.folderButton.addAction(sequence(
                delay(1.9f),
                moveTo(myGame.moreGames.folderButton.getX(), finalPositionMoreGamesY, 1.5f, Interpolation.exp10Out)
        ));
    }

    /**
     * Lays out the bottom row from right to left: settings is anchored bottom-right, theme sits 50
     * units left of it and store 50 units left of theme, all centred vertically on settings. With
     * width 1080 and no insets, the settings button's right edge is at 1010 and its bottom at 70.
     */
    public final void refreshButtonsPositions(boolean sendToStartPosition) {
        settingsButton.setPosition(bottomUiGroup.getWidth() - myGame.applicationServices.safeInsetRight - 70f, 70 + myGame.applicationServices.safeInsetBottom, Align.bottomRight);
        themeButton.setPosition(settingsButton.getX(Align.bottomLeft) - 50f, settingsButton.getY(Align.center), Align.right);
        storeButton.setPosition(themeButton.getX(Align.bottomLeft) - 50f, themeButton.getY(Align.center), Align.right);
        // Resting positions are captured before the optional move below, so the entrance slide
        // always has a target.
        finalPositionSettingsY = settingsButton.getY();
        finalPositionThemeY = themeButton.getY();
        finalPositionStoreY = storeButton.getY();

        settingsButton.setPosition(bottomUiGroup.getWidth() - myGame.applicationServices.safeInsetRight - 70f, 70 + myGame.applicationServices.safeInsetBottom, Align.bottomRight);
        themeButton.setPosition(settingsButton.getX(Align.bottomLeft) - 50f, settingsButton.getY(Align.center), Align.right);
        storeButton.setPosition(themeButton.getX(Align.bottomLeft) - 50f, themeButton.getY(Align.center), Align.right);
        finalPositionSettingsY = settingsButton.getY();
        finalPositionThemeY = themeButton.getY();
        finalPositionStoreY = storeButton.getY();

        // The more-games folder mirrors settings from the bottom-left corner, 70 units in from the
        // left safe inset.
        myGame.moreGames.folderButton.setPosition(70 + myGame.applicationServices.safeInsetLeft, 70 + myGame.applicationServices.safeInsetBottom, Align.bottomLeft);
        finalPositionMoreGamesY = myGame.moreGames.folderButton.getY();

        // Puts each button's top edge at -10, just below the bottom of the group, so the entrance
        // slide brings them up into view.
        if (sendToStartPosition) {
            settingsButton.setY(-10f, Align.top);
            themeButton.setY(-10f, Align.top);
            storeButton.setY(-10f, Align.top);
            myGame.moreGames.folderButton.setY(-10f, Align.top);
        }
    }

    @Override
    public final void resize() {
        refreshGroupsLayout();
    }

    /**
     * Back closes the top open window and re-displays the one beneath it, if any; with nothing
     * open, it shows the exit window on desktop, quits on Android and does nothing on other
     * platforms.
     */
    @Override
    public final void backAction() {
        Array<AbstractWindow> openWindows = myGame.windowsManager.openWindows;
        if (openWindows.size > 0) { // window action - close top window
            // After closing the last window, the method just ends, so one back press never both
            // closes a window and exits.
            openWindows.pop().hide(false);
            if (openWindows.size > 0) { // display new top window
                openWindows.peek().display();
                return;
            }
        } else { // no window open - leave the game
            // desktop asks through the exit window
            if (Gdx.app.getType().equals(Application.ApplicationType.Desktop)) {
                myGame.windowsManager.displayWindow(myGame.windowsManager.exitWindow);
            } else if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
                Gdx.app.exit();
            }
        }
    }

    /**
     * Runs at most once per reset: it records the target level, disables input on every control,
     * animates everything out, and after 1.5 s raises readyToSwitchScreen for render.
     */
    public final void exitSequence(String levelFilename) {
        if (!exitSequenceStarted) {
            levelToLoad = levelFilename;
            exitSequenceStarted = true;
            Gdx.app.log(TAG, "Exit sequence initiated, trying to switch to mainMenuScreen.");
            themeButton.clearActions();
            storeButton.clearActions();
            settingsButton.clearActions();
            secretLevelActionContainer.clearActions();
            pageScrollPane.clearActions();
            myGame.moreGames.folderButton.clearActions();

            themeButton.setTouchable(Touchable.disabled);
            storeButton.setTouchable(Touchable.disabled);
            settingsButton.setTouchable(Touchable.disabled);
            secretLevelActionContainer.setTouchable(Touchable.disabled);
            pageScrollPane.setTouchable(Touchable.disabled);
            myGame.moreGames.folderButton.setTouchable(Touchable.disabled);

            for (LevelGroup lvlGroup : levelGroups) {
                lvlGroup.animateOut(false);
            }

            // Reverse stagger: the fade time is 0.4 s plus 0.1 s per index counted down from 4, so
            // H takes 0.8 s, E 0.7, X 0.6, I 0.5, and O and the secret container 0.4.
            int titleLetterIdx = titleLetters.size - 1;
            for (Label titleLetter : titleLetters) {
                titleLetter.clearActions();
                titleLetter.addAction(fadeOut(0.4f + titleLetterIdx * 0.1f, Interpolation.fade));
                if (titleLetter.equals(O)) {
                    secretLevelActionContainer.clearActions();
                    secretLevelActionContainer.addAction(fadeOut(0.4f + titleLetterIdx * 0.1f, Interpolation.fade));
                }
                titleLetterIdx--;
            }
            // Each button drops until its top edge is at -10, over 0.7 s with pow3In; more games
            // goes first and settings last after 0.3 s, so the last button is gone at 1.0 s.
            settingsButton.addAction(sequence(
                    delay(0.3f),
                    moveToAligned(settingsButton.getX(), -10f, Align.topLeft, 0.7f, Interpolation.pow3In)
            ));
            themeButton.addAction(sequence(
                    delay(0.2f),
                    moveToAligned(themeButton.getX(), -10f, Align.topLeft, 0.7f, Interpolation.pow3In)
            ));
            storeButton.addAction(sequence(
                    delay(0.1f),
                    moveToAligned(storeButton.getX(), -10f, Align.topLeft, 0.7f, Interpolation.pow3In)
            ));
            myGame.moreGames.folderButton.addAction(sequence(
                    delay(0.0f),
                    moveToAligned(myGame.moreGames.folderButton.getX(), -10f, Align.topLeft, 0.7f, Interpolation.pow3In)
            ));
            // The 1.5 s delay outlasts the title fades (0.8 s) and button drops (1.0 s); render
            // picks up the flag on its next frame.
            taskSchedulerUi.addAction(delay(1.5f, run(() -> {
                readyToSwitchScreen = true;
            })));
        }
    }

    /**
     * Swaps the font in each letter's own style; setStyle makes the label take up the changed
     * style and lay itself out again.
     */
    public final void refreshLocalization() {
        H.getStyle().font = myGame.localizationManager.largeFont;
        H.setStyle(H.getStyle());
        E.getStyle().font = myGame.localizationManager.largeFont;
        E.setStyle(E.getStyle());
        X.getStyle().font = myGame.localizationManager.largeFont;
        X.setStyle(X.getStyle());
        I.getStyle().font = myGame.localizationManager.largeFont;
        I.setStyle(I.getStyle());
        O.getStyle().font = myGame.localizationManager.largeFont;
        O.setStyle(O.getStyle());
        for (LevelGroup levelGroup : levelGroups) {
            levelGroup.refreshLocalization();
        }
        // Recomputes the bottom row at its resting positions; false leaves the buttons where they
        // are placed, not parked off screen.
        refreshButtonsPositions(false);
    }

    @Override
    public final void show() {
        super.show();
        // Level buttons are refreshed every time the screen is shown, before the carousel jumps to
        // a page.
        for (LevelGroup levelGroup : levelGroups) {
            levelGroup.refreshLevelButtonsState();
        }
        setScrollPaneToLastPlayedLevel();
    }

    /**
     * Returns the screen to its pre-entrance state: the pending switch is cancelled, buttons are
     * parked below the bottom edge, letters and the secret container become fully transparent so
     * the entrance fades start from zero, both flags are cleared, any touch scroll is cancelled
     * and the level groups are sent out at once.
     */
    public final void resetToDefault() {
        taskSchedulerUi.clearActions();

        storeButton.clearActions();
        settingsButton.clearActions();
        themeButton.clearActions();

        myGame.moreGames.folderButton.clearActions();
        refreshButtonsPositions(true);

        for (Label titleLetter : titleLetters) {
            titleLetter.getColor().a = 0f;
        }
        secretLevelActionContainer.getColor().a = 0f;
        exitSequenceStarted = false;
        readyToSwitchScreen = false;

        pageScrollPane.cancel();

        for (LevelGroup levelGroup : levelGroups) {
            levelGroup.animateOut(true);
        }
    }

    /**
     * Chooses the carousel page: the last group for the secret level "0", the group of the last
     * played level if it is unlocked, and otherwise the group of the first unsolved level, or of
     * the final level when none is unsolved. The last played level must not be null.
     */
    public final void setScrollPaneToLastPlayedLevel() {
        boolean isLastPlayedLevelTheSecret = myGame.preferences.getLastPlayedLevel().equals(String.valueOf(0));
        LevelGroup groupToSet;
        if (isLastPlayedLevelTheSecret) {
            groupToSet = levelGroups.peek();
        } else if (!AppSpecificUtils.isLevelUnLocked(myGame.preferences.getLastPlayedLevel(), myGame.preferences.playerLevelStateArrayMapCache)) {
            // locked level - go to the first unsolved level, or the last level if all are solved
            String firstUnsolvedLevel = String.valueOf(GlobalConstants.TOTAL_LEVEL_COUNT);
            // Levels are scanned by filename from 1 upward through filenameToLevelIdMapping; every
            // filename in that range needs an entry in the state map, since getState is called on
            // the result directly.
            for (int i = 1; i <= GlobalConstants.TOTAL_LEVEL_COUNT; i++) {
                if (myGame.preferences.playerLevelStateArrayMapCache.get(GlobalConstants.getInstance().filenameToLevelIdMapping.get(String.valueOf(i))).getState() == PlayerLevelState.State.UNSOLVED) {
                    firstUnsolvedLevel = String.valueOf(i);
                    break;
                }
            }
            // The group index is (level - 1) / 7: level 7 gives 0, level 8 gives 1 and level 15
            // gives 2.
            groupToSet = levelGroups.get((Integer.parseInt(firstUnsolvedLevel) - 1) / 7);
        } else {
            // The stored last played level must parse as an integer here, or parseInt throws
            // NumberFormatException.
            groupToSet = levelGroups.get((Integer.parseInt(myGame.preferences.getLastPlayedLevel()) - 1) / 7);
        }
        // With smoothing off, scrollTo moves the pane to the target within this frame instead of
        // animating; smoothing is switched back on for later scrolls.
        pageScrollPane.setSmoothScrolling(false);
        pageScrollPane.scrollTo(groupToSet.getX(Align.center) - 1f, groupToSet.getY(Align.center) - 1f);
        // act needed to scrollTo to work
        pageScrollPane.act(0f);
        pageScrollPane.setSmoothScrolling(true);
    }

    /**
     * The folder button shows only when moreGames is set up and no-ads is not active on Android;
     * other platforms ignore no-ads.
     */
    public final void updateMoreGamesButton() {
        boolean shouldDisplayMoreGamesButton = true;
        if (myGame.preferences.isNoAdsActivated()) {
            if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
                shouldDisplayMoreGamesButton = false;
            }
        }

        if (myGame.moreGames.isSetup && shouldDisplayMoreGamesButton) {
            // Re-adding the button moves it to the top of the group's draw order; removing it when
            // it is absent changes nothing.
            bottomUiGroup.addActor(myGame.moreGames.folderButton);
        } else {
            bottomUiGroup.removeActor(myGame.moreGames.folderButton);
        }
    }

    /** Opens the gift window on the given group; the body stands in AnimatedSplashScreenGiftRunnable. */
    public final void startGiftingAnimation(int levelGroupIndex) {
        // The runnable enables carousel touch, opens the gift window with its sound, jumps the
        // carousel to levelGroupIndex and stores that index for the gift icon, all synchronously.
        new AnimatedSplashScreenGiftRunnable(this, levelGroupIndex).run();
    }

    /** Animates the gift icon of levelGroupIdToAnimateGiftIcon; the body stands in SplashGiftRunnable. */
    public final void startGiftAnimation() {
        new SplashGiftRunnable(this).run();
    }

    /** Scrolls on to the group after the gift one; the body stands in BannerLoadOrScrollRunnable. */
    public final void finishGiftAnimation() {
        new BannerLoadOrScrollRunnable(1, this).run();
    }

    /**
     * Immediate mode jumps within the same frame by turning smoothing off around scrollTo and act;
     * otherwise scrollTo runs with the current smoothing, so the pane glides to the group over
     * later frames.
     */
    public final void setScrollPaneToLevelGroup(LevelGroup levelGroup, boolean immediate) {
        if (immediate) {
            pageScrollPane.setSmoothScrolling(false);
            pageScrollPane.scrollTo(levelGroup.getX(Align.center) - 1f, levelGroup.getY(Align.center) - 1f);
            // act needed to scrollTo to work
            pageScrollPane.act(0f);
            pageScrollPane.setSmoothScrolling(true);
        } else {
            float currentTargetX = levelGroup.getX(Align.center) - 1f;
            float currentTargetY = levelGroup.getY(Align.center) - 1f;
            pageScrollPane.scrollTo(currentTargetX, currentTargetY);
        }
    }
}
