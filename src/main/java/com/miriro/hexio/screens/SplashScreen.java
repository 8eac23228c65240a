/*
 * Runs the game's startup screen: on desktop a two-label splash fades in and out, then the
 * background fades in, music starts and exitSequenceStarted turns true. From then on, each
 * rendered frame polls cloud-save loading and in-app purchase setup. Once both are ready, or the
 * time limit has passed, it finishes the startup work and hands control to the main menu. The
 * constructor's order matters: the groups and exit popup must exist before entranceSequence
 * animates them and before resize or resume reposition the popup.
 */
package com.miriro.hexio.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.miriro.hexio.Nexi;
import com.miriro.hexio.library.ExitWindow;
import com.miriro.hexio.utils.Utils;

public class SplashScreen extends BaseScreen {
    private VerticalGroup companySplash;
    private Label miriroLabel, presentsLabel;
    private ExitWindow exitWindow;

    final String TAG = getClass().getSimpleName();
    /**
     * True only on desktop; on other platforms the label animation and its 3 second delay are
     * skipped, so the background appears at once.
     */
    private boolean enableCompanySplash;

    /**
     * Counts from construction and includes the splash animation time, so the wait limit is
     * measured from screen start, not from exitSequenceStarted.
     */
    private float elapsedTime = 0f;

    /**
     * These flags are only ever set to true, so a condition that was met once stays met on later
     * frames.
     */
    private boolean cloudSavingReady = false;
    private boolean iapReady = false;
    /**
     * Set by the run action in entranceSequence; it switches render to the base class and starts
     * the readiness polling.
     */
    private boolean exitSequenceStarted;

    public SplashScreen(Nexi gam) {
        super(gam);
        // Music is held until the run action in entranceSequence plays it.
        GAME.music.pause();

        enableCompanySplash = Gdx.app.getType() == Application.ApplicationType.Desktop;

        initializeTopGroup();
        initializeMiddleGroup();
        initializeBottomGroup();

        initExitPopUp();

        entranceSequence();

        disableInputs();
    }

    @Override
    public void backAction() {
        // Desktop shows the exit confirmation popup; other platforms quit straight away.
        if(Gdx.app.getType().equals(Application.ApplicationType.Desktop)) {
            exitWindow.display(false);
        } else {
            Gdx.app.exit();
        }
    }

