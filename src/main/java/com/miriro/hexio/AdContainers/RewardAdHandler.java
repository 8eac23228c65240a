/*
 * Loads and shows rewarded video ads for one reward type, keeping one RewardAdContainer per ad
 * unit id in the order the ids are given. loadReward posts a RewardAdRunnable with kind 0, which
 * calls loadAd on every container. tryToShow shows the first container holding a loaded ad and
 * passes the handler's reward type to the listener when the user earns it. If no ad is loaded, it
 * asks every container to load and tells the listener the video is still loading. Each container
 * tracks its loaded ad, a loading flag and a one-shot retry flag, and reloads on its own after its
 * ad is dismissed or fails to show.
 */
package com.miriro.hexio.AdContainers;

import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidApplicationLogger;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.UserMessagingPlatform;
import com.miriro.hexio.AndroidLauncher;
import com.miriro.hexio.utils.listeners.RewardedAdEventListener;
import com.miriro.hexio.utils.services.GoogleAdsServices;

import java.util.ArrayList;

public final class RewardAdHandler
{
    private static final String TAG = "ANDROID_ADS_SERVICE - AD_HANDLER_REWARD";

    public final AndroidLauncher activity;
    public final AndroidApplicationLogger LOGGER = new AndroidApplicationLogger();
    public final AdRequestHandler adRequestHandler;
    public final GoogleAdsServices.RewardType rewardType;
    /**
     * List order is the show priority: tryToShow always picks the first container that has a
     * loaded ad.
     */
    public final ArrayList<RewardAdContainer> rewardAdContainers;

    public RewardAdHandler(
            AndroidLauncher launcher,
            AdRequestHandler requestHandler,
            GoogleAdsServices.RewardType type,
            String... ads
    ) {
        activity = launcher;
        adRequestHandler = requestHandler;
        rewardType = type;
        rewardAdContainers = new ArrayList<>();
        for (int i = 0; i < ads.length; i++) {
            // Each container is named from the type and its index, so a type with three ids gives
            // names ending " 0", " 1" and " 2". With no ids the list stays empty and tryToShow
            // always returns false.
            rewardAdContainers.add(new RewardAdContainer(type + " " + i, ads[i]));
        }
    }

    /**
     * Starts a load on every container, on the UI thread.
     */
    public final void loadReward() {
        // Kind 0 makes the runnable treat this handler as its data and call loadAd on each
        // container.
        activity.runOnUiThread(new RewardAdRunnable(0, this));
    }

    public final boolean tryToShow(final RewardedAdEventListener listener) {
        boolean adIsReady = false;

        // This readiness check runs on the caller's thread; the posted runnable below searches
        // again on the UI thread before showing.
        for (RewardAdContainer container : rewardAdContainers) {
            if (container.mRewardedAd != null) {
                adIsReady = true;
                break;
            }
        }

        if (adIsReady) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Only the first container with a loaded ad is shown; the break stops later
                    // ready containers from opening a second ad.
                    for (RewardAdContainer container : rewardAdContainers) {
                        if (container.mRewardedAd != null) {
                            Log.i(TAG, "Trying to show rewarded ads with name [" + container.name + "]");
                            container.mRewardedAd.show(activity, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(RewardItem rewardItem) {
                                    // read the reward type from the reward item
                                    String type = rewardItem.getType();
                                    Log.i(TAG, "User earned reward of type [" + type + "].");
                                    if (listener != null) {
                                        // The listener gets this handler's configured reward type,
                                        // not the type read from the reward item, which is only
                                        // logged.
                                        listener.onUserDidEarnReward(rewardType);
                                    }
                                }
                            });
                            break;
                        }
                    }
                }
            });
        } else {
            Log.i(TAG, "Could not show rewarded ads of type [" + rewardType +"] since it was not ready yet.");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (RewardAdContainer container : rewardAdContainers) {
                        // loadAd posts again to the UI thread and skips containers that are
                        // already loading, so calling it on all of them is harmless for ones in
                        // flight.
                        container.loadAd();
                    }
                }
            });
            if (listener != null) {
                // The listener is told right away, before any of the posted loads have started.
                listener.onTriedToShowAdButVideoIsLoading();
            }
        }

        // True means an ad was found at check time, not that the show itself succeeded.
        return adIsReady;
    }


    public final class RewardAdContainer {
        public final String name;
        public final String adUnit;

        /**
         * Non-null means ready to show; it is set by onAdLoaded and cleared after a dismissal, a
         * show failure or a load failure.
         */
        public RewardedAd mRewardedAd;
        public boolean isLoading;
        /**
         * Set after the first failed load so that only one automatic retry happens; it is cleared
         * only when an ad loads.
         */
        public boolean isRetried;

        public RewardAdContainer(String name, String adUnit) {
            this.name = name;
            this.adUnit = adUnit;
        }

        public final void loadAd() {
            activity.runOnUiThread(() -> {
                // Without ad consent nothing changes, and isLoading stays false so a later call
                // can still start a load.
                if (!UserMessagingPlatform.getConsentInformation(activity).canRequestAds()) {
                    Log.i(TAG, "Not rewarded ads to load with name [" + name + "] because user canceled request. See log for details.");
                } else if (isLoading) {
                    Log.i(TAG, "On reward ad with name [" + name + "] is already loading.");
                } else {
                    Log.i(TAG, "Load rewarded ads with name [" + name + "].");
                    // Set before the load so that repeated calls are ignored until a load callback
                    // clears it.
                    isLoading = true;
                    RewardedAd.load(activity, adUnit, adRequestHandler.createRequest(), new AdLoadCallback(RewardAdContainer.this));
                }
            });
        }

        private final class AdLoadCallback extends RewardedAdLoadCallback {

            RewardAdContainer container;

            public AdLoadCallback(RewardAdContainer container) {
                super();
                this.container = container;
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                Log.i(TAG, "On reward ad loaded");
                container.mRewardedAd = rewardedAd;
                container.isLoading = false;
                container.isRetried = false;

                // The full-screen callback is handed this load callback so it can reach the
                // container and reload it later.
                container.mRewardedAd.setFullScreenContentCallback(new AdFullScreenCallback(this));
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i(TAG, "Reward video ad with name [" + container.name + "] load error.");

                container.isLoading = false;
                container.mRewardedAd = null;

                // retry a failed load only once until an ad loads again
                if (!container.isRetried) {
                    container.isRetried = true;
                    // If this retry also fails, isRetried is already true, so no further automatic
                    // retry happens; tryToShow's reload path can still start new loads.
                    container.loadAd();
                }
            }

            private final class AdFullScreenCallback extends FullScreenContentCallback {
                AdLoadCallback loadCallback;

                public AdFullScreenCallback(AdLoadCallback loadCallback) {
                    super();
                    this.loadCallback = loadCallback;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Log.i(TAG, "Reward video ad with name [" + loadCallback.container.name + "] shown.");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.i(TAG, "Reward video ad with name [" + loadCallback.container.name + "] failed to show: " + adError.getMessage());
                    loadCallback.container.mRewardedAd = null;
                    loadCallback.container.loadAd();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.i(TAG,"Reward video ad with name [" + loadCallback.container.name + "] dismissed.");
                    // Clearing the ad stops it from being shown again; isRetried is left as it is,
                    // since onAdLoaded already reset it.
                    loadCallback.container.mRewardedAd = null;
                    loadCallback.container.loadAd();
                }

            }
        }
    }
}
