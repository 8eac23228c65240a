/*
 * Tears down a GoogleAdsManager's banner: pauses, detaches and destroys it, then marks it
 * destroyed and hidden.
 */
package com.miriro.hexio;

import android.util.Log;

public final class BannerDestroyRunnable implements Runnable
{
    public final GoogleAdsManager manager;

    public BannerDestroyRunnable(final GoogleAdsManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void run() {
        Log.i("ANDROID_ADS_SERVICE", "On Banner Ads destroyed.");

        this.manager.adView.pause();
        this.manager.layout.removeView(this.manager.adView);
        this.manager.layout.invalidate();
        // Destroy comes last, after the view has left the layout and the layout is marked for
        // redraw.
        this.manager.adView.destroy();

        if (this.manager.bannerAdDestroyed != true) {
            this.manager.bannerAdDestroyed = true;
            this.manager.bannerAdVisible = false;
        }
    }
}
