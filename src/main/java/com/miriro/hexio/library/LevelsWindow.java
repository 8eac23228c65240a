/*
 * Window with no content of its own: reconstruct, refreshColors and refreshLocalization are all
 * empty, so it shows only what AbstractWindow provides.
 */
package com.miriro.hexio.library;

import com.miriro.hexio.MyGame;

public final class LevelsWindow extends AbstractWindow {

    public LevelsWindow(MyGame myGame) {
        super(myGame);
    }

    @Override
    public void reconstruct() {

    }

    @Override
    public void refreshColors() {

    }

    @Override
    public void refreshLocalization() {

    }
}
