/*
 * Base for game screens. It builds a main stage with background, foreground and UI layers, and
 * splits the UI layer into bottom, center and top bands; a pause stage shares the same viewport.
 * Input goes through a multiplexer: the multi-touch filter first, then the pause stage, then the
 * main stage. render either draws the scene directly through myGame's ScreenRenderer or, while a
 * window is open or a blur is animating, draws it into an offscreen buffer, runs a ping-pong
 * Gaussian blur and draws the pause stage on top. The blur timer and direction live in that shared
 * renderer, not in the screen.
 */
package com.miriro.hexio.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.backends.android.DefaultAndroidInput;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.miriro.hexio.GoogleAdsManager;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.Theme.ColorTheme;
import com.miriro.hexio.utils.DisableMultiTouchProcessor;

public abstract class BaseScreen extends ScreenAdapter {
    /**
     * The concrete subclass's simple name, used as the log tag.
     */
    public final String TAG;
	public final MyGame myGame;
	public final ScreenProperties sp;
    /**
     * Fixed at true; enableInputs checks it before installing the multiplexer.
     */
    public final boolean inputEnablePermitted = true;
	public final Stage mainStage;
	public final Stage pauseStage;
	public final Group backgroundGroup = new Group();
	public final Group foregroundGroup = new Group();
	public final Group uiGroup = new Group();
	public final Group bottomUiGroup = new Group();
	public final Group topUiGroup = new Group();
	public final Group centerUiGroup = new Group();
	public final InputMultiplexer multiplexer;

    /**
     * Both stages use myGame.viewport, so their roots get the same world size; the final
     * refreshGroupsLayout call places the bands before the first show.
     */
    public BaseScreen(MyGame myGame, ScreenProperties screenProperties) {
        this.TAG = this.getClass().getSimpleName();

        this.myGame = myGame;
        this.sp = screenProperties;

        this.mainStage = new Stage(myGame.viewport, myGame.polygonSpriteBatch);
        this.mainStage.getRoot().setSize(this.mainStage.getViewport().getWorldWidth(), this.mainStage.getViewport().getWorldHeight());

		this.pauseStage = new Stage(myGame.viewport, myGame.spriteBatchPauseStage);
        this.pauseStage.getRoot().setSize(this.pauseStage.getViewport().getWorldWidth(), this.pauseStage.getViewport().getWorldHeight());

		// With transform off, groups skip matrix changes and batch flushes, so they must not be
		// rotated or scaled.
		this.backgroundGroup.setTransform(false);
        this.foregroundGroup.setTransform(false);
        this.uiGroup.setTransform(false);

        this.bottomUiGroup.setTransform(false);
        this.topUiGroup.setTransform(false);
        this.centerUiGroup.setTransform(false);

		// Only actors under uiGroup can receive hits on the main stage.
		this.backgroundGroup.setTouchable(Touchable.disabled);
        this.foregroundGroup.setTouchable(Touchable.disabled);

        // Children draw in add order, so where bands overlap the top band draws over the center
        // band, and the center band over the bottom band.
        this.uiGroup.addActor(this.bottomUiGroup);
        this.uiGroup.addActor(this.centerUiGroup);
        this.uiGroup.addActor(this.topUiGroup);

		// The multiplexer stops at the first processor that handles an event, so the filter can
		// consume events first, and the pause stage gets them before the main stage.
		this.multiplexer = new InputMultiplexer();
		this.multiplexer.addProcessor(new DisableMultiTouchProcessor());
		this.multiplexer.addProcessor(this.pauseStage);
		this.multiplexer.addProcessor(this.mainStage);

        // Catching BACK and MENU stops Android from acting on them, which leaves BACK for
        // checkInputs and backAction.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        Gdx.input.setCatchKey(Input.Keys.MENU, true);

		// Add order is draw order: background first, UI last and on top.
		this.mainStage.addActor(this.backgroundGroup);
        this.mainStage.addActor(this.foregroundGroup);
        this.mainStage.addActor(this.uiGroup);

        this.refreshGroupsLayout();
	}

