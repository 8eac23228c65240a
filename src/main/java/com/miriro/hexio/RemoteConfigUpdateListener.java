package com.miriro.hexio;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationLogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/* *****************
 * Remote Config fetching is asynchronous, so this listener waits for it to complete and then refreshes the game
 * ******************/
public final class RemoteConfigUpdateListener implements OnCompleteListener{
    public final FirebaseManager manager;

    public RemoteConfigUpdateListener(FirebaseManager manager) {
        this.manager = manager;
    }

    /**
     * The refresh is posted whether the fetch succeeded or failed, so the game reapplies whatever
     * values are currently active.
     */
    @Override
    public final void onComplete(Task task) {
        AndroidApplicationLogger LOGGER = this.manager.LOGGER;
        // Only refresh the game when a listener is attached
        if (manager.firebaseEventsListener != null)
        {
            Gdx.app.postRunnable(new RemoteConfigDataReceivedRunnable(manager));
        }

        if (task.isSuccessful()) {
            LOGGER.getClass();
            // On success, the result must be a Boolean, because it is cast without a check.
            boolean updated = ((Boolean) task.getResult()).booleanValue();
            String message = "Firebase Remote Config params updated: " + updated;
            Log.i("ANDROID_FIREBASE_SERVICE", message);
        }
        else {
            LOGGER.getClass();
            Log.i("ANDROID_FIREBASE_SERVICE", "Firebase Remote Config params failed to update.");
        }
    }
}
