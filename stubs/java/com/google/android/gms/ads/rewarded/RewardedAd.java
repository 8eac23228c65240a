// Stand-in for Google Mobile Ads' RewardedAd: load hands a fresh ad to the callback
// (asynchronously, on the main thread); show reports it shown, grants its RewardItem to the
// OnUserEarnedRewardListener as if watched to the end, then reports it dismissed. An ad shows
// only once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public final class RewardedAd {
    private final String adUnitId;
    private final RewardItem rewardItem;
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
        // The reward's type is just the unit ID, while the real SDK takes the reward from the ad
        // unit's settings.
        this.rewardItem = new RewardItem(adUnitId);
    }

    public static void load(Context context, final String adUnitId, final AdRequest adRequest, final RewardedAdLoadCallback loadCallback) {
        // Any non-empty unit ID loads here with no network request, while the real SDK can fail to
        // fill.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                loadCallback.onAdFailedToLoad(new LoadAdError(1, "Invalid request: ad unit ID missing."));
            } else {
                Log.i("Ads", "Rewarded ad loaded for unit " + adUnitId + ", extras " + adRequest.getNetworkExtrasBundle(AdMobAdapter.class));
                loadCallback.onAdLoaded(new RewardedAd(adUnitId));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    public void show(final Activity activity, final OnUserEarnedRewardListener onUserEarnedRewardListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (shown || activity == null) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(new AdError(1, shown ? "The ad has already been shown." : "No activity to show the ad in."));
                }
                return;
            }
            shown = true;
            Log.i("Ads", "Rewarded ad shown for unit " + adUnitId);
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
            if (onUserEarnedRewardListener != null) {
                // Every show earns the reward and is dismissed at once, unlike the real SDK.
                onUserEarnedRewardListener.onUserEarnedReward(rewardItem);
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
