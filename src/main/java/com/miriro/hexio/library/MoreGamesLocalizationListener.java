/*
 * Keeps the more-games titles in step with the current language: on each localization change,
 * every GameButton title takes the current smallFont and re-applies its style so the label
 * recomputes its layout.
 */
package com.miriro.hexio.library;

import com.miriro.hexio.utils.LocalizationManager;

import java.util.Iterator;

public final class MoreGamesLocalizationListener implements LocalizationManager.LocalizationManagerListener {
    private final MoreGames moreGames;

    public MoreGamesLocalizationListener(final MoreGames moreGames){
        this.moreGames = moreGames;
    }

    public final void onChange() {
        Iterator iterator = this.moreGames.imageButtons.iterator();

        while(iterator.hasNext()) {
            MoreGames.GameButton gr = (MoreGames.GameButton)iterator.next();
            gr.gameTitle.getStyle().font = this.moreGames.myGame.localizationManager.smallFont;
            gr.gameTitle.setStyle(gr.gameTitle.getStyle());
        }

    }
}
