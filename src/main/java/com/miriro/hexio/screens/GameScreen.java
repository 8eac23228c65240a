/*
 * Runs the in-level screen: a top bar with level arrows, hint and currency counters and a star, a
 * center area holding the LevelController, and a bottom bar of menu buttons. The constructor
 * builds every widget once and registers a level-complete listener that swaps the top bar to a
 * level-complete bar and sends the bottom bar away; transitionToLevelOnGoingUi reverses that swap.
 * Each frame, render recolors everything from the color theme, ticks two off-stage timer actors,
 * runs the slide-in armed by resetToDefault and pulses the hint button after a stopwatch delay. It
 * also switches to the animated splash screen once transitionToHome has faded both bars and set
 * the ready flag.
 */
package com.miriro.hexio.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.TimeUtils;
import com.miriro.hexio.GoogleAdsManager;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.components.Stopwatch;
import com.miriro.hexio.controllers.LevelController;
import com.miriro.hexio.enums.LevelCompleteState;
import com.miriro.hexio.enums.MyBundle;
import com.miriro.hexio.library.AbstractWindow;
import com.miriro.hexio.library.GDPRConsentWindow;
import com.miriro.hexio.models.Anchor;
import com.miriro.hexio.models.Divider;
import com.miriro.hexio.models.Line;
import com.miriro.hexio.models.Obstacle;
import com.miriro.hexio.models.Source;
import com.miriro.hexio.models.Star;
import com.miriro.hexio.utils.AppSpecificUtils;
import com.miriro.hexio.utils.Assets;
import com.miriro.hexio.utils.ColorUtils;
import com.miriro.hexio.utils.GlobalConstants;
import com.miriro.hexio.utils.services.GoogleAdsServices;

public final class GameScreen extends BaseScreen {

    /**
     * Layout ratios passed to the base screen. The three group ratios sum to 1.0 (0.14 + 0.75 +
     * 0.11), so the top, center and bottom areas fill the height with no gap or overlap. The
     * extra-height ratios repeat the same values.
     */
    private static final ScreenProperties screenProperties = new ScreenProperties();

    static {
        screenProperties.TOP_GROUP_RATIO = 0.14f;
        screenProperties.CENTER_GROUP_RATIO = 0.75f;
        screenProperties.BOTTOM_GROUP_RATIO = 0.11f;
        screenProperties.TOP_GROUP_EXTRA_HEIGHT_RATIO = 0.14f;
        screenProperties.CENTER_GROUP_EXTRA_HEIGHT_RATIO = 0.75f;
        screenProperties.BOTTOM_GROUP_EXTRA_HEIGHT_RATIO = 0.11f;
    }

    /**
     * Log tag, also used as the prefix of the console line printed when transitionToHome drops
     * input.
     */
    public final String TAG = GameScreen.class.getSimpleName();

    /**
     * Bundle key whose localized text refreshLocalization writes into levelCompleteLabel. The
     * level-complete listener replaces it each time a completion is shown.
     */
    public MyBundle currentLevelCompleteBundle =  MyBundle.LEVEL_COMPLETE_WORD_1;
    /**
     * Pool of completion words. The listener only reorders it by swapping entries, so it keeps all
     * ten.
     */
    public final Array<MyBundle> levelCompleteBundles = new Array<>();

    public final LevelController levelController;
    public final Stopwatch stopwatch;

    public final Group topMenuGameplayContentGroup;
    public final Group bottomMenuGameplayContentGroup;

    public final Star starGameplay, starLevelComplete;
    public final Divider topMenuDivider;

    public final Divider bottomMenuDivider;

    public final Label levelLabel;
    public final ImageButton leftArrow;
    public final ImageButton rightArrow;

    public final ImageButton hintButton;
    public final Image hintHighlight;
    /**
     * The action currently running on the hint button image. It is kept so it can be removed
     * before a new pulse or settle action is added; otherwise two scale actions would drive the
     * image scale at once.
     */
    public Action hintButtonActiveAction;
    /**
     * One-shot arm for the hint pulse. render starts the pulse only while this is true and the
     * stopwatch has passed the delay, then clears it.
     */
    public boolean canHighlightHint;
    /**
     * Seconds the stopwatch must reach before the hint pulse may start.
     */
    public final float HINT_TIMER_BEFORE_HIGHLIGHT = 15f;
    public final Label hintLabel;

    public final ImageButton currencyButton;
    public final Label currencyLabel;

    public final ImageButton restartButton;
    public final ImageButton homeButton;
    public final ImageButton settingsButton;

    public final ImageButton storeButton;

    public final ImageButton levelsButton;
    public final ImageButton palettesButton;

    public final Group topMenuLevelCompleteGroup;
    public final Label levelCompleteLabel;

    public final Table bottomMenuElementsTable = new Table();

    public final Image menuBgTop;
    public final Image menuBgBottom;

    public final Interpolation.ExpOut MOVE_INTERPOLATION = Interpolation.exp5Out;
    public final Interpolation FADE_INTERPOLATION = Interpolation.fade;
    /**
     * Seconds elapsed in the slide-in that render runs. resetToDefault zeroes it, and
     * transitionToLevelOnGoingUi reads it to tell whether the slide-in has ended.
     */
    public float currentTransitionTime = 0f;
    /**
     * While true, render moves and fades the top and bottom bars in. resetToDefault sets it, and
     * render clears it after 0.5 s.
     */
    public boolean animateOnShow;

    /**
     * Bare actors that are never added to a stage. render calls act on them each frame, so actions
     * added to them work as timers, and clearActions cancels whatever they have queued.
     */
    public final Actor nextLevelAction;
    public final Actor taskSchedulerUi;

    /**
     * Flags that render checks before leaving for the animated splash screen. Both booleans are
     * cleared after the switch and again in show and resetToDefault, so a stale request cannot
     * fire later.
     */
    public static final class SwitchToAnimatedScreenSettings {
        public boolean readyToSwitch;
        public boolean showGiftAnimation;
        public int levelGroupGiftAnimation;
    }

    public final SwitchToAnimatedScreenSettings switchToAnimatedScreenSettings = new SwitchToAnimatedScreenSettings();

