/*
 * Refreshes the settings window's Google Play button when a windows manager exists; the manager's
 * platformEventsListener must be set, because it is dereferenced without a check.
 */
package com.miriro.hexio;

final class RefreshGooglePlayButtonRunnable implements Runnable {
    private final PlatformManager manager;

    RefreshGooglePlayButtonRunnable(PlatformManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.platformEventsListener.windowsManager != null)
            manager.platformEventsListener.windowsManager.settingsWindow.refreshGooglePlayButton();
    }
}
