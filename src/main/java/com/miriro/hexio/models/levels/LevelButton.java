/*
 * Draws one level-select button as a group holding a background, a star, a level number label and,
 * on the center button only, a gift image. The layout depends on Position. Each edge position
 * shifts the label sideways and down to leave room for the star, and the center button stacks
 * star, label and gift vertically. Progress comes from a preferences cache keyed by the level id
 * mapped from the filename. refreshColors turns that progress, the locked flag and the stored
 * ButtonState into colors, so state setters only take visible effect after refreshColors runs. The
 * other methods start or stop pulse, gift-fade and rotation effects on individual children.
 */
package com.miriro.hexio.models.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Shape2D;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.components.PlayerLevelState;
import com.miriro.hexio.models.Star;
import com.miriro.hexio.utils.Assets;
import com.miriro.hexio.utils.ColorUtils;
import com.miriro.hexio.utils.GlobalConstants;

public class LevelButton extends Group {
    /**
     * Length in seconds of the highlight fade in animateGift.
     */
    public static float ANIMATION_GIFT_TIME = 1f;

    private MyGame myGame;
    private Image background, giftImage;
    private Image giftHighlight;
    private Label levelNumberLabel;
    private Star star;

    private PlayerLevelState playerLevelState;
    private String filename;
    private ButtonState buttonState = ButtonState.UP;
    private Shape2D shape2D;
    private Position position;
    private boolean locked; // true while the level is not yet available to be clicked

    /**
     * These are scratch colors that refreshColors fills before it combines them with the opacity
     * for the current button state.
     */
    private Color bgColor = new Color();
    private Color fgColor = new Color();

    // constructor

    public LevelButton(final MyGame myGame, Position position, String filename) {
        this.myGame = myGame;
        this.position = position;
        this.filename = filename;

        // This lookup must run before anything reads playerLevelState, and it depends on filename
        // already being assigned above.
        refetchState();

        // remove all transforms
        setTransform(false);

        // background
        background = new Image(
            new TextureRegionDrawable(
                myGame.assets.getRegion(position == Position.CENTER ?
                    Assets.RegionName.LEVEL_BUTTON_CENTER
                  : Assets.RegionName.LEVEL_BUTTON_EDGE)
            ), Scaling.fit
        );
        background.setAlign(Align.center);
        background.setOrigin(Align.center);
        background.setTouchable(Touchable.disabled);
        addActor(background);

        // star
        star = new Star(myGame);
        star.setSize(85, 85);
        addActor(star);

        // gift image
        giftImage = new Image(new TextureRegionDrawable(myGame.assets.getRegion(
                Assets.RegionName.GIFT_IMAGE)), Scaling.fit);
        giftImage.setAlign(Align.center);
        giftImage.setSize(150f, 150f);
        giftImage.setOrigin(Align.center);
        giftImage.setTouchable(Touchable.disabled);
        // The gift image is built for every button but attached only to the center one, so on edge
        // buttons setGiftVisible and the gift coloring show nothing.
        if (position == Position.CENTER) {
            addActor(giftImage);
        }

        // level number text
        levelNumberLabel = new Label(
                filename,
                new Label.LabelStyle(myGame.localizationManager.mediumFont, new Color(ColorUtils.DEFAULT_FOREGROUND_COLOR))
        );
        levelNumberLabel.setAlignment(Align.center);
        levelNumberLabel.setFontScale(1f);
        levelNumberLabel.pack();
        addActor(levelNumberLabel);

        // for edge level buttons, need to make room for the star and gift image
        switch (position) {
            case TOP_LEFT: levelNumberLabel.setPosition((getWidth() / 2) - 20, (getHeight() / 2) - 30, Align.center); break;
            case TOP_RIGHT: levelNumberLabel.setPosition((getWidth() / 2) + 20, (getHeight() / 2) - 30, Align.center); break;
            case RIGHT: levelNumberLabel.setPosition((getWidth() / 2) + 20, (getHeight() / 2), Align.center); break;
            case BOTTOM_RIGHT: levelNumberLabel.setPosition((getWidth() / 2) + 20, (getHeight() / 2) - 40, Align.center); break;
            case BOTTOM_LEFT: levelNumberLabel.setPosition((getWidth() / 2) - 20, (getHeight() / 2) - 40, Align.center); break;
            case LEFT: levelNumberLabel.setPosition((getWidth() / 2) - 20, (getHeight() / 2), Align.center); break;
        }

        // position all elements
        if (position == Position.CENTER) {
            background.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            levelNumberLabel.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            // The star sits 60 above the label's top on the center button but only 20 above it on
            // edge buttons. In both cases the gift is top-aligned 30 below the label.
            star.setPosition(levelNumberLabel.getX(Align.center), levelNumberLabel.getY(Align.top) + 60, Align.bottom);
            giftImage.setPosition(levelNumberLabel.getX(Align.center), levelNumberLabel.getY(Align.bottom) - 30, Align.top);
        } else {
            background.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            star.setPosition(levelNumberLabel.getX(Align.center), levelNumberLabel.getY(Align.top) + 20, Align.bottom);
            giftImage.setPosition(levelNumberLabel.getX(Align.center), levelNumberLabel.getY(Align.bottom) - 30, Align.top);
        }
    }

