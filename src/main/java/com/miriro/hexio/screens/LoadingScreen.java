/*
 * Shows a fading-in title image and a spinning loading indicator, then hands control to the next
 * screen once 1.5 seconds have passed and isGameReady is true. render drives everything: it clears
 * with the color held by bgColorAction, acts and draws the stage, counts elapsed time and starts
 * the exit sequence once. That sequence fades both images out, then its final runnable disposes
 * this screen and restores purchases on Android when billing setup was tried. It then switches to
 * level 1 of the game screen on first launch, or to the animated splash screen otherwise, and
 * records that the app has been opened.
 */
package com.miriro.hexio.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ScreenUtils;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.utils.Assets;
import com.miriro.hexio.utils.ColorUtils;
import com.miriro.hexio.utils.IAPManager;
import com.miriro.hexio.utils.MusicSoundManager;

public final class LoadingScreen extends BaseScreen {

    public final String TAG = LoadingScreen.class.getSimpleName();

    public final Image gameTitle;
    public final Image loadingImage;
    /**
     * Seconds summed over render calls; the exit cannot start before this reaches 1.5.
     */
    public float currentElapsedTime = 0f;
    /**
     * render only starts the exit once this is true; nothing in this class sets it.
     */
    public boolean isGameReady = false;
    /**
     * Set when the exit starts, so the fade-out sequence is added only once; it also lets
     * bgColorAction advance.
     */
    public boolean transitionOnGoing = false;
    /**
     * Set right after the exit runnable's dispose call, so any later dispose skips super.dispose
     * instead of releasing resources twice.
     */
    public boolean disposed;
    /**
     * Never attached to an actor; render acts on it by hand during the exit only, changing the
     * given color object in place from near-black to black over 2 seconds, and that object is the
     * clear color.
     */
    public final ColorAction bgColorAction;

    public LoadingScreen(MyGame myGame) {
        super(myGame, createProperties());

        this.bgColorAction = new ColorAction();
        this.bgColorAction.setColor(new Color(0.05f, 0.05f, 0.05f, 1f));
        this.bgColorAction.setEndColor(Color.BLACK);
        this.bgColorAction.setDuration(2f);
        this.bgColorAction.setInterpolation(Interpolation.pow3In);

        this.gameTitle = new Image(new TextureRegionDrawable(myGame.assets.getRegion(Assets.LoadingRegionName.HEADPHONES)));
        this.gameTitle.setColor(ColorUtils.DARKEN_30);
        // Alpha starts at 0 so the one-second alpha action fades the title in.
        this.gameTitle.getColor().a = 0f;
        this.gameTitle.addAction(Actions.alpha(1f, 1f, Interpolation.fade));
        this.gameTitle.setAlign(Align.center);
        this.gameTitle.setOrigin(Align.center);

        this.loadingImage = new Image(new TextureRegionDrawable(myGame.assets.getRegion(Assets.LoadingRegionName.LOADING_ANIMATION)));
        this.loadingImage.setSize(100f, 100f);
        this.loadingImage.getColor().a = 0f;
        this.loadingImage.setAlign(Align.center);
        this.loadingImage.setOrigin(Align.center);
        // The image fades to 0.7 alpha in 0.3 seconds while a pooled RotateByAction repeats
        // forever, turning it by -360 degrees every 2 seconds at constant speed, because a null
        // interpolation is linear.
        this.loadingImage.addAction(Actions.alpha(0.7f, 0.3f, Interpolation.fade));
        RotateByAction rotateAction = Actions.action(RotateByAction.class);
        rotateAction.setAmount(-360f);
        rotateAction.setDuration(2f);
        rotateAction.setInterpolation(null);
        this.loadingImage.addAction(Actions.forever(rotateAction));

        this.centerUiGroup.addActor(this.gameTitle);
        this.bottomUiGroup.addActor(this.loadingImage);
        // The title is centred at 60% of the center group's height, and the loading image hangs
        // from the top of the bottom group, centred on the center group's width.
        this.gameTitle.setPosition(this.centerUiGroup.getWidth() / 2f, this.centerUiGroup.getHeight() * 0.6f, Align.center);
        this.loadingImage.setPosition(this.centerUiGroup.getWidth() / 2f, this.bottomUiGroup.getHeight(), Align.top);
    }

    /**
     * Splits the height 0.2 / 0.6 / 0.2 between the top, center and bottom groups, with the same
     * split for the extra height ratios; each set sums to 1.0.
     */
    private static ScreenProperties createProperties() {
        ScreenProperties screenProperties = new ScreenProperties();
        screenProperties.TOP_GROUP_RATIO = 0.2f;
        screenProperties.CENTER_GROUP_RATIO = 0.6f;
        screenProperties.BOTTOM_GROUP_RATIO = 0.2f;
        screenProperties.TOP_GROUP_EXTRA_HEIGHT_RATIO = 0.2f;
        screenProperties.CENTER_GROUP_EXTRA_HEIGHT_RATIO = 0.6f;
        screenProperties.BOTTOM_GROUP_EXTRA_HEIGHT_RATIO = 0.2f;
        return screenProperties;
    }

