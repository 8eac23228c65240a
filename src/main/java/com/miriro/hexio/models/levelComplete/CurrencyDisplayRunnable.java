/*
 * Runnable that picks its work from classId. For 0 it starts the balance count-up on a
 * CurrencyDisplay target. For any other value it treats the target as a reward ad container and
 * starts loading its ad, unless one is already loaded or loading.
 */
package com.miriro.hexio.models.levelComplete;

import android.util.Log;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.miriro.hexio.AdContainers.RewardAdHandler;

/**
 * The target must have the type that classId expects; any other pairing fails with a
 * ClassCastException at the cast.
 */
public final class CurrencyDisplayRunnable implements Runnable {
    public final int classId;
    public final Object target;

    public CurrencyDisplayRunnable(int classId, Object target) {
        this.classId = classId;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.classId) {
            case 0:
                CurrencyDisplay.fadeInBalanceLambda((CurrencyDisplay) this.target);
                return;
            default:
                RewardAdHandler.RewardAdContainer rewardAdContainer = (RewardAdHandler.RewardAdContainer) this.target;
                String name = rewardAdContainer.name;
                RewardedAd rewardedAd = rewardAdContainer.mRewardedAd;
                // A new load starts only when the container has neither an ad nor a load in
                // progress. When both are set, the "already loaded" message wins.
                if (rewardedAd != null || rewardAdContainer.isLoading) {
                    if (rewardedAd != null) {
                        Log.i("ANDROID_ADS_SERVICE - AD_HANDLER_REWARD", "Reward video ad with name [" + name + "] is already loaded.");
                        return;
                    }
                    Log.i("ANDROID_ADS_SERVICE - AD_HANDLER_REWARD", "Reward video ad with name [" + name + "] is already loading.");
                    return;
                }
                // Logs whether this load is a retry before starting it.
                Log.i("ANDROID_ADS_SERVICE - AD_HANDLER_REWARD", "Reward video ad with name [" + name + "] is loading. Retry: " + rewardAdContainer.isRetried);
                // The container's own load sets the flag on the UI thread, so repeated runs return
                // early while the load is pending.
                rewardAdContainer.loadAd();
                return;
        }
    }
}
