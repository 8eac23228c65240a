/*
 * Builds a scene2d text button whose font and background colours for the up, pressed, hover and
 * disabled states all come from one foreground and one background colour. The static createStyle
 * runs first, inside the super call. It makes a style with fresh Color objects and, when a
 * nine-patch is given, four separately tinted copies of that patch. The constructors then call
 * setForegroundColor and setBackgroundColor. These store the base colour in the public fields and
 * rewrite the style's per-state colours in place through ColorUtils.combineEffects, pairing the
 * base with OPACITY_DOWN, OPACITY_HOVER or OPACITY_DISABLE.
 */
package com.miriro.hexio.buttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.miriro.hexio.utils.ColorUtils;

public class MyTextButton extends TextButton {

    /**
     * Base colours last passed to the setters; the style colours are recomputed only inside the
     * setters, so editing these fields directly changes nothing on screen until a setter is called
     * again.
     */
    public final Color foregroundColor = new Color();
    public final Color backgroundColor = new Color();

    public MyTextButton(BitmapFont font) {
        // With a null patch the style gets no up, down, over or disabled drawable, so
        // setBackgroundColor below only records the colour and returns early.
        super("", createStyle(font, null));
        Color defaultForegroundColor = ColorUtils.DEFAULT_FOREGROUND_COLOR;
        this.setForegroundColor(defaultForegroundColor.r, defaultForegroundColor.g, defaultForegroundColor.b, defaultForegroundColor.a);
        this.setBackgroundColor(ColorUtils.DEFAULT_BACKGROUND_COLOR);
    }

    public MyTextButton(String text, BitmapFont font, NinePatchDrawable patch) {
        super(text, createStyle(font, patch));
        Color defaultForegroundColor = ColorUtils.DEFAULT_FOREGROUND_COLOR;
        this.setForegroundColor(defaultForegroundColor.r, defaultForegroundColor.g, defaultForegroundColor.b, defaultForegroundColor.a);
        this.setBackgroundColor(ColorUtils.DEFAULT_BACKGROUND_COLOR);
        // Sets the padding on all sides to zero; the patch-less constructor keeps the default
        // padding.
        this.pad(0.0F);
    }

    private static TextButtonStyle createStyle(BitmapFont font, NinePatchDrawable patch) {
        TextButtonStyle style = new TextButtonStyle();
        style.font = font;

        // A copy, so later in-place edits of fontColor by setForegroundColor never alter the
        // shared default constant.
        Color secondaryForegroundColor = new Color(ColorUtils.DEFAULT_FOREGROUND_COLOR);
        style.fontColor = secondaryForegroundColor;
        // Each state colour gets its own new Color target, and setForegroundColor later overwrites
        // these same objects in place, so the style fields must stay distinct objects for the
        // states to differ.
        Color[] fontDownPassingColors = { secondaryForegroundColor, ColorUtils.OPACITY_DOWN };
        Color defaultDownFontColor = new Color();
        ColorUtils.combineEffects(defaultDownFontColor, fontDownPassingColors);
        style.downFontColor = defaultDownFontColor;
        Color[] fontOverPassingColors = { secondaryForegroundColor, ColorUtils.OPACITY_HOVER };
        Color defaultOverFontColor = new Color();
        ColorUtils.combineEffects(defaultOverFontColor, fontOverPassingColors);
        style.overFontColor = defaultOverFontColor;
        Color[] fontDisabledPassingColors = { secondaryForegroundColor, ColorUtils.OPACITY_DISABLE };
        Color defaultDisabledFontColor = new Color();
        ColorUtils.combineEffects(defaultDisabledFontColor, fontDisabledPassingColors);
        style.disabledFontColor = defaultDisabledFontColor;

        // patch.tint returns a new drawable with its own NinePatch each time, so the four states
        // hold separate patches whose colours can be changed independently.
        if (patch != null) {
            //for up
            style.up = patch.tint(ColorUtils.DEFAULT_BACKGROUND_COLOR);
            //for down
            Color[] passingColors = { ColorUtils.DEFAULT_BACKGROUND_COLOR, ColorUtils.OPACITY_DOWN };
            Color newDrawableColor = new Color();
            ColorUtils.combineEffects(newDrawableColor, passingColors);
            style.down = patch.tint(newDrawableColor);
            //for over
            passingColors = new Color[] { ColorUtils.DEFAULT_BACKGROUND_COLOR, ColorUtils.OPACITY_HOVER };
            newDrawableColor = new Color();
            ColorUtils.combineEffects(newDrawableColor, passingColors);
            style.over = patch.tint(newDrawableColor);
            //for disabled
            passingColors = new Color[] { ColorUtils.DEFAULT_BACKGROUND_COLOR, ColorUtils.OPACITY_DISABLE };
            newDrawableColor = new Color();
            ColorUtils.combineEffects(newDrawableColor, passingColors);
            style.disabled = patch.tint(newDrawableColor);
        }

        return style;
    }

