/*
 * One object serves two Task roles, chosen by what `input` holds. As a completion listener,
 * `input` is a FirebaseManager, and `onComplete` logs either the fetch failure or the registration
 * token, formatted through the manager's activity string resource. As a continuation, `input` is a
 * String FID, and `then` passes the FID on only when the fetched token ends with it.
 */
package com.miriro.hexio;

import android.text.TextUtils;
import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidApplicationLogger;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.ExecutionException;

public final class FcmTokenListener implements Continuation, OnCompleteListener {
    /**
     * Each method casts this to its own type, so using an instance in the other role throws
     * ClassCastException.
     */
    public final Object input;

    @Override
    public void onComplete(Task task) {
        AndroidApplicationLogger logger = ((FirebaseManager) input).LOGGER;
        if (!task.isSuccessful()) {
            Exception exception = task.getException();
            logger.getClass();
            Log.i("ANDROID_FIREBASE_SERVICE", "Fetching FCM registration token failed", exception);
            return;
        }
        // Get new FCM registration token
        String token = (String) task.getResult();
        Object[] formatArgs = {token};
        String msg = ((FirebaseManager) input).activity.getString(R.string.msg_token_fmt, formatArgs);
        logger.getClass();
        Log.i("ANDROID_FIREBASE_SERVICE", msg);
    }

    public FcmTokenListener(Object input) {
        this.input = input;
    }

    @Override
    public Object then(Task task) throws ExecutionException {
        String fid = (String) input;
        if (!task.isSuccessful()) {
            // Wrapping the task's exception makes the chained task fail with that cause.
            throw new ExecutionException(task.getException());
        }
        String errorMessage = "Unexpected Error: FID NOT matching!";
        String token = (String) task.getResult();
        // A null or empty token fails. Otherwise only the suffix is checked: a token "abc:xyz"
        // with fid "xyz" passes and returns "xyz".
        if (TextUtils.isEmpty(token) || !token.endsWith(fid)) {
            throw new ExecutionException(new IllegalArgumentException(errorMessage));
        } else {
            return fid;
        }
    }
}
