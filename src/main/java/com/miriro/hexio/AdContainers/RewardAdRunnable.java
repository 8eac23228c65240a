package com.miriro.hexio.AdContainers;

import android.content.Context;

import androidx.profileinstaller.ProfileInstallerInitializer$$ExternalSyntheticLambda2;

import com.miriro.hexio.models.levelComplete.CurrencyDisplay;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Dispatches on kind, and the type of data must match it: 0 needs a RewardAdHandler, 1 a Context,
 * and anything else a CurrencyDisplay. A mismatch throws ClassCastException.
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
        } else if (kind == 1) {
            // Zero core threads and a maximum of one: the task runs on a single background thread,
            // which stops once idle.
            new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>())
                    .execute(new ProfileInstallerInitializer$$ExternalSyntheticLambda2(0, (Context) data));
        } else {
            CurrencyDisplay.$r8$lambda$LkhPpaGMOBf2TzDkPiTmvWfQ_N0((CurrencyDisplay) data);
        }
    }
}
