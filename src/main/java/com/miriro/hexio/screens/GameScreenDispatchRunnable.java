package com.miriro.hexio.screens;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig$$ExternalSyntheticLambda4;

/**
 * Picks its action by classId, so target must be of the type that id expects.
 */
public final class GameScreenDispatchRunnable implements Runnable {
    public final int classId;
    public final Object target;

    public GameScreenDispatchRunnable(int classId, Object obj) {
        this.classId = classId;
        this.target = obj;
    }

    @Override
    public final void run() {
        // Id 0 expects a GameScreen. Any other id casts target to WorkInitializer, so a mismatched
        // target throws ClassCastException.
        switch (classId) {
            case 0:
                ((GameScreen) this.target).bottomMenuDivider.close(true);
                return;
            default:
                WorkInitializer workInitializer = (WorkInitializer) this.target;
                workInitializer.guard.runCriticalSection(new FirebaseRemoteConfig$$ExternalSyntheticLambda4(workInitializer));
                return;
        }
    }
}
