// Stand-in for Google Mobile Ads' AdSize: a banner's size in dp, and the anchored adaptive size
// for a width (the rule GoogleAdsManager used to carry inlined: at most 15% of the screen's
// reference dimension and 90 dp, never under 50 dp, following the 728x90, 468x60 and 320x50
// banner ratios).
package com.google.android.gms.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AdSize {
    public static final AdSize INVALID = new AdSize(0, 0);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    public int getWidthInPixels(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Resources resources = appContext.getResources();
        if (resources == null || resources.getDisplayMetrics() == null || resources.getConfiguration() == null) {
            return INVALID;
        }
        // Screen height in dp for portrait, screen width in dp otherwise.
        DisplayMetrics metrics = resources.getDisplayMetrics();
        boolean portrait = resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        int referenceDp = Math.round((portrait ? metrics.heightPixels : metrics.widthPixels) / metrics.density);

        int maxHeight = Math.min(90, Math.round(referenceDp * 0.15f));
        int widthBasedHeight;
        if (width > 655) {
            widthBasedHeight = Math.round(width / 728.0f * 90.0f);
        } else if (width > 632) {
            widthBasedHeight = 81;
        } else if (width > 526) {
            widthBasedHeight = Math.round(width / 468.0f * 60.0f);
        } else if (width > 432) {
            widthBasedHeight = 68;
        } else {
            widthBasedHeight = Math.round(width / 320.0f * 50.0f);
        }
        return new AdSize(width, Math.max(Math.min(widthBasedHeight, maxHeight), 50));
    }

    @Override
    public String toString() {
        return width + "x" + height + "_as";
    }
}
