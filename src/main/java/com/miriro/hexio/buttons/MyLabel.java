package com.miriro.hexio.buttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.miriro.hexio.utils.ColorUtils;

/** Basically a {@link Label} with control over its foreground and background colors */
public final class MyLabel extends Label
{
    /** {@link Color} used for the text */
    public final Color foregroundColor;
    /** {@link Color} used to tint the background */
    public final Color backgroundColor;


    /** Builds the label with the default foreground and background colors */
    public MyLabel(BitmapFont font, NinePatchDrawable background) {
        // The label starts with empty text.
        super("", createStyle(font, background));

        // Both fields are allocated before the setters run, since the setters copy into them.
        this.foregroundColor = new Color();
        this.backgroundColor = new Color();

        this.setForegroundColor(ColorUtils.DEFAULT_FOREGROUND_COLOR);
        this.setBackgroundColor(ColorUtils.DEFAULT_BACKGROUND_COLOR);
    }


    /** Creates a {@link com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle}
     * using the given {@link BitmapFont} and {@link NinePatchDrawable}, tinted with the default colors */
    private static Label.LabelStyle createStyle(
            BitmapFont font,
            NinePatchDrawable background)
    {
        Label.LabelStyle style = new Label.LabelStyle(font, new Color(ColorUtils.DEFAULT_FOREGROUND_COLOR));
        Color backgroundColor = ColorUtils.DEFAULT_BACKGROUND_COLOR;

        // The background must not be null, since tint is called on it. Tinting gives a separate
        // patch, so later recoloring doesn't affect the original drawable.
        style.background = background.tint(backgroundColor);

        return style;
    }

    /** Assign the foreground color, tinting the font to this color.
     * Used to tint the text only. Passed by value. */
    public final void setForegroundColor(Color color) {
        this.foregroundColor.set(color.r, color.g, color.b, color.a);
        // fontColor is the label's own copy of the default foreground, so writing into it leaves
        // the shared default unchanged.
        ColorUtils.combineEffects(this.getStyle().fontColor, this.foregroundColor);
    }

    /** Assign the background color to the given passed in value (passed by value) */
    public final void setBackgroundColor(Color color) {
        this.backgroundColor.set(color);

        if (this.getStyle().background != null) {
            if (this.getStyle().background != null) {
                Color c = ((NinePatchDrawable) this.getStyle().background).getPatch().getColor();
                ColorUtils.combineEffects(c, this.backgroundColor);
                ((NinePatchDrawable) this.getStyle().background).getPatch().getColor().set(c);
            }
        }
    }
}
