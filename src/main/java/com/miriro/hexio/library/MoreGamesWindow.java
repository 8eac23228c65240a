/*
 * Lays out a window listing the game buttons held by myGame.moreGames in a three-column grid under
 * a title and a divider. reconstruct rebuilds the whole table each time, so it can be rerun
 * whenever the button list changes, which SetupChangeListener does. The title field is assigned
 * from outside and must be set before reconstruct or refreshLocalization runs.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.miriro.hexio.MyGame;

public final class MoreGamesWindow extends AbstractWindow {

    public Label title;

    public MoreGamesWindow(MyGame myGame) {
        super(myGame);
    }

    @Override
    public void reconstruct() {
        clearChildren();
        divider.setDividerWidth(getWidth());
        clearChildren();

        // Title and divider span all three columns so they sit above the whole grid.
        final int buttonsPerRow = 3;

        add(title).expandX().prefWidth(getWidth() * 0.80f).colspan(buttonsPerRow);
        row();
        add(divider).pad(65, 0, 100, 0).colspan(buttonsPerRow);
        row();
        // Lay out the game buttons in rows, starting a new row after each full one
        int buttonCount = 0;
        for (MoreGames.GameButton gameButton : myGame.moreGames.imageButtons) {
            add(gameButton);
            buttonCount++;
            // With 7 buttons the rows hold 3, 3 and 1; each new row after a full one starts with
            // 50 of top padding.
            if (buttonCount == buttonsPerRow) {
                buttonCount = 0;
                row().padTop(50);
            }
        }

        pack();
        refreshPosition();

        // The close button is added after pack and refreshPosition.
        addCloseButton();
    }

    @Override
    public void refreshColors() {

    }

    @Override
    public void refreshLocalization() {
        Label.LabelStyle titleStyle = title.getStyle();
        titleStyle.font = myGame.localizationManager.mediumFont;
        title.setStyle(title.getStyle());
        title.setText(myGame.localizationManager.myBundle.get("moreGames"));
    }
}
