package com.google.android.gms.internal.consent_sdk;

import android.os.Handler;
import android.webkit.WebView;

/** A WebView that posts its callbacks and script calls to a handler. */
public final class zzbx extends WebView {
    /**
     * Starts false; only zzb sets it, and nothing here resets it.
     */
    private boolean zzc = false;

    private final Handler zza;

    private final zzcd zzb;

    public zzbx(
            zzbz contextWrapper, Handler handler, zzcd callback) {
        super(contextWrapper);
        this.zza = handler;
        this.zzb = callback;
    }

    public static zzcd zza(zzbx webView) {
        return webView.zzb;
    }

    public static void zzb(zzbx webView) {
        webView.zzc = true;
    }

    public static boolean zze(zzbx webView) {
        return webView.zzc;
    }

    public final void zzc() {
        // The callback is bound now, but zzd runs later on the handler's thread.
        Runnable delayedCallback = zzb::zzd;

        zza.post(delayedCallback);
    }

    /** Calls the named script function with the given argument text. */
    public final void zzd(String functionName, String data) {
        // For "f" and "{}" this gives "f({});"; data is inserted as is.
        String finalFunctionName = functionName + "(" + data + ");";

        Runnable runnable = () -> zzda.zza(this, finalFunctionName);
        // Posting keeps script calls in call order on the handler's thread, whichever thread calls
        // this.
        zza.post(runnable);
    }

}
