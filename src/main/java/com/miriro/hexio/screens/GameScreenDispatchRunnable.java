package com.miriro.hexio.screens;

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
        // Id 0 expects a GameScreen. The other ids ran library internals that the game never
        // dispatches here.
        switch (classId) {
            case 0:
                ((GameScreen) this.target).bottomMenuDivider.close(true);
                return;
            default:
                return;
        }
    }
}
