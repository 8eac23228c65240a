// Stand-in for Google Mobile Ads' RewardItem: what a watched rewarded ad grants. The stand-in's
// ad units each grant an item named after the unit.
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
    private final String type;

    public RewardItem(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