    /**
     * When up is set, this assumes up, down, over and disabled are all NinePatchDrawable, as
     * createStyle builds them with a patch; otherwise the casts below throw.
     */
    public final void setBackgroundColor(Color newBackgroundColor) {
        this.backgroundColor.set(newBackgroundColor);
        TextButtonStyle textButtonStyle = this.getStyle();
        if (textButtonStyle.up == null)
            return;
        Color[] passingColor = { this.backgroundColor };
        NinePatch upPatch = ((NinePatchDrawable) textButtonStyle.up).getPatch();
        // The patch's own Color object is the target, so the tint changes without replacing the
        // drawable in the style.
        ColorUtils.combineEffects(upPatch.getColor(), passingColor);
        upPatch.setColor(upPatch.getColor());

        passingColor = new Color[] { this.backgroundColor, ColorUtils.OPACITY_DOWN };
        NinePatch downPatch = ((NinePatchDrawable) textButtonStyle.down).getPatch();
        ColorUtils.combineEffects(downPatch.getColor(), passingColor);
        downPatch.setColor(downPatch.getColor());

        passingColor = new Color[] { this.backgroundColor, ColorUtils.OPACITY_HOVER };
        NinePatch overPatch = ((NinePatchDrawable) textButtonStyle.over).getPatch();
        ColorUtils.combineEffects(overPatch.getColor(), passingColor);
        overPatch.setColor(overPatch.getColor());

        passingColor = new Color[] { this.backgroundColor, ColorUtils.OPACITY_DISABLE };
        NinePatch disabledPatch = ((NinePatchDrawable) textButtonStyle.disabled).getPatch();
        ColorUtils.combineEffects(disabledPatch.getColor(), passingColor);
        disabledPatch.setColor(disabledPatch.getColor());
    }

    /**
     * Takes components rather than a Color; updates the four font colours of this button's style
     * in place, each as the base colour combined with that state's opacity constant.
     */
    public final void setForegroundColor(float r, float g, float b, float a) {
        this.foregroundColor.set(r, g, b, a);
        TextButtonStyle textButtonStyle = this.getStyle();
        Color primaryForegroundColor = this.foregroundColor;
        Color[] passingColors = { primaryForegroundColor };
        ColorUtils.combineEffects(textButtonStyle.fontColor, passingColors);
        passingColors = new Color[] { primaryForegroundColor, ColorUtils.OPACITY_DOWN };
        ColorUtils.combineEffects(textButtonStyle.downFontColor, passingColors);
        passingColors = new Color[] { primaryForegroundColor, ColorUtils.OPACITY_HOVER };
        ColorUtils.combineEffects(textButtonStyle.overFontColor, passingColors);
        passingColors = new Color[] { primaryForegroundColor, ColorUtils.OPACITY_DISABLE };
        ColorUtils.combineEffects(textButtonStyle.disabledFontColor, passingColors);
    }

}
