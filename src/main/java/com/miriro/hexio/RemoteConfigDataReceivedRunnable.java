/*
 * Posted by RemoteConfigUpdateListener once a fetch completes. It stores the "general_settings"
 * string in GlobalConstants. Unless `disableRemoteConfigRefresh` is set, it then refreshes the ad
 * timer, windows manager and game screen, skipping any that is null.
 */
package com.miriro.hexio;

import com.badlogic.gdx.Gdx;
import com.miriro.hexio.library.WindowsManager;
import com.miriro.hexio.screens.GameScreen;
import com.miriro.hexio.utils.AdTimer;
import com.miriro.hexio.utils.GlobalConstants;

// Applies the activated remote config to the game on the render thread.
final class RemoteConfigDataReceivedRunnable implements Runnable {
    private final FirebaseManager manager;

    RemoteConfigDataReceivedRunnable(FirebaseManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        MyGame game = manager.firebaseEventsListener;
        Gdx.app.log("MyGame", "Remote config fetched and activated.");
        GlobalConstants.getInstance()
                .setConfig(((FirebaseManager) game.firebaseServices).remoteConfigGetString());
        // The config is stored even when refreshing is disabled; only the live objects keep their
        // old settings.
        if (!game.disableRemoteConfigRefresh) {
            AdTimer adTimer = game.adTimer;
            if (adTimer != null) {
                adTimer.refreshConfig();
            }
            WindowsManager windowsManager = game.windowsManager;
            if (windowsManager != null) {
                windowsManager.refreshConfig();
            }
            GameScreen gameScreen = game.gameScreen;
            if (gameScreen != null) {
                gameScreen.refreshUi();
            }
        }
    }
}
