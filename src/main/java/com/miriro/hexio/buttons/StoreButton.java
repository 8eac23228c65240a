/*
 * A store entry laid out as one table row: a wrapping left label, a spacer, and on the right
 * either an image or a second label, with column widths taken as fixed fractions of the preferred
 * width. A separate TextButton badge can be attached over the top-right corner; it keeps its own
 * tinted style but chooses its look from this button's pressed, hover, checked, focus and disabled
 * state. The style must be a StoreButtonStyle, whose bestButtonBg supplies the badge background.
 * On each draw the interaction state picks a font colour, which is written into the label styles
 * and tints the image.
 */
package com.miriro.hexio.buttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.miriro.hexio.utils.Utils;

public class StoreButton extends Button {

    protected Label leftSideLabel;
    protected Label rightSideLabel;
    protected Image rightSideImage;
    protected TextButton bestItemLabel;
    protected TextButton.TextButtonStyle bestItemStyle;

    /**
     * Column and padding widths as fractions of getPrefWidth(); for a preferred width of 400 the
     * left label is 260 wide, the right side 100 and the padding 32.
     */
    protected float leftSideWidthRatio = 0.65f;
    protected float rightSideWidthRatio = 0.25f;
    protected float paddingRatio = 0.08f;
    private StoreButtonStyle style;

    //////////////////
    // Init Methods //
    //////////////////

    public StoreButton(String text, Drawable image, StoreButtonStyle style, float fontScale) {
        // setStyle must run first, because the labels read style.font and createBestItemLabel
        // copies this.style; the labels are still null here, so setStyle skips them.
        setStyle(style);
        final Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = style.font;
        labelStyle.fontColor = style.fontColor;
        leftSideLabel = new Label(text, labelStyle);
        leftSideLabel.setWrap(true);
        leftSideLabel.setAlignment(Align.left);

        rightSideImage = new Image(image, Scaling.fit);
        rightSideImage.setAlign(Align.right);
        rightSideImage.setTouchable(Touchable.disabled);

        createBestItemLabel();
        // The badge must exist before this call, since setFontScale dereferences bestItemLabel.
        // The pack() inside it sizes the button before its preferred width is read below.
        setFontScale(fontScale);

        // Vertical padding is 0.4 of the horizontal one, so a preferred width of 400 gives 32 at
        // the outer sides and 12.8 above and below.
        final float padding = getPrefWidth() * paddingRatio;
        add(leftSideLabel).pad(padding * 0.4f, padding, padding * 0.4f, 0).width(getPrefWidth() * (leftSideWidthRatio));
        // The empty cell takes what remains after both columns and both side paddings.
        add().width(getPrefWidth() * (1f - (leftSideWidthRatio + rightSideWidthRatio + (2f * paddingRatio))));
        add(rightSideImage).pad(padding * 0.4f, 0, padding * 0.4f, padding).width(getPrefWidth() * rightSideWidthRatio);
        setSize(getPrefWidth(), getPrefHeight());
    }

    public StoreButton(String leftText, String rightText, StoreButtonStyle style, float fontScale) {
        setStyle(style);
        // A single LabelStyle is shared by both labels, so any later change to one label's style
        // object also shows on the other.
        final Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = style.font;
        labelStyle.fontColor = style.fontColor;
        leftSideLabel = new Label(leftText, labelStyle);
        leftSideLabel.setAlignment(Align.left);
        leftSideLabel.setWrap(true);

        rightSideLabel = new Label(rightText, labelStyle);
        rightSideLabel.setAlignment(Align.right);
        rightSideLabel.setWrap(true);

        createBestItemLabel();
        setFontScale(fontScale);

        final float padding = getPrefWidth() * paddingRatio;
        add(leftSideLabel).pad(padding * 0.4f, padding, padding * 0.4f, 0).width(getPrefWidth() * (leftSideWidthRatio));
        add().width(getPrefWidth() * (1f - (leftSideWidthRatio + rightSideWidthRatio + (2f * paddingRatio))));
        add(rightSideLabel).pad(padding * 0.4f, 0, padding * 0.4f, padding).width(getPrefWidth() * rightSideWidthRatio);
        setSize(getPrefWidth(), getPrefHeight());
    }

