/*
 * Launches the Intent produced by a successful games request as an activity for result, on the
 * manager's activity, with request code 9003.
 */
package com.miriro.hexio;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;

final class StartActivityOnSuccessListener implements OnSuccessListener<Intent> {

    private final PlatformManager manager;

    StartActivityOnSuccessListener(PlatformManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Intent intent) {
        manager.activity.startActivityForResult(intent, 9003);
    }
}