    public void animateGift() {
        // The highlight image is created lazily on the first call and then reused. It uses the
        // same region as the background, so it covers the background exactly.
        if (giftHighlight == null) {
            giftHighlight = new Image(new TextureRegionDrawable(myGame.assets.getRegion(
                (position == Position.CENTER) ?
                    Assets.RegionName.LEVEL_BUTTON_CENTER : Assets.RegionName.LEVEL_BUTTON_EDGE)), Scaling.fit);
            addActor(giftHighlight);
        }
        giftHighlight.setVisible(true);
        giftHighlight.setSize(background.getWidth(), background.getHeight());
        giftHighlight.setOrigin(Align.center);
        // Alpha, position and actions are all reset on every call, so calling again restarts the
        // fade from fully opaque.
        giftHighlight.getColor().a = 1f;
        giftHighlight.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        giftHighlight.clearActions();
        giftHighlight.addAction(
                Actions.sequence(
                        Actions.fadeOut(ANIMATION_GIFT_TIME, Interpolation.fade),
                        Actions.visible(false)
                )
        );
        // The gift disappears at once while the highlight fades over ANIMATION_GIFT_TIME.
        setGiftVisible(false);
    }

    // public methods

    public void fillStar() {
        star.setFilled(true, false, true);
    }

    public Image getBackground() { return background; }

    public ButtonState getButtonState() {
        return buttonState;
    }

    public String getFilename() {
        return filename;
    }

    public PlayerLevelState getPlayerLevelState() {
        return playerLevelState;
    }

    public Shape2D getShape2D() {
        return shape2D;
    }

    public void highlight() {
        background.clearActions();
        // This pulses forever between 1.05 and 0.95 scale at 0.7 s per step, which makes a 1.4 s
        // cycle. Scaling happens around the center origin set in the constructor. It runs until
        // stopHighlight or another clearActions call.
        background.addAction(
            Actions.forever(
                Actions.sequence(
                    Actions.scaleTo(1.05f, 1.05f, 0.7f, Interpolation.pow3Out),
                    Actions.scaleTo(0.95f, 0.95f, 0.7f, Interpolation.pow3Out)
                )
            )
        );
    }

    public boolean isLocked() {
        return locked;
    }

    public void refetchState() {
        // The filename maps to a level id, with null when there is no mapping, and that id is then
        // looked up in the cached player states.
        playerLevelState = myGame.preferences.playerLevelStateArrayMapCache.get(
                GlobalConstants.getInstance().filenameToLevelIdMapping.get(filename, null)
        );
    }