    // The badge follows the state of the enclosing store button, not its own.
    private void createBestItemLabel() {
        // Starts from a copy of this button's style, then replaces only the up, down and disabled
        // backgrounds with bestButtonBg tinted three ways.
        bestItemStyle = new TextButton.TextButtonStyle(style);
        bestItemStyle.up = (style.bestButtonBg.tint(Utils.MAIN_COLOR));
        bestItemStyle.down = (style.bestButtonBg.tint(Utils.MAIN_COLOR_DARKENED_30));
        bestItemStyle.disabled = (style.bestButtonBg.tint(Utils.MAIN_COLOR_DARKENED_50));

        // The badge text comes from the subclass (NewStoreButton.refreshLocalization).
        bestItemLabel = new TextButton("", bestItemStyle) {

            @Override
            protected Color getFontColor() {
                // The order of checks sets precedence: disabled first, then pressed, hover,
                // checked and focus, with the plain font colour as the fallback; each step is
                // taken only when its colour is non-null.
                if (StoreButton.this.isDisabled() && StoreButton.this.bestItemStyle.disabledFontColor != null) {
                    return StoreButton.this.bestItemStyle.disabledFontColor;
                }

                if (StoreButton.this.isPressed()) {
                    if (StoreButton.this.isChecked() && StoreButton.this.bestItemStyle.checkedDownFontColor != null) {
                        return StoreButton.this.bestItemStyle.checkedDownFontColor;
                    }

                    if (StoreButton.this.bestItemStyle.downFontColor != null) {
                        return StoreButton.this.bestItemStyle.downFontColor;
                    }
                }

                if (StoreButton.this.isOver()) {
                    if (StoreButton.this.isChecked()) {
                        if (StoreButton.this.bestItemStyle.checkedOverFontColor != null) {
                            return StoreButton.this.bestItemStyle.checkedOverFontColor;
                        }
                    } else {
                        if (StoreButton.this.bestItemStyle.overFontColor != null) {
                            return StoreButton.this.bestItemStyle.overFontColor;
                        }
                    }
                }

                final boolean focused = StoreButton.this.hasKeyboardFocus();
                if (StoreButton.this.isChecked()) {
                    if (focused && StoreButton.this.bestItemStyle.checkedFocusedFontColor != null) {
                        return StoreButton.this.bestItemStyle.checkedFocusedFontColor;
                    }
                    if (StoreButton.this.bestItemStyle.checkedFontColor != null) {
                        return StoreButton.this.bestItemStyle.checkedFontColor;
                    }

                    if (StoreButton.this.isOver()) {
                        if (StoreButton.this.bestItemStyle.overFontColor != null) {
                            return StoreButton.this.bestItemStyle.overFontColor;
                        }
                    }
                }

                if (focused && StoreButton.this.bestItemStyle.focusedFontColor != null) {
                    return StoreButton.this.bestItemStyle.focusedFontColor;
                }
                return StoreButton.this.bestItemStyle.fontColor;
            }

            @Override
            protected Drawable getBackgroundDrawable() {
                // Uses the same precedence as getFontColor, but for backgrounds, falling back to
                // the tinted up patch.
                if (StoreButton.this.isDisabled() && StoreButton.this.bestItemStyle.disabled != null) {
                    return StoreButton.this.bestItemStyle.disabled;
                }

                if (StoreButton.this.isPressed()) {
                    if (StoreButton.this.isChecked() && StoreButton.this.bestItemStyle.checkedDown != null) {
                        return StoreButton.this.bestItemStyle.checkedDown;
                    }
                    if (StoreButton.this.bestItemStyle.down != null) {
                        return StoreButton.this.bestItemStyle.down;
                    }
                }

                if (StoreButton.this.isOver()) {
                    if (StoreButton.this.isChecked()) {
                        if (StoreButton.this.bestItemStyle.checkedOver != null) {
                            return StoreButton.this.bestItemStyle.checkedOver;
                        }
                    } else {
                        if (StoreButton.this.bestItemStyle.over != null) {
                            return StoreButton.this.bestItemStyle.over;
                        }
                    }
                }

                final boolean focused = StoreButton.this.hasKeyboardFocus();
                if (StoreButton.this.isChecked()) {
                    if (focused && StoreButton.this.bestItemStyle.checkedFocused != null) {
                        return StoreButton.this.bestItemStyle.checkedFocused;
                    }
                    if (StoreButton.this.bestItemStyle.checked != null) {
                        return StoreButton.this.bestItemStyle.checked;
                    }
                    if (StoreButton.this.isOver() && StoreButton.this.bestItemStyle.over != null) {
                        return StoreButton.this.bestItemStyle.over;
                    }
                }
                if (focused && StoreButton.this.bestItemStyle.focused != null) {
                    return StoreButton.this.bestItemStyle.focused;
                }
                return StoreButton.this.bestItemStyle.up;
            }
        };

        // Not touchable, so presses on the badge reach the store button, whose state drives the
        // badge's look.
        bestItemLabel.setTouchable(Touchable.disabled);
        // Relies on leftSideLabel already existing; setFontScale later overwrites this scale
        // anyway.
        bestItemLabel.getLabel().setFontScale(leftSideLabel.getFontScaleX());
        bestItemLabel.pack();

    }

