/*
 * Builds and runs the in-game store, where players buy no-ads, unlimited-hints and combined
 * premium items through the IAP manager, restore past purchases, or watch a rewarded ad for free
 * hints. The constructor lays out the top, middle and bottom groups and then syncs the buttons to
 * the saved purchase flags. A purchase or restore tap locks input and shows a persistent
 * "processing" message; the purchase-manager callbacks (handlePurchase, handleRestore and their
 * error and cancel variants) show the outcome and refresh the hint count and button states. The
 * screen also listens for HTTP responses so a reachability check can report a missing connection
 * while a rewarded ad is still loading.
 */
package com.miriro.hexio.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.pay.ItemAlreadyOwnedException;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.miriro.hexio.Nexi;
import com.miriro.hexio.buttons.StoreButton;
import com.miriro.hexio.utils.Assets;
import com.miriro.hexio.utils.Utils;
import com.miriro.hexio.utils.listeners.RewardedAdEventListener;
import com.miriro.hexio.utils.services.GoogleAdsServices;

/**
 * StoreScreen is a screen where players can purchase No Ads, unlimited hints options for the main gameplay.
 */
public class StoreScreen extends BaseScreen implements Net.HttpResponseListener {

    /**
     * Widgets are created by the initialize methods and later read by updateStoreState, the
     * refresh methods and the message methods, so they must exist before any of those run.
     */
    private ImageButton backButton;
    private Label bottomGroupInfoMessage;
    private Image bulb;
    private TextButton restorePurchaseButton;
    private StoreButton removeAdsButton;
    private StoreButton unlimitedHintsButton;
    private StoreButton watchAdsButton;
    private StoreButton godmodeButton;
    private Label summaryTextPart1;
    private Label summaryTextPart2;

    private Label title;

    /**
     * Layout constants in world units, used for the back button's size and its offset from the
     * left edge.
     */
    public final float BUTTON_LEFT_OFFSET = 72;
    public final float TOP_OFFSET = 100;
    public final float BACK_BUTTON_SIZE = 100;

    // Text labels and info messages.
    public final String TITLE = Nexi.myBundle.get(Nexi.MyBundle.STORE_LABEL.value);
    public final String NOTHING_TO_RESTORE =  Nexi.myBundle.get(Nexi.MyBundle.NOTHING_TO_RESTORE.value);
    public final String RESTORE_SUCCESSFUL =  Nexi.myBundle.get(Nexi.MyBundle.RESTORE_SUCCESSFUL.value);
    public final String TRANSACTION_FAILED =  Nexi.myBundle.get(Nexi.MyBundle.TRANSACTION_FAILED.value);
    public final String TRANSACTION_CANCELED =  Nexi.myBundle.get(Nexi.MyBundle.TRANSACTION_CANCELED.value);
    public final String TRANSACTION_SUCCESSFUL =  Nexi.myBundle.get(Nexi.MyBundle.TRANSACTION_SUCCESSFUL.value);
    public final String HINTS_ADDED_TO_BALANCE = Nexi.myBundle.get(Nexi.MyBundle.REWARD_AD_HINT_MESSAGE.value);
    public final String VIDEO_IS_LOADING = Nexi.myBundle.get(Nexi.MyBundle.REWARD_AD_IS_LOADING.value);
    public final String PROCESSING = Nexi.myBundle.get(Nexi.MyBundle.PROCESSING.value);

    /**
     * The three flags are set by initializeMiddleGroup and the HTTP callbacks;
     * failedToLoadItemsInformation decides which branch updateStoreState takes when nothing is
     * owned yet.
     */
    private GlyphLayout layout = new GlyphLayout();
    private boolean failedToLoadItemsInformation = false;
    private boolean noInternetConnection = false;
    private boolean isPersistMessage = false;

    // Screen to return to following the current screen
    private BaseScreen goBackTo;

    /**
     * Creates the store screen.
     * @param GAME associated Nexi instance.
     * @param goBackTo screen to return to after this screen.
     */
    public StoreScreen(Nexi GAME, BaseScreen goBackTo) {
        super(GAME);

        // The order matters: updateStoreState needs the middle-group buttons and may post a
        // message to the bottom-group label, so both groups must be built before it runs.
        this.goBackTo = goBackTo;
        initializeTopGroup();
        initializeMiddleGroup();
        initializeBottomGroup();
        // Passing false lets the initial sync report "nothing else to purchase" or "failed to load
        // items" right away.
        updateStoreState(false);
    }

