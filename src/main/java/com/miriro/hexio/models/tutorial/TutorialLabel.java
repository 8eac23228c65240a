/*
 * A wrapped, top-aligned label for tutorial text that ignores touches and fades in and out with
 * scene2d actions. At most one visibility action runs at a time, because show and hide first
 * remove the stored one, so reversing mid-fade starts from the current alpha. refreshLocalization
 * puts in the current small font before setting the new text.
 */
package com.miriro.hexio.models.tutorial;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.utils.ColorUtils;

public class TutorialLabel extends Label {
    private MyGame myGame;

    private Action visibilityAction;

    public TutorialLabel(MyGame myGame) {
        super("", new Label.LabelStyle(myGame.localizationManager.smallFont, new Color(ColorUtils.DEFAULT_FOREGROUND_COLOR)));
        this.myGame = myGame;

        AndroidGraphics androidGraphics = (AndroidGraphics) Gdx.graphics;
        // A height/width ratio of 1.5 or less gets a 0.9 font scale, e.g. a 1280x1920 portrait
        // screen gives exactly 1.5; taller screens keep full size.
        if ((float) androidGraphics.getHeight() / androidGraphics.getWidth() <= 1.5f) {
            this.setFontScale(0.9f);
        }
        else {
            this.setFontScale(1f);
        }

        this.setTouchable(Touchable.disabled);
        this.setAlignment(Align.top);
        this.setWrap(true);
    }

    public void show() {
        this.removeAction(visibilityAction);
        // Fade time scales with the alpha still missing, so from alpha 0.5 it takes 0.4 s of the
        // 0.8 s and the fade speed stays the same.
        this.visibilityAction = Actions.sequence(
                Actions.visible(true),
                Actions.fadeIn(TutorialConstants.TUTORIAL_FADE_IN_DURATION * (1f - this.getColor().a), Interpolation.fade)
        );
        this.addAction(this.visibilityAction);
    }

    public void hide(boolean instant) {
        this.removeAction(visibilityAction);

        if (instant) {
            this.setVisible(false);
            // Alpha is reset to 0 so that a later show() fades over the full duration.
            this.getColor().a = 0f;
        }
        else {
            this.visibilityAction = Actions.sequence(
                    Actions.fadeOut(TutorialConstants.TUTORIAL_FADE_OUT_DURATION * this.getColor().a, Interpolation.fade),
                    Actions.visible(false)
            );
            this.addAction(this.visibilityAction);
        }
    }

    public void refreshLocalization(String message) {
        this.getStyle().font = myGame.localizationManager.smallFont;
        // setStyle is called again with the same style so the label picks up the new font.
        this.setStyle(this.getStyle());
        this.setText(message);
    }
}
