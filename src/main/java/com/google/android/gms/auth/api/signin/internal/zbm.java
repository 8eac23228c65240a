/*
 * Holds a shared zzlb built with the tag GoogleSignInCommon, and a sign-out helper.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.GoogleApiManager;
import com.google.android.gms.internal.ads.zzlb;
import com.google.android.gms.internal.measurement.zzkx;

public final class zbm {
    public static final zzlb zba = new zzlb("GoogleSignInCommon");

    /**
     * First calls zbb on the zzkx for the context, then has every registered GoogleApiClient run
     * maybeSignOut, then reports the sign-out to GoogleApiManager.
     */
    public static void zbh(Context context) {
        zzkx.zba(context).zbb();
        for (GoogleApiClient client : GoogleApiClient.getAllClients()) {
            client.maybeSignOut();
        }
        GoogleApiManager.reportSignOut();
    }
}
