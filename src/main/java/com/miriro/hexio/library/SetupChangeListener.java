/*
 * Listener for more-games setup changes that rebuilds the given MoreGamesWindow, so its grid is
 * laid out again from the current list in myGame.moreGames.
 */
package com.miriro.hexio.library;

public final class SetupChangeListener extends MoreGames.MoreGamesListener {

    private final MoreGamesWindow moreGamesWindow;

    public SetupChangeListener(MoreGamesWindow moreGamesWindow) {
        this.moreGamesWindow = moreGamesWindow;
    }

    @Override
    public void onSetupChange() {
        moreGamesWindow.reconstruct();
    }

}
