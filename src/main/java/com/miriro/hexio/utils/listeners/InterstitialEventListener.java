/*
 * One callback, fired when an interstitial ad opens; nothing else is reported.
 */
package com.miriro.hexio.utils.listeners;

public interface InterstitialEventListener {

    public void onInterstitialOpened();
}
