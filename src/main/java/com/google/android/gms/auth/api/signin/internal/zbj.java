/*
 * Callback handed to the service by zbk; when the service reports a Status, zbd sets it as that
 * call's result.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public final class zbj extends zba {
    public final zbk zba;

    public zbj(zbk revokeCall) {
        super();
        this.zba = revokeCall;
    }

    public final void zbd(Status status) throws RemoteException {
        this.zba.setResult(status);
    }
}