    @Override
    public final void backAction() {
        // Back exits the app only on Android; on other platforms it does nothing.
        if (Gdx.app.getType().equals(Application.ApplicationType.Android)){
            Gdx.app.exit();
        }
    }

    @Override
    public final void dispose() {
        if (!disposed)
            super.dispose();
    }

    @Override
    public final void hide() {
        Gdx.app.log(this.TAG, "Hide");
    }

    @Override
    public final void pause() {
        Gdx.app.log(this.TAG, "Pause");
    }

    @Override
    public final void render(float delta) {
        ScreenUtils.clear(this.bgColorAction.getColor());
        this.mainStage.act(delta);
        this.mainStage.draw();
        this.checkInputs();
        this.currentElapsedTime += delta;

        // At 60 frames per second (delta about 0.0167), 1.5 seconds is reached after about 90
        // frames; if the game is not ready yet, the check simply repeats every later frame.
        if (this.currentElapsedTime >= 1.5f) {
            if (this.isGameReady && !this.transitionOnGoing) {
                this.transitionOnGoing = true;
                // Clearing stops any unfinished fade-in, so the fade-out starts from the title's
                // current alpha.
                this.gameTitle.clearActions();
                this.gameTitle.addAction(
                        Actions.sequence(
                                Actions.fadeOut(2f, Interpolation.fade),
                                Actions.delay(0.2f),
                                Actions.run(() -> {
                                    this.dispose();
                                    this.disposed = true;

                                    // Restore purchases once the billing setup has been attempted
                                    IAPManager iapManager = this.myGame.iapManager;
                                    // The iapManager null check and the Android check come first,
                                    // and a null purchase manager is only logged, so the
                                    // transition continues either way.
                                    if (iapManager != null && iapManager.triedToInstall
                                            && Gdx.app.getType().equals(Application.ApplicationType.Android)) {
                                        PurchaseManager purchaseManager = iapManager.purchaseManager;
                                        if (purchaseManager == null) {
                                            Gdx.app.log("IAPManager", "CANNOT RESTORE ITEMS, PURCHASE MANAGER IS NULL.");
                                        } else {
                                            purchaseManager.purchaseRestore();
                                        }
                                    }

                                    // The flag reads true when it was never stored, so a fresh
                                    // install goes straight to level 1 of the game screen and
                                    // later launches go to the animated splash screen.
                                    if (this.myGame.preferences.preferences.getBoolean("isFirstTimeOpenApp", true)) {
                                        Gdx.app.log("MyGame", "Transition from loading screen to game.");
                                        // If another screen has already replaced this one, the
                                        // switch is skipped, but the flag write and notification
                                        // scheduling below still run.
                                        if (this.myGame.getScreen() instanceof LoadingScreen) {
                                            // The loading atlas is unloaded only after this screen
                                            // has been disposed above.
                                            this.myGame.assets.manager.unload("ui/loading.atlas");
                                            this.myGame.gameScreen.resetToDefault();
                                            this.myGame.setScreen(this.myGame.gameScreen);
                                            this.myGame.gameScreen.loadLevel("1");
                                            if (!this.myGame.didCheckAchievementDuringSession) {
                                                this.myGame.updateAllAchievements();
                                            }
                                            this.myGame.musicSoundManager.playMusic(MusicSoundManager.MusicTitle.MUSIC);
                                            this.myGame.windowsManager.onScreenSwitch();
                                        }
                                    } else {
                                        Gdx.app.log("MyGame", "Transition from loading screen to game.");
                                        if (this.myGame.getScreen() instanceof LoadingScreen) {
                                            this.myGame.assets.manager.unload("ui/loading.atlas");
                                            this.myGame.animatedSplashScreen.resetToDefault();
                                            this.myGame.setScreen(this.myGame.animatedSplashScreen);
                                            this.myGame.animatedSplashScreen.startEntranceSequence();
                                            this.myGame.musicSoundManager.playMusic(MusicSoundManager.MusicTitle.MUSIC);
                                            this.myGame.windowsManager.onScreenSwitch();
                                        }
                                    }
                                    // Written after either branch, so only the very first
                                    // completed loading goes straight to level 1.
                                    this.myGame.preferences.preferences.putBoolean("isFirstTimeOpenApp", false);
                                    this.myGame.preferences.flush(false);
                                    this.myGame.tryToScheduleDailyRewardNotification();
                                }))
                );
                this.loadingImage.addAction(
                        Actions.fadeOut(2f, Interpolation.fade)
                );
            }
        }

        // The background only darkens once the exit has started; before that it keeps its starting
        // color.
        if (this.transitionOnGoing) {
            this.bgColorAction.act(delta);
        }
    }

    @Override
    public final void resume() {
        Gdx.app.log(this.TAG, "Resume");
    }

    @Override
    public final void show() {
        Gdx.app.log(this.TAG, "Show");
        // Input is enabled each time the screen is shown.
        this.enableInputs();
    }

}
