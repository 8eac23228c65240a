/*
 * A label used as a toast that keeps its height fitted to its text and can be hidden at once or
 * with a fade. endPosAlignment, endX and endY hold a target position but are not read in this
 * class.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.miriro.hexio.MyGame;

public final class BasicMessageToast extends Label {

    public MyGame myGame;
    public int endPosAlignment;
    public float endX;
    public float endY;

    // Hides immediately when instant, otherwise fades out first.
    public final void hide(boolean instant) {
        // Clearing actions first cancels any running fade, so fades do not stack and an instant
        // hide is not undone.
        clearActions();
        if (instant) {
            // Alpha is zeroed to match the end state of the fade branch.
            getColor().a = 0f;
            setVisible(false);
        } else {
            addAction(Actions.sequence(Actions.fadeOut(0.8f, Interpolation.fade),
                    Actions.visible(false)
            ));
        }
    }

    @Override
    public final void setText(CharSequence newText) {
        super.setText(newText);
        // Height follows the new text's preferred height, so a multi-line message makes the toast
        // taller.
        setHeight(getPrefHeight());
    }

    public BasicMessageToast(CharSequence text, LabelStyle style) {
        super(text, style);
    }
}
