/*
 * Holds ad-timing counters; refreshConfig reloads the banner delay and caps the interstitial
 * counters from the global ad configuration.
 */
package com.miriro.hexio.utils;

import com.google.android.gms.common.wrappers.InstantApps;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.PlatformManager;

public final class AdTimer {

    public float timeBeforeShowingBannerAds = 0;
    public float interstitialAdTimer = 0;
    public int levelCountBeforeShowingAds = 0;
    public float writeTimer = 0f;

    public MyGame game;

    public void refreshConfig() {
        // The game field must be set, and its platformServices must be a PlatformManager, or this
        // cast fails; the installed-app or instant-app delay is picked per launch mode.
        timeBeforeShowingBannerAds = InstantApps.isInstantApp(((PlatformManager) game.platformServices).activity) ?
                GlobalConstants.getInstance().bannerAdConfig.timeBeforeShowingInstant :
                GlobalConstants.getInstance().bannerAdConfig.timeBeforeShowingInstalled;
        // Math.min only lowers a stored value to the configured cap, e.g. 90 with interval 60
        // becomes 60, while 30 stays 30.
        interstitialAdTimer = Math.min(interstitialAdTimer, GlobalConstants.getInstance().interstitialAdConfig.timeInterval);
        levelCountBeforeShowingAds = Math.min(levelCountBeforeShowingAds, GlobalConstants.getInstance().interstitialAdConfig.levelInterval);
    }

}
