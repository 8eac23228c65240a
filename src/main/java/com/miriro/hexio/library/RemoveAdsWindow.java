/*
 * Popup offering to remove ads: a title, a divider, a message, a store button and a close button.
 * The four public label and button fields are assigned from outside and are used directly by
 * reconstruct, refreshLocalization and refreshColors, so they must be set before any of these
 * runs. Showing the popup logs a "show" event.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.miriro.hexio.FirebaseManager;
import com.miriro.hexio.MyGame;

public final class RemoveAdsWindow extends AbstractWindow {

    public Label title;
    public Label message;
    public AbstractWindow.AbstractPopUpButton store;
    public AbstractWindow.AbstractPopUpButton close;

    public RemoveAdsWindow(final MyGame myGame) {
        super(myGame);
    }

    @Override
    public final void reconstruct() {
        clearChildren();
        divider.setDividerWidth(getWidth());
        clearChildren();
        // The title is limited to 80% of the window width while the message may use the full
        // width; the divider sits 65 below the title and 100 above the message.
        add(title).expandX().prefWidth(getWidth() * 0.8f);
        row();
        add(divider).pad(65f, 0f, 100f, 0f);
        row();
        add(message).expandX().prefWidth(getWidth()).pad(0f, 0f, 100f, 0f);
        row();
        add(getButtonsTableVertical(store));
        pack();
        refreshPosition();
        addCloseButton();
    }

    @Override
    public final void onShow() {
        ((FirebaseManager) myGame.firebaseServices).logSingleStringParamEvent("remove_ads_popup", "show");
    }

    @Override
    public final void refreshLocalization() {
        // Each control's font is changed on its existing style object, and that same object is
        // passed back to setStyle so the widget applies the new font before its text is replaced.
        title.getStyle().font = myGame.localizationManager.mediumFont;
        title.setStyle(title.getStyle());
        title.setText(myGame.localizationManager.myBundle.get("removeAdsWindowTitle"));

        message.getStyle().font = myGame.localizationManager.smallFont;
        message.setStyle(message.getStyle());
        message.setText(myGame.localizationManager.myBundle.get("removeAdsWindowMessage"));

        store.getStyle().font = myGame.localizationManager.smallFont;
        store.setStyle(store.getStyle());
        store.setText(myGame.localizationManager.myBundle.get("removeAdsButton"));

        close.getStyle().font = myGame.localizationManager.smallFont;
        close.setStyle(close.getStyle());
        close.setText(myGame.localizationManager.myBundle.get("close"));
    }

    @Override
    public final void refreshColors() {
        // The store and close buttons share the theme's call-to-action colour.
        store.setBackgroundColor(myGame.colorTheme.CALL_TO_ACTION);
        close.setBackgroundColor(myGame.colorTheme.CALL_TO_ACTION);
    }
}
