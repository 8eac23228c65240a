/*
 * Runnable that refreshes the rate-me flow window's message and buttons and then rebuilds its
 * layout, with the refresh done first.
 */
package com.miriro.hexio.library;

final class RefreshRunnable implements Runnable {

    private final RateMeFlowWindow rateMeFlowWindow;

    RefreshRunnable(RateMeFlowWindow rateMeFlowWindow) {
        this.rateMeFlowWindow = rateMeFlowWindow;
    }

    @Override
    public void run() {
        rateMeFlowWindow.refreshFlowStateMessageAndButtons();
        rateMeFlowWindow.parentReconstruct();
    }
}