	@Override
	public void render(float delta) {
        ScreenRenderer screenRenderer = this.myGame.screenRenderer;

        float[] blurWeights = screenRenderer.blurWeights;
        FrameBuffer[] pingPongFBO = screenRenderer.pingPongFBO;
        screenRenderer.screen = this;

        MyGame myGame = screenRenderer.myGame;
        PolygonSpriteBatch polygonSpriteBatch = myGame.polygonSpriteBatch;
        ExtendViewport extendViewport = myGame.viewport;

        float blurRadius;
        float blurRadiusSquared;
        double normalization;
        float weightSum;

        // While any window is open the blur heads toward full blur (0.5 s); once all windows are
        // closed it heads back toward 0.
        if (myGame.windowsManager.openWindows.size > 0) {
            if (screenRenderer.blurElapsedTime < 0.5f) {
                screenRenderer.blurDirection = 1;
                screenRenderer.isBlurring = true;
            }
        }
        else {
            if (screenRenderer.blurElapsedTime > 0f) {
                screenRenderer.blurDirection = -1;
                screenRenderer.isBlurring = true;
            }
        }

        // This path also runs when the blur is held at full (0.5), so the blurred frame is rebuilt
        // every frame while a window stays open.
        if (screenRenderer.isBlurring || screenRenderer.blurElapsedTime == 0.5f) {
            // render screen to FBO
            screenRenderer.fboScreen.begin();
            ScreenUtils.clear(Color.CLEAR);
            polygonSpriteBatch.setShader(null); // No shader for the FBO
            // Draws the normal scene into fboScreen rather than to the screen.
            screenRenderer.normalRendering(delta);
            screenRenderer.fboScreen.end();
            polygonSpriteBatch.setColor(Color.WHITE);

            // Copy the rendered FBO into the first ping-pong buffer
            pingPongFBO[0].begin();
            ScreenUtils.clear(Color.CLEAR);
            // GL_ONE, GL_ZERO writes source pixels, alpha included, straight over the target
            // without blending.
            polygonSpriteBatch.setBlendFunction(GL20.GL_ONE, GL20.GL_ZERO);
            polygonSpriteBatch.begin();

            // Render the FBO screen to the blur frame buffer
            screenRenderer.fboRegion.setTexture(screenRenderer.fboScreen.getColorBufferTexture());
            screenRenderer.fboRegion.setRegion(0, 0, screenRenderer.fboRegion.getTexture().getWidth(), screenRenderer.fboRegion.getTexture().getHeight());
            polygonSpriteBatch.draw(screenRenderer.fboRegion, 0, 0, extendViewport.getWorldWidth(), extendViewport.getWorldHeight());
            polygonSpriteBatch.flush();
            pingPongFBO[0].end();

            // Calculate gaussian weights for the blur
            float blurProgress = screenRenderer.blurElapsedTime / 0.5f; // 0.0 to 1.0
            // Direction chooses the easing curve, so blurring and unblurring can ease differently.
            if (screenRenderer.blurDirection == 1) {
                blurProgress = screenRenderer.BLUR_INTERPOLATION.apply(blurProgress);
            }
            else {
                blurProgress = screenRenderer.UNBLUR_INTERPOLATION.apply(blurProgress);
            }
            // Progress 0..1 maps to a radius of 0.1..8, e.g. 0.5 gives 0.1 + 3.95 = 4.05; the
            // clamp holds the range if an easing curve overshoots.
            blurRadius = 0.1f + 7.9f * blurProgress;
            blurRadius = MathUtils.clamp(blurRadius, 0.1f, 8f);
            blurRadiusSquared = blurRadius * blurRadius;
            normalization = 1.0 / Math.sqrt(2f * Math.PI * blurRadiusSquared);
            // One-sided Gaussian taps with sigma = blurRadius: weight i = exp(-i²/(2σ²)) /
            // sqrt(2πσ²).
            for (int i = 0; i < 10; i++) {
                blurWeights[i] = (float) (Math.exp(-i * i / (2.0 * blurRadiusSquared)) * normalization);
            }
            // Taps 1..9 count twice because the kernel mirrors around tap 0, so after division the
            // center plus both sides sum to 1; at radius 0.1 nearly all weight lands on tap 0.
            weightSum = 0f;
            for (int i = 0; i < 10; i++) {
                weightSum += blurWeights[i] * (i == 0 ? 1 : 2);
            }
            for (int i = 0; i < 10; i++) {
                blurWeights[i] /= weightSum;
            }

            // Time moves by delta in the blur direction, clamped to 0..0.5, and reaching either
            // end stops the animation. The weights above use the time from before this step.
            screenRenderer.blurElapsedTime = MathUtils.clamp(screenRenderer.blurElapsedTime + (screenRenderer.blurDirection * delta), 0f, 0.5f);
            if (screenRenderer.blurElapsedTime == 0.5f || screenRenderer.blurElapsedTime == 0f) {
                screenRenderer.isBlurring = false;
            }

            // Set the blur shader
            polygonSpriteBatch.setShader(screenRenderer.blurShader);

            // resolution gives the shader the buffer size in pixels.
            screenRenderer.blurShader.setUniformf("resolution", screenRenderer.FBO_WIDTH, screenRenderer.FBO_HEIGHT);
            screenRenderer.blurShader.setUniformi("kernelSize", 10);

            // Apply the blur to the captured framebuffer, alternating between the two ping-pong buffers
            for (int i = 1; i <= screenRenderer.NUMBER_OF_PASSES * 2; ) {
                // i is bumped inside the call, and arguments are evaluated left to right. With
                // i=1, dir is (1,0), i becomes 2, the target is buffer 1 and the source buffer 0.
                // With i=2, dir is (0,1), the target is buffer 0 and the source buffer 1.
                // Horizontal passes write buffer 1, vertical passes write buffer 0, and the result
                // ends in buffer 0.
                screenRenderer.blurShader.setUniformf("dir", i++ % 2, i % 2);

                screenRenderer.blurShader.setUniform1fv("weight", blurWeights, 0, blurWeights.length);

                pingPongFBO[(i + 1) % 2].begin();
                Gdx.gl.glClearColor(0f, 0f, 0f, 0f);
                screenRenderer.fboRegion.setTexture(pingPongFBO[i % 2].getColorBufferTexture());
                screenRenderer.fboRegion.setRegion(0, 0, screenRenderer.fboRegion.getTexture().getWidth(), screenRenderer.fboRegion.getTexture().getHeight());
                polygonSpriteBatch.draw(screenRenderer.fboRegion, 0, 0, extendViewport.getWorldWidth(), extendViewport.getWorldHeight());
                polygonSpriteBatch.flush();
                pingPongFBO[(i + 1) % 2].end();
            }

            // Render blurred texture back with no shader
            screenRenderer.fboRegion.setTexture(pingPongFBO[0].getColorBufferTexture());
            // Buffer 0 now holds the last vertical pass. It is drawn to the screen with the batch
            // begun before the copy still open.
            polygonSpriteBatch.setShader(null); // No shader for the final render
            polygonSpriteBatch.draw(screenRenderer.fboRegion, 0, 0, extendViewport.getWorldWidth(), extendViewport.getWorldHeight());
            polygonSpriteBatch.end();
            // Restores normal alpha blending, which was replaced for the copy and the passes.
            polygonSpriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }
        else {
            // No window open and no blur running: the scene is drawn directly.
            screenRenderer.normalRendering(delta);
        }

        // The pause stage draws sharp, over the blurred frame, only while the blur is animating or
        // held at full.
        if (screenRenderer.isBlurring || screenRenderer.blurElapsedTime == 0.5f) {
            this.pauseStage.getViewport().apply(false);
            this.pauseStage.act(delta);
            this.pauseStage.draw();
        }

        Gdx.input.isKeyJustPressed(Input.Keys.NUM_1);

        Gdx.input.isKeyJustPressed(Input.Keys.NUM_2);

        // Each key below opens one window through windowsManager.
        if (Gdx.input.isKeyJustPressed(Input.Keys.NUM_3)) {
            this.myGame.windowsManager.displayWindow(this.myGame.windowsManager.giftWindow);
        }

        if (Gdx.input.isKeyJustPressed(Input.Keys.NUM_4)) {
            this.myGame.windowsManager.displayWindow(this.myGame.windowsManager.levelsWindow);
        }

        if (Gdx.input.isKeyJustPressed(Input.Keys.NUM_5)) {
            this.myGame.windowsManager.displayWindow(this.myGame.windowsManager.legacyRateMeWindow);
        }

        if (Gdx.input.isKeyJustPressed(Input.Keys.NUM_6)) {
            this.myGame.windowsManager.displayWindow(this.myGame.windowsManager.gdprConsentWindow);
        }

        if (Gdx.input.isKeyJustPressed(Input.Keys.NUM_7)) {
            this.myGame.windowsManager.displayWindow(this.myGame.windowsManager.storeWindow);
        }

        if (Gdx.input.isKeyJustPressed(Input.Keys.NUM_8)) {
            this.myGame.windowsManager.displayWindow(this.myGame.windowsManager.removeAdsWindow);
        }

        if (Gdx.input.isKeyJustPressed(Input.Keys.NUM_9)) {
            this.myGame.windowsManager.displayWindow(this.myGame.windowsManager.addMoreHintsWindow);
        }

        if (Gdx.input.isKeyJustPressed(Input.Keys.NUM_0)) {
            this.myGame.windowsManager.displayWindow(this.myGame.windowsManager.rateMeFlowWindow);
        }

        if (Gdx.input.isKeyJustPressed(Input.Keys.MINUS)) {
            this.myGame.windowsManager.displayWindow(this.myGame.windowsManager.colorThemesWindow);
        }

        Gdx.input.isKeyJustPressed(Input.Keys.EQUALS);

        // SPACE starts a transition to the pastel theme.
        if (Gdx.input.isKeyJustPressed(Input.Keys.SPACE)) {
            this.myGame.colorTheme.transitionThemeTo(ColorTheme.PASTEL_THEME, false);
        }
	}

