/*
 * Base for modal, fixed pop-up windows in a scene2d stage. The constructor builds the shared
 * parts: a tinted window style with a dimmed stage backdrop, a listener that closes the window on
 * a tap outside it, a close button, a divider and a toast label. Subclasses fill in content
 * through reconstruct, refreshLocalization and refreshColors. display and hide run the fade and
 * slide animations and keep isShown in step, so refreshLayout can put off a rebuild while hidden
 * through requiresReconstruction. toast shows timed messages inside the window.
 */
package com.miriro.hexio.library;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.buttons.MyImageTextButton;
import com.miriro.hexio.models.Divider;
import com.miriro.hexio.utils.Assets;
import com.miriro.hexio.utils.ColorUtils;

public abstract class AbstractWindow extends Window {

    /**
     * Button for pop-up menus, built with empty text; callers set the text later, and the label
     * wraps and stays centred.
     */
    public static final class AbstractPopUpButton extends MyImageTextButton {

        public AbstractPopUpButton(
                BitmapFont labelFont,
                TextureRegionDrawable imageDrawable,
                NinePatchDrawable backgroundDrawable
        ) {
            super("", labelFont, imageDrawable, backgroundDrawable);

            // With no image, the children are cleared and only the label is re-added, so the row
            // holds the text alone.
            if (imageDrawable == null) {
                clearChildren();
                add(getLabel());
            }

            getLabel().setWrap(true);
            getLabel().setFontScale(0.9f);
            getLabel().setAlignment(Align.center);

            getImage().setAlign(Align.center);

            getLabelCell().padTop(20F);
            getLabelCell().padBottom(20F);
            getLabelCell().growX();

            // The padding depends on whether an image cell exists: with an image, the 132 image
            // gets 50 on each side and the label gets a wider right pad; without one, the label
            // gets 50 on each side.
            if (getImageCell() != null) {
                getImageCell().size(132F);
                getImageCell().padLeft(50F);
                getImageCell().padRight(50F);
                getLabelCell().padLeft(50F);
                getLabelCell().padRight(192.4F);
            } else {
                getLabelCell().padLeft(50F);
                getLabelCell().padRight(50F);
            }

            // Making the image and label untouchable makes touches land on the button itself, so
            // its click listeners fire wherever the press lands.
            getImage().setTouchable(Touchable.disabled);
            getLabel().setTouchable(Touchable.disabled);

            align(Align.left);
        }
    }

    public final MyGame myGame;
    public final BasicMessageToast basicMessageToast;
    public final ImageButton closeButton;
    public final Divider divider;

    public final ClickListener outsideTouchListener;
    /**
     * True from the start of display until hide is called; refreshLayout reads it to choose
     * between rebuilding now and deferring.
     */
    public boolean isShown;

    /**
     * Starts true, so the first display always runs parentReconstruct.
     */
    public boolean requiresReconstruction;

    /**
     * Scratch vector reused by toast for stage-to-local conversion, so showing a toast creates no
     * new vector.
     */
    public final Vector2 stageToLocalVector;

