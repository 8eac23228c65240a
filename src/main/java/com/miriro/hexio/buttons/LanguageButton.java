package com.miriro.hexio.buttons;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import java.util.Locale;

/** {@link MyTextButton} with an extra field, a corresponding {@link Locale}, used for switching languages */
public final class LanguageButton extends MyTextButton
{
    /** {@link Locale} corresponding to this button's built-in {@link String} */
    public final Locale locale;

    /**
     * The locale is only stored. The text is shown exactly as given and isn't derived from it.
     */
    public LanguageButton(Locale locale, String text, BitmapFont font, NinePatchDrawable d) {
        super(text, font, d);
        this.locale = locale;
    }
}
