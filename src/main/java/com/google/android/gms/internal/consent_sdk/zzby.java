/*
 * Factory that builds a new zzbx on each zzb call from a context wrapper taken from one provider,
 * the handler in zzcz.zza, and a callback from the other provider.
 */
package com.google.android.gms.internal.consent_sdk;

import android.os.Handler;

public final class zzby implements zzth {

    private final zztk zza;
    private final zztk zzb;

    public zzby(
            zztg contextProvider, zzce callbackProvider) {
        this.zza = contextProvider;
        this.zzb = callbackProvider;
    }

    @Override
    public final zzbx zzb() {
        zzbz provider = (zzbz) this.zza.zzb();
        Handler handlerProvider = zzcz.zza;
        zztj.zza(handlerProvider);

        zzcd callbackProvider = ((zzce) this.zzb).zzb();

        return new zzbx(provider, handlerProvider, callbackProvider);
    }
}
