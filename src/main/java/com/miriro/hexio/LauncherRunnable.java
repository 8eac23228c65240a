/*
 * Deferred task posted from AndroidLauncher.applySafeInsets; on the render thread it resizes the
 * game listener to the current screen size so layouts pick up new safe insets.
 */
package com.miriro.hexio;

import com.badlogic.gdx.Gdx;

class LauncherRunnable implements Runnable {

    Object target;
    int classId;

    public LauncherRunnable(Object target) {
        // classId is fixed at 0, the only case run handles.
        this.classId = 0;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (classId) {
            case 0:
            {
                final AndroidLauncher launcher = (AndroidLauncher) target;

                Gdx.app.log("AndroidGraphics", "Safe area requires update.");
                launcher.getApplicationListener().resize(launcher.getGraphics().getWidth(), launcher.getGraphics().getHeight());
            }
        }
    }
}
