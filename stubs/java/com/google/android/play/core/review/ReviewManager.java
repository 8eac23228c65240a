package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Play In-App Review's ReviewManager. The review card is served by the Play Store
 * app: where "com.android.vending" is not installed a request fails with ReviewException -1
 * (PLAY_STORE_NOT_FOUND), otherwise it gives a ReviewInfo. Launching the flow completes once
 * the card would have been dismissed; like the real flow it never says whether the player rated.
 */
public class ReviewManager {
    private final Context context;

    ReviewManager(Context context) {
        this.context = context;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return Tasks.forException(new ReviewException(-1));
        }
        return Tasks.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Log.i("ReviewManager", "In-app review flow shown for " + activity.getPackageName());
        return Tasks.forResult(null);
    }
}
