/*
 * Text button with an image, whose font, image and background colours are derived from the default
 * foreground and background colours for each of the four states. The static createStyle builds
 * tinted style entries before the object exists. The constructor then runs the font colours and
 * image sprites through ColorUtils.combineEffects again and applies the default background through
 * setBackgroundColor, the same path later colour changes take.
 */
package com.miriro.hexio.buttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.miriro.hexio.utils.ColorUtils;

/** Wrapper for a GDX {@link com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton} to provide control over its colors */
public class MyImageTextButton extends ImageTextButton
{
    /** {@link Color} tint of the background */
    public final Color backgroundColor;

    /** Builds the button with the default foreground and background colors */
    public MyImageTextButton(
            String text,
            BitmapFont font,
            TextureRegionDrawable image,
            NinePatchDrawable background)
    {
        // The style must be built by a static method because the super call comes first and no
        // instance fields exist yet.
        super(text, createStyle(font, image, background));

        // A separate copy of the default foreground is used as the combining input, so the shared
        // default constant is not passed on here.
        Color foregroundColor = new Color(ColorUtils.DEFAULT_FOREGROUND_COLOR);
        backgroundColor = new Color();

        // These four style colours are the instances createStyle made, so the combination is
        // applied on top of the colours derived there.
        ColorUtils.combineEffects(this.getStyle().fontColor, foregroundColor);
        ColorUtils.combineEffects(this.getStyle().downFontColor, foregroundColor, ColorUtils.OPACITY_DOWN);
        ColorUtils.combineEffects(this.getStyle().overFontColor, foregroundColor, ColorUtils.OPACITY_HOVER);
        ColorUtils.combineEffects(this.getStyle().disabledFontColor, foregroundColor, ColorUtils.OPACITY_DISABLE);

        // createStyle sets all four image entries together, or none when no image was given, so
        // checking imageUp is enough.
        if (this.getStyle().imageUp != null) {
            // The cast holds because tinting a TextureRegionDrawable yields a SpriteDrawable.
            Sprite sprite1 = ((SpriteDrawable)this.getStyle().imageUp).getSprite();
            Color color1 = sprite1.getColor();
            ColorUtils.combineEffects(color1, foregroundColor);
            sprite1.setColor(color1);

            Sprite sprite2 = ((SpriteDrawable)this.getStyle().imageDown).getSprite();
            Color color2 = sprite2.getColor();
            ColorUtils.combineEffects(color2, foregroundColor, ColorUtils.OPACITY_DOWN);
            sprite2.setColor(color2);

            Sprite sprite3 = ((SpriteDrawable)this.getStyle().imageOver).getSprite();
            Color color3 = sprite3.getColor();
            ColorUtils.combineEffects(color3, foregroundColor, ColorUtils.OPACITY_HOVER);
            sprite3.setColor(color3);

            Sprite sprite4 = ((SpriteDrawable)this.getStyle().imageDisabled).getSprite();
            Color color4 = sprite4.getColor();
            ColorUtils.combineEffects(color4, foregroundColor, ColorUtils.OPACITY_DISABLE);
            sprite4.setColor(color4);
        }

        // Background patches were already tinted in createStyle; this stores the default in
        // backgroundColor and recombines the patch colours through the shared setter.
        this.setBackgroundColor(ColorUtils.DEFAULT_BACKGROUND_COLOR);

        // Zero padding removes the default space between the background and the image and text.
        this.pad(0.0f);
    }


