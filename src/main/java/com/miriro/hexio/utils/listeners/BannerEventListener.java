/*
 * Callbacks for banner loading, load failure with an integer error code, opening, closing and
 * leaving the app.
 */
package com.miriro.hexio.utils.listeners;

/**
 *  Banner ad events.
 */
public interface BannerEventListener {

    public void onAdLoaded();

    public void onAdFailedToLoad(int errorCode);

    public void onAdLeftApplication();

    public void onAdOpened();

    public void onAdClosed();

}
