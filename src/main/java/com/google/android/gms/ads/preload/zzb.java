/*
 * Lazily creates one shared zzch client, stored in a static field of
 * com.google.android.gms.ads.zzb, and pairs it with an ad format; zzg then asks that client to act
 * on the format's zza value.
 */
package com.google.android.gms.ads.preload;

import android.os.RemoteException;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.internal.client.zzar;
import com.google.android.gms.ads.internal.client.zzaw;
import com.google.android.gms.ads.internal.client.zzay;
import com.google.android.gms.ads.internal.client.zzch;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.internal.ads.zzbvq;
import com.miriro.hexio.AndroidLauncher;

public class zzb {
    public final zzch zza;
    public final AdFormat zzb;

    public zzb(AndroidLauncher launcher, AdFormat format) {
        // The outer check skips the lock once the client exists; the inner check stops two threads
        // that both saw null from each creating one.
        if (com.google.android.gms.ads.zzb.zza == null) {
            synchronized (com.google.android.gms.ads.zzb.class) {
                if (com.google.android.gms.ads.zzb.zza == null) {
                    zzaw clientFactory = zzay.zzb.zzd;
                    zzbvq adapterCreator = new zzbvq();
                    clientFactory.getClass();
                    com.google.android.gms.ads.zzb.zza = (zzch) new zzar(clientFactory, launcher, adapterCreator).zzd(launcher, false);
                }
            }
        }
        // Every instance shares that one client, whatever launcher later callers pass.
        this.zza = com.google.android.gms.ads.zzb.zza;
        launcher.getApplicationContext();
        this.zzb = format;
    }

    public final void zzg() {
        try {
            this.zza.zzv(this.zzb.zza);
        } catch (RemoteException e) {
            // Failures are logged, so zzg returns normally.
            zzo.zzl("#007 Could not call remote method.", e);
        }
    }
}
