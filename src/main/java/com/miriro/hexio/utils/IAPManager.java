/*
 * Maps store product identifiers to the rewards the game grants, and applies those rewards to the
 * game's preferences. The IAP enum is the catalogue. handlePurchase looks up a transaction's
 * identifier in it, records entitlements in entitlementPurchases, and writes flags and balances
 * through myGame.preferences. Consumable grants are also marked in prefConsumableGranted, so that
 * field must be assigned before any hint or coin purchase is handled. getInformation and purchase
 * delegate to the purchase manager and only log while it is null.
 */
package com.miriro.hexio.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectSet;
import com.miriro.hexio.GoogleAdsManager;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.utils.listeners.StoreListener;

public final class IAPManager {

    public final MyGame myGame;
    public final PurchaseManager purchaseManager;
    /**
     * Listeners that the store runnables notify after this manager has applied a purchase, restore
     * or error. Because it is an ObjectSet, adding the same listener twice still notifies it once.
     */
    public final ObjectSet<StoreListener> storeListeners = new ObjectSet<>();
    /**
     * Holds one boolean key per consumable identifier whose reward was granted. handlePurchase
     * writes and flushes it for each hint or coin grant.
     */
    public Preferences prefConsumableGranted;
    /**
     * Entitlement catalogue entries seen in handled or restored transactions. A restore clears it
     * first, so afterwards it reflects only what the store returned. Duplicates are not filtered.
     */
    public final Array<IAP> entitlementPurchases = new Array<>();

    /**
     * Set to true on the libGDX thread once the store reports either install success or install
     * error. It therefore marks that an install attempt has finished, not that it succeeded.
     */
    public boolean triedToInstall;

    public IAPManager(MyGame myGame, PurchaseManagerGoogleBilling purchaseManager) {
        this.myGame = myGame;
        this.purchaseManager = purchaseManager;
    }

    /**
     * Adds each ENTITLEMENT catalogue entry whose identifier matches the transaction and ignores
     * consumables. Identifiers are unique in the enum, so one call adds at most one entry, but
     * calling again for the same transaction adds it again.
     */
    public final void addEntitlementToHistory(Transaction transaction) {
        for (IAP iap : IAP.values()) {
            if (iap.identifier.equals(transaction.getIdentifier()) && iap.offerType == OfferType.ENTITLEMENT) {
                entitlementPurchases.add(iap);
            }
        }
    }

    /**
     * Returns null when there is no purchase manager, but Information.UNAVAILABLE when the manager
     * has nothing for the identifier, so callers must handle both cases.
     */
    public final Information getInformation(String identifier) {
        if (purchaseManager == null) {
            Gdx.app.log("IAPManager", "CANNOT FETCH INFORMATION FOR ITEM [" + identifier + "], PURCHASE MANAGER IS NULL.");
            return null;
        }

        Information information = purchaseManager.getInformation(identifier);
        if (information == null) {
            return Information.UNAVAILABLE;
        } else {
            return information;
        }
    }

    /**
     * Turns ads off: it flushes the noAdsActivated flag, stores an untargeted consent status, and
     * destroys any banner.
     */
    public final void handleNoAdsPurchase() {
        myGame.preferences.preferences.putBoolean("noAdsActivated", true);
        myGame.preferences.flush(true);
        myGame.preferences.preferences.putString("gpdrConsentStatus", "consentUntargeted");
        myGame.preferences.flush(false);
        // Banner teardown is posted to the Android UI thread through the ads manager's activity.
        // The cast expects the ads service to be a GoogleAdsManager whenever banners are enabled.
        if (myGame.isBannerAdsEnabled()) {
            GoogleAdsManager googleAdsServices = (GoogleAdsManager) myGame.googleAdsServices;
            googleAdsServices.activity.runOnUiThread(googleAdsServices::destroyBannerAds);
        }
    }

    /**
     * Applies every reward of the catalogue entry matching the identifier; an unknown identifier
     * is only logged. Rewards stack: with 3 hints and 100 coins, SPECIAL_DEAL_2_CONSUMABLE removes
     * ads and leaves 53 hints and 5100 coins.
     */
    public final void handlePurchase(Transaction transaction) {
        Gdx.app.log("IAPManager", "PURCHASE ID: " + transaction.getIdentifier());
        // Entitlements are recorded before rewards are applied; for consumables this adds nothing.
        addEntitlementToHistory(transaction);
        for (IAP iap : IAP.values()) {
            if (transaction.getIdentifier().equals(iap.identifier)) {
                if (iap.removesAds) handleNoAdsPurchase();
                if (iap.unlimitedHints) {
                    myGame.preferences.preferences.putBoolean("unlimitedHintsActivated", true);
                    myGame.preferences.flush(true);
                }
                if (iap.hintReward > 0) {
                    myGame.preferences.setNumberOfHints(myGame.preferences.getNumberOfHints() + iap.hintReward);
                    // The granted marker is keyed by identifier and flushed at once. An item with
                    // both hint and coin rewards writes the same key twice.
                    prefConsumableGranted.putBoolean(iap.identifier, true);
                    prefConsumableGranted.flush();
                }
                if (iap.coinReward > 0) {
                    myGame.preferences.setCurrencyBalance(myGame.preferences.getCurrencyBalance() + iap.coinReward);
                    prefConsumableGranted.putBoolean(iap.identifier, true);
                    prefConsumableGranted.flush();
                }
            }
        }
    }

