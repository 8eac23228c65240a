/*
 * Rebuilds a GoogleSignInOptionsExtensionParcelable from a parcel by reading tagged fields until
 * the end offset taken from the object header.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zaa implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        Bundle bundle = null;
        int i = 0;
        int i2 = 0;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = parcel.readInt();
            // The low 16 bits of the header give the field id: 1 and 2 are ints, 3 is a Bundle,
            // and any other id is skipped, so unknown fields are tolerated.
            char c = (char) readHeader;
            if (c == 1) {
                i = SafeParcelReader.readInt(readHeader, parcel);
            } else if (c == 2) {
                i2 = SafeParcelReader.readInt(readHeader, parcel);
            } else if (c != 3) {
                SafeParcelReader.skipUnknownField(readHeader, parcel);
            } else {
                bundle = SafeParcelReader.createBundle(readHeader, parcel);
            }
        }
        // Fails if reading did not stop exactly at the declared end.
        SafeParcelReader.ensureAtEnd(validateObjectHeader, parcel);
        // Fields missing from the parcel keep 0 or null; note field 2 is passed third, after the
        // bundle.
        return new GoogleSignInOptionsExtensionParcelable(i, bundle, i2);
    }

    public final Object[] newArray(int i) {
        return new GoogleSignInOptionsExtensionParcelable[i];
    }
}
