/*
 * Sends a sign-in service request with transaction code 102, carrying a zbh callback built on this
 * call so the service can report back; a failed call resolves to the given Status itself.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class zbi extends zbl {
    public zbi(GoogleApiClient googleApiClient) {
        super(googleApiClient);
    }

    public final Result createFailedResult(Status status) {
        return status;
    }

    public final void doExecute(Api.AnyClient anyClient) throws RemoteException {
        zbe signInClient = (zbe) anyClient;
        com.google.android.gms.internal.auth_api.zba service = (zbs) signInClient.getService();
        zbh callback = new zbh(this);
        // The options come from the client's zba field and may be null.
        Parcelable options = signInClient.zba;
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(service.zbb);
        parcel.writeStrongBinder(callback);
        // A leading 0 marks absent options, 1 marks options written after it
        if (options == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            options.writeToParcel(parcel, 0);
        }
        // The code 102 selects the remote operation; zbk writes the same layout but uses 103.
        service.zbb(102, parcel);
    }
}
