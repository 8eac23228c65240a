/*
 * Drives the store through the running game: each test starts a GameHost, waits for a GameScreen,
 * then taps actors and advances frames before checking GamePreferences and the store and game
 * labels. Balances are read before each step and checked as differences, so the starting coins and
 * hints do not matter. The first test uses only the billing manager installed in the app, which
 * refuses every purchase and restores nothing. The other two tests build a StoreObserver on the
 * game's own IAPManager and call its handlers directly with Transactions from transaction(). Each
 * test ends with host.close().
 */
package com.miriro.hexio;

import static org.junit.Assert.*;

import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.miriro.hexio.library.StoreWindow;
import com.miriro.hexio.screens.AnimatedSplashScreen;
import com.miriro.hexio.screens.GameScreen;
import com.miriro.hexio.utils.GamePreferences;
import com.miriro.hexio.utils.IAPManager;
import com.miriro.hexio.utils.StoreObserver;
import com.miriro.hexio.utils.listeners.StoreListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 8, the store: opened from the game's coin counter and store button and from the home store
 * button; purchases reach the billing stand-in, which answers unpaid; rewarded ads give coins and
 * hints; restore finds nothing. Then what a completed purchase and a restore grant, reported
 * through the game's own purchase observer (StoreObserver) as a paying store would.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Test
    public void storeOpensFromItsButtonsBuysUnpaidGivesAdRewardsAndRestoresNothing() {
        GameHost host = new GameHost();
        // The fields used below belong to GameScreen, so the test waits until that screen is
        // current before casting.
        host.until(20, () -> host.screen() instanceof GameScreen);
        GameScreen game = (GameScreen) host.screen();
        GamePreferences preferences = host.game().preferences;
        StoreWindow store = host.game().windowsManager.storeWindow;

        // The counter is waited on with untilSettled before it is tapped, and the same is done for
        // each first tap in the other tests.
        host.untilSettled(game.currencyLabel);
        host.tap(game.currencyLabel);
        // The window is checked only after a frame has run following the tap.
        host.frames(1);
        assertTrue(store.isShown);
        // Prices come from the billing stand-in's catalogue.
        assertEquals("+ Remove ads|2.99 USD|", texts(store.removeAdsButton));

        host.tap(store.removeAdsButton);
        host.frames(0.5f);
        // The billing manager's purchase() reports a purchase error, and the store shows this
        // toast, so no-ads stays off.
        assertEquals("Transaction failed", store.basicMessageToast.getText().toString());
        assertFalse(preferences.isNoAdsActivated());

        // Baselines for the rewarded-ad checks: the coin ad adds 150 and the hint ad adds 3, so
        // 100 coins would become 250, shown as "250" in the store and "(250)" on the game screen.
        int coins = preferences.getCurrencyBalance();
        int hints = preferences.getNumberOfHints();
        host.tap(store.coinAdsStoreButton);
        host.frames(1);
        assertEquals(coins + 150, preferences.getCurrencyBalance());
        assertEquals(String.valueOf(coins + 150), store.coinBalanceLabel.getText().toString());
        assertEquals("(" + (coins + 150) + ")", game.currencyLabel.getText().toString());
        host.tap(store.hintAdsStoreButton);
        host.frames(1);
        assertEquals(hints + 3, preferences.getNumberOfHints());
        assertEquals(String.valueOf(hints + 3), store.hintBalanceLabel.getText().toString());

        // Drags upward at x 540, from y 1500 to y 500, before the restore button is tapped.
        host.drag(540, 1500, 540, 500);
        host.frames(0.5f);
        // purchaseRestore() answers with an empty Transaction array, which the store reports as
        // nothing to restore.
        host.tap(store.restorePurchaseButton);
        host.frames(0.5f);
        assertEquals("Nothing to restore", store.basicMessageToast.getText().toString());

        host.tap(store.closeButton);
        host.frames(1);
        assertFalse(store.isShown);
        // The game's store button shows the same StoreWindow object held by windowsManager, so
        // isShown on the existing reference is enough.
        host.tap(game.storeButton);
        host.frames(1);
        assertTrue(store.isShown);
        host.tap(store.closeButton);
        host.frames(1);

        host.tap(game.homeButton);
        // Going home swaps the screen, but the StoreWindow comes from the game, so the reference
        // taken earlier is still the window the splash button opens.
        host.until(10, () -> host.screen() instanceof AnimatedSplashScreen);
        host.untilSettled(((AnimatedSplashScreen) host.screen()).storeButton);
        host.tap(((AnimatedSplashScreen) host.screen()).storeButton);
        host.frames(1);
        assertTrue(store.isShown);
        host.close();
    }

    @Test
    public void completedPurchasesGrantTheirItems() {
        GameHost host = new GameHost();
        host.until(20, () -> host.screen() instanceof GameScreen);
        GameScreen game = (GameScreen) host.screen();
        GamePreferences preferences = host.game().preferences;
        IAPManager iapManager = host.game().iapManager;
        StoreWindow store = host.game().windowsManager.storeWindow;
        // Calling the observer's handlers directly lets grants run even though the installed
        // billing manager never reports a paid purchase.
        StoreObserver observer = new StoreObserver(iapManager);
        host.untilSettled(game.storeButton);
        host.tap(game.storeButton);
        host.frames(1);

        // A no-ads purchase also records the consent status "consentUntargeted", disables and
        // marks the remove-ads button as owned, and shows the thank-you toast.
        observer.handlePurchase(transaction("no_ads_hexio"));
        host.frames(0.5f);
        assertTrue(preferences.isNoAdsActivated());
        assertEquals("consentUntargeted", preferences.preferences.getString("gpdrConsentStatus"));
        assertTrue(store.removeAdsButton.isDisabled());
        assertTrue(store.removeAdsButton.isOwned);
        assertEquals("Thank you for your purchase!", store.basicMessageToast.getText().toString());

        int coins = preferences.getCurrencyBalance();
        int hints = preferences.getNumberOfHints();
        // Both grants are handled before one frame step: coins_deal_1 adds 2000 coins and
        // hints_deal_1 adds 20 hints.
        observer.handlePurchase(transaction("coins_deal_1_hexio"));
        observer.handlePurchase(transaction("hints_deal_1_hexio"));
        host.frames(0.5f);
        assertEquals(coins + 2000, preferences.getCurrencyBalance());
        assertEquals(hints + 20, preferences.getNumberOfHints());
        assertEquals(String.valueOf(coins + 2000), store.coinBalanceLabel.getText().toString());
        assertEquals("(" + (coins + 2000) + ")", game.currencyLabel.getText().toString());
        assertEquals("(" + (hints + 20) + ")", game.hintLabel.getText().toString());

        // A special deal's button first buys its durable: coins, hints and an entitlement; once that
        // is owned, the same button buys the consumable. The stand-in names the item it refused.
        final StringBuilder refused = new StringBuilder();
        // Each purchase error message is recorded with a '|' after it, so the test can see which
        // identifier a tap asked the billing manager for.
        iapManager.storeListeners.add(new StoreListener() {
            @Override
            public void handlePurchaseError(GdxPayException error) {
                refused.append(error.getMessage()).append('|');
            }
        });
        // The durable is not owned yet, so the first tap requests special_deal_2_durable_hexio.
        host.tap(store.specialDeal2);
        host.frames(0.5f);
        assertEquals("Purchase of special_deal_2_durable_hexio was not paid.|", refused.toString());
        // Granting the durable adds 5000 coins and 50 hints; with the earlier 2000 and 20, this
        // gives the totals checked below (coins + 7000, hints + 70).
        observer.handlePurchase(transaction("special_deal_2_durable_hexio"));
        host.frames(0.5f);
        // The buffer is cleared so the next check sees only the second tap's message.
        refused.setLength(0);
        host.tap(store.specialDeal2);
        host.frames(0.5f);
        assertEquals("Purchase of special_deal_2_hexio was not paid.|", refused.toString());
        assertEquals(coins + 7000, preferences.getCurrencyBalance());
        assertEquals(hints + 70, preferences.getNumberOfHints());
        // Only the durable is kept as an entitlement; the consumable coins deal granted earlier is
        // not recorded there.
        assertTrue(iapManager.entitlementPurchases.contains(IAPManager.IAP.SPECIAL_DEAL_2_DURABLE, true));
        assertFalse(iapManager.entitlementPurchases.contains(IAPManager.IAP.COINS_DEAL_1_CONSUMABLE, true));

        assertFalse(preferences.isUnlimitedHintsActivated());
        observer.handlePurchase(transaction("unlimited_hints_hexio"));
        host.frames(0.5f);
        assertTrue(preferences.isUnlimitedHintsActivated());
        // With unlimited hints, both the store and the game show the infinity sign instead of a
        // count.
        assertEquals("∞", store.hintBalanceLabel.getText().toString());
        assertEquals("(∞)", game.hintLabel.getText().toString());
        host.close();
    }

    @Test
    public void restoreRegrantsOwnedItemsAndRevokesTheRest() {
        GameHost host = new GameHost();
        host.until(20, () -> host.screen() instanceof GameScreen);
        GameScreen game = (GameScreen) host.screen();
        GamePreferences preferences = host.game().preferences;
        IAPManager iapManager = host.game().iapManager;
        StoreWindow store = host.game().windowsManager.storeWindow;
        // The observer is built on the game's IAPManager, as in the purchase test, so restores
        // change the game's own preferences and store window.
        StoreObserver observer = new StoreObserver(iapManager);
        host.untilSettled(game.storeButton);
        host.tap(game.storeButton);
        host.frames(1);
        int coins = preferences.getCurrencyBalance();
        int hints = preferences.getNumberOfHints();

        // An owned durable deal gives back no-ads only; a consumable still owned is granted.
        observer.handleRestore(new Transaction[]{transaction("coins_deal_3_durable_hexio"), transaction("hints_deal_1_hexio")});
        host.frames(0.5f);
        // Coins stay at the baseline, so the durable deal's coins are not granted again; the hint
        // total grows by 20 from the restored consumable.
        assertTrue(preferences.isNoAdsActivated());
        assertFalse(preferences.isUnlimitedHintsActivated());
        assertEquals(coins, preferences.getCurrencyBalance());
        assertEquals(hints + 20, preferences.getNumberOfHints());
        assertTrue(iapManager.entitlementPurchases.contains(IAPManager.IAP.COINS_DEAL_3_DURABLE, true));
        assertTrue(store.removeAdsButton.isOwned);
        assertEquals("Purchases restored", store.basicMessageToast.getText().toString());

        // A restore holding only "godmode" turns on both no-ads and unlimited hints and removes
        // COINS_DEAL_3_DURABLE from the entitlements, so a restore replaces what was owned rather
        // than adding to it.
        observer.handleRestore(new Transaction[]{transaction("godmode")});
        host.frames(0.5f);
        assertTrue(preferences.isNoAdsActivated());
        assertTrue(preferences.isUnlimitedHintsActivated());
        assertFalse(iapManager.entitlementPurchases.contains(IAPManager.IAP.COINS_DEAL_3_DURABLE, true));

        // Without a no-ads item in the restore, no-ads is revoked and the remove-ads button is
        // enabled and no longer owned.
        observer.handleRestore(new Transaction[]{transaction("unlimited_hints_hexio")});
        host.frames(0.5f);
        assertFalse(preferences.isNoAdsActivated());
        assertTrue(preferences.isUnlimitedHintsActivated());
        assertFalse(store.removeAdsButton.isOwned);
        assertFalse(store.removeAdsButton.isDisabled());

        // An empty restore revokes everything still held, empties the entitlements and shows the
        // same toast as a restore through billing.
        observer.handleRestore(new Transaction[0]);
        host.frames(0.5f);
        assertFalse(preferences.isUnlimitedHintsActivated());
        assertTrue(iapManager.entitlementPurchases.isEmpty());
        assertEquals("Nothing to restore", store.basicMessageToast.getText().toString());
        host.close();
    }

    /**
     * Builds a Transaction with only an identifier, the "GooglePlay" store name and the current
     * time as its purchase time.
     */
    private static Transaction transaction(String identifier) {
        Transaction transaction = new Transaction();
        transaction.setIdentifier(identifier);
        transaction.setStoreName("GooglePlay");
        transaction.setPurchaseTime(new java.util.Date());
        return transaction;
    }

    /**
     * Walks the actor tree depth first: a Label containing "a" followed by a Group whose Label
     * contains "b" gives "a|b|", and an actor that is neither a Label nor a Group gives "".
     */
    private static String texts(Actor actor) {
        StringBuilder sb = new StringBuilder();
        if (actor instanceof Label) sb.append(((Label) actor).getText()).append('|');
        if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) sb.append(texts(child));
        return sb.toString();
    }
}