    public GameScreen(final MyGame myGame) {
        super(myGame, screenProperties);
        // The controller is created first because the listener below and refreshLocalization both
        // use it.
        levelController = new LevelController(myGame);
        stopwatch = new Stopwatch();

        {
            levelController.eventListener = new GameScreenLevelEventListener(this);
            // Reacts to a shown level completion by choosing the completion word, sliding the
            // level-complete group in, and sending the gameplay top content and the bottom bar
            // out.
            LevelController.LevelControllerListener myListener = new LevelController.LevelControllerListener() {
                 @Override
                 public void levelCompleteShown() {
                     // Cancels any half-finished swap from transitionToLevelOnGoingUi so the moves
                     // below start from wherever the groups are now. The bottom bar stays
                     // touchable until it has left.
                     topMenuLevelCompleteGroup.clearActions();
                     topMenuGameplayContentGroup.clearActions();
                     bottomMenuGameplayContentGroup.clearActions();
                     bottomMenuGameplayContentGroup.setTouchable(Touchable.enabled);

                     // A level finished without ever erasing a line gets a random completion word;
                     // otherwise the fixed no-star text is used.
                     if (!levelController.erasedLineOnce) {
                         // Pick a random word, then move it to the end of the list
                         int index = levelCompleteBundles.size;
                         // MathUtils.random(n) returns a value from 0 to n inclusive, so with ten
                         // words the index lands in 0..9 and the loop body runs once. Starting at
                         // size forces that first draw. Example: drawing 3 swaps entries 3 and 9.
                         while (index >= levelCompleteBundles.size) {
                             index = MathUtils.random(levelCompleteBundles.size - 1);
                         }
                         currentLevelCompleteBundle = levelCompleteBundles.get(index);
                         levelCompleteBundles.swap(index, levelCompleteBundles.size - 1);
                     } else {
                         currentLevelCompleteBundle = MyBundle.LEVEL_COMPLETE_NO_STAR;
                     }
                     // Writes the chosen word into levelCompleteLabel and lays the bars out again.
                     refreshLocalization();

                     {
                         final float TRANSITION_TIME = 0.5f;
                         final float FADE_TIME = 0.2f;

                         // Slides the level-complete group from its parked position above the bar
                         // (y equal to the bar height) down to 0 over 0.5 s, fading it in during
                         // the first 0.2 s.
                         MoveToAction moveDown = moveTo(0f, 0f, TRANSITION_TIME, Interpolation.exp5Out);
                         topMenuLevelCompleteGroup.addAction(parallel(moveDown, fadeIn(FADE_TIME)));
                         // The star fills once the level-complete bar is in.
                         starLevelComplete.setFilled(false, false, true);
                         // The delay equals TRANSITION_TIME, so the runnable runs just as the
                         // slide finishes.
                         topMenuLevelCompleteGroup.addAction(sequence(delay(TRANSITION_TIME), run(new GameScreenLevelCompleteStarRunnable(GameScreen.this))));
                     }

                     {
                         final float TRANSITION_TIME = 0.5f;
                         final float FADE_TIME = 0.2f;

                         // Gameplay content rises by the full bar height, ending just outside the
                         // top bar, and fades out in 0.2 s.
                         MoveToAction moveUp = moveTo(0f, topUiGroup.getHeight(), TRANSITION_TIME, Interpolation.exp5In);
                         topMenuGameplayContentGroup.addAction(parallel(moveUp, fadeOut(FADE_TIME)));
                     }

                     {
                         // The bottom bar leaves 0.9 s after the top swap begins. Its touch is
                         // enabled at the start and disabled after the move.
                         final float TIME_UNTIL_TRANSITION = 0.9f;
                         final float TRANSITION_TIME = 0.5f;
                         final float FADE_TIME = 0.2f;

                         // The bottom bar moves to a y equal to the top bar's height, which lifts
                         // it that far above its rest position at 0.
                         MoveToAction moveUp = moveTo(0f, topUiGroup.getHeight(), TRANSITION_TIME, Interpolation.exp5In);
                         Action changeTouchable = run(new Runnable() {

                             @Override
                             public void run() {
                                 // Touch is cut only after the move, so the bottom buttons stop
                                 // responding once the bar has gone.
                                 bottomMenuGameplayContentGroup.setTouchable(Touchable.disabled);
                             }
                         });
                         // Full timeline: 0.9 s wait, a 0.5 s move with a 0.2 s fade, touch off,
                         // then the dispatch runnable with argument 0, about 1.4 s after the
                         // completion is shown.
                         bottomMenuGameplayContentGroup.addAction(sequence(delay(TIME_UNTIL_TRANSITION), parallel(moveUp, fadeOut(FADE_TIME)), changeTouchable, run(new GameScreenDispatchRunnable(0, GameScreen.this))));
                     }
                 }
             };
            // Added to the controller's listener list, alongside the event listener assigned
            // above.
            levelController.listeners.add(myListener);
        }

        // Empties the bottom group the base screen provides, so it holds only the bar built here.
        bottomUiGroup.clearActions();
        bottomUiGroup.clearChildren();

        {
            // Each label gets its own Color copy, so recoloring it every frame does not change the
            // shared default constant.
            Label.LabelStyle style = new Label.LabelStyle(myGame.localizationManager.mediumFont, new Color(ColorUtils.DEFAULT_FOREGROUND_COLOR));
            levelLabel = new Label("", style);
        }
        levelLabel.setAlignment(Align.center);
        {
            Label.LabelStyle style = new Label.LabelStyle(myGame.localizationManager.mediumFont, new Color(ColorUtils.DEFAULT_FOREGROUND_COLOR));
            levelCompleteLabel = new Label("", style);
        }
        levelCompleteLabel.setAlignment(Align.center);
        levelCompleteLabel.setFontScale(1f);
        // The ten candidate words for the listener's random pick.
        levelCompleteBundles.addAll(
                MyBundle.LEVEL_COMPLETE_WORD_1,
                MyBundle.LEVEL_COMPLETE_WORD_2,
                MyBundle.LEVEL_COMPLETE_WORD_3,
                MyBundle.LEVEL_COMPLETE_WORD_4,
                MyBundle.LEVEL_COMPLETE_WORD_5,
                MyBundle.LEVEL_COMPLETE_WORD_6,
                MyBundle.LEVEL_COMPLETE_WORD_7,
                MyBundle.LEVEL_COMPLETE_WORD_8,
                MyBundle.LEVEL_COMPLETE_WORD_9,
                MyBundle.LEVEL_COMPLETE_WORD_10
        );

        {
            // Each button style tints one region four ways: the plain foreground color when up,
            // and that color combined with a down, hover or disabled opacity for the other states.
            ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
            {
                TextureRegionDrawable drawable = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.LEFT_ARROW_FILLED));
                style.imageUp = drawable.tint(ColorUtils.DEFAULT_FOREGROUND_COLOR);
                style.imageDown = drawable.tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DOWN));
                style.imageOver = drawable.tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_HOVER));
                style.imageDisabled = drawable.tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DISABLE));
            }
            leftArrow = new ImageButton(style);
        }
        // The image is packed to its region size and centered on its origin, so scale actions grow
        // it around its middle.
        leftArrow.getImage().pack();
        leftArrow.getImage().setOrigin(Align.center);
        leftArrow.setOrigin(Align.center);
        leftArrow.getImage().setScale(1f);
        // Fixed 150 by 150 button size, set independently of the arrow image's own size.
        leftArrow.setSize(150, 150);
        leftArrow.addListener(new GameScreenPreviousLevelClickListener(this));
        {
            ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
            {
                TextureRegionDrawable drawable = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.RIGHT_ARROW_FILLED));
                style.imageUp = drawable.tint(ColorUtils.DEFAULT_FOREGROUND_COLOR);
                style.imageDown = drawable.tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DOWN));
                style.imageOver = drawable.tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_HOVER));
                style.imageDisabled = drawable.tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DISABLE));
            }
            rightArrow = new ImageButton(style);
        }
        rightArrow.setSize(150, 150);
        rightArrow.getImage().pack();
        rightArrow.getImage().setOrigin(Align.center);
        rightArrow.setOrigin(Align.center);
        rightArrow.getImage().setScale(1f);
        rightArrow.addListener(new GameScreenNextLevelClickListener(this));

        {
            // Glow drawn behind the hint button. Scaling.fit keeps the region's aspect ratio.
            hintHighlight = new Image(new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.HINT_IMAGE_HIGHLIGHT)), Scaling.fit);
            hintHighlight.setOrigin(Align.center);
            // Starts fully transparent. The pulse in render raises its alpha, and render's
            // recoloring otherwise keeps whatever alpha it has.
            hintHighlight.getColor().a = 0f;
        }

        {
            ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
            {
                TextureRegionDrawable drawable = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.HINT_IMAGE_WITH_CIRCLE));
                style.imageUp = drawable.tint(ColorUtils.DEFAULT_FOREGROUND_COLOR);
                style.imageDown = drawable.tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DOWN));
                style.imageOver = drawable.tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_HOVER));
                style.imageDisabled = drawable.tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DISABLE));
            }
            hintButton = new ImageButton(style);
        }
        hintButton.getImage().pack();
        hintButton.getImage().setOrigin(Align.center);
        hintButton.setOrigin(Align.center);
        {
            Label.LabelStyle style = new Label.LabelStyle(myGame.localizationManager.smallFont, new Color(ColorUtils.DEFAULT_FOREGROUND_COLOR));
            hintLabel = new Label("", style);
        }
        hintLabel.setAlignment(Align.center);
        hintLabel.setOrigin(Align.center);
        hintLabel.setFontScale(0.9f);
        // One listener is shared by the button and its count label, so tapping either does the
        // same thing.
        final ClickListener hintListener = new GameScreenHintClickListener(this);
        hintButton.addListener(hintListener);
        hintLabel.addListener(hintListener);

        {
            ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
            {
                TextureRegionDrawable drawable = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.CURRENCY_WITH_PLUS));
                style.imageUp = drawable.tint(ColorUtils.DEFAULT_FOREGROUND_COLOR);
                style.imageDown = drawable.tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DOWN));
                style.imageOver = drawable.tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_HOVER));
                style.imageDisabled = drawable.tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DISABLE));
            }
            currencyButton = new ImageButton(style);
        }
        currencyButton.getImage().pack();
        currencyButton.getImage().setOrigin(Align.center);
        currencyButton.setOrigin(Align.center);
        {
            Label.LabelStyle style = new Label.LabelStyle(myGame.localizationManager.smallFont, new Color(ColorUtils.DEFAULT_FOREGROUND_COLOR));
            currencyLabel = new Label("", style);
        }
        currencyLabel.setAlignment(Align.center);
        currencyLabel.setOrigin(Align.center);
        currencyLabel.setFontScale(0.9f);
        // The currency button and its balance label share one listener in the same way.
        final ClickListener currencyListener = new GameScreenCurrencyClickListener(this);
        currencyButton.addListener(currencyListener);
        currencyLabel.addListener(currencyListener);

        starGameplay = new Star(myGame);
        starGameplay.setFilled(true, false, true);
        // The gameplay star is drawn at 80% of its natural size; the level-complete star keeps
        // full size.
        starGameplay.setSize(starGameplay.getWidth() * 0.8f, starGameplay.getHeight() * 0.8f);
        starLevelComplete = new Star(myGame);
        starLevelComplete.setFilled(true, false, true);
        starLevelComplete.setSize(starLevelComplete.getWidth(), starLevelComplete.getHeight());

        // Starts closed. It opens when render's slide-in ends, at once in
        // transitionToLevelOnGoingUi if the slide-in is already over, or at the end of the
        // animated return.
        topMenuDivider = new Divider(myGame, false, false);
        topMenuDivider.close(true);

        //Top menu level-ongoing group
        {
            topMenuGameplayContentGroup = new Group();
            // With transform off, the group draws its children without applying its own scale or
            // rotation; it is only moved and faded.
            topMenuGameplayContentGroup.setTransform(false);

            topMenuGameplayContentGroup.addActor(leftArrow);
            topMenuGameplayContentGroup.addActor(rightArrow);
            topMenuGameplayContentGroup.addActor(levelLabel);

            topMenuGameplayContentGroup.addActor(topMenuDivider);
            // The highlight is added before the hint button, so it is drawn beneath it.
            topMenuGameplayContentGroup.addActor(hintHighlight);
            topMenuGameplayContentGroup.addActor(hintButton);
            topMenuGameplayContentGroup.addActor(hintLabel);
            topMenuGameplayContentGroup.addActor(starGameplay);
            topMenuGameplayContentGroup.addActor(currencyButton);
            topMenuGameplayContentGroup.addActor(currencyLabel);
        }

        //Top menu level-complete group
        {
            topMenuLevelCompleteGroup = new Group();
            topMenuLevelCompleteGroup.setTransform(false);

            topMenuLevelCompleteGroup.addActor(levelCompleteLabel);
            topMenuLevelCompleteGroup.addActor(starLevelComplete);
        }

        //Gathering
        topUiGroup.addActor(topMenuGameplayContentGroup);
        // Added last, so the level-complete group draws over the gameplay group while both are
        // inside the bar during a swap.
        topUiGroup.addActor(topMenuLevelCompleteGroup);

        {
            ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
            {
                TextureRegionDrawable drawable = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.RESTART_IMAGE));
                style.imageUp = drawable.tint(ColorUtils.DEFAULT_FOREGROUND_COLOR);
                style.imageDown = drawable.tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DOWN));
                style.imageOver = drawable.tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_HOVER));
                style.imageDisabled = drawable.tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DISABLE));
            }
            restartButton = new ImageButton(style);
        }
        restartButton.addListener(new GameScreenRestartClickListener(this));
        {
            ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
            {
                TextureRegionDrawable drawable = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.HOME_IMAGE));
                style.imageUp = drawable.tint(ColorUtils.DEFAULT_FOREGROUND_COLOR);
                style.imageDown = drawable.tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DOWN));
                style.imageOver = drawable.tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_HOVER));
                style.imageDisabled = drawable.tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DISABLE));
            }
            homeButton = new ImageButton(style);
        }
        homeButton.addListener(new GameScreenHomeClickListener(this));
        {
            ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
            {
                TextureRegionDrawable drawable = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.SETTINGS_IMAGE));
                style.imageUp = drawable.tint(ColorUtils.DEFAULT_FOREGROUND_COLOR);
                style.imageDown = drawable.tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DOWN));
                style.imageOver = drawable.tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_HOVER));
                style.imageDisabled = drawable.tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DISABLE));
            }
            settingsButton = new ImageButton(style);
        }
        settingsButton.addListener(new GameScreenSettingsClickListener(this));
        {
            ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
            {
                TextureRegionDrawable drawable = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.STORE_IMAGE));
                style.imageUp = drawable.tint(ColorUtils.DEFAULT_FOREGROUND_COLOR);
                style.imageDown = drawable.tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DOWN));
                style.imageOver = drawable.tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_HOVER));
                style.imageDisabled = drawable.tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DISABLE));
            }
            storeButton = new ImageButton(style);
        }
        storeButton.addListener(new GameScreenStoreClickListener(this));
        {
            ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
            {
                TextureRegionDrawable drawable = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.LEVELS_IMAGE));
                style.imageUp = drawable.tint(ColorUtils.DEFAULT_FOREGROUND_COLOR);
                style.imageDown = drawable.tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DOWN));
                style.imageOver = drawable.tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_HOVER));
                style.imageDisabled = drawable.tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DISABLE));
            }
            levelsButton = new ImageButton(style);
        }
        levelsButton.addListener(new GameScreenLevelsClickListener(this));
        {
            ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
            {
                TextureRegionDrawable drawable = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.PALETTES_IMAGE));
                style.imageUp = drawable.tint(ColorUtils.DEFAULT_FOREGROUND_COLOR);
                style.imageDown = drawable.tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DOWN));
                style.imageOver = drawable.tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_HOVER));
                style.imageDisabled = drawable.tint(ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DISABLE));
            }
            palettesButton = new ImageButton(style);
        }
        palettesButton.addListener(new GameScreenPalettesClickListener(this));

        // Like the top divider, it opens only once its bar is in place.
        bottomMenuDivider = new Divider(myGame, false, false);
        bottomMenuDivider.close(true);

        float ratio;
        {
            // Taller screens give the five bottom buttons more of the width. Example: a 1080 by
            // 1920 screen has aspect 1.78, so ratio is 0.96, and on a bar 1080 units wide each
            // cell is 1080 × 0.96 / 5 = 207.36. A 4:3 screen (1.33) uses 0.75.
            float aspectRatio = Gdx.graphics.getHeight() / (float) Gdx.graphics.getWidth();
            ratio = aspectRatio < 1.45f ? 0.75f : 0.96f;
        }
        float elementWidth = bottomUiGroup.getWidth() * ratio / 5f;
        // expand spreads the cells evenly across the table. The heights differ slightly per icon.
        bottomMenuElementsTable.defaults().expand();
        bottomMenuElementsTable.add(settingsButton).height(125f).width(elementWidth);
        bottomMenuElementsTable.add(restartButton).height(135f).width(elementWidth);
        bottomMenuElementsTable.add(homeButton).height(125f).width(elementWidth);
        bottomMenuElementsTable.add(storeButton).height(130f).width(elementWidth);
        bottomMenuElementsTable.add(palettesButton).height(125f).width(elementWidth);

        //Bottom menu level-ongoing group
        {
            bottomMenuGameplayContentGroup = new Group();
            bottomMenuGameplayContentGroup.setTransform(false);

            bottomMenuGameplayContentGroup.addActor(bottomMenuDivider);
            bottomMenuGameplayContentGroup.addActor(bottomMenuElementsTable);
        }

        //Gathering
        bottomUiGroup.addActor(bottomMenuGameplayContentGroup);

        //Backgrounds
        {
            // A one-pixel region, stretched to the bar size and recolored in render, forms each
            // bar's background.
            TextureRegionDrawable drawable = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.UNIT_PIXEL));
            menuBgTop = new Image(drawable);
            menuBgTop.setSize(topUiGroup.getWidth(), topUiGroup.getHeight());
            topMenuGameplayContentGroup.addActor(menuBgTop);
            // toBack keeps the background under every other child. Because it sits in the gameplay
            // content group, it slides and fades with that group.
            menuBgTop.toBack();
        }
        {
            TextureRegionDrawable drawable = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.UNIT_PIXEL));
            menuBgBottom = new Image(drawable);
            menuBgBottom.setSize(bottomUiGroup.getWidth(), bottomUiGroup.getHeight());
            bottomMenuGameplayContentGroup.addActor(menuBgBottom);
            menuBgBottom.toBack();
        }

        // Puts both bars in their gameplay position at once, without animation, before the first
        // frame.
        transitionToLevelOnGoingUi(true);

        nextLevelAction = new Actor();
        taskSchedulerUi = new Actor();

        //Listen to localization refresh
        myGame.localizationManager.listeners.add(this::refreshLocalization);
        // The listener registered above re-applies fonts and text whenever the language changes;
        // this direct call sets the initial text.
        refreshLocalization();
    }

    /**
     * Back key: closes the top window and shows the next one down, or, with no window open, leaves
     * the level or acknowledges the level-complete tap.
     */
    @Override
    public void backAction() {
        if (myGame.windowsManager.openWindows.size > 0) {
            // When the consent window is on top and a stored consent status other than "unknown"
            // exists, back leaves for home instead of closing the window.
            if (myGame.windowsManager.openWindows.peek() instanceof GDPRConsentWindow &&
                    !myGame.preferences.preferences.getString("gpdrConsentStatus", "").equals("unknown")) {
                transitionToHome();
                return;
            }
            // Pops and hides the top window, then displays the new top so the next window in the
            // stack becomes visible again.
            myGame.windowsManager.openWindows.pop().hide(false);
            if (myGame.windowsManager.openWindows.size > 0) {
                myGame.windowsManager.openWindows.peek().display();
            }
        } else {
            // Only an idle level leaves for home. While waiting for a tap after completion, back
            // counts as that tap; every other state ignores it.
            if (levelController.levelCompleteState == LevelCompleteState.IDLE) {
                transitionToHome();
            } else if (levelController.levelCompleteState == LevelCompleteState.WAITING_FOR_TAP) {
                levelController.levelCompleteState = LevelCompleteState.IS_TAPPED;
            }
        }
    }

    @Override
    public void checkInputs() {
        super.checkInputs();
    }

    /**
     * Turns input on, attaches the controller to the center group, sizes it to 90% by 92% of that
     * group and centers it, then loads the named level file.
     */
    public void loadLevel(String filename) {
        enableInputs();

        centerUiGroup.addActor(levelController);
        levelController.setSize(centerUiGroup.getWidth() * 0.9f, centerUiGroup.getHeight() * 0.92f);
        levelController.setPosition(centerUiGroup.getWidth() / 2f, centerUiGroup.getHeight() * 0.5f, Align.center);

        levelController.loadLevel(filename);
    }

    /**
     * After a completed level: home, a group gift, or the next level.
     */
    public void onGoToNextLevelButtonClicked() {
        // Runs the runnable immediately on the caller's thread instead of queueing it on an actor.
        new GameScreenLevelCompleteNextRunnable(this).run();
    }

    /**
     * Each label needs setStyle after its font is swapped so it rebuilds its text layout. The
     * completion word is fetched again from the current bundle.
     */
    private void refreshLocalization() {
        levelController.refreshLocalization();

        levelLabel.getStyle().font = myGame.localizationManager.mediumFont;
        levelLabel.setStyle(levelLabel.getStyle());
        levelCompleteLabel.getStyle().font = myGame.localizationManager.mediumFont;
        levelCompleteLabel.setStyle(levelCompleteLabel.getStyle());
        String text = myGame.localizationManager.myBundle.get(currentLevelCompleteBundle.value);
        levelCompleteLabel.setText(text);
        hintLabel.getStyle().font = myGame.localizationManager.smallFont;
        hintLabel.setStyle(hintLabel.getStyle());
        currencyLabel.getStyle().font = myGame.localizationManager.smallFont;
        currencyLabel.setStyle(currencyLabel.getStyle());

        // Sizes depend on the new fonts, so positions are recomputed last.
        refreshUi();
    }

    /**
     * Updates texts and arrow visibility only when a level file is set, then always lays out the
     * top bar relative to its height minus the top safe inset.
     */
    public void refreshTopUi() {
        Vector3 tmp = AppSpecificUtils.tmp;
        if (levelController.levelInfo.getLevelFilename() != null) {
            levelLabel.setFontScale(0.9f);
            // A level number of 0 shows "?" instead of the filename.
            levelLabel.setText(levelController.levelInfo.getLevelNumber() == 0 ? "?"
                    : levelController.levelInfo.getLevelFilename());
            levelLabel.pack();

            if (!levelController.levelInfo.getLevelFilename().equals("1")) { //Starting tutorial level cannot display or get previous level
                String previousLevel = null;

                String currentFilename = levelController.levelInfo.getLevelFilename();
                // Filenames are treated as level numbers: "12" gives the previous level "11". A
                // filename that is not a number makes parseInt throw NumberFormatException.
                if (!(currentFilename.equals("1") || currentFilename.equals("0"))) {
                    previousLevel = String.valueOf(Integer.parseInt(currentFilename) - 1);
                }

                // Records the current and previous level names in the crash-reporting log.
                myGame.firebaseServices.crashLog("Current filename: " +
                        levelController.levelInfo.getLevelFilename() + "  Previous Level: " + previousLevel);

                // The left arrow shows only when a previous level exists and is unlocked in the
                // cached level-state map.
                if (previousLevel != null &&
                        AppSpecificUtils.isLevelUnLocked(previousLevel, myGame.preferences.playerLevelStateArrayMapCache)) {
                    leftArrow.setVisible(true);
                } else {
                    leftArrow.setVisible(false);
                }
            } else {
                leftArrow.setVisible(false);
            }

            // On the last level, whose filename equals the total level count, the right arrow is
            // hidden without asking for a next level. Otherwise it shows only for an unlocked next
            // level.
            if (!levelController.levelInfo.getLevelFilename().equals(String.valueOf(GlobalConstants.TOTAL_LEVEL_COUNT))) {
                String nextLevel = AppSpecificUtils.getNextLevel(levelController.levelInfo.getLevelFilename());
                myGame.firebaseServices.crashLog("Current filename: " +
                        levelController.levelInfo.getLevelFilename() + "  Next Level: " + nextLevel);

                if (nextLevel != null &&
                        AppSpecificUtils.isLevelUnLocked(nextLevel, myGame.preferences.playerLevelStateArrayMapCache)) {
                    rightArrow.setVisible(true);
                } else {
                    rightArrow.setVisible(false);
                }
            } else {
                rightArrow.setVisible(false);
            }

            // The count is shown in parentheses, or as infinity when unlimited hints are on. pack
            // resizes the label so the centered placement below is correct.
            hintLabel.setText(myGame.preferences.isUnlimitedHintsActivated() ? "(∞)" : "(" + myGame.preferences.getNumberOfHints() + ")");
            hintLabel.pack();

            currencyLabel.setText("(" + myGame.preferences.getCurrencyBalance() + ")");
            currencyLabel.pack();
        }

        // The usable bar height is the height minus the top inset, and its midpoint separates the
        // label above from the star below. Example: a 300-high bar with a 40 inset has midpoint
        // 130, so the level label's bottom sits at 150 and the star's top at 110.
        levelLabel.setPosition(
                topUiGroup.getWidth() / 2f,
                (topUiGroup.getHeight() - myGame.applicationServices.safeInsetTop) / 2f + 20f,
                Align.bottom
        );
        // The arrows sit 175 units either side of center, at the label's vertical middle. The left
        // arrow is placed by its right edge and the right arrow by its left edge.
        leftArrow.setPosition(
                topUiGroup.getWidth() / 2f - 175f,
                levelLabel.getY(Align.center),
                Align.right
        );
        rightArrow.setPosition(
                topUiGroup.getWidth() / 2f + 175f,
                levelLabel.getY(Align.center),
                Align.left
        );

        starGameplay.setPosition(
                topUiGroup.getWidth() / 2f,
                (topUiGroup.getHeight() - myGame.applicationServices.safeInsetTop) / 2f - 20f,
                Align.top
        );

        // The hint button's right edge is at bar width minus 150; 320 − 170 is that offset.
        hintButton.setPosition(
                topUiGroup.getWidth() - (320 - 170),
                (topUiGroup.getHeight() - myGame.applicationServices.safeInsetTop) * 0.6f,
                Align.right
        );
        // The highlight is centered on the button so its glow surrounds it.
        hintHighlight.setPosition(
                hintButton.getX(Align.center),
                hintButton.getY(Align.center),
                Align.center
        );
        hintLabel.setPosition(
                hintButton.getX(Align.center),
                hintButton.getY() - 30f,
                Align.top
        );
        currencyButton.setPosition(
                150f,
                (topUiGroup.getHeight() - myGame.applicationServices.safeInsetTop) * 0.6f,
                Align.left
        );
        currencyLabel.setPosition(
                currencyButton.getX(Align.center) - 10f,
                currencyButton.getY() - 20f,
                Align.top
        );

        // The level-complete items use wider offsets (+60 and −50) from the same midpoint.
        levelCompleteLabel.setPosition(
                topUiGroup.getWidth() / 2f,
                (topUiGroup.getHeight() - myGame.applicationServices.safeInsetTop) / 2f + 60f,
                Align.bottom
        );
        starLevelComplete.setPosition(
                topUiGroup.getWidth() / 2f,
                (topUiGroup.getHeight() - myGame.applicationServices.safeInsetTop) / 2f - 50f,
                Align.top
        );

        // The divider is 5% wider than the bar and centered on its bottom edge, so its ends run
        // past both sides.
        topMenuDivider.setDividerWidth(topUiGroup.getWidth() * 1.05f);
        topMenuDivider.setPosition(
                topUiGroup.getWidth() / 2f,
                0,
                Align.center
        );
    }

    /**
     * Lays out the top bar and then the bottom bar. Called after font changes and from the return
     * animation.
     */
    public void refreshUi() {
        refreshTopUi();

        // The table height leaves out the divider and the bottom safe inset. validate lays the
        // cells out now, so the table's size is final before it is positioned.
        bottomMenuElementsTable.setHeight(bottomUiGroup.getHeight() - bottomMenuDivider.getHeight() - myGame.applicationServices.safeInsetBottom);
        bottomMenuElementsTable.validate();
        Vector2 settingsButtonPosition = new Vector2();
        levelsButton.localToActorCoordinates(bottomMenuElementsTable, settingsButtonPosition);
        settingsButtonPosition.add(levelsButton.getWidth() / 2f, levelsButton.getHeight() / 2f);
        // Example: a bar height of 200, divider height of 8 and inset of 30 give (200 − 2 − 30) /
        // 2 + 24 = 108 as the table's center, which lifts it clear of the inset.
        bottomMenuElementsTable.setPosition(
                bottomUiGroup.getWidth() / 2f,
                (bottomUiGroup.getHeight() - bottomMenuDivider.getHeight() / 4f - myGame.applicationServices.safeInsetBottom) / 2f + (myGame.applicationServices.safeInsetBottom * 0.8f),
                Align.center
        );

        // The bottom divider is 5% wider than the bar and centered on the y of the bar's top edge.
        bottomMenuDivider.setDividerWidth(bottomUiGroup.getWidth() * 1.05f);
        bottomMenuDivider.setPosition(
                bottomUiGroup.getWidth() / 2f,
                bottomUiGroup.getY(Align.top),
                Align.center
        );
    }

    /**
     * Recolors everything from the theme each frame, so a palette change shows without rebuilding
     * widgets. It then ticks the timers, draws, and runs the hint pulse, the slide-in and the
     * screen switch.
     */
    @Override
    public void render(float delta) {
        // A disabled arrow takes the theme color at 20% opacity, written into its image color in
        // place; an enabled one takes the plain theme color.
        if (leftArrow.getTouchable().equals(Touchable.disabled)) {
            ColorUtils.combineEffects(leftArrow.getImage().getColor(), myGame.colorTheme.GAMEPLAY_UI_COLOR, ColorUtils.OPACITY_20);
        } else {
            leftArrow.getImage().setColor(myGame.colorTheme.GAMEPLAY_UI_COLOR);
        }
        if (rightArrow.getTouchable().equals(Touchable.disabled)) {
            ColorUtils.combineEffects(rightArrow.getImage().getColor(), myGame.colorTheme.GAMEPLAY_UI_COLOR, ColorUtils.OPACITY_20);
        } else {
            rightArrow.getImage().setColor(myGame.colorTheme.GAMEPLAY_UI_COLOR);
        }
        starGameplay.setColor(myGame.colorTheme.GAMEPLAY_UI_COLOR);
        starLevelComplete.setColor(myGame.colorTheme.GAMEPLAY_UI_COLOR);

        homeButton.getImage().setColor(myGame.colorTheme.GAMEPLAY_UI_COLOR);
        restartButton.getImage().setColor(myGame.colorTheme.GAMEPLAY_UI_COLOR);
        storeButton.getImage().setColor(myGame.colorTheme.GAMEPLAY_UI_COLOR);
        levelsButton.getImage().setColor(myGame.colorTheme.GAMEPLAY_UI_COLOR);
        settingsButton.getImage().setColor(myGame.colorTheme.GAMEPLAY_UI_COLOR);
        palettesButton.getImage().setColor(myGame.colorTheme.GAMEPLAY_UI_COLOR);

        hintButton.getImage().setColor(myGame.colorTheme.GAMEPLAY_UI_COLOR);
        hintLabel.setColor(myGame.colorTheme.GAMEPLAY_UI_COLOR);

        currencyButton.getImage().setColor(myGame.colorTheme.GAMEPLAY_UI_COLOR);
        currencyLabel.setColor(myGame.colorTheme.GAMEPLAY_UI_COLOR);

        // Takes RGB from the theme but keeps the highlight's own alpha, so recoloring does not
        // undo its fade state.
        hintHighlight.setColor(myGame.colorTheme.GAMEPLAY_UI_COLOR.r, myGame.colorTheme.GAMEPLAY_UI_COLOR.g, myGame.colorTheme.GAMEPLAY_UI_COLOR.b, hintHighlight.getColor().a);

        levelLabel.setColor(myGame.colorTheme.GAMEPLAY_UI_COLOR);
        levelCompleteLabel.setColor(myGame.colorTheme.GAMEPLAY_UI_COLOR);

        topMenuDivider.setColor(myGame.colorTheme.GAMEPLAY_UI_COLOR);
        bottomMenuDivider.setColor(myGame.colorTheme.GAMEPLAY_UI_COLOR);

        menuBgTop.setColor(myGame.colorTheme.GAMEPLAY_MENUS_BACKGROUND);
        menuBgBottom.setColor(myGame.colorTheme.GAMEPLAY_MENUS_BACKGROUND);

        // The tutorial label is recolored the same keep-alpha way, because it is faded separately.
        levelController.tutorialLabel.setColor(myGame.colorTheme.GAMEPLAY_UI_COLOR.r, myGame.colorTheme.GAMEPLAY_UI_COLOR.g, myGame.colorTheme.GAMEPLAY_UI_COLOR.b, levelController.tutorialLabel.getColor().a);
        levelController.tapToContinueLevelComplete.refreshColors();
        levelController.currencyDisplay.refreshColors();
        // The level pieces recolor themselves.
        for (Source source : levelController.sources) {
            source.refreshColors();
        }
        for (Anchor anchor : levelController.anchors) {
            anchor.refreshColors();
        }
        for (Obstacle obstacle : levelController.obstacles) {
            obstacle.refreshColors();
        }
        for (Line line : levelController.lines) {
            line.refreshColors();
        }
        levelController.fingerSwipe.setColor(myGame.colorTheme.GAMEPLAY_UI_COLOR);

        // The curve pieces also keep their own alpha.
        levelController.curveLine1.setColor(myGame.colorTheme.GAMEPLAY_UI_COLOR.r, myGame.colorTheme.GAMEPLAY_UI_COLOR.g, myGame.colorTheme.GAMEPLAY_UI_COLOR.b, levelController.curveLine1.getColor().a);
        levelController.curveLine2.setColor(myGame.colorTheme.GAMEPLAY_UI_COLOR.r, myGame.colorTheme.GAMEPLAY_UI_COLOR.g, myGame.colorTheme.GAMEPLAY_UI_COLOR.b, levelController.curveLine2.getColor().a);
        levelController.curveAnchor.setColor(myGame.colorTheme.GAMEPLAY_UI_COLOR.r, myGame.colorTheme.GAMEPLAY_UI_COLOR.g, myGame.colorTheme.GAMEPLAY_UI_COLOR.b, levelController.curveAnchor.getColor().a);
        levelController.curveDoubleAnchor.setColor(myGame.colorTheme.GAMEPLAY_UI_COLOR.r, myGame.colorTheme.GAMEPLAY_UI_COLOR.g, myGame.colorTheme.GAMEPLAY_UI_COLOR.b, levelController.curveDoubleAnchor.getColor().a);

        //Act
        nextLevelAction.act(delta);
        // Ticks the two timer actors, since no stage acts on them.
        taskSchedulerUi.act(delta);
        // The stopwatch runs only while blurElapsedTime is zero, so time under a blurred overlay
        // does not count toward the hint delay.
        if (myGame.screenRenderer.blurElapsedTime == 0) {
            stopwatch.update(delta);
        }

        // The base render runs after recoloring, so this frame draws the new colors.
        super.render(delta);

        // Starts the pulse once. Each cycle sets the highlight to full opacity, grows the image to
        // 1.15 in 0.7 s and returns it to 1 in 0.7 s. The 1.4 s cycle repeats until
        // stopHintButtonHighlight replaces it.
        if (stopwatch.getTime() >= HINT_TIMER_BEFORE_HIGHLIGHT) {
            if (canHighlightHint) {
                canHighlightHint = false;
                final float SCALE_FACTOR = 1.15f;
                final float TRANSITION_TIME = 0.7f;

                hintButton.getImage().setOrigin(Align.center);
                hintButton.getImage().removeAction(hintButtonActiveAction);
                hintButtonActiveAction = forever(sequence(
                        run(new Runnable() {
                            @Override
                            public void run() {
                                ColorUtils.combineEffects(hintHighlight.getColor(), myGame.colorTheme.GAMEPLAY_UI_COLOR, ColorUtils.OPACITY_100);
                            }
                        }),
                                scaleTo(SCALE_FACTOR, SCALE_FACTOR, TRANSITION_TIME, Interpolation.pow3Out),
                                scaleTo(1f, 1f, TRANSITION_TIME, Interpolation.pow3Out)
                ));
                hintButton.getImage().addAction(hintButtonActiveAction);
            }
        }
        // Slide-in progress is the elapsed time over 0.5 s, eased and clamped to 0..1. At 0 the
        // top bar sits at worldHeight, just above the screen, and the bottom bar at minus its
        // height, just below; at 1 both rest flush with the screen edges.
        if (animateOnShow) {
            currentTransitionTime += delta;

            float moveAmount = MOVE_INTERPOLATION.apply(currentTransitionTime / 0.5f);
            moveAmount = MathUtils.clamp(moveAmount, 0f, 1f);

            float fadeAmount = FADE_INTERPOLATION.apply(currentTransitionTime / 0.5f);
            fadeAmount = MathUtils.clamp(fadeAmount, 0f, 1f);

            topUiGroup.setPosition(
                    topUiGroup.getX(),
                    mainStage.getViewport().getWorldHeight() - topUiGroup.getHeight() * moveAmount
            );
            bottomUiGroup.setPosition(
                    bottomUiGroup.getX(),
                    -bottomUiGroup.getHeight() + bottomUiGroup.getHeight() * moveAmount
            );
            // Both bars fade in with the fade curve over the same 0.5 s.
            topUiGroup.getColor().a = fadeAmount;
            bottomUiGroup.getColor().a = fadeAmount;

            // At 0.5 s the dividers open, the slide ends and both bars accept touch again.
            if (currentTransitionTime >= 0.5f) {
                topMenuDivider.open(false);
                bottomMenuDivider.open(false);

                animateOnShow = false;
                topUiGroup.setTouchable(Touchable.enabled);
                bottomUiGroup.setTouchable(Touchable.enabled);
            }
        }

        // Leaves only when the ready flag is set, no window is open and both bars are invisible,
        // which transitionToHome brings about after its 0.5 s fades.
        if (switchToAnimatedScreenSettings.readyToSwitch &&
                myGame.windowsManager.openWindows.size == 0 &&
                !topUiGroup.isVisible() &&
                !bottomUiGroup.isVisible()) {
            Gdx.app.log("MyGame", "Switching to animated splash screen.");
            // The splash screen is made current, reset and started before any gift animation is
            // queued on it.
            myGame.setScreen(myGame.animatedSplashScreen);
            myGame.animatedSplashScreen.resetToDefault();
            myGame.animatedSplashScreen.startEntranceSequence();

            if (switchToAnimatedScreenSettings.showGiftAnimation) {
                // The flag values are copied into locals because the lambda runs 0.6 s later,
                // after the flags below have been cleared.
                final AnimatedSplashScreen animatedSplashScreen = myGame.animatedSplashScreen;
                final int levelGroupGiftAnimation = switchToAnimatedScreenSettings.levelGroupGiftAnimation;
                animatedSplashScreen.pageScrollPane.setTouchable(Touchable.disabled);
                animatedSplashScreen.pageScrollPane.addAction(sequence(delay(0.6f),
                        run(() -> animatedSplashScreen.startGiftingAnimation(levelGroupGiftAnimation))));
            }
            myGame.windowsManager.onScreenSwitch();
            // Cleared so the switch happens only once per request.
            switchToAnimatedScreenSettings.readyToSwitch = false;
            switchToAnimatedScreenSettings.showGiftAnimation = false;
        }
    }

    /**
     * Prepares a fresh entry. It cancels scheduled tasks, arms the slide-in from time 0, and hides
     * and locks both bars until render finishes the slide. It also hides the tutorial and clears
     * any pending switch.
     */
    public void resetToDefault() {
        taskSchedulerUi.clearActions();
        nextLevelAction.clearActions();

        uiGroup.setTouchable(Touchable.enabled);
        animateOnShow = true;
        currentTransitionTime = 0f;
        topUiGroup.setTouchable(Touchable.disabled);
        bottomUiGroup.setTouchable(Touchable.disabled);
        // The bars start transparent but are made visible again, because transitionToHome leaves
        // them invisible.
        topUiGroup.getColor().a = 0f;
        bottomUiGroup.getColor().a = 0f;
        topUiGroup.setVisible(true);
        bottomUiGroup.setVisible(true);
        levelController.tutorialLabel.setVisible(false);
        levelController.tutorialHand.setVisible(false);
        levelController.tutorialLabel.getColor().a = 0f;
        levelController.tutorialHand.getColor().a = 0f;
        switchToAnimatedScreenSettings.readyToSwitch = false;
        switchToAnimatedScreenSettings.showGiftAnimation = false;
    }

    /**
     * Delegates to the base screen's group layout refresh.
     */
    @Override
    public void resize() {
        refreshGroupsLayout();
    }

    @Override
    public void show() {
        super.show();

        {
            GoogleAdsServices googleAdsServices = myGame.googleAdsServices;
            // Handles consent first, then reattaches the controller to the center group and clears
            // leftover switch flags.
            if (myGame.isConsentAnswerRequired()) {
                // The dialog is shown only when UMP consent is also required. It needs no
                // callback here: the ads manager sets up ads itself once an answer is obtained.
                if (myGame.isGoogleUmpConsentRequired()) {
                    googleAdsServices.showGoogleUMPConsentDialog(null);
                }
            }
        }

        centerUiGroup.addActor(levelController);
        switchToAnimatedScreenSettings.readyToSwitch = false;
        switchToAnimatedScreenSettings.showGiftAnimation = false;
    }

    /**
     * Replaces the pulse with a single 0.7 s scale back to 1. The highlight's alpha is left
     * unchanged.
     */
    public void stopHintButtonHighlight() {
        hintButton.getImage().removeAction(hintButtonActiveAction);
        hintButtonActiveAction = sequence(scaleTo(1f, 1f, 0.7f, Interpolation.pow3Out));
        hintButton.getImage().addAction(hintButtonActiveAction);
    }

    /**
     * Leaves the level: drops input, closes all windows, fades both bars, pops the level out, and
     * after a delay sets the flag that render waits for.
     */
    public void transitionToHome() {
        Gdx.app.log(TAG, "TRANSITION TO HOME.");

        uiGroup.setTouchable(Touchable.enabled);
        taskSchedulerUi.clearActions();

        System.out.println(TAG + " Disabling input.");
        // With a null input processor, no taps reach the screen during the exit.
        Gdx.input.setInputProcessor(null);

        //Closing all the windows
        {
            Array<AbstractWindow> windows = myGame.windowsManager.openWindows;
            // Each open window is hidden, and the stack is cleared in one step after the loop
            // rather than popped inside it.
            for (AbstractWindow window : windows) {
                window.hide(false);
            }
            windows.clear();
        }

        // The visible(false) that follows each fade is what render's switch condition checks.
        topUiGroup.addAction(sequence(fadeOut(0.5f, Interpolation.fade), visible(false)));
        bottomUiGroup.addAction(sequence(fadeOut(0.5f, Interpolation.fade), visible(false)));

        levelController.hideTutorial(false);

        levelController.popOutLevel();
        // There is no wait when already going to the next level. Otherwise the delay covers the
        // level pop-out, each actor's pop-out and 0.3 s more.
        float delay = (levelController.levelCompleteState == LevelCompleteState.GOING_TO_NEXT_LEVEL) ? 0f :
                LevelController.LEVEL_POP_OUT_TIME + LevelController.ACTOR_POP_OUT_DURATION + 0.3f;
        // Pending level-loaded and analytics actions are removed so they do not run after leaving.
        levelController.removeAction(levelController.levelLoadedAction);
        levelController.removeAction(levelController.analyticsAction);

        Runnable runnable = new GameScreenReadyToSwitchRunnable(this);

        // Queued on taskSchedulerUi, which render acts each frame and resetToDefault can cancel.
        DelayAction delayAction = Actions.delay(delay, run(runnable));
        taskSchedulerUi.addAction(delayAction);
    }

    /**
     * Returns the top bar to its gameplay content, either at once or animated.
     */
    public void transitionToLevelOnGoingUi(final boolean immediate) {
        // Clears in-progress moves so the new ones start from the current positions.
        topMenuLevelCompleteGroup.clearActions();
        topMenuGameplayContentGroup.clearActions();
        bottomMenuGameplayContentGroup.clearActions();
        bottomMenuGameplayContentGroup.setTouchable(Touchable.enabled);

        // Snaps into place: the level-complete group is parked above the bar and transparent, and
        // both gameplay groups sit at 0 and are opaque.
        if (immediate) {
            topMenuLevelCompleteGroup.setY(topUiGroup.getHeight());
            topMenuGameplayContentGroup.setY(0f);
            topMenuLevelCompleteGroup.getColor().a = 0f;
            topMenuGameplayContentGroup.getColor().a = 1f;
            bottomMenuGameplayContentGroup.setY(0f);
            bottomMenuGameplayContentGroup.getColor().a = 1f;
            // Opens the dividers here only if the slide-in has finished; otherwise render opens
            // them when it ends.
            if (currentTransitionTime > 0.5f) {
                bottomMenuDivider.open(false);
                topMenuDivider.open(false);
            }
        } else {
            {
                final float TRANSITION_TIME = 0.5f;
                final float FADE_TIME = 0.2f;

                // The level-complete group rises out by the bar height and fades out in 0.2 s.
                MoveToAction moveUp = moveTo(0f, topUiGroup.getHeight(), TRANSITION_TIME, Interpolation.exp5In);
                topMenuLevelCompleteGroup.addAction(parallel(moveUp, fadeOut(FADE_TIME)));
            }

            {
                final float TIME_UNTIL_TRANSITION = 0.9f;
                final float TRANSITION_TIME = 0.5f;
                final float FADE_TIME = 0.2f;

                MoveToAction moveDown = moveTo(0, 0f, TRANSITION_TIME, Interpolation.exp5Out);
                Action setCurrencyUi = run(new Runnable() {

                    @Override
                    public void run() {
                        //Refresh top UI
                        refreshUi();
                    }
                });
                // Gameplay content waits 0.9 s, then slides down over 0.5 s while fading in.
                // refreshUi runs at the start of that move so the counters are current as it
                // appears, and the top divider opens afterwards.
                topMenuGameplayContentGroup.addAction(sequence(delay(TIME_UNTIL_TRANSITION), parallel(
                        moveDown,
                        setCurrencyUi,
                        fadeIn(FADE_TIME)
                ), run(new GameScreenOpenTopMenuDividerRunnable(this))));
            }

            {
                final float TRANSITION_TIME = 0.5f;
                final float FADE_TIME = 0.2f;

                MoveToAction moveLeft = moveTo(0f, 0f, TRANSITION_TIME, Interpolation.exp5Out);
                Action setNextLevels = run(new Runnable() {

                    @Override
                    public void run() {
                        refreshUi();
                    }
                });
                // The bottom bar slides back to y 0 over 0.5 s while fading in, then lays the UI
                // out again and opens its divider.
                bottomMenuGameplayContentGroup.addAction(parallel(
                        sequence(moveLeft, setNextLevels, run(new GameScreenOpenBottomMenuDividerRunnable(this))),
                        fadeIn(FADE_TIME)
                ));
            }
        }
    }
}
