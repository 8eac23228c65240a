/*
 * Opens the in-game consent window four times with key 6 on a single GameHost and checks each of
 * its exits. The untargeted and targeted answers are stored under "gpdrConsentStatus" and switch
 * AdRequestHandler.isPersonalized. createRequest shows that switch as an AdMob "npa" extra of "1",
 * or as no AdMob extras bundle at all. The pay button hands over to the store window, and the
 * learn-more link starts a browser view intent. The steps share one running game and run in order,
 * so each window is closed before key 6 opens the next one.
 */
package com.miriro.hexio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.miriro.hexio.AdContainers.AdRequestHandler;
import com.miriro.hexio.library.GDPRConsentWindow;
import com.miriro.hexio.library.StoreWindow;
import com.miriro.hexio.screens.GameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 19, the in-game consent window (opened by BaseScreen's key 6): targeted and non-targeted
 * choices are stored and set whether ad requests are personalised; paying ad-free leads to the
 * store; the privacy policy link opens the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Test
    public void consentChoicesSetAdPersonalisationPayLeadsToStoreAndPolicyOpens() {
        GameHost host = new GameHost();
        host.until(20, () -> host.screen() instanceof GameScreen);
        // The level has to have settled before the key is sent.
        host.untilSettled(host.game().gameScreen.levelController);
        GDPRConsentWindow consent = host.game().windowsManager.gdprConsentWindow;
        AdRequestHandler requests = ((GoogleAdsManager) host.game().googleAdsServices).adRequestHandler;

        key(host, KeyEvent.KEYCODE_6);
        assertTrue(consent.isShown);
        host.tap(consent.untargeted);
        assertEquals("consentUntargeted", host.game().preferences.preferences.getString("gpdrConsentStatus"));
        // An answer moves the window to its second step, which holds the thank-you message.
        assertEquals(2, consent.currentStep);
        assertEquals("Thank you! You will see ads that do not use your data.", consent.messageStep2.getText().toString());
        assertFalse(requests.isPersonalized);
        // Non-personalised requests carry "npa" set to "1" in the AdMob network extras.
        assertEquals("1", requests.createRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        host.tap(consent.close);
        host.frames(1);
        assertFalse(consent.isShown);

        key(host, KeyEvent.KEYCODE_6);
        // Reopening starts again at step 1 even though an answer is already stored.
        assertEquals(1, consent.currentStep);
        host.tap(consent.targeted);
        assertEquals("consentTargeted", host.game().preferences.preferences.getString("gpdrConsentStatus"));
        assertEquals("Thank you! You will see ads that match your interests.", consent.messageStep2.getText().toString());
        assertTrue(requests.isPersonalized);
        // Personalised requests carry no AdMob extras bundle at all.
        assertNull(requests.createRequest().getNetworkExtrasBundle(AdMobAdapter.class));
        host.tap(consent.close);
        host.frames(1);

        key(host, KeyEvent.KEYCODE_6);
        host.tap(consent.payAdFree);
        host.frames(1);
        StoreWindow store = host.game().windowsManager.storeWindow;
        assertFalse(consent.isShown);
        assertTrue(store.isShown);
        // The store replaces the consent window instead of stacking on it, so one window is open.
        assertEquals(1, host.game().windowsManager.openWindows.size);
        host.tap(store.closeButton);
        host.frames(1);

        key(host, KeyEvent.KEYCODE_6);
        host.tap(consent.learnMoreLink);
        host.frames(0.2f);
        // Robolectric records the activities the launcher starts; the next one is the browser
        // request.
        Intent browser = shadowOf(host.launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.studio.example/privacy-policy", browser.getDataString());
        // The host is closed by hand because this class has no tearDown.
        host.close();
    }

    /** A key pressed and released on the game's view, then time for the window to show. */
    private static void key(GameHost host, int keyCode) {
        host.graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        host.graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        host.frames(1);
    }
}