    public void refreshColors() {
        // set the color that will be used for the background
        if (playerLevelState.getState() == PlayerLevelState.State.PARTIALLY_SOLVED || playerLevelState.getState() == PlayerLevelState.State.COMPLETELY_SOLVED) {
            bgColor.set(myGame.colorTheme.HEX_COLOR_1);
            fgColor.set(ColorUtils.DEFAULT_FOREGROUND_COLOR);
        } else {
            if (!isLocked()) {
                bgColor.set(myGame.colorTheme.HEX_COLOR_2);
                fgColor.set(ColorUtils.DEFAULT_FOREGROUND_COLOR);
            } else {
                // This fills the shared ColorUtils.hsv1 scratch array, and hsv1[2] is the HSV
                // value. For example, a value of 0.8 is light and is scaled by 0.3, while a value
                // of 0.4 is scaled by 0.5. Both results end at 0.8 alpha.
                myGame.colorTheme.BACKGROUND.toHsv(ColorUtils.hsv1);
                if (ColorUtils.hsv1[2] >= 0.6f) {
                    bgColor.set(myGame.colorTheme.BACKGROUND);
                    ColorUtils.scaleLightness(bgColor, 0.3f);
                    bgColor.a = 0.8f;
                } else {
                    bgColor.set(myGame.colorTheme.BACKGROUND);
                    ColorUtils.scaleLightness(bgColor, 0.5f);
                    bgColor.a = 0.8f;
                }
                fgColor.set(ColorUtils.OPACITY_80);
            }
        }

        // now set the colors with relative opacity based on the button state
        if (buttonState == ButtonState.UP) {
            ColorUtils.combineEffects(background.getColor(), bgColor, ColorUtils.OPACITY_UP);
            ColorUtils.combineEffects(levelNumberLabel.getColor(), fgColor, ColorUtils.OPACITY_UP);
            ColorUtils.combineEffects(star.getColor(), fgColor, ColorUtils.OPACITY_UP);
            ColorUtils.combineEffects(giftImage.getColor(), fgColor, ColorUtils.OPACITY_UP);
        } else if (buttonState == ButtonState.DOWN) {
            ColorUtils.combineEffects(background.getColor(), bgColor, ColorUtils.OPACITY_DOWN);
            ColorUtils.combineEffects(levelNumberLabel.getColor(), fgColor, ColorUtils.OPACITY_DOWN);
            ColorUtils.combineEffects(star.getColor(), fgColor, ColorUtils.OPACITY_DOWN);
            ColorUtils.combineEffects(giftImage.getColor(), fgColor, ColorUtils.OPACITY_DOWN);
        } else if (buttonState == ButtonState.HOVERED) {
            ColorUtils.combineEffects(background.getColor(), bgColor, ColorUtils.OPACITY_HOVER);
            ColorUtils.combineEffects(levelNumberLabel.getColor(), fgColor, ColorUtils.OPACITY_HOVER);
            ColorUtils.combineEffects(star.getColor(), fgColor, ColorUtils.OPACITY_HOVER);
            ColorUtils.combineEffects(giftImage.getColor(), fgColor, ColorUtils.OPACITY_HOVER);
        }
    }

    public void refreshLocalization() {
        levelNumberLabel.getStyle().font = myGame.localizationManager.mediumFont;
        // setStyle is called again so the label remeasures with the new font.
        levelNumberLabel.setStyle(levelNumberLabel.getStyle());
    }

    public void setButtonState(ButtonState buttonState) {
        // Only the state is stored here, and colors change on the next refreshColors.
        this.buttonState = buttonState;
    }

    public void setGiftVisible(boolean giftVisible) { giftImage.setVisible(giftVisible); }

    public void setLocked(boolean locked) { this.locked = locked; }

    public void setPlayerLevelState(PlayerLevelState playerLevelState) {
        this.playerLevelState = playerLevelState;
    }

    public void setShape2D(Shape2D shape2D) {
        this.shape2D = shape2D;
    }

    public void stopHighlight() {
        background.clearActions();
        background.clearActions();
        // Resetting the scale to 1 keeps the button from staying stuck at whatever scale the pulse
        // had reached.
        background.setScale(1f);
    }

    public void unfillStar() {
        star.setFilled(false, false, true);
    }

    public void updateVisualRotation(int degrees) {
        // Only the background rotates, around its center origin, while the label, star and gift
        // stay upright.
        background.setRotation(degrees);
    }

    // inner classes

    public enum ButtonState {
        DOWN,
        HOVERED,
        UP
    }

    public enum Position {
        TOP_RIGHT,
        RIGHT,
        BOTTOM_RIGHT,
        BOTTOM_LEFT,
        LEFT,
        TOP_LEFT,
        CENTER
    }
}
