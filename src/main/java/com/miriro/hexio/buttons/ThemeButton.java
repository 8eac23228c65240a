/*
 * Draws one entry of a theme list: a button with a label, a colour swatch, a lock icon, a price
 * button and a selection toggle, all assigned to public fields after construction. refreshState
 * must run before the first draw, because it loads themeState from the game's preference cache by
 * themeInfo's id, and draw reads that state every frame. Locked themes get the unclickable style
 * and expose only the price button to touch. Unlocked themes get the deselected style, hide the
 * price and show the toggle, whose drawable setSelected swaps, and draw tints the children by
 * press, hover or idle.
 */
package com.miriro.hexio.buttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.components.ThemeInfo;
import com.miriro.hexio.components.ThemeState;
import com.miriro.hexio.utils.ColorUtils;

public final class ThemeButton extends Button {

    public ThemeButtonStyle themeButtonStyle;

    public ThemeState themeState;
    public Button.ButtonStyle unclickableStyle;
    public Label themeLabel;
    public Image backgroundColorImage;

    public Image lock;
    public MyImageTextButton priceButton;
    public Image animationImageGlow;

    public boolean isUnlocked;
    public Image selectedToggle;
    public SpriteDrawable unselectedDrawable;
    public TextureRegionDrawable selectedDrawable;
    public ThemeInfo themeInfo;
    public MyGame myGame;

    public ThemeButton(ButtonStyle style) {
        super(style);
    }


    /**
     * super.draw renders the children before their colours are changed below, so each new tint
     * shows from the following frame; locked themes keep whatever colours the children already
     * have.
     */
    @Override
    public final void draw(Batch batch, float parentAlpha) {
        Actor backgroundColor = backgroundColorImage;
        Actor costButton = priceButton;
        Actor lockImage = lock;
        Actor toggle = selectedToggle;
        Actor textLabel = themeLabel;

        super.draw(batch, parentAlpha);

        if (themeState.getState() == ThemeState.State.UNLOCKED) {
            if (getClickListener().isVisualPressed()) {
                textLabel.setColor(ColorUtils.OPACITY_DOWN);
                toggle.setColor(ColorUtils.OPACITY_DOWN);
                lockImage.setColor(ColorUtils.OPACITY_DOWN);
                costButton.setColor(ColorUtils.OPACITY_DOWN);
                // Only the swatch's alpha is changed, through the actor's own Color object, so its
                // RGB stays as it was.
                Color backgroundColorAlpha = backgroundColor.getColor();
                backgroundColorAlpha.a = ColorUtils.OPACITY_DOWN.a;
            } else if (getClickListener().isOver()) {
                textLabel.setColor(ColorUtils.OPACITY_HOVER);
                toggle.setColor(ColorUtils.OPACITY_HOVER);
                lockImage.setColor(ColorUtils.OPACITY_HOVER);
                costButton.setColor(ColorUtils.OPACITY_HOVER);
                Color backgroundColorAlpha = backgroundColor.getColor();
                backgroundColorAlpha.a = ColorUtils.OPACITY_HOVER.a;
            } else if (!getClickListener().isOver()) {
                textLabel.setColor(ColorUtils.OPACITY_UP);
                toggle.setColor(ColorUtils.OPACITY_UP);
                lockImage.setColor(ColorUtils.OPACITY_UP);
                costButton.setColor(ColorUtils.OPACITY_UP);
                Color backgroundColorAlpha = backgroundColor.getColor();
                backgroundColorAlpha.a = ColorUtils.OPACITY_UP.a;
            }
        }
    }


    /**
     * Sets the price text, then shifts the label right by 37 percent of the width left after the
     * icon and text. For example, width 200, icon pad 10, icon width 40 and text 50 leave 100,
     * giving a left pad of 37. It uses preferred widths and the current width, so it depends on
     * the button already being laid out, and text wider than the space gives a negative pad.
     */
    public final void refreshTextsAndPositions() {
        MyImageTextButton background = priceButton;
        background.setText(String.valueOf(themeInfo.getCost()));
        Cell<Label> labelCell = background.getCell(background.getLabel());
        float parentWidth = background.getWidth();
        float iconWidth = background.getCell(background.getImage()).getPadLeft() + background.getImage().getPrefWidth();
        float textWidth = background.getLabel().getPrefWidth();
        float remainderWidth = parentWidth - iconWidth - textWidth;
        labelCell.padLeft(remainderWidth * 0.37F);
    }


    public final void refreshState() {
        Image toggle = selectedToggle;
        Image lockImage = lock;
        MyImageTextButton background = priceButton;
        refreshTextsAndPositions();
        // The cache must hold an entry for this id, since getState is called on the result just
        // below.
        themeState = myGame.preferences.colorThemesStateMapCache.get(themeInfo.getId(), null);


        if (themeState.getState() == ThemeState.State.LOCKED) {
            //button
            setTouchable(Touchable.childrenOnly);
            isUnlocked = false;
            setStyle(unclickableStyle);
            setTouchable(Touchable.childrenOnly);
            //background
            background.setTouchable(Touchable.enabled);
            background.setVisible(true);
            //lock
            lockImage.setVisible(true);
            //toggle
            toggle.setVisible(false);
        } else {
            //button
            setTouchable(Touchable.enabled);
            isUnlocked = true;
            setStyle(themeButtonStyle.backgroundStyleDeselected);
            setTouchable(Touchable.enabled);
            //background
            background.setTouchable(Touchable.disabled);
            // Hidden and non-touchable, so the price button can't be pressed while the theme is
            // unlocked.
            background.setVisible(false);
            //lock
            lockImage.setVisible(false);
            //toggle
            toggle.setVisible(true);

            // Compared by reference, so the toggle shows selected only when the game's current
            // theme is this exact ColorTheme object.
            setSelected(myGame.colorTheme == themeInfo.getColorTheme());
        }
    }

    public final void setSelected(boolean isSelected) {
        selectedToggle.setDrawable(isSelected ? selectedDrawable : unselectedDrawable);
    }

    /**
     * Bundle of drawables and styles for these buttons; refreshState reads
     * backgroundStyleDeselected for unlocked themes.
     */
    public static final class ThemeButtonStyle {
        public TextureRegionDrawable lock;
        public NinePatchDrawable patch;
        public TextureRegionDrawable unitPixel;
        public Label.LabelStyle labelStyle;
        public ButtonStyle backgroundStyleDeselected;
        public TextureRegionDrawable currency;
    }
}