    @Override
    public void render(float delta) {
        // Before the handoff, the stage is cleared with the splash colour and drawn here;
        // afterwards the base class render takes over.
        if(!exitSequenceStarted) {
            Gdx.gl.glClearColor(Utils.BG_COLOR_SPLASH_SCREEN.r,
                    Utils.BG_COLOR_SPLASH_SCREEN.g,
                    Utils.BG_COLOR_SPLASH_SCREEN.b,
                    Utils.BG_COLOR_SPLASH_SCREEN.a);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

            // On iOS, clamp the delta to 30fps while inside the splash screen
            stage.act(Gdx.app.getType() == Application.ApplicationType.iOS ? Math.min(Gdx.graphics.getDeltaTime(), 1/30f) : delta);

            stage.draw();
        } else {
            super.render(delta);
        }

        // The raw delta is added even on iOS, so the wait limit follows real time and not the
        // clamped animation time.
        elapsedTime += delta;

        tryToSwitchToMainMenuScreen();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        exitWindow.refreshPosition();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
        exitWindow.refreshPosition();

        // Re-pauses music only if it has not started yet, so resuming during the splash does not
        // start it early.
        if(!exitSequenceStarted) {
            GAME.music.pause();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    private void initExitPopUp() {
        exitWindow = new ExitWindow(GAME, stage);
        // Centres the popup on the stage.
        exitWindow.setPosition((stage.getWidth() - exitWindow.getWidth()) / 2f, (stage.getHeight() - exitWindow.getHeight()) / 2f);
        stage.addActor(exitWindow);
    }

    private void entranceSequence() {
        Gdx.app.log(TAG, "Splash screen entrance sequence initiated.");
        SequenceAction mainAction = new SequenceAction();

        if(enableCompanySplash) {
            companySplash.addAction(Actions.sequence(Actions.visible(true),
                    Actions.fadeIn(1.0f),
                    Actions.delay(1.5f),
                    Actions.fadeOut(0.5f)));

            // 3.0 s equals fadeIn 1.0 plus delay 1.5 plus fadeOut 0.5, so the background starts
            // appearing just as the labels finish fading out.
            mainAction.addAction(Actions.delay(3.0f));
        }

        // Hidden here and set to alpha 0 in the run action, so its fadeIn goes from fully
        // transparent to opaque.
        background.setVisible(false);
        mainAction.addAction(Actions.run(() -> {
            GAME.music.play();

            background.getColor().a = 0.0f;
            background.setVisible(true);

            background.addAction(Actions.fadeIn(0.5f));

            exitSequenceStarted = true;
        }));

        stage.addAction(mainAction);
    }

    private void tryToSwitchToMainMenuScreen() {
        if(exitSequenceStarted) {
            // Waits on the cloud only when cloud saving is enabled and the user has not signed out
            // on purpose; a failed first load still counts as ready, and the loaded bytes go to
            // preferences.
            if(Nexi.isCloudSavingEnabled() && !GAME.preferences.isUserSignedOutExplicitly()) {
                Gdx.app.log(TAG, "Waiting for cloud to finish loading or for silent login to fail. Elapsed time : " + elapsedTime);

                if(GAME.platformServices.finishedFirstLoad() || GAME.platformServices.failedFirstLoad()) {
                    cloudSavingReady = true;

                    GAME.preferences.loadPreferencesFromBytes(GAME.platformServices.getLoadedData());
                }
            } else {
                Gdx.app.log(TAG, "Cloud saving is disabled or user signed out explicitly, going to main menu screen.");
                cloudSavingReady = true;
            }

            // Desktop never waits for the purchase manager.
            if(Gdx.app.getType() == Application.ApplicationType.Desktop || GAME.iapManager.didTryToInstall()) {
                iapReady = true;
            } else {
                Gdx.app.log(TAG, "Waiting for IAPManager to install. Elapsed time : " + elapsedTime);
            }

            // Proceeds when both flags are set, or once the limit is exceeded even if neither is
            // set.
            if((cloudSavingReady && iapReady) || elapsedTime > Nexi.MAX_WAIT_TIME_CLOUD_SAVE_LOAD_IN_SECONDS) {
                if(elapsedTime > Nexi.MAX_WAIT_TIME_CLOUD_SAVE_LOAD_IN_SECONDS) {
                    Gdx.app.log(TAG, "Elapsed time longer then max allowed load time: " + elapsedTime + " > " + Nexi.MAX_WAIT_TIME_CLOUD_SAVE_LOAD_IN_SECONDS + ". Proceeding with main menu screen.");
                }

                // On Android, purchases are restored at startup.
                if(Gdx.app.getType().equals(Application.ApplicationType.Android)) {
                    // Automatically restore purchase data on Android
                    GAME.iapManager.getPurchaseManager().purchaseRestore();
                }

                // On iOS, legacy ownership turns on godmode.
                if(Gdx.app.getType().equals(Application.ApplicationType.iOS) && GAME.preferences.hasLegacyOwnership()) {
                    GAME.preferences.setGodmodeActivated(true, true);
                }

                Gdx.app.log(TAG, "Switching to main menu screen.");
                GAME.mergeOldNewLevelStates();
                // The main menu is set before the remaining startup calls, and this screen is
                // disposed last.
                GAME.setScreen(new MainMenuScreen(GAME, true, false));

                GAME.gdprRelated();

                GAME.tryToScheduleDailyRewardNotification();

                dispose();
            }
        }
    }

    @Override
    public void initializeTopGroup() { }

    public void initializeMiddleGroup() {
        Label.LabelStyle presentsStyle = new Label.LabelStyle();
        presentsStyle.font = GAME.smallFont;
        presentsStyle.fontColor = Utils.WHITE;

        Label.LabelStyle miriroStyle = new Label.LabelStyle();
        miriroStyle.font = GAME.largeFont;
        miriroStyle.fontColor = Utils.WHITE;

        // Both texts come from the localisation bundle.
        miriroLabel = new Label(Nexi.myBundle.get(Nexi.MyBundle.MIRIRO.value), miriroStyle);
        miriroLabel.setOrigin(Align.center);
        miriroLabel.setAlignment(Align.center);

        presentsLabel = new Label(Nexi.myBundle.get(Nexi.MyBundle.PRESENTS.value), presentsStyle);
        presentsLabel.setOrigin(Align.center);
        presentsLabel.setAlignment(Align.center);

        companySplash = new VerticalGroup();
        companySplash.addActor(miriroLabel);
        companySplash.addActor(presentsLabel);

        companySplash.setTouchable(Touchable.disabled);

        companySplash.pack();
        // Centred at 54% of the stage height; on an 800-unit-tall stage that is y = 432.
        companySplash.setPosition(stage.getWidth() / 2f, stage.getHeight()*.54f, Align.center);
        // Starts hidden and transparent, so the sequence's visible(true) and fadeIn reveal it;
        // without the desktop splash it is never shown.
        companySplash.getColor().a = 0.0f;
        companySplash.setVisible(false);

        stage.addActor(companySplash);
    }

    @Override
    public void initializeBottomGroup() { }

}
