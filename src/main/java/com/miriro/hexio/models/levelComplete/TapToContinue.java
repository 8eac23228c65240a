/*
 * Builds a band as wide as the world viewport and 400 units tall, with a "tap to continue" text
 * button centered between two dividers, one along the top edge and one along the bottom. The text
 * starts fully transparent and both dividers start closed. show fades the text in and can open the
 * dividers, while hide fades the text out and closes them. refreshColors and refreshLocalization
 * re-read the theme and localization held by MyGame, so callers run them again after either
 * changes.
 */
package com.miriro.hexio.models.levelComplete;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.buttons.MyTextButton;
import com.miriro.hexio.models.Divider;

public class TapToContinue extends Group {
    private MyGame myGame;

    private Divider tapToContinueAbove;
    private Divider tapToContinueBelow;
    private MyTextButton textButton;

    public TapToContinue(MyGame myGame) {
        this.myGame = myGame;
        // With transforms off, the group draws without its own transform matrix, so any scale or
        // rotation set on the group itself is ignored.
        setTransform(false);

        tapToContinueAbove = new Divider(myGame, false, true);
        tapToContinueBelow = new Divider(myGame, false, true);
        textButton = new MyTextButton(myGame.localizationManager.mediumFont);

        // Alignment 1 is Align.center. Because the button fills the whole group, the text sits in
        // the middle of the band.
        textButton.getLabel().setAlignment(1);
        textButton.getLabel().setFontScale(0.8f);
        // The text starts at zero alpha, so the first animated show fades it in from nothing.
        textButton.getColor().a = 0f;
        textButton.setFillParent(true);

        setSize(myGame.viewport.getWorldWidth(), 400);

        tapToContinueAbove.close(true);
        tapToContinueAbove.setLineThickness(3f);
        tapToContinueAbove.setDividerWidth(getWidth());
        // Align value 2 is top, so the upper divider hangs down from the group's top edge.
        tapToContinueAbove.setPosition(getWidth() / 2, getHeight(), 2);
        textButton.setPosition(0, 0);
        tapToContinueBelow.close(true);
        tapToContinueBelow.setLineThickness(3f);
        tapToContinueBelow.setDividerWidth(getWidth());
        // Align value 4 is bottom, so the lower divider rests on the group's bottom edge.
        tapToContinueBelow.setPosition(getWidth() / 2, 0, 4);

        addActor(tapToContinueAbove);
        addActor(tapToContinueBelow);
        addActor(textButton);
    }

    public MyTextButton getTextButton() { return textButton; }

    public void hide(boolean skipAnimation) {
        // Clearing first stops a fade-in still running from show, which would otherwise fight the
        // fade-out.
        textButton.clearActions();
        if (skipAnimation) {
            textButton.getColor().a = 0f;
            textButton.setVisible(false);
        } else {
            // The button only becomes invisible after the 1.5 s fade ends, so it stays drawn while
            // it fades.
            textButton.addAction(
                Actions.sequence(
                    Actions.fadeOut(1.5f, Interpolation.fade),
                    Actions.visible(false)
                )
            );
        }
        // The dividers close in both modes, while show opens them only when asked to.
        tapToContinueAbove.close(skipAnimation);
        tapToContinueBelow.close(skipAnimation);
    }

    public void refreshColors() {
        // The current alpha is passed back in, so a recolor during a fade keeps the fade's
        // opacity.
        textButton.setForegroundColor(
                myGame.colorTheme.GAMEPLAY_UI_COLOR.r,
                myGame.colorTheme.GAMEPLAY_UI_COLOR.g,
                myGame.colorTheme.GAMEPLAY_UI_COLOR.b,
                textButton.getColor().a);
        tapToContinueBelow.setColor(myGame.colorTheme.GAMEPLAY_UI_COLOR);
        tapToContinueAbove.setColor(myGame.colorTheme.GAMEPLAY_UI_COLOR);
    }

    public void refreshLocalization() {
        TextButton.TextButtonStyle style = textButton.getStyle();
        style.font = myGame.localizationManager.mediumFont;
        // setStyle is called again with the edited style so the button picks up the swapped font.
        textButton.setStyle(style);
        textButton.setText(myGame.localizationManager.myBundle.get("tapToContinue"));
    }

    public void show(boolean skipAnimation, boolean animateSwipeDivider) {
        textButton.clearActions();
        if (skipAnimation) {
            textButton.getColor().a = 1f;
            textButton.setVisible(true);
        } else {
            textButton.addAction(Actions.sequence(
                    Actions.visible(true),
                    Actions.fadeIn(1.2f, Interpolation.fade)
            ));
        }
        // When this is false, the dividers keep whatever open or closed state they already had.
        if (animateSwipeDivider) {
            tapToContinueAbove.open(skipAnimation);
            tapToContinueBelow.open(skipAnimation);
        }
    }
}
