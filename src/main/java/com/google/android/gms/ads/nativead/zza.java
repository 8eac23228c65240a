/*
 * Wraps one value that is read in two ways: zza(ScaleType) casts it to NativeAdView and forwards a
 * scale type to that view's delegate, while accept casts it to String and passes it with the task
 * source to zzI. The stored value must fit the method called, or the cast throws
 * ClassCastException.
 */
package com.google.android.gms.ads.nativead;

import android.os.RemoteException;
import android.widget.ImageView;

import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.games.internal.zzah;
import com.google.android.gms.internal.ads.zzbmz;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class zza implements RemoteCall {
    public final Object zza;

    public zza(Object value) {
        this.zza = value;
    }

    public void zza(ImageView.ScaleType scaleType) {
        zzbmz delegate = ((NativeAdView) this.zza).zzb;
        // Does nothing when the view has no delegate or the scale type is null; a RemoteException
        // is logged, not rethrown.
        if (!(delegate == null || scaleType == null)) {
            try {
                delegate.zzdC(new ObjectWrapper(scaleType));
            } catch (RemoteException e) {
                zzo.zzg("Unable to call setMediaViewImageScaleType on delegate", e);
            }
        }
    }

    @Override
    public void accept(Object obj, Object obj2) throws RemoteException {
        ((zzah) obj).zzI((TaskCompletionSource) obj2, (String) this.zza);
    }
}
