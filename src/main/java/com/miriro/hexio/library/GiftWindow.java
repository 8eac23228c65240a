/*
 * Shows a reward pop-up: a title, a divider, a coins column and a hints column joined by a plus
 * image, and a collect button. reconstruct arranges widgets built elsewhere in a three-column
 * table. onCloseButton schedules the gift animation on the splash screen's page scroll pane and
 * locks the pane until it ends. refreshLocalization and refreshColors only restyle; the coins and
 * hints label texts are not set here.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.models.levels.LevelButton;
import com.miriro.hexio.screens.AnimatedSplashScreen;

public final class GiftWindow extends AbstractWindow {

    /** consists inside the table */
    public Label title;
    public Table coinsTable;
    public Label coinsLabel;
    public Image coinsImage;
    public Table hintsTable;
    public Label hintsLabel;
    public Image hintsImage;
    public Image plusImage;

    /** button inside the table */
    public AbstractPopUpButton collectButton;


    public GiftWindow(final MyGame myGame) {
        super(myGame);
    }

    @Override
    public final void reconstruct() {

        clearChildren();
        // The sub-tables are cleared before refilling so repeated rebuilds do not append extra
        // image and label cells.
        coinsTable.clear();
        hintsTable.clear();

        /** coinsTable */
        coinsTable.add(coinsImage).size(300f).space(30f);
        coinsTable.row();
        coinsTable.add(coinsLabel);

        /** hintsTable */
        hintsTable.add(hintsImage).size(300f).space(30f);
        hintsTable.row();
        hintsTable.add(hintsLabel);


        /** divider */
        divider.setDividerWidth(getWidth());

        /** window table */
        clearChildren();

        /** title */
        Cell titleCell = add(title).expandX().prefWidth(getWidth() * 0.8f);
        // Title, divider and button span all three columns so they sit above and below the coins,
        // plus and hints row.
        titleCell.colspan(3);
        row();

        /** divider */
        Cell dividerCell = add(divider).pad(65f, 0f, 100f, 0f);
        dividerCell.colspan(3);
        row();

        /** rewards */
        add(coinsTable).align(Align.right);
        add(plusImage).size(100f);
        add(hintsTable).align(Align.left);
        row();

        /** button */
        Cell buttonCell = add(getButtonsTableVertical(collectButton)).pad(100f, 0f, 0f, 0f);
        buttonCell.colspan(3);

        pack();
        refreshPosition();

        addCloseButton();
    }

    @Override
    public final void onCloseButton() {

        AnimatedSplashScreen animatedSplashScreen = myGame.animatedSplashScreen;
        /** block page scrolling until the gift animation is over */
        animatedSplashScreen.pageScrollPane.setTouchable(Touchable.disabled);
        // Clearing earlier actions keeps a still-pending sequence from also starting or finishing
        // the animation, or from re-enabling touch early.
        animatedSplashScreen.pageScrollPane.clearActions();
        // Waits about 0.44 s, starts the animation, waits 10% longer than
        // LevelButton.ANIMATION_GIFT_TIME, finishes it, then re-enables touch. With a gift time of
        // 1 s, touch returns after about 1.54 s.
        animatedSplashScreen.pageScrollPane.addAction(Actions.sequence(Actions.delay(0.44000003f),
                Actions.run(animatedSplashScreen::startGiftAnimation),
                Actions.delay(LevelButton.ANIMATION_GIFT_TIME * 1.1f),
                Actions.run(animatedSplashScreen::finishGiftAnimation),
                Actions.touchable(Touchable.enabled)));

    }

    @Override
    public final void refreshLocalization() {

        title.getStyle().font = myGame.localizationManager.mediumFont;
        title.setStyle(title.getStyle());
        title.setText(myGame.localizationManager.myBundle.get("unlockedGiftTitle"));

        coinsLabel.getStyle().font = myGame.localizationManager.mediumFont;
        coinsLabel.setStyle(coinsLabel.getStyle());

        hintsLabel.getStyle().font = myGame.localizationManager.mediumFont;
        hintsLabel.setStyle(hintsLabel.getStyle());

        collectButton.getStyle().font = myGame.localizationManager.smallFont;
        collectButton.setStyle(collectButton.getStyle());
        collectButton.setText(myGame.localizationManager.myBundle.get("collect"));

    }

    @Override
    public final void refreshColors() {

        collectButton.setBackgroundColor(myGame.colorTheme.CALL_TO_ACTION);

    }

}
