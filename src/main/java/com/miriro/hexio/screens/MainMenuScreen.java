/*
 * Builds and runs the game's main menu: a title with a pulsing secret-level button on top, a
 * quick-play button in the middle, and a bottom row of navigation buttons, a settings wheel and an
 * optional more-games folder. The constructor fills the three groups first, then creates the
 * settings and more-games pop-ups, an exit pop-up on desktop only, and optionally fades everything
 * in. Each navigation click disables input, fades fadeImage in, and then swaps the screen and
 * disposes this one. Listeners attached to the shared GAME.moreGames object are removed again in
 * dispose, and the platform events listener is cleared on hide and dispose.
 */
package com.miriro.hexio.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.miriro.hexio.Nexi;
import com.miriro.hexio.buttons.MainMenuButton;
import com.miriro.hexio.components.PlayerLevelState;
import com.miriro.hexio.library.ExitWindow;
import com.miriro.hexio.library.MoreGames;
import com.miriro.hexio.library.MoreGamesWindow;
import com.miriro.hexio.library.SettingsWindow;
import com.miriro.hexio.utils.Assets;
import com.miriro.hexio.utils.Utils;
import com.miriro.hexio.utils.services.FirebaseServices;

import java.util.Locale;

public class MainMenuScreen extends BaseScreen {

    /**
     * BUTTON_SPACING pads both the left and right of every bottom-row button cell, so two
     * neighbouring buttons end up 28 + 28 = 56 units apart.
     */
    public final float BUTTON_SPACING = 28f,
                        CREDITS_OFFSET = 48f,
                        LABEL_SPACING = 16f,
                        SETTINGS_WIDGETS_OFFSET = 35f;

    // ui elements
    private Label title;
    /**
     * Unlabelled button whose click opens GameScreen with level 0, but only once the unlock
     * condition in its listener holds.
     */
    private TextButton secretLevelButton;
    private MoreGamesWindow moreGamesWindow;
    private SettingsWindow settingsWindow;
    private ImageButton settingsWheel;
    private ImageButton levelsButton;
    private Label levelsLabel;
    private ImageButton storeButton;
    private Label storeLabel;
    private ImageButton achievementsButton;
    private Label achievementsLabel;
    private ExitWindow exitWindow;
    /**
     * Kept in a field so dispose can detach it from the shared folder button, which outlives this
     * screen.
     */
    private ClickListener folderButtonListener;
    /**
     * Kept so dispose can unregister it from GAME.moreGames; otherwise a disposed screen would
     * still be called on setup changes.
     */
    private MoreGames.MoreGamesListener moreGamesListener;

    /**
     * Public, so code outside this class can reach the quick-play button.
     */
    public MainMenuButton quickPlayButton;

    /**
     * fadeInScreen starts the three menu groups transparent and fades them in; initAnimations is
     * passed on to BaseScreen unchanged.
     */
    public MainMenuScreen(Nexi game, boolean fadeInScreen, boolean initAnimations) {
        super(game, 0.23f, 0.5f, 0.27f, initAnimations);

        initializeTopGroup();
        initializeMiddleGroup();
        initializeBottomGroup();

        // Achievement update runs only while the session flag is still false.
        if (!GAME.didCheckAchievementDuringSession){
            updateAchievements();
        }
        // The windows are created after the groups, which is fine because the settings wheel reads
        // settingsWindow only when it is clicked.
        settingsWindow = new SettingsWindow(game, stage);
        moreGamesWindow = new MoreGamesWindow(game, stage);

        // Pop ups
        stage.addActor(settingsWindow);
        stage.addActor(moreGamesWindow);

        // Only desktop gets an exit pop-up; elsewhere exitWindow stays null, which is why
        // backAction, resize and resume check it.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop){
            // exit window pop up
            initExitPopUp();
        }