    /** Creates the {@link com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton.ImageTextButtonStyle}
     * using the given font, image and background, tinted with the default colors */
    private static ImageTextButton.ImageTextButtonStyle createStyle(
            BitmapFont font,
            TextureRegionDrawable image,
            NinePatchDrawable background)
    {
        ImageTextButton.ImageTextButtonStyle style = new ImageTextButtonStyle();
        // A fresh Color is made for each state so that no two style entries share one instance and
        // a later change to one leaves the others as they are.
        Color temp;

        // set font
        style.font = font;

        // set font color
        Color foregroundColor = new Color(ColorUtils.DEFAULT_FOREGROUND_COLOR);
        // The up font colour is the foreground instance itself, while the other states get derived
        // colours.
        style.fontColor = foregroundColor;
        temp = new Color();
        ColorUtils.combineEffects(temp, foregroundColor, ColorUtils.OPACITY_DOWN);
        style.downFontColor = temp;
        temp = new Color();
        ColorUtils.combineEffects(temp, foregroundColor, ColorUtils.OPACITY_HOVER);
        style.overFontColor = temp;
        temp = new Color();
        ColorUtils.combineEffects(temp, foregroundColor, ColorUtils.OPACITY_DISABLE);
        style.disabledFontColor = temp;

        if (image != null) {
            style.imageUp = image.tint(foregroundColor);

            temp = new Color();
            ColorUtils.combineEffects(temp, foregroundColor, ColorUtils.OPACITY_DOWN);
            style.imageDown = image.tint(temp);

            temp = new Color();
            ColorUtils.combineEffects(temp, foregroundColor, ColorUtils.OPACITY_HOVER);
            style.imageOver = image.tint(temp);

            temp = new Color();
            ColorUtils.combineEffects(temp, foregroundColor, ColorUtils.OPACITY_DISABLE);
            style.imageDisabled = image.tint(temp);
        }

        if (background != null) {
            // The shared default is only read here as a tint input and for deriving the other
            // states; it is not stored in the style.
            Color backgroundColor = ColorUtils.DEFAULT_BACKGROUND_COLOR;

            style.up = background.tint(backgroundColor);

            temp = new Color();
            ColorUtils.combineEffects(temp, backgroundColor, ColorUtils.OPACITY_DOWN);
            style.down = background.tint(temp);

            temp = new Color();
            ColorUtils.combineEffects(temp, backgroundColor, ColorUtils.OPACITY_HOVER);
            style.over = background.tint(temp);

            temp = new Color();
            ColorUtils.combineEffects(temp, backgroundColor, ColorUtils.OPACITY_DISABLE);
            style.disabled = background.tint(temp);
        }

        return style;
    }

    /** Assign the background color, tinting the background to this color */
    public final void setBackgroundColor(float r, float g, float b, float a)
    {
        // The given values are copied into this button's own colour object before any patch is
        // tinted.
        backgroundColor.set(r, g, b, a);

        NinePatchDrawable up = (NinePatchDrawable) this.getStyle().up;
        // When up is set, the down, over and disabled drawables must also be NinePatchDrawables;
        // createStyle ensures this by tinting all four from one background.
        if (up != null) {
            NinePatch patch = up.getPatch();
            Color color1 = patch.getColor();
            ColorUtils.combineEffects(color1, backgroundColor);
            patch.getColor().set(color1);

            NinePatch patch2 = ((NinePatchDrawable) this.getStyle().down).getPatch();
            Color color2 = patch2.getColor();
            ColorUtils.combineEffects(color2, backgroundColor, ColorUtils.OPACITY_DOWN);
            patch2.getColor().set(color2);

            NinePatch patch3 = ((NinePatchDrawable) this.getStyle().over).getPatch();
            Color color3 = patch3.getColor();
            ColorUtils.combineEffects(color3, backgroundColor, ColorUtils.OPACITY_HOVER);
            patch3.getColor().set(color3);

            NinePatch patch4 = ((NinePatchDrawable) this.getStyle().disabled).getPatch();
            Color color4 = patch4.getColor();
            ColorUtils.combineEffects(color4, backgroundColor, ColorUtils.OPACITY_DISABLE);
            patch4.getColor().set(color4);
        }
    }
    /**
     * Unpacks the components so that both overloads share the tinting logic.
     */
    public final void setBackgroundColor(Color color) {
        this.setBackgroundColor(color.r, color.g, color.b, color.a);
    }
}