    @Override
    public void initializeTopGroup() {
        // Build and style the title label.
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = GAME.mediumFont;
        labelStyle.fontColor = Utils.DARK_GREY;
        title = new Label(TITLE, labelStyle);
        // Centres the title in the top group, for example a 300-wide label in a 1080-wide group
        // lands at x = (1080 - 300) / 2 = 390.
        title.setPosition((topMenuGroup.getWidth() - title.getWidth()) / 2, (topMenuGroup.getHeight() - title.getHeight()) / 2);

        // Create back button.
        TextureRegionDrawable backTextureRegionDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_LEFT_ARROW.value));
        backButton = new ImageButton(backTextureRegionDrawable, backTextureRegionDrawable.tint(Utils.OPACITY_60));
        backButton.setSize(BACK_BUTTON_SIZE, BACK_BUTTON_SIZE);
        // Vertically centres the 100-unit back button on the title: y = title.y + (title.height -
        // 100) / 2.
        backButton.setPosition(BUTTON_LEFT_OFFSET, title.getY() + (title.getHeight() - backButton.getHeight()) / 2);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playSoundClick();
                backAction();
            }
        });

        topMenuGroup.addActor(title);
        topMenuGroup.addActor(backButton);
    }

    private void initializeMiddleGroup() {
        // Get player's count of hints.
        int numberOfHints = GAME.preferences.getNumberOfHints();

        // Build the summary text message
        Label.LabelStyle summaryTextStyle = new Label.LabelStyle();
        summaryTextStyle.font = GAME.smallFont;
        summaryTextStyle.fontColor = Utils.DARK_GREY;
        summaryTextPart1 = new Label(Nexi.myBundle.get(Nexi.MyBundle.YOU_HAVE.value), summaryTextStyle);
        summaryTextPart1.setAlignment(Align.center);
        // Shows "∞" when godmode or unlimited hints is active; otherwise the stored count is put
        // into the localized hint-count pattern.
        summaryTextPart2 = new Label(String.format(Nexi.myBundle.get(Nexi.MyBundle.NUMBER_OF_HINTS.value), (GAME.preferences.isGodmodeActivated() || GAME.preferences.isUnlimitedHintsActivated()) ? "∞" : numberOfHints), summaryTextStyle);
        summaryTextPart2.setAlignment(Align.center);

        // Create the bulb image
        bulb = new Image(new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.STORE_BULB.value)).tint(summaryTextStyle.fontColor), Scaling.none);
        // The bulb is decoration only, so it is kept out of hit detection.
        bulb.setTouchable(Touchable.disabled);

        // Build store button styles
        TextureRegionDrawable backgroundDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.STORE_BUTTON_BACKGROUND.value));
        StoreButton.StoreButtonStyle storeButtonStyle = new StoreButton.StoreButtonStyle();
        storeButtonStyle.font = GAME.smallFont;
        storeButtonStyle.fontColor = Utils.WHITE;
        storeButtonStyle.up = backgroundDrawable;
        // Pressed and disabled states reuse the same background, tinted darker (30% and 50%) so
        // each state stands out.
        storeButtonStyle.down = backgroundDrawable.tint(Utils.DARKEN_30);
        storeButtonStyle.downFontColor = Utils.OPACITY_70;
        storeButtonStyle.disabled = backgroundDrawable.tint(Utils.DARKEN_50);
        storeButtonStyle.disabledFontColor = Utils.DARKEN_50;
        storeButtonStyle.bestButtonBg = new NinePatchDrawable(atlas.createPatch(Assets.RegionName.STORE_BEST_ITEM.value));

        // Use the IAP manager to get pricing information for items.
        String noAdsPrice = GAME.iapManager.getPurchaseManager().getInformation(Nexi.StoreIdentifiers.UNLOCK_NO_ADS.value).getLocalPricing() + " " + GAME.iapManager.getPurchaseManager().getInformation(Nexi.StoreIdentifiers.UNLOCK_NO_ADS.value).getPriceCurrencyCode();
        String unlimitedHintsPrice = GAME.iapManager.getPurchaseManager().getInformation(Nexi.StoreIdentifiers.UNLOCK_UNLIMITED_HINTS.value).getLocalPricing() + " " + GAME.iapManager.getPurchaseManager().getInformation(Nexi.StoreIdentifiers.UNLOCK_UNLIMITED_HINTS.value).getPriceCurrencyCode();
        String premiumPrice = GAME.iapManager.getPurchaseManager().getInformation(Nexi.StoreIdentifiers.GODMODE.value).getLocalPricing() + " " + GAME.iapManager.getPurchaseManager().getInformation(Nexi.StoreIdentifiers.GODMODE.value).getPriceCurrencyCode();

        // Update the failed to load items information flag if null keyword is present in the data.
        if (noAdsPrice.contains("null") || unlimitedHintsPrice.contains("null") || premiumPrice.contains("null")) {
            failedToLoadItemsInformation = true;
            noAdsPrice = "       N/A";
            premiumPrice = "       N/A";
            unlimitedHintsPrice = "       N/A";
        }

        // Construct buttons in the middle group.
        watchAdsButton = new StoreButton("+ " + String.format(Nexi.myBundle.get(Nexi.MyBundle.NUMBER_OF_HINTS.value), 3), Nexi.myBundle.get(Nexi.MyBundle.WATCH_AD.value), storeButtonStyle, 0.9f);
        // An item already owned at build time gets a checkmark drawable on its right side instead
        // of a price.
        if (GAME.preferences.isNoAdsActivated()) {
            removeAdsButton = new StoreButton("+ " + Nexi.myBundle.get(Nexi.MyBundle.NO_ADS_BUTTON.value), new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.STORE_CHECKMARK.value)), storeButtonStyle, 0.9f);
        } else {
            removeAdsButton = new StoreButton("+ " + Nexi.myBundle.get(Nexi.MyBundle.NO_ADS_BUTTON.value), noAdsPrice, storeButtonStyle, 0.9f);
        }
        if (GAME.preferences.isUnlimitedHintsActivated()) {
            unlimitedHintsButton = new StoreButton("+ " + Nexi.myBundle.get(Nexi.MyBundle.UNLIMITED_HINT_BUTTON.value), new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.STORE_CHECKMARK.value)), storeButtonStyle, 0.9f);
        } else {
            unlimitedHintsButton = new StoreButton("+ " + Nexi.myBundle.get(Nexi.MyBundle.UNLIMITED_HINT_BUTTON.value), unlimitedHintsPrice, storeButtonStyle, 0.9f);
        }
        // Premium counts as owned when godmode is active or when both of its parts were bought
        // separately. Only an unowned premium button gets the "best item" background.
        if (((GAME.preferences.isUnlimitedHintsActivated()) && GAME.preferences.isNoAdsActivated()) || GAME.preferences.isGodmodeActivated()) {
            godmodeButton = new StoreButton("+ " + Nexi.myBundle.get(Nexi.MyBundle.NO_ADS_BUTTON.value) + "\n+ " + Nexi.myBundle.get(Nexi.MyBundle.UNLIMITED_HINT_BUTTON.value), new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.STORE_CHECKMARK.value)), storeButtonStyle, 0.9f);
        } else {
            godmodeButton = new StoreButton("+ " + Nexi.myBundle.get(Nexi.MyBundle.NO_ADS_BUTTON.value) + "\n+ " + Nexi.myBundle.get(Nexi.MyBundle.UNLIMITED_HINT_BUTTON.value), premiumPrice, storeButtonStyle, 0.9f);
            godmodeButton.enableBestItem();
        }

        // Restore purchase button
        TextureRegionDrawable backgroundRestoreButton = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.STORE_RESTORE_BUTTON_BACKGROUND.value));
        backgroundRestoreButton.tint(Utils.MAIN_COLOR);
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        // Each tint call returns a new drawable, so the up, down and disabled states are separate
        // tinted copies of the restore background.
        textButtonStyle.up = backgroundRestoreButton.tint(Utils.MAIN_COLOR);
        textButtonStyle.down = backgroundRestoreButton.tint(Utils.MAIN_COLOR_DARKENED_30);
        textButtonStyle.disabled = backgroundRestoreButton.tint(Utils.MAIN_COLOR_DARKENED_50);
        textButtonStyle.font = GAME.smallFont;
        textButtonStyle.fontColor = Utils.OFF_WHITE;
        textButtonStyle.disabledFontColor = Utils.DARKEN_50;
        textButtonStyle.downFontColor = Utils.DARKEN_30;
        restorePurchaseButton = new TextButton(Nexi.myBundle.get(Nexi.MyBundle.RESTORE_PURCHASE.value), textButtonStyle);

        // Create event listeners for the watchAdsButton.
        watchAdsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Consent must be settled before any ad is requested; until then a tap only brings
                // up the consent pop-ups.
                if (GAME.isConsentAnswerRequired()) {
                    GAME.tryToShowConsentPopUps();
                } else {
                    GAME.googleAdsServices.tryToShowRewardedVideoAd(GoogleAdsServices.RewardType.HINT, new RewardedAdEventListener() {
                        @Override
                        public void onUserDidEarnReward(GoogleAdsServices.RewardType rewardItemType) {
                            // Adds 3 to the saved balance, for example 5 hints become 8, then
                            // updates the label and shows the reward message.
                            int newHintTotal = GAME.preferences.getNumberOfHints() + 3;
                            GAME.preferences.setNumberOfHints(newHintTotal);
                            refreshHintCountDisplay();
                            updateBottomGroupInfoMessage(3 + " " + HINTS_ADDED_TO_BALANCE);
                        }

                        @Override
                        public void onTriedToShowAdButVideoIsLoading() {
                            // While the video is still loading, a reachability check also runs, so
                            // a missing connection can replace this message through failed().
                            updateBottomGroupInfoMessage(VIDEO_IS_LOADING);
                            checkIfInternetConnection();
                        }
                    });
                }
            }
        });

        // Create event listeners for buttons in the middle group.
        removeAdsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Input stays locked until handlePurchase, handlePurchaseError or
                // handlePurchaseCanceled calls enableInputs. The persistent message stays on
                // screen until one of those callbacks replaces it.
                disableInputs();
                updateBottomGroupInfoMessagePersist(PROCESSING);
                GAME.iapManager.getPurchaseManager().purchase(Nexi.StoreIdentifiers.UNLOCK_NO_ADS.value);
            }
        });
        unlimitedHintsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                disableInputs();
                updateBottomGroupInfoMessagePersist(PROCESSING);
                GAME.iapManager.getPurchaseManager().purchase(Nexi.StoreIdentifiers.UNLOCK_UNLIMITED_HINTS.value);
            }
        });
        godmodeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                disableInputs();
                updateBottomGroupInfoMessagePersist(PROCESSING);
                GAME.iapManager.getPurchaseManager().purchase(Nexi.StoreIdentifiers.GODMODE.value);
            }
        });
        restorePurchaseButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                disableInputs();
                updateBottomGroupInfoMessagePersist(PROCESSING);
                // Restore results come back through handleRestore or handleRestoreError.
                GAME.iapManager.getPurchaseManager().purchaseRestore();
            }
        });

        // Add all the elements to a container.
        Table summaryTextTable = new Table();
        Table itemsTable = new Table();
        itemsTable.align(Align.center);
        itemsTable.add(bulb);
        // The bulb and the hint count share one row; the ad, purchase and restore buttons follow,
        // one per row, with extra space above the restore button.
        itemsTable.add(summaryTextPart2).pad(40, 30, 20, 30);
        summaryTextTable.add(itemsTable).pad(25, 0, 55, 0);
        summaryTextTable.row();
        summaryTextTable.add(watchAdsButton).pad(25, 0, 25, 0);
        summaryTextTable.row();
        summaryTextTable.add(removeAdsButton).pad(25, 0, 25, 0);
        summaryTextTable.row();
        summaryTextTable.add(unlimitedHintsButton).pad(25, 0, 25, 0);
        summaryTextTable.row();
        summaryTextTable.add(godmodeButton).pad(25, 0, 25, 0);
        summaryTextTable.row();
        summaryTextTable.add(restorePurchaseButton).pad(50, 0, 25, 0);
        summaryTextTable.row();
        // Anchors the table at the centre of the game group.
        summaryTextTable.setPosition(gameGroup.getWidth() / 2, gameGroup.getHeight() / 2);

        // Add the container to the gameGroup.
        gameGroup.addActor(summaryTextTable);
    }

    @Override
    public void initializeBottomGroup() {
        // Info message, initially empty and hidden
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = GAME.smallFont;
        labelStyle.fontColor = Utils.DARK_GREY;
        bottomGroupInfoMessage = new Label("", labelStyle);
        // The label wraps within 80% of the bottom group's width so long localized messages stay
        // on screen.
        bottomGroupInfoMessage.setWidth(bottomMenuGroup.getWidth() * 0.8f);
        bottomGroupInfoMessage.setWrap(true);
        bottomGroupInfoMessage.setAlignment(Align.center);
        // Touch is disabled so the label never blocks input to the widgets under it.
        bottomGroupInfoMessage.setTouchable(Touchable.disabled);
        // A zero-length fade-out hides the empty label until the first message fades it in.
        bottomGroupInfoMessage.addAction(Actions.fadeOut(0));
        bottomGroupInfoMessage.setPosition((bottomMenuGroup.getWidth() - bottomGroupInfoMessage.getWidth()) / 2, (bottomMenuGroup.getHeight() - bottomGroupInfoMessage.getHeight()) / 2);

        bottomMenuGroup.addActor(bottomGroupInfoMessage);
    }

    /**
     * Method checks if there is an internet connection by executing an HTTP GET request to google servers.
     */
    private void checkIfInternetConnection() {
        // The response or the failure is delivered to this screen's handleHttpResponse or failed
        // method.
        Net.HttpRequest request = new Net.HttpRequest();
        request.setMethod("GET");
        request.setContent("");
        request.setUrl("https://www.google.com");
        Gdx.net.sendHttpRequest(request, this);
    }

    /**
     * Refreshes the hints count display to reflect buying hints or reducing hints by using them.
     */
    public void refreshHintCountDisplay() {
        int numberOfHints = GAME.preferences.getNumberOfHints();
        summaryTextPart2.setText(String.format(Nexi.myBundle.get(Nexi.MyBundle.NUMBER_OF_HINTS.value), (GAME.preferences.isGodmodeActivated() || GAME.preferences.isUnlimitedHintsActivated()) ? "∞" : numberOfHints));
    }

    /**
     * Updates the screens info message.
     * Message will disappear after some time.
     * @param message text to display.
     */
    public void updateBottomGroupInfoMessage(String message) {
        // Mark the message as non-persistent.
        isPersistMessage = false;

        // Update text and align.
        bottomGroupInfoMessage.clearActions();
        bottomGroupInfoMessage.setText(message);
        bottomGroupInfoMessage.addAction(Actions.fadeIn(0.2f));
        // Recentres the label using its current size after the text change.
        bottomGroupInfoMessage.setPosition((bottomMenuGroup.getWidth() - bottomGroupInfoMessage.getWidth()) / 2, (bottomMenuGroup.getHeight() - bottomGroupInfoMessage.getHeight()) / 2);
        // The fade-in and this sequence are added as separate actions, so they run at the same
        // time. The message is fully visible from 0.2 s, starts fading at 5 s and is gone at 5.2
        // s.
        bottomGroupInfoMessage.addAction(Actions.sequence(Actions.delay(5), Actions.fadeOut(0.2f)));
    }

    /**
     * Updates the screens info message.
     * Message will not disappear after some time.
     * @param message text to display.
     */
    public void updateBottomGroupInfoMessagePersist(String message) {
        // Mark the message as persistent.
        isPersistMessage = true;

        // Update text and align.
        bottomGroupInfoMessage.clearActions();
        bottomGroupInfoMessage.setText(message);
        bottomGroupInfoMessage.addAction(Actions.fadeIn(0.2f));
        bottomGroupInfoMessage.setPosition((bottomMenuGroup.getWidth() - bottomGroupInfoMessage.getWidth()) / 2, (bottomMenuGroup.getHeight() - bottomGroupInfoMessage.getHeight()) / 2);
    }

    /**
     * Updates the displayed items for sale based on the user's current purchases.
     * @param ignoreErrors if true updates the state without showing an info message.
     */
    private void updateStoreState(boolean ignoreErrors) {
        // Every button is re-enabled first so the rules below start from a clean state on each
        // call, whether from the constructor or after a purchase or restore.
        enableButton(watchAdsButton);
        enableButton(removeAdsButton);
        enableButton(unlimitedHintsButton);
        enableButton(godmodeButton);
        enableButton(restorePurchaseButton);
        godmodeButton.enableBestItem();

        // Fully owned case: every button, including watch-ad and restore, is locked and shows a
        // checkmark, and the best-item highlight is removed.
        if(GAME.preferences.isGodmodeActivated() || (GAME.preferences.isNoAdsActivated() && GAME.preferences.isUnlimitedHintsActivated())) {
            disableButton(watchAdsButton);
            disableButton(removeAdsButton);
            disableButton(unlimitedHintsButton);
            disableButton(godmodeButton);
            disableButton(restorePurchaseButton);

            setButtonToOwned(watchAdsButton);
            setButtonToOwned(removeAdsButton);
            setButtonToOwned(unlimitedHintsButton);
            setButtonToOwned(godmodeButton);
            godmodeButton.disableBestItem();

            if (!ignoreErrors) {
                updateBottomGroupInfoMessagePersist(Nexi.myBundle.get(Nexi.MyBundle.NOTHING_ELSE_TO_PURCHASE.value));
            }
        } else {
            // Prices are missing: only the three paid buttons are locked. Watch-ad and restore
            // stay usable.
            if (failedToLoadItemsInformation) {
                disableButton(removeAdsButton);
                disableButton(unlimitedHintsButton);
                disableButton(godmodeButton);
                godmodeButton.disableBestItem();
                if (!ignoreErrors) {
                    updateBottomGroupInfoMessagePersist(Nexi.myBundle.get(Nexi.MyBundle.FAILED_TO_LOAD_ITEMS_INFORMATION.value));
                }
            } else {
                // Partial ownership: each owned item gets locked and checked. Unlimited hints also
                // locks the watch-ad button, since extra hints would add nothing.
                if (GAME.preferences.isNoAdsActivated()) {
                    disableButton(removeAdsButton);
                    setButtonToOwned(removeAdsButton);
                }

                if (GAME.preferences.isUnlimitedHintsActivated()) {
                    disableButton(watchAdsButton);
                    disableButton(unlimitedHintsButton);

                    setButtonToOwned(unlimitedHintsButton);
                }
            }
        }
    }

    /**
     * Disables the button and makes it untouchable.
     * @param button button to disable.
     */
    private void disableButton(Button button) {
        // setDisabled switches the drawn style, while Touchable.disabled keeps hits from reaching
        // the click listeners added in initializeMiddleGroup. Both are needed.
        button.setDisabled(true);
        button.setTouchable(Touchable.disabled);
    }

    /**
     * Enables the button and makes it touchable.
     * @param button button to enable.
     */
    private void enableButton(Button button) {
        button.setDisabled(false);
        button.setTouchable(Touchable.enabled);
    }

    /**
     * Marks the button as owned. Used for purchased in store buttons.
     * @param button button to be set as owned
     */
    private void setButtonToOwned(StoreButton button) {
        // A fresh checkmark drawable replaces whatever the button showed on its right side, such
        // as the price.
        button.setRightSide(new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.STORE_CHECKMARK.value)));
    }

    /**
     * Handle restore purchase transactions.
     * @param transactions transactions representing this user's purchases
     */
    @Override
    public void handleRestore(Transaction[] transactions) {
        // An empty array means the store returned no past purchases.
        if (transactions.length == 0) {
            updateBottomGroupInfoMessage(NOTHING_TO_RESTORE);
        } else {
            refreshHintCountDisplay();
            // Passing true avoids a persistent store-state message that would overwrite the
            // restore result shown next.
            updateStoreState(true);
            updateBottomGroupInfoMessage(RESTORE_SUCCESSFUL);
        }
    }

    /**
     * Handle an error during the 'restore purchase' process.
     * Updates status by communicating to user.
     * @param throwable cause for the restore failure
     */
    @Override
    public void handleRestoreError(Throwable throwable) {
        enableInputs();
        updateBottomGroupInfoMessage(TRANSACTION_FAILED);
    }

    /**
     * Handle a purchase. Determine what kind of product was purchased and update the necessary store elements accordingly.
     * @param transaction transaction representing this user's purchase
     */
    @Override
    public void handlePurchase(Transaction transaction) {
        // Selects the confirmation text by product identifier. An identifier not listed here shows
        // no message, but input, hint count and buttons are still refreshed below.
        if (transaction.getIdentifier().equals(Nexi.StoreIdentifiers.HINTS_20.value)) {
            updateBottomGroupInfoMessage(20 + " " + HINTS_ADDED_TO_BALANCE);
        } else if (transaction.getIdentifier().equals(Nexi.StoreIdentifiers.HINTS_50.value)) {
            updateBottomGroupInfoMessage(50 + " " + HINTS_ADDED_TO_BALANCE);
        } else if (transaction.getIdentifier().equals(Nexi.StoreIdentifiers.UNLOCK_UNLIMITED_HINTS.value)) {
            updateBottomGroupInfoMessage(Nexi.myBundle.get(Nexi.MyBundle.UNLIMITED_HINTS_UNLOCKED_MESSAGE.value));
        } else if (transaction.getIdentifier().equals(Nexi.StoreIdentifiers.UNLOCK_NO_ADS.value)) {
            updateBottomGroupInfoMessage(Nexi.myBundle.get(Nexi.MyBundle.NO_ADS_UNLOCKED_MESSAGE.value));
        } else if (transaction.getIdentifier().equals(Nexi.StoreIdentifiers.GODMODE.value)) {
            updateBottomGroupInfoMessage(Nexi.myBundle.get(Nexi.MyBundle.PREMIUM_UNLOCKED_MESSAGE.value));
        }
        enableInputs();
        // The hint count is refreshed so an unlocked unlimited-hints item shows "∞" at once.
        refreshHintCountDisplay();
        // Passing true keeps the success message just shown instead of replacing it with a
        // store-state message.
        updateStoreState(true);
    }

    /**
     * When performing an illegal operation during the purchase flow, such as attempting to purchase
     * a product which the current user has already purchased, this error is returned in the
     * throwable cause object which describes the error.
     * On Android an already owned item error is kept silent.
     * @param throwable cause for the purchase flow failure
     */
    @Override
    public void handlePurchaseError(Throwable throwable) {
        enableInputs();
        // Show the fail message unless an Android purchase failed because the item is already owned.
        if (Gdx.app.getType() != Application.ApplicationType.Android || !(throwable instanceof ItemAlreadyOwnedException)) {
            updateBottomGroupInfoMessage(TRANSACTION_FAILED);
        }
    }

    /**
     * When calling a purchase-related command, if the operation is canceled in the middle of the
     * steps required to complete the purchase, such as by pressing the close button on the prompt
     * which requests payment information, this is sent to this processor.
     * Informs user that the transaction is canceled.
     */
    @Override
    public void handlePurchaseCanceled() {
        enableInputs();
        updateBottomGroupInfoMessage(TRANSACTION_CANCELED);
    }


    @Override
    public void render(float delta) {
        super.render(delta);
    }

    @Override
    public void backAction() {
        // Locks input so repeated back taps cannot queue more transitions.
        disableInputs();
        Action showMenu = new Action() {
            @Override
            public boolean act(float delta) {
                // With no screen given to return to, a new main menu is opened.
                if (goBackTo != null) {
                    GAME.setScreen(goBackTo);
                } else {
                    GAME.setScreen(new MainMenuScreen(GAME));
                }
                return true;
            }
        };

        Action disposeFromM = new Action() {
            @Override
            public boolean act(float delta) {
                dispose();
                return true;
            }
        };
        // A SequenceAction, a subclass of ParallelAction, so its steps run one after another: the
        // overlay fades in over SCREEN_FADE_TIMER, the screen switches, one second passes, and
        // only then is this screen disposed.
        ParallelAction parallelAction = new SequenceAction();
        parallelAction.addAction(Actions.fadeIn(Nexi.SCREEN_FADE_TIMER, Interpolation.fade));
        parallelAction.addAction(showMenu);
        parallelAction.addAction(Actions.delay(1f));
        parallelAction.addAction(disposeFromM);
        fadeImage.addAction(parallelAction);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse) {
        // Any response, whatever its status, counts as a working connection.
        noInternetConnection = false;
        httpResponse.getResult();
    }

    @Override
    public void failed(Throwable t) {
        // Any transport failure of the reachability request is treated as no connection, and the
        // user is told.
        noInternetConnection = true;
        updateBottomGroupInfoMessage(Nexi.myBundle.get(Nexi.MyBundle.NO_INTERNET_CONNECTION.value));
    }

    @Override
    public void cancelled() {

    }

    @Override
    public void resize(int width, int height) {

    }

}
