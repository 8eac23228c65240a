/*
 * Turns a completed authentication check into action: an authenticated result starts the manager's
 * connected flow, and anything else logs the disconnect and asks the manager to sign in.
 */
package com.miriro.hexio;

import android.util.Log;

import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class AuthenticationCheckListener implements OnCompleteListener<AuthenticationResult> {
    private final PlatformManager manager;

    AuthenticationCheckListener(PlatformManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(Task<AuthenticationResult> task) {
        // The short-circuit keeps getResult from being called on a failed task.
        boolean isAuthenticated =
                (task.isSuccessful() &&
                        task.getResult().isAuthenticated());

        if (isAuthenticated)
            manager.onConnected();
        else {
            Log.i("PlatformManager", "Disconnected from google APIs.");
            manager.login();
        }
    }
}
