package com.miriro.hexio;

import com.badlogic.gdx.Gdx;

/**
 * Posted to the render thread by FirebaseManager.onNewIntent when the launch intent asks for the
 * advertise popup (show_my_advertise_popup=true). This version of the game has no advertise
 * popup, so the request is only logged.
 */
final class RemoteConfigShowPopupRunnable implements Runnable {

    @Override
    public final void run() {
        Gdx.app.log("MyGame", "Advertise popup requested, but this game has none to show.");
    }
}