    /**
     * Starts a store purchase. The outcome arrives later through StoreObserver, not as a return
     * value.
     */
    public final void purchase(String identifier) {
        if (purchaseManager == null) {
            Gdx.app.log("IAPManager", "CANNOT PURCHASE ITEM [" + identifier + "], PURCHASE MANAGER IS NULL.");
            return;
        }

        purchaseManager.purchase(identifier);
    }

    public enum StoreParam {
        ANDROID("GooglePlay", "YOUR_GOOGLE_PLAY_LICENSE_KEY"),
        IOS("AppleiOS", "canBeAnything");

        public final String storeName;
        public final String param;

        StoreParam(String storeName, String param) {
            this.storeName = storeName;
            this.param = param;
        }
    }

    /**
     * Product catalogue. Arguments are identifier, offer type, removesAds, unlimitedHints,
     * hintReward and coinReward, in that order. The constructor assigns coinReward before
     * hintReward, so keep the argument order in mind when adding entries. A restore re-applies
     * ENTITLEMENT entries; CONSUMABLE entries add to balances every time they are handled.
     */
    public enum IAP {
        LEGACY_HINTS_20     ("hints20",                             OfferType.CONSUMABLE,   false,      false,      20,     0),
        LEGACY_HINTS_50     ("hints50",                             OfferType.CONSUMABLE,   false,      false,      50,     0),
        GODMODE             ("godmode",                             OfferType.ENTITLEMENT,  true,       true,       0,      0),
        UNLOCK_NO_ADS       ("no_ads_hexio",                        OfferType.ENTITLEMENT,  true,       false,      0,      0),
        UNLOCK_UNLIMITED_HINTS("unlimited_hints_hexio",             OfferType.ENTITLEMENT,  false,      true,       0,      0),

        //CONSUMABLES
        SPECIAL_DEAL_1_CONSUMABLE("special_deal_1_hexio",           OfferType.CONSUMABLE,   true,       false,       20,    2000),
        SPECIAL_DEAL_2_CONSUMABLE("special_deal_2_hexio",           OfferType.CONSUMABLE,   true,       false,       50,    5000),
        SPECIAL_DEAL_3_CONSUMABLE("special_deal_3_hexio",           OfferType.CONSUMABLE,   true,       false,       100,   10000),

        HINTS_DEAL_1_CONSUMABLE   ("hints_deal_1_hexio",            OfferType.CONSUMABLE,    false,     false,        20,    0),
        HINTS_DEAL_2_CONSUMABLE   ("hints_deal_2_hexio",            OfferType.CONSUMABLE,    true,      false,        50,    0),
        HINTS_DEAL_3_CONSUMABLE   ("hints_deal_3_hexio",            OfferType.CONSUMABLE,    true,      false,        100,   0),

        COINS_DEAL_1_CONSUMABLE   ("coins_deal_1_hexio",            OfferType.CONSUMABLE,    false,      false,       0,     2000),
        COINS_DEAL_2_CONSUMABLE   ("coins_deal_2_hexio",            OfferType.CONSUMABLE,    true,       false,       0,     5000),
        COINS_DEAL_3_CONSUMABLE   ("coins_deal_3_hexio",            OfferType.CONSUMABLE,    true,       false,       0,     10000),

        //DURABLES
        SPECIAL_DEAL_1_DURABLE("special_deal_1_durable_hexio",           OfferType.ENTITLEMENT,   true,       false,       20,    2000),
        SPECIAL_DEAL_2_DURABLE("special_deal_2_durable_hexio",           OfferType.ENTITLEMENT,   true,       false,       50,    5000),
        SPECIAL_DEAL_3_DURABLE("special_deal_3_durable_hexio",           OfferType.ENTITLEMENT,   true,       false,       100,   10000),
        HINTS_DEAL_2_DURABLE   ("hints_deal_2_durable_hexio",            OfferType.ENTITLEMENT,    true,      false,        50,    0),
        HINTS_DEAL_3_DURABLE   ("hints_deal_3_durable_hexio",            OfferType.ENTITLEMENT,    true,      false,        100,   0),
        COINS_DEAL_2_DURABLE   ("coins_deal_2_durable_hexio",            OfferType.ENTITLEMENT,    true,       false,       0,     5000),
        COINS_DEAL_3_DURABLE   ("coins_deal_3_durable_hexio",            OfferType.ENTITLEMENT,    true,       false,       0,     10000),
        ;

        public final String identifier;
        public final OfferType offerType;
        public final boolean removesAds;
        public final boolean unlimitedHints;
        public final int hintReward;
        public final int coinReward;

        IAP(String identifier, OfferType type, boolean removesAds, boolean unlimitedHints, int hintReward, int coinReward) {
            this.identifier = identifier;
            this.offerType = type;
            this.removesAds = removesAds;
            this.unlimitedHints = unlimitedHints;
            this.coinReward = coinReward;
            this.hintReward = hintReward;
        }
    }

}
