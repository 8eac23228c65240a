/*
 * Runs one of two deferred jobs picked by classId: 0 loads the GoogleAdsManager banner with a
 * fresh request, any other value scrolls an AnimatedSplashScreen.
 */
package com.miriro.hexio;

import com.miriro.hexio.screens.AnimatedSplashScreen;

public final class BannerLoadOrScrollRunnable implements Runnable
{
    public final Object target;
    public final int classId;

    public BannerLoadOrScrollRunnable(final int classId, final Object target)
    {
        this.classId = classId;
        this.target = target;
    }

    @Override
    public void run()
    {
        switch(this.classId ) {
            case 0 -> {
                GoogleAdsManager mGoogleAdsManager = (GoogleAdsManager) this.target;
                mGoogleAdsManager.adView.loadAd(mGoogleAdsManager.adRequestHandler.createRequest());
            }
            default -> {
                AnimatedSplashScreen mSplashScreen = (AnimatedSplashScreen) this.target;
                    // Targets the group after levelGroupIdToAnimateGiftIcon, clamped to the last
                    // index: with 5 groups and id 4, min(5, 4) picks index 4.
                    mSplashScreen.setScrollPaneToLevelGroup(mSplashScreen.levelGroups.get(Math.min(mSplashScreen.levelGroupIdToAnimateGiftIcon + 1, mSplashScreen.levelGroups.size - 1)), false);
            }
        }
    }
}
