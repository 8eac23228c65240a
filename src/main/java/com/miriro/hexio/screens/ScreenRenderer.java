/*
 * Owns the off-screen frame buffers and blur shader used for screen rendering, and draws the
 * current screen's stage through normalRendering. The constructor picks a buffer width and pass
 * count from the device performance level and derives the height from the window's aspect ratio.
 * It then creates one window-sized buffer plus two smaller ping-pong buffers, retrying in RGB565
 * when RGBA8888 creation fails. The screen field must be set before normalRendering is called,
 * since that method uses it without a null check.
 */
package com.miriro.hexio.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.ScreenUtils;
import com.miriro.hexio.AndroidLauncher;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.enums.PerformanceLevel;

public final class ScreenRenderer {

    public final MyGame myGame;
    public final TextureRegion fboRegion;
    public final FrameBuffer fboScreen;
    public BaseScreen screen;
    public final ShaderProgram blurShader;
    public final Interpolation.PowOut BLUR_INTERPOLATION = Interpolation.pow3Out;
    public final Interpolation.PowIn UNBLUR_INTERPOLATION = Interpolation.pow2In;
    public final float[] blurWeights = new float[10];
    public final FrameBuffer[] pingPongFBO = new FrameBuffer[2];
    public final int NUMBER_OF_PASSES;
    public final int FBO_WIDTH;
    public final int FBO_HEIGHT;
    public float blurElapsedTime = 0f;
    public int blurDirection = 1;
    public boolean isBlurring = false;

    public ScreenRenderer(MyGame myGame) {
        this.myGame = myGame;
        AndroidLauncher applicationServices = this.myGame.applicationServices;
        // Weak devices get a 320-pixel-wide buffer and one pass; average and every other level
        // share 512 pixels and two passes.
        if (applicationServices.getDevicePerformanceLevel().equals(PerformanceLevel.WEAK)) {
            FBO_WIDTH = 320;
            NUMBER_OF_PASSES = 1;
        } else if (applicationServices.getDevicePerformanceLevel().equals(PerformanceLevel.AVERAGE)) {
            FBO_WIDTH = 512;
            NUMBER_OF_PASSES = 2;
        } else {
            FBO_WIDTH = 512;
            NUMBER_OF_PASSES = 2;
        }
        // The ping-pong buffers keep the window's aspect ratio; 320 wide on a 1080×1920 window
        // gives 320 × 1920 / 1080 = 568.9, truncated to 568.
        this.FBO_HEIGHT = (int) (this.FBO_WIDTH * (float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth());
        Pixmap.Format format;
        FrameBuffer screenBuffer;

        // Fall back to RGB565 when RGBA8888 frame buffers are not supported
        try {
            format = Pixmap.Format.RGBA8888;
            screenBuffer = new FrameBuffer(format, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
            this.pingPongFBO[0] = new FrameBuffer(format, this.FBO_WIDTH, this.FBO_HEIGHT, false);
            this.pingPongFBO[1] = new FrameBuffer(format, this.FBO_WIDTH, this.FBO_HEIGHT, false);
        } catch (IllegalStateException e) {
            format = Pixmap.Format.RGB565;
            screenBuffer = new FrameBuffer(format, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
            this.pingPongFBO[0] = new FrameBuffer(format, this.FBO_WIDTH, this.FBO_HEIGHT, false);
            this.pingPongFBO[1] = new FrameBuffer(format, this.FBO_WIDTH, this.FBO_HEIGHT, false);
        }
        this.fboScreen = screenBuffer;

        this.fboRegion = new TextureRegion();

        this.blurShader = new ShaderProgram(Gdx.files.internal("shaders/blur.vert").readString(),
                Gdx.files.internal("shaders/blurEfficient.frag").readString());
        // A non-empty compile log, whether warnings or errors, is only printed to standard output.
        if (this.blurShader.getLog().length() != 0) {
            System.out.println(this.blurShader.getLog());
        }
        // Turning pedantic off is global for all ShaderPrograms, so setting a uniform the shader
        // lacks no longer throws.
        ShaderProgram.pedantic = false;
    }

    public final void normalRendering(float delta) {
        // Clearing to transparent and resetting the batch's tint and shader stop state left by
        // earlier drawing from leaking into this stage draw.
        ScreenUtils.clear(Color.CLEAR);
        this.myGame.polygonSpriteBatch.setColor(Color.WHITE);
        this.myGame.polygonSpriteBatch.setShader(null);
        this.screen.mainStage.act(delta);
        this.screen.mainStage.draw();
        this.screen.checkInputs();
    }
}
