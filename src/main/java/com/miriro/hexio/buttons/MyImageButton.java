/*
 * Image button whose background patch for each of the four states (up, down, over and disabled) is
 * tinted from one stored background colour through ColorUtils.combineEffects. The down, over and
 * disabled states also get their own opacity constants.
 */
package com.miriro.hexio.buttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.miriro.hexio.utils.ColorUtils;

/** Basically an {@link ImageButton} with control over its color */
public final class MyImageButton extends ImageButton
{
    /** The color of the user-controllable part of this button */
    public Color backgroundColor = new Color();

    /** Constructor taking a given {@link ImageButtonStyle} */
    public MyImageButton(ImageButtonStyle style)
    {
        super(style);
    }

    /** Assign the background color, tinting the background to this color */
    public final void setBackgroundColor(Color color)
    {
        // Components are copied, so the caller's Color object is never kept or later changed by
        // this button.
        backgroundColor.set(color.r, color.g, color.b, color.a);

        NinePatchDrawable up = (NinePatchDrawable) this.getStyle().up;
        // Only up is checked for null; when it is set, the down, over and disabled drawables must
        // also be NinePatchDrawables, or the casts below throw.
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
}
