package com.badlogic.gdx.pay.android.googlebilling;

import android.app.Activity;
import android.util.Log;

import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for gdx-pay's Google Play Billing PurchaseManager. No payment can be made here: install
 * succeeds, every purchase answers unpaid (a purchase error to the observer) and a restore finds
 * nothing bought. Item information comes from the stand-in store's catalogue, a properties file
 * whose path the system property "billing.products.file" gives (stubs/billing/products.properties
 * is one), each line "identifier=price currencyCode"; an offer not in it is unavailable.
 */
public class PurchaseManagerGoogleBilling implements PurchaseManager {
    private final Activity activity;
    private PurchaseObserver observer;
    private PurchaseManagerConfig config;
    private final Properties catalogue = new Properties();

    public PurchaseManagerGoogleBilling(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String storeName() {
        return PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE;
    }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        this.config = config;
        catalogue.clear();
        String path = System.getProperty("billing.products.file");
        if (path != null) {
            try (InputStream in = new FileInputStream(path)) {
                catalogue.load(in);
            } catch (IOException e) {
                Log.w("GdxPay", "Store catalogue " + path + " could not be read.", e);
            }
        }
        Log.i("GdxPay", "Billing stand-in installed for " + activity.getPackageName());
        observer.handleInstall();
    }

    @Override
    public boolean installed() {
        return observer != null;
    }

    @Override
    public void dispose() {
        observer = null;
        config = null;
    }

    @Override
    public void purchase(String identifier) {
        observer.handlePurchaseError(new GdxPayException("Purchase of " + identifier + " was not paid."));
    }

    @Override
    public void purchaseRestore() {
        observer.handleRestore(new Transaction[0]);
    }

    @Override
    public Information getInformation(String identifier) {
        String entry = catalogue.getProperty(identifier);
        if (config == null || config.getOffer(identifier) == null || entry == null) {
            return Information.UNAVAILABLE;
        }
        int space = entry.trim().lastIndexOf(' ');
        return Information.newBuilder()
                .localName(identifier)
                .localPricing(entry.trim().substring(0, space))
                .priceCurrencyCode(entry.trim().substring(space + 1))
                .build();
    }
}
