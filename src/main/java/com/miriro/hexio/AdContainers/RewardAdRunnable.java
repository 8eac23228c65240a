package com.miriro.hexio.AdContainers;

import com.miriro.hexio.models.levelComplete.CurrencyDisplay;

/**
 * Dispatches on kind, and the type of data must match it: 0 needs a RewardAdHandler, and anything
 * else a CurrencyDisplay. A mismatch throws ClassCastException.
 */
public final class RewardAdRunnable implements Runnable
{
    private final int kind;
    private final Object data;


    public RewardAdRunnable(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }


    @Override
    public void run() {
        if (kind == 0) {
            for (RewardAdHandler.RewardAdContainer container : ((RewardAdHandler) data).rewardAdContainers) {
                container.loadAd();
            }
        } else {
            CurrencyDisplay.fadeInBalanceLambda((CurrencyDisplay) data);
        }
    }
}
