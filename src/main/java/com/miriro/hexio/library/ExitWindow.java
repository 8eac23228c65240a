/*
 * Prompt asking the player to quit or cancel. reconstruct stacks the title, a divider, the message
 * and a vertical column with quit above cancel, sized from the window width. refreshLocalization
 * sets the fonts and loads all four texts from the localization bundle. refreshColors highlights
 * only quit.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.miriro.hexio.MyGame;

/**
 * Asks the player whether to quit the game or cancel.
 * <p>
 * The button behaviour lives in {@link ExitQuitClickListener} and {@link ExitCancelClickListener}.
 */
public final class ExitWindow extends AbstractWindow {

    public Label title;
    public Label message;
    public AbstractPopUpButton quit;
    public AbstractPopUpButton cancel;

    @Override
    public final void reconstruct() {
        clearChildren();
        // The divider is sized to the current width, so the width must be known before reconstruct
        // runs.
        divider.setDividerWidth(getWidth());
        clearChildren();
        // The title prefers 80% of the width: a 900-wide window gives it 720, while the message
        // gets the full 900.
        add(title).expandX().prefWidth(getWidth() * 0.8f);
        row();
        add(divider).pad(65f, 0, 100f, 0);
        row();
        add(message).expandX().prefWidth(getWidth()).pad(0, 0, 100f, 0);
        row();
        // The argument order sets the stacking order, so quit sits above cancel.
        add(getButtonsTableVertical(quit, cancel));
        pack();
        refreshPosition();
        addCloseButton();
    }

    @Override
    public final void refreshColors() {
        // Only quit gets the call-to-action colour; cancel is not recoloured here.
        quit.setBackgroundColor(myGame.colorTheme.CALL_TO_ACTION);
    }

    @Override
    public final void refreshLocalization() {
        title.getStyle().font = myGame.localizationManager.mediumFont;
        title.setStyle(title.getStyle());
        // Unlike BasicMessageWindow, this window sets its own title and message text from the
        // bundle.
        title.setText(myGame.localizationManager.myBundle.get("exitWindowTitle"));

        message.getStyle().font = myGame.localizationManager.smallFont;
        message.setStyle(message.getStyle());
        message.setText(myGame.localizationManager.myBundle.get("exitWindowMessage"));

        quit.getStyle().font = myGame.localizationManager.smallFont;
        quit.setStyle(quit.getStyle());
        // Uses the shared "exit" and "cancel" keys rather than window-specific ones.
        quit.setText(myGame.localizationManager.myBundle.get("exit"));

        cancel.getStyle().font = myGame.localizationManager.smallFont;
        cancel.setStyle(cancel.getStyle());
        cancel.setText(myGame.localizationManager.myBundle.get("cancel"));
    }

    public ExitWindow(MyGame myGame) {
        super(myGame);
    }
}