	/**
	 * Takes no size, unlike ScreenAdapter.resize(int, int); it only recomputes the layout from the
	 * viewport's current world size, so the viewport must be updated first.
	 */
	public void resize() {
		this.refreshGroupsLayout();
	}

	@Override
	public void show() {
        Gdx.app.log(TAG, "Show");
        this.enableInputs();
        // addActor takes the shared background actor away from its previous parent; it is then
        // sized to fill this screen's background group and sent behind the other children.
        this.backgroundGroup.addActor(this.myGame.background);
        this.myGame.background.setSize(this.backgroundGroup.getWidth(), this.backgroundGroup.getHeight());
        this.myGame.background.setPosition(0, 0);
        this.myGame.background.toBack();

        // enable banner ad
        if (this.myGame.isBannerAdsEnabled()) {
            // Banner visibility changes on the Android UI thread through runOnUiThread, not on the
            // render thread. The cast needs googleAdsServices to be a GoogleAdsManager.
            GoogleAdsManager googleAdsManager = (GoogleAdsManager) this.myGame.googleAdsServices;
            googleAdsManager.activity.runOnUiThread(() -> googleAdsManager.setBannerAdVisible(true));
        }
	}

	@Override
	public void hide() {
        Gdx.app.log(TAG, "Hide");
	}