        // fade in screen
        if (fadeInScreen){
            // Alpha must be zeroed first, since fadeIn animates from the current alpha to 1 and
            // would do nothing on already opaque groups.
            topMenuGroup.setColor(1f, 1f, 1f, 0f);
            centerGroup.setColor(1f, 1f, 1f, 0f);
            bottomMenuGroup.setColor(1f, 1f, 1f, 0f);

            topMenuGroup.addAction(Actions.fadeIn(1f));
            centerGroup.addAction(Actions.fadeIn(1f));
            bottomMenuGroup.addAction(Actions.fadeIn(1f));
        }

        // Runs last, after every widget and pop-up is on the stage.
        tryToShowMyAdvertisePopup();
    }

    /**
     * Convenience form: no fade-in, animations on.
     */
    public MainMenuScreen(Nexi game) {
        this(game, false ,true);
    }

    private void initExitPopUp() {
        exitWindow = new ExitWindow(GAME, stage);
        // Centres the window: e.g. a 1080-wide stage and a 600-wide window give x = (1080 - 600) /
        // 2 = 240.
        exitWindow.setPosition(
                (stage.getWidth() - exitWindow.getWidth()) / 2f,
                (stage.getHeight() - exitWindow.getHeight()) / 2f);
        stage.addActor(exitWindow);
    }

    @Override
    public void initializeTopGroup() {
        Label.LabelStyle gameTitleStyle = new Label.LabelStyle();
        gameTitleStyle.font = GAME.largeFont;
        gameTitleStyle.fontColor = Utils.DARK_GREY;

        // main title
        title = new Label(Nexi.myBundle.get(Nexi.MyBundle.GAME_TITLE.value), gameTitleStyle);
        // Centred horizontally in the top group, with its bottom 2.5% of the group height above
        // the group's base.
        title.setPosition(
                (topMenuGroup.getWidth() - title.getWidth()) / 2f,
                (topMenuGroup.getHeight() * .025f));
        topMenuGroup.addActor(title);

        // secret level button
        TextureRegionDrawable secretRegionDrawable = new TextureRegionDrawable(atlas.findRegion(
                Assets.RegionName.SECRET_LEVEL_BACKGROUND.value));

        GAME.preferences.isSecretLevelCompleted();

        TextButton.TextButtonStyle secretLevelButtonStyle = new TextButton.TextButtonStyle();
        secretLevelButtonStyle.font = GAME.smallFont;
        secretLevelButtonStyle.fontColor = Utils.OFF_WHITE;
        secretLevelButtonStyle.up = secretRegionDrawable.tint(Utils.DARK_GREY);
        secretLevelButtonStyle.down = secretRegionDrawable.tint(Utils.DARK_GREY_DOWN);
        secretLevelButtonStyle.over = secretRegionDrawable.tint(Utils.DARK_GREY_HOVER);
        secretLevelButtonStyle.downFontColor = Utils.DARK_GREY_DOWN;
        secretLevelButtonStyle.overFontColor = Utils.DARK_GREY_HOVER;


        float xOffset, yOffset;
        // Chinese text gets its own offsets, compared by language code only, so any zh region
        // takes this branch.
        if (Nexi.myBundle.getLocale().getLanguage().equals(new Locale("zh").getLanguage())){
            xOffset = -85f;
            yOffset = -160f;
        }else {
            xOffset = -98f;
            yOffset = -150f;
        }

        secretLevelButton = new TextButton("", secretLevelButtonStyle);
        // Anchored to the title's top-right corner and moved by the offsets: e.g. a title at x =
        // 100 and 600 wide gives x = 100 + 600 - 98 = 602 outside zh.
        secretLevelButton.setPosition(
                title.getX() + title.getWidth() + xOffset,
                title.getY() + title.getHeight() + yOffset);
        // Transform and a centred origin are needed for the scale pulse below to render at all and
        // to grow from the middle rather than the bottom-left corner.
        secretLevelButton.setTransform(true);
        secretLevelButton.setOrigin(Align.center);
        secretLevelButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playSoundClick();
                // The level opens if it was already completed or at least 128 levels are perfectly
                // solved; otherwise the click only plays the sound.
                if (GAME.preferences.isSecretLevelCompleted() ||
                        Utils.getPerfectSolvedLevelsCount(GAME.preferences.getPlayerLevelStatesMap()) >= 128) {
                    disableInputs();
                    Action switchToGameScreenAction = new Action() {
                        @Override
                        public boolean act(float delta) {
                            // Level 0 here is the same value the quick-play label shows as "?".
                            GAME.setScreen(new GameScreen(GAME, 0));
                            // dispose runs inside the action, after the fade has finished and the
                            // new screen is set, so this screen is not torn down mid-fade.
                            dispose();
                            return true;
                        }
                    };
                    // SequenceAction extends ParallelAction, so this runs its children in order:
                    // the fade first, then the screen switch.
                    ParallelAction parallelAction = new SequenceAction();
                    parallelAction.addAction(Actions.fadeIn(Nexi.SCREEN_FADE_TIMER, Interpolation.fade));
                    parallelAction.addAction(switchToGameScreenAction);
                    fadeImage.addAction(parallelAction);
                }
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                // In scene2d an enter with pointer -1 comes from mouse movement rather than a
                // touch, so hover sounds play only for a real mouse on desktop.
                if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    // Hover only for PC
                    if (pointer == -1) {
                        playSoundHover();
                    }
                }
            }
        });
        // Pulse loop: up to 1.1x in 0.1 s, back to 1x in 0.1 s, then a 5 s pause, repeated until
        // the actor is removed.
        secretLevelButton.addAction(
                Actions.forever(Actions.sequence(
                        Actions.scaleTo(1.1f, 1.1f, 0.1f),
                        Actions.scaleTo(1f, 1f, 0.1f),
                        Actions.delay(5f))));
        topMenuGroup.addActor(secretLevelButton);
    }

    private void initializeMiddleGroup() {
        // main menu button
        TextureRegionDrawable up_quickPlay = new TextureRegionDrawable(atlas.findRegion(
                Assets.RegionName.MAIN_MENU_BUTTON_BACKGROUND.value));
        TextButton.TextButtonStyle quickPlayStyle = new TextButton.TextButtonStyle();
        quickPlayStyle.font = GAME.largeFont;
        quickPlayStyle.fontColor = Utils.OFF_WHITE;
        quickPlayStyle.up = up_quickPlay;
        quickPlayStyle.down = up_quickPlay.tint(Utils.DARKEN_DOWN);
        quickPlayStyle.over = up_quickPlay.tint(Utils.DARKEN_HOVER);
        quickPlayStyle.downFontColor = Utils.WHITE_DOWN;
        quickPlayStyle.overFontColor = Utils.WHITE_HOVER;
        // With no saved level the label falls back to "1", which matches the level the click
        // handler opens in the same case.
        String lastPlayedLevel = GAME.preferences.getLastPlayedLevel().isEmpty() ? "1" : GAME.preferences.getLastPlayedLevel();
        String quickPlayText = lastPlayedLevel.equals("0") ?  "?" : lastPlayedLevel;

        // get last played level player state
        PlayerLevelState lastPlayedLevelState = GAME.preferences
                .getPlayerLevelStatesMap()
                .get(Nexi.filenameToLevelIdMapping.get(lastPlayedLevel));

        quickPlayButton = new MainMenuButton(
                quickPlayText,
                quickPlayStyle,
                atlas.findRegion(Assets.RegionName.MAIN_MENU_BUTTON_BACKGROUND.value),
                0.7f,
                lastPlayedLevelState);
        // Centred in gameGroup on both axes.
        quickPlayButton.setPosition(
                (gameGroup.getWidth() - quickPlayButton.getWidth()) / 2f,
                (gameGroup.getHeight() - quickPlayButton.getHeight()) / 2f
        );
        quickPlayButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playSoundClick();
                disableInputs();
                Action switchToGameScreenAction = new Action() {
                    @Override
                    public boolean act(float delta) {
                        // The level is read from preferences again at click time rather than taken
                        // from the label; an empty value opens level 1, and any value must parse
                        // as an int or parseInt throws.
                        GAME.setScreen(new GameScreen(
                                GAME,
                                GAME.preferences.getLastPlayedLevel().isEmpty() ? 1 :
                                        Integer.parseInt(GAME.preferences.getLastPlayedLevel())));
                        dispose();
                        return true;
                    }
                };
                ParallelAction parallelAction = new SequenceAction();
                parallelAction.addAction(Actions.fadeIn(Nexi.SCREEN_FADE_TIMER, Interpolation.fade));
                parallelAction.addAction(switchToGameScreenAction);
                fadeImage.addAction(parallelAction);
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    // Hover only for PC
                    if (pointer == -1) {
                        playSoundHover();
                    }
                }
            }
        });
        gameGroup.addActor(quickPlayButton);
    }

    @Override
    public void initializeBottomGroup() {
        Label.LabelStyle smallLabelStyle = new Label.LabelStyle();
        smallLabelStyle.font = GAME.smallFont;
        smallLabelStyle.fontColor = Utils.DARK_GREY;

        TextureRegionDrawable levelsTRD = new TextureRegionDrawable(
                atlas.findRegion(Assets.RegionName.BUTTON_LEVELS.value));
        ImageButton.ImageButtonStyle levelsImIS = new ImageButton.ImageButtonStyle();
        levelsImIS.up = levelsTRD;
        levelsImIS.down = levelsTRD.tint(Utils.DARKEN_DOWN);
        levelsImIS.over = levelsTRD.tint(Utils.DARKEN_HOVER);
        levelsButton = new ImageButton(levelsImIS);
        levelsLabel = new Label(Nexi.myBundle.get(Nexi.MyBundle.LEVELS_LABEL.value), smallLabelStyle);
        levelsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playSoundClick();
                // Input is turned off before the fade starts so a second tap cannot queue another
                // screen switch.
                disableInputs();

                Action switchToLevelsAction = new Action() {
                    @Override
                    public boolean act(float delta) {
                        GAME.setScreen(new LevelsScreen(GAME));
                        dispose();
                        return true;
                    }
                };
                ParallelAction parallelAction = new SequenceAction();
                parallelAction.addAction(Actions.fadeIn(Nexi.SCREEN_FADE_TIMER, Interpolation.fade));
                parallelAction.addAction(switchToLevelsAction);
                fadeImage.addAction(parallelAction);
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    // Hover only for PC
                    if (pointer == -1) {
                        playSoundHover();
                    }
                }
            }
        });

        TextureRegionDrawable storeTRD = new TextureRegionDrawable(
                atlas.findRegion(Assets.RegionName.BUTTON_STORE.value));
        ImageButton.ImageButtonStyle storeImIS = new ImageButton.ImageButtonStyle();
        storeImIS.up = storeTRD;
        storeImIS.down = storeTRD.tint(Utils.DARKEN_DOWN);
        storeImIS.over = storeTRD.tint(Utils.DARKEN_HOVER);
        storeButton = new ImageButton(storeImIS);
        storeLabel = new Label(Nexi.myBundle.get(Nexi.MyBundle.STORE_LABEL.value), smallLabelStyle);
        storeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Delegates to transitionToStore, which plays the click sound and does the fade
                // itself.
                transitionToStore();
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    // Hover only for PC
                    if (pointer == -1) {
                        playSoundHover();
                    }
                }
            }
        });

        TextureRegionDrawable achievementsTRD = new TextureRegionDrawable(
                atlas.findRegion(Assets.RegionName.BUTTON_ACHIEVEMENTS.value));
        ImageButton.ImageButtonStyle achievementsImIS = new ImageButton.ImageButtonStyle();
        achievementsImIS.up = achievementsTRD;
        achievementsImIS.down = achievementsTRD.tint(Utils.DARKEN_DOWN);
        achievementsImIS.over = achievementsTRD.tint(Utils.DARKEN_HOVER);
        achievementsButton = new ImageButton(achievementsImIS);
        achievementsLabel = new Label(Nexi.myBundle.get(Nexi.MyBundle.ACHIEVEMENTS_LABEL.value), smallLabelStyle);
        achievementsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playSoundClick();
                System.out.println("Display achievements");
                // Shows the achievements view supplied by the platform services object.
                GAME.platformServices.showAchievementsView();
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    // Hover only for PC
                    if (pointer == -1) {
                        playSoundHover();
                    }
                }
            }
        });

        Table buttonTable = new Table();
        buttonTable.defaults().padLeft(BUTTON_SPACING).padRight(BUTTON_SPACING);
        buttonTable.add(levelsButton);
        // Store and achievements are added only on non-desktop platforms, so on desktop the row
        // holds just the levels button.
        if(Gdx.app.getType() != Application.ApplicationType.Desktop) {
            buttonTable.add(storeButton);
        }
        if(Gdx.app.getType() != Application.ApplicationType.Desktop) {
            buttonTable.add(achievementsButton);
        }

        // pack sizes the table to its cells before positioning, so Align.top places its top edge
        // at 95% of the group height, centred horizontally.
        buttonTable.row();
        buttonTable.pack();
        buttonTable.setPosition(bottomMenuGroup.getWidth() / 2f, bottomMenuGroup.getHeight() * 0.95f, Align.top);

        TextureRegionDrawable settingsTRD = new TextureRegionDrawable(
                atlas.findRegion(Assets.RegionName.BUTTON_SETTINGS_WHEEL.value));
        settingsWheel = new ImageButton(settingsTRD, settingsTRD.tint(Utils.DARKEN_DOWN));
        // Only up and down images come from the constructor, so the hover tint is set on the style
        // afterwards.
        settingsWheel.getStyle().imageOver = settingsTRD.tint(Utils.DARKEN_HOVER);

        // Bottom-right corner: 40 units in from the right edge and 40 above the bottom safe inset.
        settingsWheel.setPosition(
                bottomMenuGroup.getWidth() - settingsWheel.getWidth() - 40f,
                GAME.applicationServices.getSafeInsetBottom() + 40f);
        settingsWheel.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playSoundClick();
                settingsWindow.display(false);
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    // Hover only for PC
                    if (pointer == -1) {
                        playSoundHover();
                    }
                }
            }
        });

        // Called once now for the current setup state; moreGamesListener below calls it again
        // whenever that state changes.
        updateMoreGamesButton();
        folderButtonListener = new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The same visibility rule as updateMoreGamesButton is checked again at click
                // time, so a click while the rule fails does nothing.
                boolean displayMoreGames = !(GAME.preferences.isGodmodeActivated() || GAME.preferences.isNoAdsActivated()) ||
                        !(Gdx.app.getType().equals(Application.ApplicationType.Android));
                if (GAME.moreGames.isSetup() && displayMoreGames) {
                    playSoundClick();
                    GAME.firebaseServices.logSingleStringParamEvent(FirebaseServices.AnalyticsEvents.MORE_GAMES_EVENT.value, "moreGamesFolder");
                    moreGamesWindow.display(false);
                }
            }
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    // Hover only for PC
                    if (pointer == -1) {
                        playSoundHover();
                    }
                }
            }
        };
        // The folder button belongs to GAME.moreGames and is shared, so this listener has to be
        // removed in dispose.
        GAME.moreGames.getFolderButton().addListener(folderButtonListener);

        moreGamesListener = new MoreGames.MoreGamesListener() {
            @Override
            public void onSetupChange() {
                updateMoreGamesButton();
            }
        };
        GAME.moreGames.addListener(moreGamesListener);

        bottomMenuGroup.addActor(buttonTable);
        bottomMenuGroup.addActor(settingsWheel);
    }

    private void updateMoreGamesButton() {
        // The folder is hidden only on Android with god mode or no-ads on; e.g. desktop with
        // no-ads still shows it, Android with no-ads does not.
        boolean displayMoreGames = !(GAME.preferences.isGodmodeActivated() || GAME.preferences.isNoAdsActivated()) ||
                !(Gdx.app.getType().equals(Application.ApplicationType.Android));
        if (GAME.moreGames.isSetup() && displayMoreGames) {
            // Re-adding the button on each call keeps it in this screen's bottom group, and it is
            // then pinned by its bottom-left corner 40 units inside the safe insets.
            bottomMenuGroup.addActor(GAME.moreGames.getFolderButton());
            GAME.moreGames.getFolderButton().setPosition(
                    GAME.applicationServices.getSafeInsetLeft() + 40,
                    GAME.applicationServices.getSafeInsetBottom() + 40,
                    Align.bottomLeft
            );
        } else {
            // Removing runs even when the button is not in the group, so this call can repeat
            // without checks.
            bottomMenuGroup.removeActor(GAME.moreGames.getFolderButton());
        }
    }

    /**
     * Public entry point to the store, used by the store button and open to callers outside this
     * class.
     */
    public void transitionToStore() {
        playSoundClick();
        disableInputs();

        Action switchToStoreAction = new Action() {
            @Override
            public boolean act(float delta) {
                // StoreScreen gets null as its second argument here.
                GAME.setScreen(new StoreScreen(GAME, null));
                dispose();
                return true;
            }
        };
        ParallelAction parallelAction = new SequenceAction();
        parallelAction.addAction(Actions.fadeIn(Nexi.SCREEN_FADE_TIMER, Interpolation.fade));
        parallelAction.addAction(switchToStoreAction);
        // toFront puts the fade overlay above every stage actor, including the pop-ups added after
        // it, so the fade covers the whole menu.
        fadeImage.toFront();
        fadeImage.addAction(parallelAction);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
    }

    @Override
    public void backAction() {
        // Back closes the topmost open layer first: consent dialog, then settings; only when
        // neither is shown does it open the exit pop-up on desktop or quit elsewhere.
        if (this.gdprConsentDialog != null && this.gdprConsentDialog.isShown()){
            this.gdprConsentDialog.hide(false);
        }else if (this.settingsWindow != null && this.settingsWindow.isShown()){
            this.settingsWindow.hide(false);
        }else if (Gdx.app.getType().equals(Application.ApplicationType.Desktop)) {
            if (this.exitWindow != null) {
                exitWindow.display(false);
            }
        } else {
            // On mobile, back with nothing open quits the app without a prompt.
            Gdx.app.exit();
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        if (exitWindow != null){
            // Pop-ups are re-placed after the base class resizes, so they follow the new stage
            // size.
            exitWindow.refreshPosition();
        }
        settingsWindow.refreshPosition();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void hide() {
        super.hide();
        // Clears the platform events listener when the screen stops being shown.
        GAME.platformServices.setPlatformEventsListener(null);
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
        if (exitWindow != null){
            exitWindow.refreshPosition();
        }
        settingsWindow.refreshPosition();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Detaches this screen from the shared more-games objects so they no longer call back into
        // a disposed screen.
        GAME.moreGames.getFolderButton().removeListener(folderButtonListener);
        GAME.moreGames.removeListener(moreGamesListener);
        GAME.platformServices.setPlatformEventsListener(null);
    }

    /**
     * The Google Play button ends up checked after a failed log-in and after log-out, and
     * unchecked after a successful one; each handler does nothing before settingsWindow exists.
     */
    public void onFailedToLogIn(int errorCode, String message) {
        if (settingsWindow != null) {
            settingsWindow.getGooglePlayButton().setChecked(true);
        }
    }

    public void onSucceededToLogIn() {
        if (settingsWindow != null) {
            settingsWindow.getGooglePlayButton().setChecked(false);
        }
    }

    public void onLoggedOut() {
        if (settingsWindow != null) {
            settingsWindow.getGooglePlayButton().setChecked(true);
        }
    }
}
