/*
 * A level-select button that shows a level's text and tints itself by the player's progress on
 * that level: dark grey when unsolved, the main colour otherwise, with an overlaid ribbon image
 * shown only when the level is completely solved. The constructor builds the ribbon and sets the
 * first look through zero-duration actions. refreshState later re-tints with a 0.3-second
 * animation in which the label fades out, swaps its text and fades back in, while the button
 * ignores touches until the colour tween ends.
 */
package com.miriro.hexio.buttons;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.miriro.hexio.components.PlayerLevelState;
import com.miriro.hexio.utils.Utils;

public class LevelButton extends TextButton {

    public String level;
    public PlayerLevelState playerLevelState;
    /**
     * Child image drawn over the button; its alpha is what marks a completely solved level.
     */
    private Image ribbon;

    public LevelButton(
            String level,
            PlayerLevelState playerLevelState,
            TextButtonStyle textButtonStyle,
            TextureRegion ribbonRegion) {
        super(level, textButtonStyle);
        ribbon = new Image(ribbonRegion);
        // Hidden from the start so only init or refreshState can reveal it; being an action, the
        // change lands on the first act rather than immediately.
        ribbon.addAction(Actions.alpha(0));
        ribbon.setOrigin(Align.center);
        // A 1% scale about the centre makes the ribbon overhang the button edges slightly.
        ribbon.setScale(1.01f);
        addActor(ribbon);
        init(level, playerLevelState);
    }

    private void init(String level, PlayerLevelState playerLevelState) {
        this.level = level;
        this.playerLevelState = playerLevelState;
        getLabel().setFontScale(0.7f);
        // COMPLETELY_SOLVED gets the main colour plus the ribbon, PARTIALLY_SOLVED the main colour
        // alone, and any other state dark grey.
        if (playerLevelState.getState() == PlayerLevelState.State.COMPLETELY_SOLVED) {
            addAction(Actions.color(Utils.MAIN_COLOR));
            ribbon.addAction(Actions.alpha(1));
        } else if (playerLevelState.getState() == PlayerLevelState.State.PARTIALLY_SOLVED) {
            addAction(Actions.color(Utils.MAIN_COLOR));
        } else {
            addAction(Actions.color(Utils.DARK_GREY));
        }
    }

    /**
     * Both sequences span 0.3 seconds, a 0.15 s fade or delay followed by a 0.15 s change, so the
     * text swap, the colour tween and the ribbon fade all end together.
     */
    public void refreshState(final String level, PlayerLevelState playerLevelState) {
        this.playerLevelState = playerLevelState;
        Action labelAction =
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        ((Label) getActor()).setText(level + "");
                        return true;
                    }
                };

        if (playerLevelState.getState() == PlayerLevelState.State.COMPLETELY_SOLVED) {
            // The 0.15 s delay makes the fade-in finish at 0.3 s, together with the label.
            ribbon.addAction(Actions.sequence(Actions.delay(0.15f), Actions.fadeIn(0.15f, Interpolation.pow2Out)));
        } else {
            ribbon.addAction(Actions.fadeOut(0.15f, Interpolation.pow2In));
        }

        SequenceAction labelSequence = new SequenceAction();
        labelSequence.addAction(Actions.fadeOut(0.15f, Interpolation.pow2In));
        labelSequence.addAction(labelAction);
        labelSequence.addAction(Actions.fadeIn(0.15f, Interpolation.pow2Out));

        SequenceAction buttonSequence = new SequenceAction();
        // Touches are blocked for the whole transition and only re-enabled after the colour tween
        // finishes.
        buttonSequence.addAction(Actions.touchable(Touchable.disabled));
        buttonSequence.addAction(Actions.delay(0.15f));
        // UNSOLVED maps to dark grey; both other states map to the main colour.
        buttonSequence.addAction(Actions.color((playerLevelState.getState() == PlayerLevelState.State.UNSOLVED) ?
                Utils.DARK_GREY :
                ((playerLevelState.getState() == PlayerLevelState.State.PARTIALLY_SOLVED) ?
                        Utils.MAIN_COLOR :
                        Utils.MAIN_COLOR), 0.15f, Interpolation.pow2Out));
        buttonSequence.addAction(Actions.touchable(Touchable.enabled));

        getLabel().addAction(labelSequence);
        addAction(buttonSequence);
    }
}