    public AbstractWindow(MyGame myGame) {
        // createWindowStyle must be static because it runs inside the super call, before any
        // instance field exists.
        super("", createWindowStyle(myGame));

        isShown = false;
        stageToLocalVector = new Vector2();
        requiresReconstruction = true;

        // Finish initialization
        setTransform(false);

        // Initialize subclass fields and set properties ---------------------
        this.myGame = myGame;
        // Because the window is modal, scene2d passes touches outside its bounds to the window
        // itself, which is how outsideTouchListener gets coordinates below zero or past the width
        // and height.
        setModal(true);
        setMovable(false);
        setOrigin(Align.center);
        align(Align.center);

        float WINDOW_PAD = 100F;
        pad(WINDOW_PAD);

        // Setup listener for touches outside the window
        outsideTouchListener = new ClickListener() {
            // Set only when a press starts outside the window. The window closes only when both
            // press and release are outside, so a drag that starts inside and ends outside does
            // not close it.
            private boolean touchDownActivated = false;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (x < 0 || x > getWidth() || y < 0 || y > getHeight()) {
                    touchDownActivated = true;
                }
                // Returning true claims the touch, so touchUp is delivered to this listener.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (touchDownActivated) {
                    if (x < 0 || x > getWidth() || y < 0 || y > getHeight()) {
                        myGame.windowsManager.closeWindow(AbstractWindow.this);
                    }
                }
                // Cleared after every release so one outside press cannot count toward a later
                // release.
                touchDownActivated = false;
            }


        };
        removeListener(outsideTouchListener);
        addListener(outsideTouchListener);

        // Construct the close button
        float BUTTON_CLOSE_SIZE = 150F;

        ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
        TextureRegionDrawable drawable = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.BUTTON_CLOSE));
        // Each button state gets its own Color, made by combining the base colour with that
        // state's opacity effect; the fallback covers a null OPACITY_50.
        Color color = ColorUtils.OPACITY_50;
        if (color == null) color = ColorUtils.DEFAULT_FOREGROUND_COLOR;
        style.imageUp = drawable.tint(color);
        Color colorPressed = new Color();
        ColorUtils.combineEffects(colorPressed, color, ColorUtils.OPACITY_DOWN);
        style.imageDown = drawable.tint(colorPressed);
        Color colorHover = new Color();
        ColorUtils.combineEffects(colorHover, color, ColorUtils.OPACITY_HOVER);
        style.imageOver = drawable.tint(colorHover);
        Color colorDisabled = new Color();
        ColorUtils.combineEffects(colorDisabled, color, ColorUtils.OPACITY_DISABLE);
        style.imageDisabled = drawable.tint(colorDisabled);

        this.closeButton = new ImageButton(style);
        closeButton.setSize(BUTTON_CLOSE_SIZE, BUTTON_CLOSE_SIZE);
        closeButton.align(Align.center);
        closeButton.addListener(new ClickListener() {
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                // On touch screens enter also fires when a finger goes down, so keeping this sound
                // to desktop stops a second click sound alongside the one in clicked.
                if (Gdx.app.getType() == Application.ApplicationType.Desktop) myGame.assets.playSound(Assets.SOUND_CLICK);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                myGame.assets.playSound(Assets.SOUND_CLICK);
                // The window is asked to close before the onCloseButton hook runs, and the hook
                // runs only for this button, not for outside taps.
                myGame.windowsManager.closeWindow(AbstractWindow.this);
                onCloseButton();
            }
        });

        // create divider
        this.divider = new Divider(myGame, false, false);
        this.divider.setColor(ColorUtils.DEFAULT_WINDOWS_DIVIDER_COLOR);
        this.divider.open(true);

        // information container
        BitmapFont bodyFont = myGame.localizationManager.smallFont;
        Color foregroundColor = ColorUtils.DEFAULT_FOREGROUND_COLOR;
        // The font colour is a copy of the foreground colour, because toast later writes fontColor
        // into this style.
        Label.LabelStyle toastStyle = new Label.LabelStyle(
                bodyFont,
                new Color(foregroundColor)
        );
        toastStyle.background = new NinePatchDrawable(
                myGame.assets.getNinePatch(Assets.RegionName.ROUND_CORNER_30_PATCH)
        ).tint(ColorUtils.DEFAULT_BACKGROUND_COLOR);

        this.basicMessageToast = new BasicMessageToast("", toastStyle);

        this.basicMessageToast.myGame = myGame;
        this.basicMessageToast.setFontScale(1f);
        this.basicMessageToast.setWrap(true);
        this.basicMessageToast.setAlignment(Align.center);
        this.basicMessageToast.setVisible(false);
        // Alpha 0 and invisible until toast animates it in.
        this.basicMessageToast.getColor().a = 0;

        // Width is 75% of the world width, with 75 of nine-patch padding on each side.
        this.basicMessageToast.setWidth(MyGame.WORLD_WIDTH * 0.75F);
        this.basicMessageToast.getStyle().background.setLeftWidth(75);
        this.basicMessageToast.getStyle().background.setRightWidth(75);
        this.basicMessageToast.getStyle().background.setTopHeight(75);
        this.basicMessageToast.getStyle().background.setBottomHeight(75);
        // Height is set after the padding, because the background widths feed into the preferred
        // height.
        this.basicMessageToast.setHeight(this.basicMessageToast.getPrefHeight());

        // Dismiss the toast when it is tapped
        this.basicMessageToast.addListener(new BasicMessageToastClickListener(basicMessageToast));

        addActor(basicMessageToast);

    }

    /**
     * The window background is a rounded nine-patch. stageBackground is a one-pixel region tinted
     * 30% black, which Window stretches over the stage behind a modal window to dim it.
     */
    private static WindowStyle createWindowStyle(MyGame myGame) {
        BitmapFont bodyFont = myGame.localizationManager.mediumFont;
        WindowStyle style = new WindowStyle(bodyFont, new Color(ColorUtils.DEFAULT_POP_UP_DIALOG_TEXT), null);
        NinePatch backgroundPatch = myGame.assets.getNinePatch(Assets.RegionName.ROUND_CORNER_40_PATCH);
        style.background = new NinePatchDrawable(backgroundPatch).tint(ColorUtils.DEFAULT_POP_UP_DIALOG_BACKGROUND);

        TextureAtlas.AtlasRegion unitPixelRegion = myGame.assets.getRegion(Assets.RegionName.UNIT_PIXEL);
        style.stageBackground = new TextureRegionDrawable(unitPixelRegion).tint(new Color(0, 0, 0, 0.3F));
        return style;
    }

    /**
     * Called by parentRefreshLocalization just before the full rebuild.
     */
    public abstract void refreshLocalization();

    /**
     * Called on every draw, so implementations run once per frame.
     */
    public abstract void refreshColors();

    /**
     * Subclass layout; parentReconstruct calls it after the width is reset and the flag is
     * cleared.
     */
    public abstract void reconstruct();

    /**
     * Reconstructs the window right away if it is shown, otherwise defers reconstruction until it is displayed.
     */
    public final void refreshLayout() {
        if (isShown) {
            parentReconstruct();
        } else {
            requiresReconstruction = true;
        }
    }

    /**
     * Full rebuild: the width is reset first so the subclass lays out against the current
     * viewport; the flag is cleared before reconstruct runs.
     */
    public final void parentReconstruct() {

        resetWindowWidth();

        requiresReconstruction = false;

        reconstruct();

        // Cancel the toast's slide and move it to its end position
        if (this.basicMessageToast.getParent() != null) {
            // Only the first MoveToAction is removed: the slide from toast, which would otherwise
            // keep pulling toward an old target after the layout changes.
            for (Action action : this.basicMessageToast.getActions()) {
                if (action instanceof MoveToAction) {
                    this.basicMessageToast.removeAction(action);
                    break;
                }
            }
            // The toast snaps to its final spot: the horizontal centre of its parent at endY,
            // using the stored alignment.
            this.basicMessageToast.setPosition(this.basicMessageToast.getParent().getWidth() / 2F, this.basicMessageToast.endY, this.basicMessageToast.endPosAlignment);
        }
        // Re-added so the toast stays a child of the window after the subclass rebuild.
        addActor(this.basicMessageToast);
    }

    public final void parentRefreshLocalization() {
        // The toast picks up the current small font, and setStyle is called again so the label
        // re-measures its text before the rebuild.
        basicMessageToast.getStyle().font = basicMessageToast.myGame.localizationManager.smallFont;
        basicMessageToast.setStyle(basicMessageToast.getStyle());

        refreshLocalization();
        parentReconstruct();
    }

    public final void refreshPosition() {
        // Removes the MoveByActions from the display and hide slides so they don't keep moving the
        // window after it is placed.
        for (Action action : getActions()) {
            if (action instanceof MoveByAction) {
                removeAction(action);
            }
        }
        // Centres on the camera horizontally; for Y the lower of two candidates wins. Example:
        // camera y 960, viewport height 1920, window height 1000 gives maxY 560 and minY
        // (920·0.6)+0 = 552, so y = 552.
        float maxY = myGame.camera.position.y - this.getHeight() * 0.4F;
        float minY = (myGame.camera.viewportHeight - this.getHeight()) * 0.6F + (myGame.camera.position.y - myGame.camera.viewportHeight / 2F);
        setPosition(myGame.camera.position.x - this.getWidth() / 2F, Math.min(maxY, minY));
    }

    public final void resetWindowWidth() {
        float WINDOW_WIDTH = 0.92F;

        // Example: world width 1080 gives 993.6 available; minus the default 100+100 pad, the
        // width is 793.6.
        float availableWidth = myGame.viewport.getWorldWidth() * WINDOW_WIDTH;
        float windowPad = getPadLeft() + getPadRight();
        setWidth( availableWidth - windowPad );
    }

    // ------------------------------------------------------------------------------------------------
    // basic message toast
    // ------------------------------------------------------------------------------------------------
    public final void toast(String message, Color backgroundColor, Color fontColor) {
        // Without a stage there is no viewport for the fallback position, so the message is
        // dropped without notice.
        if (getStage() == null) return;

        // The colours are written into the toast's shared style and nine-patch, so they stay until
        // the next toast.
        basicMessageToast.getStyle().fontColor = fontColor;
        ((NinePatchDrawable) basicMessageToast.getStyle().background).getPatch().setColor(backgroundColor);
        addActor(basicMessageToast);

        basicMessageToast.setText(message);

        final float TOAST_POS_WINDOW_RATIO = 0.4F;

        // show the toast below the window if there is room for it, otherwise at a fixed stage position
        if (getY() > basicMessageToast.getPrefHeight() * 1.2F + 80F) {
            // Taken when the window's bottom is higher than 1.2 times the toast height plus 80.
            // For example, a toast of height 300 needs y > 440. The toast then hangs 80 below the
            // window, centred and top-aligned.
            basicMessageToast.endX = getWidth() * 0.5F;
            basicMessageToast.endY = -80F;
            basicMessageToast.endPosAlignment = Align.top;
        } else {
            // Fallback spot: the horizontal centre of the world, 40% of the way up it. Example:
            // world 1080x1920 gives stage point (540, 768), which is then turned into window-local
            // coordinates.
            float screenWidth = getStage().getViewport().getWorldWidth();
            float screenHeight = getStage().getViewport().getWorldHeight();

            float screenPosX;
            float screenPosY;

            screenPosX = screenWidth / 2F;
            screenPosY = screenHeight * TOAST_POS_WINDOW_RATIO;

            stageToLocalVector.x = screenPosX;
            stageToLocalVector.y = screenPosY;
            // Converts the vector in place from stage space to this window's space.
            stageToLocalCoordinates(stageToLocalVector);

            basicMessageToast.endX = stageToLocalVector.x;
            basicMessageToast.endY = stageToLocalVector.y;
            basicMessageToast.endPosAlignment = Align.center;
        }

        // Example: the wait is never below 3 s and is 0.07 s per character, so a 50-character
        // message waits 3.5 s and anything of 42 characters or fewer waits 3 s.
        float DISPLAY_TIME = 0.07F;

        // display time grows with the message length
        float dismissTime = Math.max(3.0F, DISPLAY_TIME * basicMessageToast.getText().length());

        // display message with animation
        float fadeInDuration = 0.4F;

        // Clears any earlier toast's actions so its leftover visible(false) can't hide this new
        // message.
        basicMessageToast.clearActions();
        basicMessageToast.toFront();
        basicMessageToast.setVisible(true);
        basicMessageToast.getColor().a = 0F;
        // Starts 100 below its target and transparent; the slide brings it up into place.
        basicMessageToast.setPosition(basicMessageToast.endX, basicMessageToast.endY - 100F, basicMessageToast.endPosAlignment);
        float FADE_OUT_DURATION = 0.8F;
        // Example: for 3 s the sequence lasts 0.4 fade-in + 3 hold + 0.8 fade-out = 4.2 s, then
        // the toast is made invisible.
        basicMessageToast.addAction(
                sequence(
                        fadeIn(fadeInDuration, Interpolation.fade),
                        delay(dismissTime),
                        fadeOut(FADE_OUT_DURATION, Interpolation.fade),
                        visible(false)
                )
        );
        float MESSAGE_SLIDE_DURATION = 0.4F;

        // Runs alongside the fade. getX(Align.center) reads back endX, so the motion is only
        // vertical. This MoveToAction is the one parentReconstruct cancels.
        basicMessageToast.addAction(
                Actions.moveToAligned(
                        basicMessageToast.getX(Align.center),
                        basicMessageToast.endY,
                        basicMessageToast.endPosAlignment,
                        MESSAGE_SLIDE_DURATION,
                        Interpolation.pow4Out
                )
        );
    }

    /**
     * Sets the button's spot from the current size only (top-right corner, 40 in from each edge),
     * so call it after the window is sized.
     */
    public final void addCloseButton() {
        float x = getWidth() - 40F;
        float y = getHeight() - 40F;
        closeButton.setPosition(x, y, Align.topRight);
        addActor(closeButton);
    }

    /**
     * Always brings the window to the front. Only the first call after a hide runs the show steps.
     */
    public void display() {
        toFront();
        if (!isShown) {
            refreshPosition();

            isShown = true;
            onShow();

            if (requiresReconstruction) {
                parentReconstruct();
            }
            // Placed again because the rebuild may have changed the height that the placement
            // uses.
            refreshPosition();

            // Cancels any fade-out still running from hide.
            clearActions();

            setVisible(true);
            getColor().a = 0;
            setTouchable(Touchable.enabled);

            // Example: a 1080x1920 portrait screen gives 1.78, which is not wide, so the window
            // drops 50 into place while fading in; a 1920x1080 screen gives 0.56 and only fades.
            boolean isWideScreen = Gdx.graphics.getHeight() / (float) Gdx.graphics.getWidth() <= 1.5F;
            float FADE_DURATION = 0.4F;

            if (isWideScreen) {
                addAction(fadeIn(FADE_DURATION, Interpolation.fade));
                addAction(sequence(delay(FADE_DURATION), run(() -> { })));
            } else {
                setY(getY() + 50F);
                addAction(fadeIn(FADE_DURATION, Interpolation.fade));
                addAction(Actions.moveBy(0, -50F, FADE_DURATION, Interpolation.pow4Out));
                addAction(sequence(delay(FADE_DURATION), run(() -> { })));

            }

        }
    }

    /**
     * Hook that runs after isShown is set and before any pending rebuild.
     */
    public void onShow() {

    }

    public final void hide(boolean hideImmediately) {
        // Placed first so the fade-out starts from the standard spot with any slide removed.
        refreshPosition();

        isShown = false;

        clearActions();

        // Disabled at once so the window cannot be tapped while it fades out.
        setTouchable(Touchable.disabled);

        if (hideImmediately) {
            setVisible(false);
            basicMessageToast.hide(true);
        } else {
            basicMessageToast.hide(false);
            float FADE_DURATION = 0.4F;
            addAction(sequence(
                    fadeOut(FADE_DURATION, Interpolation.fade),
                    visible(false),
                    run(() -> { })
            ));
            boolean isWideScreen = Gdx.graphics.getHeight() / (float) Gdx.graphics.getWidth() <= 1.5F;
            if (!isWideScreen) {
                // On tall screens it drifts up 50 while fading, the reverse of the slide in
                // display.
                addAction(Actions.moveBy(0, 50F, FADE_DURATION, Interpolation.pow3Out));
            }
        }
    }

    /**
     * Hook run after the close button asks for the window to close.
     */
    public void onCloseButton() {

    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // Colours are applied every frame before drawing, so colour changes show without a
        // rebuild.
        refreshColors();
        super.draw(batch, parentAlpha);
    }

    public final Table getButtonsTableVertical(AbstractWindow.AbstractPopUpButton... buttons) {
        // Defaults: buttons 1200 wide with 50 between them.
        float TABLE_PREF_WIDTH = 1200F;
        float BUTTON_SPACING = 50F;
        return getButtonsTableVertical(TABLE_PREF_WIDTH, BUTTON_SPACING, buttons);
    }

    public final Table getButtonsTableVertical(
            float tablePrefWidth,
            float buttonSpacing,
            AbstractWindow.AbstractPopUpButton... buttons
    ) {
        float TABLE_PREF_BUTTON_HEIGHT = 220F;

        Table table = new Table();
        table.setTransform(false);
        table.setWidth(getWidth());
        table.defaults().width(tablePrefWidth).minHeight(TABLE_PREF_BUTTON_HEIGHT);

        for (AbstractWindow.AbstractPopUpButton button : buttons) {
            // Half the spacing above and below each button makes a full gap between rows. Example:
            // spacing 50 gives 25+25 between buttons and 25 at the outer edges; each row is at
            // least 220 tall.
            table.add(button).padTop(buttonSpacing / 2F).padBottom(buttonSpacing / 2F);
            table.row();
        }

        table.pack();

        return table;
    }

}
