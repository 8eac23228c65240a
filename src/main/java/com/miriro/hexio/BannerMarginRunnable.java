/*
 * Fits the banner inside the activity's safe insets, then refreshes the manager's stored banner
 * height.
 */
package com.miriro.hexio;

public final class BannerMarginRunnable implements Runnable
{
    public final GoogleAdsManager manager;

    public BannerMarginRunnable(final GoogleAdsManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Each margin equals the matching safe inset, so the banner is pushed in from every edge
        // by that inset.
        this.manager.adParamsPortrait.setMargins(
            this.manager.activity.getSafeInsetLeft(),
            this.manager.activity.getSafeInsetTop(),
            this.manager.activity.getSafeInsetRight(),
            this.manager.activity.getSafeInsetBottom()
        );

        this.manager.adView.setLayoutParams(this.manager.adParamsPortrait);

        // Refresh the stored banner height on the UI thread.
        this.manager.activity.runOnUiThread(
            () -> {
                int height = this.manager.adView.getAdSize().getHeightInPixels(this.manager.activity);
                // The field is written only when the measured height differs, so an unchanged size
                // leaves it as it is.
                if (height != this.manager.bannerAdHeight) {
                    this.manager.bannerAdHeight = height;
                }
            }
        );
    }
}
