/*
 * Lets the player dismiss a toast by tapping it; each click starts the fading hide instead of
 * removing the toast at once.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class BasicMessageToastClickListener extends ClickListener {

    public final BasicMessageToast toast;

    public BasicMessageToastClickListener(BasicMessageToast toast) {
        super();
        this.toast = toast;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        toast.hide(false);
    }
}
