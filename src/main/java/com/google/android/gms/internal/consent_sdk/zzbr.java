/*
 * Factory whose zzb builds a new zzbq on each call from the stored provider and the executor read
 * from zzcz.zzb.
 */
package com.google.android.gms.internal.consent_sdk;

import java.util.concurrent.Executor;

public final class zzbr implements zzth {

    private final zztk zza;

    public zzbr(zztk provider) {
        this.zza = provider;
    }

    @Override
    public final Object zzb() {
        Executor executor = zzcz.zzb;
        zztj.zza(executor);

        return new zzbq(zza, executor);
    }
}
