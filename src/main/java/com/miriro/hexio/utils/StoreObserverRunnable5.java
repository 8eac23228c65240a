/*
 * Two-purpose runnable whose task is fixed by the constructor used. The StoreObserver constructor
 * sets taskId 0, which logs a failed restore and tells each StoreListener. The LevelController
 * constructor sets taskId 1, which adds the level-complete tap-to-continue actor to the controller
 * and displays it.
 */
package com.miriro.hexio.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.GdxPayException;
import com.miriro.hexio.controllers.LevelController;
import com.miriro.hexio.utils.listeners.StoreListener;

public final class StoreObserverRunnable5 implements Runnable {

    // 0: store restore failed; otherwise: shows the level's tap-to-continue prompt
    public final int taskId;

    public final Object target;

    public StoreObserverRunnable5(StoreObserver observer, GdxPayException exception) {
        this.taskId = 0;
        this.target = observer;
    }

    public StoreObserverRunnable5(LevelController levelController) {
        this.taskId = 1;
        this.target = levelController;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0: {
                StoreObserver observer = (StoreObserver) this.target;
                Gdx.app.log("IAPManager", "Store restore failed");
                for (StoreListener sl : observer.iapManager.storeListeners) {
                    sl.handleRestoreError();
                }
                break;
            }
            default: {
                LevelController controller = (LevelController) this.target;
                controller.addActor(controller.tapToContinueLevelComplete);
                // Hiding before showing resets the prompt, so the show call begins from the hidden
                // state.
                controller.tapToContinueLevelComplete.hide(true);
                controller.tapToContinueLevelComplete.show(false, true);
                break;
            }
        }
    }
}
