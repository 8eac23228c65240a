/*
 * Builds and restyles a rating prompt window on top of AbstractWindow's layout and positioning
 * helpers, with a title, a divider, a message and three buttons stacked vertically. The label and
 * button fields are public and are assigned from outside, and reconstruct, refreshColors and
 * refreshLocalization all use them, so they must be set before any of these run. refreshColors
 * needs the buttons to be MyImageTextButton instances, and refreshLocalization needs them to be
 * ImageTextButton instances. display records in wasShownDuringSession that the window has been
 * opened.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.buttons.MyImageTextButton;

public final class LegacyRateMeWindow extends AbstractWindow {

    public Label title;

    public Label message;

    public AbstractPopUpButton rateMe;

    public AbstractPopUpButton maybeLater;

    public AbstractPopUpButton never;

    /**
     * Set to true by display and not reset anywhere in this class; it is held only in this object
     * and is not written to preferences.
     */
    public boolean wasShownDuringSession;

    public LegacyRateMeWindow(MyGame myGame) {
        super(myGame);
    }

    @Override
    public void display() {
        // The superclass display runs first, so the flag becomes true only after that call returns
        // normally.
        super.display();
        wasShownDuringSession = true;
    }

    @Override
    public void reconstruct() {
        // Children are cleared before the divider is resized to the current window width and
        // cleared again afterwards, so the table is empty when the rows are added below.
        clearChildren();
        divider.setDividerWidth(getWidth());
        clearChildren();

        // The title gets 80% of the window width, e.g. 400 of a 500-wide window, while the message
        // below gets the full 500.
        add(title).expandX().prefWidth(getWidth() * 0.80f);
        row();
        add(divider).pad(65, 0, 100, 0);
        row();
        add(message).expandX().prefWidth(getWidth()).padBottom(100);
        row();
        // Buttons are passed in display order: rate now on top, then maybe later, then never.
        add(getButtonsTableVertical(new AbstractPopUpButton[]{rateMe, maybeLater, never}));

        // pack sizes the table to its new content before refreshPosition runs, so the position is
        // worked out from the final size.
        pack();
        refreshPosition();
    }

    @Override
    public void refreshColors() {
        // Each cast throws ClassCastException if the button is not a MyImageTextButton; all three
        // buttons get the same call-to-action color.
        MyImageTextButton rateMeImageTextButton = (MyImageTextButton) rateMe;
        rateMeImageTextButton.setBackgroundColor(myGame.colorTheme.CALL_TO_ACTION);
        MyImageTextButton maybeLaterImageTextButton = (MyImageTextButton) maybeLater;
        maybeLaterImageTextButton.setBackgroundColor(myGame.colorTheme.CALL_TO_ACTION);
        MyImageTextButton neverImageTextButton = (MyImageTextButton) never;
        neverImageTextButton.setBackgroundColor(myGame.colorTheme.CALL_TO_ACTION);
    }

    @Override
    public void refreshLocalization() {
        // The font is changed on the style object the label already holds, and the style is then
        // set again so the label picks up the new font.
        Label.LabelStyle titleStyle = title.getStyle();
        titleStyle.font = myGame.localizationManager.mediumFont;
        title.setStyle(title.getStyle());
        // The rateMeTitle bundle string is used as a format pattern and filled with the upper-case
        // game title, so it needs a matching placeholder.
        title.setText(String.format(myGame.localizationManager.myBundle.get("rateMeTitle"), myGame.localizationManager.myBundle.get("gameTitleUppercase")));

        Label.LabelStyle messageStyle = message.getStyle();
        messageStyle.font = myGame.localizationManager.smallFont;
        message.setStyle(message.getStyle());
        message.setText(myGame.localizationManager.myBundle.get("rateMeMessage"));

        // Each button's style gets the small font before its text is set from the bundle.
        ImageTextButton rateMeButton = (ImageTextButton) rateMe;
        ImageTextButton.ImageTextButtonStyle rateMeButtonStyle = rateMeButton.getStyle();
        rateMeButtonStyle.font = myGame.localizationManager.smallFont;
        rateMeButton.setStyle(rateMeButtonStyle);
        rateMeButton.setText(myGame.localizationManager.myBundle.get("rateNowOption"));

        ImageTextButton maybeLaterButton = (ImageTextButton) maybeLater;
        ImageTextButton.ImageTextButtonStyle maybeLaterButtonStyle = maybeLaterButton.getStyle();
        maybeLaterButtonStyle.font = myGame.localizationManager.smallFont;
        maybeLaterButton.setStyle(maybeLaterButtonStyle);
        maybeLaterButton.setText(myGame.localizationManager.myBundle.get("rateLaterOption"));

        ImageTextButton neverImageTextButton = (ImageTextButton) never;
        ImageTextButton.ImageTextButtonStyle neverImageTextButtonStyle = neverImageTextButton.getStyle();
        neverImageTextButtonStyle.font = myGame.localizationManager.smallFont;
        neverImageTextButton.setStyle(neverImageTextButtonStyle);
        neverImageTextButton.setText(myGame.localizationManager.myBundle.get("rateNeverOption"));
    }
}
