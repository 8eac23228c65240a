/*
 * Wraps a text button in a container that pulses forever, scaling up to 1.05 and back to 1 over
 * 0.7 seconds each way, and tints the inner button from a PlayerLevelState. The state is read each
 * time refreshColor runs: once at construction, then whenever a caller invokes it again.
 */
package com.miriro.hexio.buttons;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.miriro.hexio.components.PlayerLevelState;
import com.miriro.hexio.utils.Utils;

public class MainMenuButton extends Container<TextButton> {

    private TextureRegion background;
    private PlayerLevelState playerLevelState;
    private TextButton mainMenuButton;
    private float levelSolvedRatio;

    public MainMenuButton(
            String buttonText,
            TextButton.TextButtonStyle style,
            TextureRegion background,
            float levelSolvedRatio,
            PlayerLevelState playerLevelState) {
        mainMenuButton = new TextButton(buttonText, style);

        this.playerLevelState = playerLevelState;
        this.background = background;
        this.levelSolvedRatio = levelSolvedRatio;

        refreshColor();

        setActor(mainMenuButton);

        // The container applies its scale to the child only when transform is on; without it the
        // pulse actions would change nothing on screen.
        setTransform(true);
        setOrigin(Align.center);
        // One full pulse lasts 1.4 seconds, and the forever wrapper repeats it until the action is
        // removed.
        addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, 0.7f, Interpolation.pow3Out), Actions.scaleTo(1f, 1f, 0.7f, Interpolation.pow3Out))));
    }

    /**
     * Every branch assigns the main colour, so all three states give the same tint.
     */
    public void refreshColor() {
        if (playerLevelState.getState() == PlayerLevelState.State.COMPLETELY_SOLVED) {
            mainMenuButton.setColor(Utils.MAIN_COLOR);
        } else if (playerLevelState.getState() == PlayerLevelState.State.PARTIALLY_SOLVED) {
            mainMenuButton.setColor(Utils.MAIN_COLOR);
        } else {
            mainMenuButton.setColor(Utils.MAIN_COLOR);
        }
    }

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        super.draw(batch, parentAlpha);
    }
}
