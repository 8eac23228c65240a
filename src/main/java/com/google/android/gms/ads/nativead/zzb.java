/*
 * Holds one value plus a class id that chooses how accept reads it. zza(MediaContent) treats the
 * value as a NativeAdView and updates its delegate's media content. In accept, id 1 treats the
 * value as a request that is parcelled to a service, then completes the task; any other id treats
 * it as a String handed to zzH with the task source.
 */
package com.google.android.gms.ads.nativead;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.internal.client.zzfb;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.service.zab;
import com.google.android.gms.common.internal.service.zaj;
import com.google.android.gms.common.internal.service.zaq;
import com.google.android.gms.games.internal.zzah;
import com.google.android.gms.internal.ads.zzbmz;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class zzb implements RemoteCall {
    public final int $r8$classId;
    public final Object zza;

    public zzb(int classId, Object value) {
        this.$r8$classId = classId;
        this.zza = value;
    }

    public void zza(MediaContent mediaContent) {
        zzbmz delegate = ((NativeAdView) this.zza).zzb;
        if (delegate != null) {
            try {
                // Both a zzfb instance and null lead to zzdE(null); any other MediaContent is only
                // logged and never reaches the delegate.
                if (mediaContent instanceof zzfb) {
                    delegate.zzdE(null);
                } else if (mediaContent == null) {
                    delegate.zzdE(null);
                } else {
                    zzo.zzd("Use MediaContent provided by NativeAd.getMediaContent");
                }
            } catch (RemoteException e) {
                zzo.zzg("Unable to call setMediaContent on delegate", e);
            }
        }
    }

    @Override
    public void accept(Object obj, Object obj2) throws RemoteException {
        // For example, an instance built with id 1 takes the parcel branch; one built with id 0 or
        // 2 falls to the default branch.
        switch (this.$r8$classId) {
            case 1:
                BaseGmsClient baseGmsClient = (zab) obj;
                Api api = zaq.zae;
                zaa service = (zaa) ((zaj) baseGmsClient.getService());
                com.google.android.gms.common.internal.zab request = (com.google.android.gms.common.internal.zab) this.zza;
                Parcel parcel = service.zaa();
                // The 1 written first flags that a request object follows, ahead of the request's
                // own fields.
                parcel.writeInt(1);
                request.writeToParcel(parcel, 0);
                // The task gets a null result only after zad returns; a RemoteException from zad
                // propagates out of accept and skips setResult.
                service.zad(1, parcel);
                ((TaskCompletionSource) obj2).setResult((Object) null);
                return;
            default:
                ((zzah) obj).zzH((TaskCompletionSource) obj2, (String) this.zza);
                return;
        }
    }
}
