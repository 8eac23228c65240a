/*
 * Generic popup showing a title, a message and a close button. reconstruct builds the same table
 * layout as the other windows here, with close as the only entry in the button column.
 * refreshLocalization updates the fonts and the close label. The title and message text are not
 * set in this class.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.miriro.hexio.MyGame;

/**
 * A simple window that prompts the user with a title,
 * a description, and a close button
 */
public final class BasicMessageWindow extends AbstractWindow {

    public Label title;
    public Label message;
    public AbstractPopUpButton close;

    @Override
    public final void reconstruct() {
        clearChildren();
        divider.setDividerWidth(getWidth());
        clearChildren();
        add(title).expandX().prefWidth(getWidth() * 0.8f);
        row();
        add(divider).pad(65f, 0, 100f, 0);
        row();
        add(message).expandX().prefWidth(getWidth()).pad(0, 0, 100f, 0);
        row();
        // The button column holds just the close button, and addCloseButton is still called after
        // positioning.
        add(getButtonsTableVertical(close));
        pack();
        refreshPosition();
        addCloseButton();
    }

    @Override
    public final void refreshColors() {
        // Close is the only button, so it alone gets the call-to-action colour.
        close.setBackgroundColor(myGame.colorTheme.CALL_TO_ACTION);
    }

    @Override
    public final void refreshLocalization() {
        title.getStyle().font = myGame.localizationManager.mediumFont;
        title.setStyle(title.getStyle());

        // The message font is swapped, but its text is left as it was.
        message.getStyle().font = myGame.localizationManager.smallFont;
        message.setStyle(message.getStyle());

        close.getStyle().font = myGame.localizationManager.smallFont;
        close.setStyle(close.getStyle());
        close.setText(myGame.localizationManager.myBundle.get("close"));
    }

    public BasicMessageWindow(MyGame myGame) {
        super(myGame);
    }
}