	@Override
	public void pause() {
        Gdx.app.log(TAG, "Pause");
	}

	@Override
	public void resume() {
        Gdx.app.log(TAG, "Resume");
	}


	@Override
	public void dispose() {
        Gdx.app.log(TAG, "Dispose");
		// Only the two stages are disposed; the batches and the viewport passed to them belong to
		// myGame.
		this.mainStage.dispose();
		this.pauseStage.dispose();
	}

	/**
	 * Called by checkInputs when BACK was just pressed.
	 */
	public abstract void backAction();

	/**
	 * render here does not call this, so a subclass must call it each frame for BACK to work.
	 */
	public void checkInputs() {
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            this.backAction();
        }
	}

	public final void enableInputs() {
        if (this.inputEnablePermitted) {
            System.out.println(this.getClass().getSimpleName() + " Enabling inputs.");

            // The cast needs the Android backend; the processor swap is made while holding the
            // input object's lock.
            DefaultAndroidInput input = (DefaultAndroidInput) Gdx.input;
            synchronized (input) {
                input.setInputProcessor(this.multiplexer);
            }
        }
        else {
            System.out.println(this.getClass().getSimpleName() + " Cannot enable inputs, no permission.");
        }
	}

	public final void refreshGroupsLayout(){
		this.mainStage.getRoot().setSize(this.mainStage.getViewport().getWorldWidth(), this.mainStage.getViewport().getWorldHeight());
        this.pauseStage.getRoot().setSize(this.pauseStage.getViewport().getWorldWidth(), this.pauseStage.getViewport().getWorldHeight());

		this.backgroundGroup.setSize(this.mainStage.getViewport().getWorldWidth(), this.mainStage.getViewport().getWorldHeight());
        this.foregroundGroup.setSize(this.mainStage.getViewport().getWorldWidth(), this.mainStage.getViewport().getWorldHeight());
        this.uiGroup.setSize(this.mainStage.getViewport().getWorldWidth(), this.mainStage.getViewport().getWorldHeight());

        // extraScreenHeight is the share of world height that comes only from a screen taller than
        // the design ratio, and it is 0 on wider screens. If minRatio were 1.6, a 1080x2160 screen
        // (ratio 2.0) would give 0.4/2.0 = 20% of world height.
        float ratio = (float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
        float minRatio = (MyGame.WORLD_HEIGHT / MyGame.WORLD_WIDTH);
        float extraScreenHeight = Math.max(0f, ratio - minRatio) / ratio * this.mainStage.getViewport().getWorldHeight();
        // The height left for the proportional bands once the extra height and both safe insets
        // are taken out.
        float baseHeight = this.mainStage.getViewport().getWorldHeight() - extraScreenHeight - myGame.applicationServices.safeInsetTop - myGame.applicationServices.safeInsetBottom;

        float spHeight, spYPosition;

		// The bands stack upward from 0: bottom, then center, then top. The bottom and top bands
		// also take the bottom and top insets. If the base ratios sum to 1 and the extra ratios
		// sum to 1, the three bands exactly fill the world height.
		spHeight = this.sp.BOTTOM_GROUP_RATIO * baseHeight + this.sp.BOTTOM_GROUP_EXTRA_HEIGHT_RATIO * extraScreenHeight + myGame.applicationServices.safeInsetBottom;
        spYPosition = 0f;
        this.bottomUiGroup.setBounds(0, spYPosition, this.mainStage.getViewport().getWorldWidth(), spHeight);

        spHeight = this.sp.CENTER_GROUP_RATIO * baseHeight + this.sp.CENTER_GROUP_EXTRA_HEIGHT_RATIO * extraScreenHeight;
        spYPosition = this.bottomUiGroup.getHeight();
        this.centerUiGroup.setBounds(0, spYPosition, this.mainStage.getViewport().getWorldWidth(), spHeight);

		spHeight = this.sp.TOP_GROUP_RATIO * baseHeight + this.sp.TOP_GROUP_EXTRA_HEIGHT_RATIO * extraScreenHeight + myGame.applicationServices.safeInsetTop;
        spYPosition = this.bottomUiGroup.getHeight() + this.centerUiGroup.getHeight();
		this.topUiGroup.setBounds(0, spYPosition, this.mainStage.getViewport().getWorldWidth(), spHeight);
	}
}
