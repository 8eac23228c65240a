/*
 * A loader that also listens for sign-in connection completion; each onComplete releases one
 * permit on a semaphore that starts at zero, so any acquire blocks until a completion has arrived.
 */
package com.google.android.gms.auth.api.signin.internal;

import androidx.loader.content.AsyncTaskLoader;

import com.google.android.gms.common.api.internal.SignInConnectionListener;

import java.util.Set;
import java.util.concurrent.Semaphore;

public final class zbc extends AsyncTaskLoader implements SignInConnectionListener {
    public final Semaphore zba;
    public final Set zbb;

    public zbc(SignInHubActivity signInHubActivity, Set set) {
        super(signInHubActivity);
        signInHubActivity.getApplicationContext();
        this.zba = new Semaphore(0);
        this.zbb = set;
    }

    public final void onComplete() {
        this.zba.release();
    }
}
