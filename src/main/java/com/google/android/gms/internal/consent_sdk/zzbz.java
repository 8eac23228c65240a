/*
 * Context wrapper whose system-service lookups and activity launches go through an attached
 * activity when one is set, and through the wrapped context otherwise. zza attaches or replaces
 * that activity.
 */
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

/** A ContextWrapper that forwards to an activity when one is set. */
public final class zzbz extends ContextWrapper {
    private Activity zza;

    public zzbz(Context context) {
        super(context);
    }

    @Override
    public final Object getSystemService(String name) {
        // The field is read once into a local, so the null check and the call use the same
        // activity.
        Activity activity = this.zza;
        if (activity != null) {
            return activity.getSystemService(name);
        }

        return super.getSystemService(name);
    }

    @Override
    public final void startActivity(Intent activityIntent) {
        Activity activity = this.zza;
        if (activity != null) {
            activity.startActivity(activityIntent);
        } else {
            // Starting from a non-activity context needs a new task.
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            super.startActivity(activityIntent);
        }
    }

    public final void zza(Activity activity) {
        this.zza = activity;
    }
}
