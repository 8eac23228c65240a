/*
 * Popup offering extra hints through a rewarded ad or the store. reconstruct lays out the title,
 * divider, message and a vertical button column, sized from the window width. refreshLocalization
 * swaps fonts and texts and calls refreshConfig, which fills the configured hint reward into the
 * message and the ad button. The public label and button fields are dereferenced by every method,
 * so they must be set before any of them runs.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.utils.GlobalConstants;

/**
 * Offers the player more hints, either by watching a rewarded ad or through the store.
 */
public final class AddMoreHintsWindow extends AbstractWindow {

    public Label title;
    public Label message;

    public AbstractPopUpButton watchAd;
    public AbstractPopUpButton store;
    public AbstractPopUpButton close;

    /**
     * Handed to the ads manager by AddMoreHintsWatchAdClickListener on each watch-ad click.
     */
    public AddMoreHintsAdListener rewardedAdEventListener;

    @Override
    public final void reconstruct() {
        clearChildren();
        // The divider takes the current window width, so the width must be set before reconstruct
        // runs.
        divider.setDividerWidth(getWidth());
        clearChildren();
        // The title prefers 80% of the width, so a 1000-wide window gives an 800-wide title, while
        // the message below takes the full width.
        add(title).expandX().prefWidth(getWidth() * 0.8f);
        row();
        add(divider).pad(65f, 0, 100f, 0);
        row();
        add(message).expandX().prefWidth(getWidth()).pad(0, 0, 100f, 0);
        row();
        // Only watchAd and store go in the column; close is not added to this table here.
        add(getButtonsTableVertical(watchAd, store));
        // pack sizes the window to its content before refreshPosition runs, and addCloseButton
        // comes last.
        pack();
        refreshPosition();
        addCloseButton();
    }

    @Override
    public final void refreshColors() {
        // Both offer buttons share the call-to-action colour.
        store.setBackgroundColor(myGame.colorTheme.CALL_TO_ACTION);
        watchAd.setBackgroundColor(myGame.colorTheme.CALL_TO_ACTION);
    }

    /**
     * Fills the configured hint reward into the localized message and ad button texts.
     */
    public final void refreshConfig() {
        // Uses the same hintReward value that AddMoreHintsAdListener grants, so the advertised and
        // granted counts match.
        message.setText(String.format(
                myGame.localizationManager.myBundle.get("hintWindowMessage"),
                GlobalConstants.getInstance().rewardedAdConfig.hintReward
        ));

        watchAd.setText(String.format(
                myGame.localizationManager.myBundle.get("hintWindowAdButton"),
                GlobalConstants.getInstance().rewardedAdConfig.hintReward
        ));
    }

    @Override
    public final void refreshLocalization() {
        title.getStyle().font = myGame.localizationManager.mediumFont;
        // Passing the edited style back through setStyle makes the label apply the new font.
        title.setStyle(title.getStyle());
        title.setText(myGame.localizationManager.myBundle.get("hintWindowTitle"));

        message.getStyle().font = myGame.localizationManager.smallFont;
        message.setStyle(message.getStyle());

        watchAd.getStyle().font = myGame.localizationManager.smallFont;
        watchAd.setStyle(watchAd.getStyle());
        // Placed after watchAd's font change; refreshConfig sets the message and watchAd texts, so
        // neither gets setText here.
        refreshConfig();

        store.getStyle().font = myGame.localizationManager.smallFont;
        store.setStyle(store.getStyle());
        store.setText(myGame.localizationManager.myBundle.get("hintWindowStoreDealsButton"));

        close.getStyle().font = myGame.localizationManager.smallFont;
        close.setStyle(close.getStyle());
        close.setText(myGame.localizationManager.myBundle.get("close"));
    }

    public AddMoreHintsWindow(MyGame myGame) {
        super(myGame);
    }
}
