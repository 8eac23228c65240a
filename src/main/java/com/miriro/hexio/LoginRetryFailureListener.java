/*
 * Retries sign-in through the manager when a request fails with a message saying the user must be
 * signed in. Failures with any other message, or with a null message, are ignored.
 */
package com.miriro.hexio;

import com.google.android.gms.tasks.OnFailureListener;

final class LoginRetryFailureListener implements OnFailureListener {
    private final PlatformManager manager;

    LoginRetryFailureListener(PlatformManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(Exception exception) {
        if (exception.getMessage() != null && exception.getMessage().contains("The user must be signed in")) {
            manager.login();
        }
    }
}
