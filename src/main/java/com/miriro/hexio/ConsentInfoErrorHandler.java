package com.miriro.hexio;

import android.util.Log;

import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.internal.ads.zzeae;
import com.google.android.ump.ConsentInformation$OnConsentInfoUpdateFailureListener;
import com.google.android.ump.FormError;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import com.google.firebase.components.RestrictedComponentContainer;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar;
import com.google.firebase.platforminfo.LibraryVersion;

import java.util.Set;

/**
 * Serves as both the Firebase factory for the user-agent publisher and the listener for failed
 * consent-info updates, which are only logged.
 */
public final class ConsentInfoErrorHandler implements ComponentFactory, ConsentInformation$OnConsentInfoUpdateFailureListener {
    /**
     * Records str with the current wall-clock time. clock is never used beyond getClass(), which
     * throws if it is null.
     */
    public static void recordTimestamp(DefaultClock clock, zzeae recorder, String str) {
        clock.getClass();
        recorder.zzf(str, System.currentTimeMillis());
    }

    @Override
    public Object create(RestrictedComponentContainer container) {
        Set<LibraryVersion> setOf = container.setOf(Qualified.unqualified(LibraryVersion.class));
        GlobalLibraryVersionRegistrar GLOBAL_INSTANCE = GlobalLibraryVersionRegistrar.INSTANCE;

        // The second read inside the class lock stops two threads from each installing their own
        // registrar.
        if (GLOBAL_INSTANCE == null) {
            synchronized (GlobalLibraryVersionRegistrar.class) {
                GLOBAL_INSTANCE = GlobalLibraryVersionRegistrar.INSTANCE;

                if (GLOBAL_INSTANCE == null) {
                    GLOBAL_INSTANCE = new GlobalLibraryVersionRegistrar();
                    GlobalLibraryVersionRegistrar.INSTANCE = GLOBAL_INSTANCE;
                }
            }
        }

        return new DefaultUserAgentPublisher(setOf, GLOBAL_INSTANCE);
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        Log.i("ANDROID_ADS_SERVICE", "Error requesting consent: " + formError.zzb);
    }
}
