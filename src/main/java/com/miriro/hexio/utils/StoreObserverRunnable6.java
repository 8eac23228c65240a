/*
 * Two-purpose runnable selected by taskId. A value of 0 handles a successful store install by
 * logging it and marking the install attempt finished on IAPManager. Any other value pops out the
 * level of the LevelController it holds.
 */
package com.miriro.hexio.utils;

import com.badlogic.gdx.Gdx;
import com.miriro.hexio.controllers.LevelController;

public final class StoreObserverRunnable6 implements Runnable {

    // 0: store install succeeded; otherwise: pops out the current level
    public final int taskId;

    public final Object target;

    public StoreObserverRunnable6(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0: {
                StoreObserver observer = (StoreObserver) this.target;
                Gdx.app.log("IAPManager", "Store install succeeded.");
                // This is set on install success and install error alike, so it only tells that
                // the store answered.
                observer.iapManager.triedToInstall = true;
                break;
            }
            default:
                ((LevelController) this.target).popOutLevel();
                break;
        }
    }
}