    ////////////////////////
    // Init Method Ends //
    ////////////////////////

    public void enableBestItem() {
        // The badge is added as a loose child rather than a table cell, so it does not affect the
        // row layout.
        addActor(bestItemLabel);
        // Align.right puts the badge's right edge at the button's right edge and its vertical
        // centre on the top edge, so it straddles the corner; call this after the button has its
        // final size.
        bestItemLabel.setPosition(getWidth(), getHeight(), Align.right);
    }

    public void disableBestItem() {
        removeActor(bestItemLabel);
    }

    //////////////////
    // Other Methods //
    //////////////////

    @Override
    public void setStyle(ButtonStyle style) {
        // Rejects null and any style other than StoreButtonStyle before the superclass accepts it,
        // since the cast below and the badge need StoreButtonStyle fields.
        if (style == null) {
            throw new NullPointerException("style cannot be null");
        }

        if (!(style instanceof StoreButtonStyle)) {
            throw new IllegalArgumentException("style must be a ColumnsButtonStyle.");
        }

        super.setStyle(style);
        this.style = (StoreButtonStyle) style;

        // On later calls, copies the new font and colour into the labels' existing style objects.
        if (leftSideLabel != null) {
            final Label.LabelStyle labelStyle = leftSideLabel.getStyle();
            labelStyle.font = this.style.font;
            labelStyle.fontColor = this.style.fontColor;
            leftSideLabel.setStyle(labelStyle);
        }

        if (rightSideLabel != null) {
            final Label.LabelStyle labelStyle = rightSideLabel.getStyle();
            labelStyle.font = this.style.font;
            labelStyle.fontColor = this.style.fontColor;
            rightSideLabel.setStyle(labelStyle);
        }

        // The badge gets back its existing bestItemStyle; it is not rebuilt from the new style.
        if (bestItemLabel != null) {
            bestItemLabel.setStyle(bestItemStyle);
        }
    }

    public void setFontScale(float fontScale) {
        leftSideLabel.setFontScale(fontScale);
        bestItemLabel.getLabel().setFontScale(fontScale);
        if (rightSideLabel != null) {
            rightSideLabel.setFontScale(fontScale);
        }
        pack();
    }

    /**
     * With an image already present only its drawable changes. Otherwise the right label's cell
     * gets a new image and the label is dropped, which assumes rightSideLabel is non-null in that
     * branch.
     */
    public void setRightSide(Drawable image) {
        if (rightSideImage != null) {
            rightSideImage.setDrawable(image);
        } else {
            rightSideImage = new Image(image, Scaling.fit);
            rightSideImage.setAlign(Align.right);
            rightSideImage.setTouchable(Touchable.disabled);
            getCell(rightSideLabel).setActor(rightSideImage);
            rightSideLabel.remove();
            // Nulling the field makes setStyle, setFontScale and draw skip the right label from
            // here on.
            rightSideLabel = null;
        }
    }

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        final Color fontColor;
        // Precedence here is pressed, hover, disabled, then normal, which differs from the badge,
        // where disabled wins first.
        if (isPressed()) {
            fontColor = style.downFontColor;
        } else if (isOver()) {
            fontColor = style.overFontColor;
        } else if (this.isDisabled()) {
            fontColor = style.disabledFontColor;
        } else {
            fontColor = style.fontColor;
        }

        // A null colour for the current state leaves the colours set on an earlier frame in place.
        if (fontColor != null) {
            if (leftSideLabel != null) {
                // Writes into the label's style object each frame; in the two-label constructor
                // both labels share that object.
                leftSideLabel.getStyle().fontColor = fontColor;
            }
            if (rightSideLabel != null) {
                rightSideLabel.getStyle().fontColor = fontColor;
            }
            if (rightSideImage != null) {
                rightSideImage.setColor(fontColor);
            }
        }

        super.draw(batch, parentAlpha);
    }

    /////////////////////////
    // Component Styles //
    /////////////////////////

    public static class StoreButtonStyle extends TextButton.TextButtonStyle {

        /**
         * Nine-patch tinted three ways for the badge backgrounds; it must be set before the button
         * is built, since createBestItemLabel calls tint on it.
         */
        public NinePatchDrawable bestButtonBg;
    }
}
