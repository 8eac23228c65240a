/*
 * Gives each piece of user-facing text a named constant that carries a fixed string key in its
 * public value field. Callers pass a constant and read value instead of writing the key literal,
 * so each key is changed in one place. The grouping comments in the list only organise the
 * constants and have no effect on behavior. Several keys do not follow their constant's name, and
 * a few constants share one key, so code must use value, never name(), and cannot map a key back
 * to a single constant.
 */
package com.miriro.hexio.enums;

public enum MyBundle {
    FONT("font"),
    FONT_ITALIC("fontItalic"),
    MIRIRO("miriro"),
    MIRIRO_STUDIO("miriroStudio"),
    GAME_TITLE_UPPERCASE("gameTitleUppercase"),
    GAME_TITLE("gameTitle"),
    /**
     * Numbered constants keep the number of their key, so TUTORIAL_26 holds "tutorial26". Only the
     * numbers listed exist, so passing a name built from any other number to valueOf throws
     * IllegalArgumentException.
     */
    TUTORIAL_1("tutorial1"),
    TUTORIAL_2("tutorial2"),
    TUTORIAL_4("tutorial4"),
    TUTORIAL_5("tutorial5"),
    TUTORIAL_6("tutorial6"),
    TUTORIAL_7("tutorial7"),
    TUTORIAL_26("tutorial26"),
    /**
     * There are ten numbered words, LEVEL_COMPLETE_WORD_1 to LEVEL_COMPLETE_WORD_10. For example,
     * valueOf("LEVEL_COMPLETE_WORD_" + 3) returns the constant holding "levelCompleteWord3", while
     * 0 or 11 would throw IllegalArgumentException.
     */
    LEVEL_COMPLETE_WORD_1("levelCompleteWord1"),
    LEVEL_COMPLETE_WORD_2("levelCompleteWord2"),
    LEVEL_COMPLETE_WORD_3("levelCompleteWord3"),
    LEVEL_COMPLETE_WORD_4("levelCompleteWord4"),
    LEVEL_COMPLETE_WORD_5("levelCompleteWord5"),
    LEVEL_COMPLETE_WORD_6("levelCompleteWord6"),
    LEVEL_COMPLETE_WORD_7("levelCompleteWord7"),
    LEVEL_COMPLETE_WORD_8("levelCompleteWord8"),
    LEVEL_COMPLETE_WORD_9("levelCompleteWord9"),
    LEVEL_COMPLETE_WORD_10("levelCompleteWord10"),
    LEVEL_COMPLETE_NO_STAR("levelCompleteNoStar"),
    TAP_TO_CONTINUE("tapToContinue"),
    LEVEL("level"),
    // MENU
    PLAY("play"),
    PRESENTS("presents"),
    CONTINUE("continue"),
    LEVELS("levels"),
    SETTINGS("settings"),
    STORE("store"),
    SHUFFLED("shuffled"),
    CLONES("clones"),
    DECOYS("decoys"),
    KEYLESS("keyless"),
    SIGN_IN("signIn"),
    SIGN_OUT("signOut"),
    ACHIEVEMENTS("achievements"),
    PRIVACY("privacy"),
    RESET_PROGRESS("resetProgress"),
    MORE_GAMES("moreGames"),
    /**
     * The key "systemDefault" is shorter than the constant name, one case showing why the key must
     * be read from value rather than derived from name().
     */
    SYSTEM_DEFAULT_LANGUAGE("systemDefault"),
    WEBSITE("website"),
    CONTACT_US("contactUs"),
    MUSIC_TRACKS_INFO("musicTracksInfo"),
    COLOR_BLIND_MODE("colorBlindMode"),
    DONATION_MESSAGE("donationMessage"),
    // STORE
    STORE_WATCH_AD("watchAdsHint"),
    /**
     * STORE_NO_ADS and NO_ADS_BUTTON both hold "iap-1-title", and STORE_UNLIMITED_HINTS and
     * UNLIMITED_HINT_BUTTON both hold "iap-2-title", so each pair yields the same text. Giving one
     * of them a new key separates it from its partner.
     */
    STORE_NO_ADS("iap-1-title"),
    STORE_UNLIMITED_HINTS("iap-2-title"),
    STORE_ALL_LEVELS("iap-3-title"),
    STORE_SUPPORT_US("supportUs"),
    STORE_BEST_VALUE("storeBestValue"),
    STORE_POPULAR("storePopular"),
    NO_ADS_UNLOCKED_MESSAGE("noAdsUnlockedMessage"),
    UNLIMITED_HINTS_UNLOCKED_MESSAGE("unlimitedHintsUnlockedMessage"),
    LEVEL_PACKS_UNLOCKED_MESSAGE("levelPacksUnlockedMessage"),
    PREMIUM_UNLOCKED_MESSAGE("premiumUnlockedMessage"),
    THANK_YOU_FOR_YOUR_PURCHASE_MESSAGE("thankYouPurchaseMessage"),
    /**
     * Tier keys use the hyphenated form "iap-tier-N-title" with N from 1 to 5. The hyphens are
     * part of the key and must be kept exactly as written.
     */
    TIER_1_LABEL("iap-tier-1-title"),
    TIER_2_LABEL("iap-tier-2-title"),
    TIER_3_LABEL("iap-tier-3-title"),
    TIER_4_LABEL("iap-tier-4-title"),
    TIER_5_LABEL("iap-tier-5-title"),
    FREE_SECTION_LABEL("storeFreeSectionLabel"),
    DEALS_SECTION_LABEL("storeDealsSectionLabel"),
    HINTS_SECTION_LABEL("storeHintSectionLabel"),
    COINS_SECTION_LABEL("storeCoinSectionLabel"),
    NO_ADS_LABEL("noAdsLabel"),
    RESTORE_PURCHASE("restorePurchases"),
    // PURCHASE
    NOTHING_TO_RESTORE("nothingToRestore"),
    RESTORE_SUCCESSFUL("restoreSuccessful"),
    TRANSACTION_FAILED("transactionFailed"),
    TRANSACTION_CANCELED("transactionCanceled"),
    TRANSACTION_SUCCESSFUL("transactionSuccessful"),
    NOTHING_ELSE_TO_PURCHASE("nothingElseToPurchase"),
    NO_INTERNET_CONNECTION("noInternetConnection"),
    FAILED_TO_LOAD_ITEMS_INFORMATION("failedToLoadItemsInformation"),
    PROCESSING("processing"),
    COMMUNITY_MESSAGE("communityMessage"),
    COMMUNITY_MESSAGE_REWARD("communityMessageReward"),
    DESIGNED_BY_LABEL("designedByLabel"),
    SOUND_TRACK_LABEL("soundTrackLabel"),
    SOUND_TRACK_NAME("soundTrackName"),
    SOUND_TRACK_AUTHOR_PREPOSITION("soundTrackAuthorPreposition"),
    SOUND_TRACK_AUTHOR("soundTrackAuthor"),
    NOTIFICATION_TITLE("notificationTitle"),
    NOTIFICATION_MESSAGE("notificationMessage"),
    NOTIFICATION_LABEL("notificationLabel"),
    NOTIFICATION_DISABLED_WARNING("notificationDisabledWarning"),
    HAPTIC_LABEL("hapticLabel"),
    // REWARD AD
    REWARD_AD_IS_LOADING("rewardedAdIsLoading"),
    REWARD_AD_FAILED_TO_LOAD("rewardedAdFailedToLoad"),
    REWARD_AD_HINT_MESSAGE("rewardedHintMessage"),
    REWARD_AD_CURRENCY_MESSAGE("rewardedCurrencyMessage"),
    // RESET PROGRESS
    RESET_PROGRESS_WINDOW_TITLE("resetProgressWindowTitle"),
    RESET_PROGRESS_WINDOW_MESSAGE("resetProgressWindowMessage"),
    // LEVELS
    LEVEL_PACK_LOCKED_WINDOW_TITLE("levelPackLockedWindowTitle"),
    LEVEL_PACK_LOCKED_WINDOW_MESSAGE("levelPackLockedWindowMessage"),
    LEVELS_WINDOW_PACK_TITLE("levelsWindowPacksTitle"),
    LEVELS_WINDOW_LEVEL_TITLE("levelsWindowLevelsTitle"),
    UNLOCK_ALL_BUTTON("unlockAll"),
    CLASSIC_LEVELS_LABEL("classicLevelsLabel"),
    EXTRA_LEVELS_LABEL("extraLevelsLabel"),
    LEVEL_PACK_LABEL("levelPackLabel"),
    EXTRA_LEVEL_PACK_LABEL("extraLevelPackLabel"),
    // LEVEL PACKS
    NOVICE("novice"),
    BEGINNER("beginner"),
    INTERMEDIATE("intermediate"),
    ADVANCED("advanced"),
    EXPERT("expert"),
    // STORE THEMES
    THEME_WINDOW_TITLE("themeWindowTitle"),
    THEME_WINDOW_NOT_ENOUGH_FUNDS("themeNotEnoughFunds"),
    THEME_UNLOCK_WINDOW_TITLE("unlockThemeTitle"),
    THEME_UNLOCK_MESSAGE("unlockThemeMessage"),
    /**
     * The five pack name keys, "packName1" to "packName5", are separate from the difficulty keys
     * NOVICE to EXPERT above.
     */
    PACK_NAME_1("packName1"),
    PACK_NAME_2("packName2"),
    PACK_NAME_3("packName3"),
    PACK_NAME_4("packName4"),
    PACK_NAME_5("packName5"),
    // WINDOWS
    ART_GALLERY_TITLE("artGalleryTitle"),
    UNLOCKED_GIFT_TITLE("unlockedGiftTitle"),
    UNLOCKED_GIFT_MESSAGE_MUSIC("unlockedGiftMusicMessage"),
    UNLOCKED_GIFT_MESSAGE_GALLERY_LEVEL("unlockedGiftGalleryLevel"),
    UNLOCKED_GIFT_MESSAGE_HINT("unlockedGiftHintMessage"),
    CATEGORY_COMPLETE_MESSAGE_STARTER("categoryCompleteMessageStarter"),
    CATEGORY_COMPLETE_MESSAGE_DEFAULT("categoryCompleteMessageDefault"),
    GAME_COMPLETE_TITLE("gameCompleteWindowTitle"),
    GAME_COMPLETE_MESSAGE_1("gameCompleteWindowMessage1"),
    GAME_COMPLETE_MESSAGE_2("gameCompleteWindowMessage2"),
    RATE_ME_TITLE("rateMeTitle"),
    RATE_ME_MESSAGE("rateMeMessage"),
    RATE_NOW_OPTION("rateNowOption"),
    RATE_LATER_OPTION("rateLaterOption"),
    RATE_NEVER_OPTION("rateNeverOption"),
    RATE_ME_FLOW_TITLE("rateMeFlowTitle"),
    RATE_ME_FLOW_MESSAGE_ENJOYING("rateMeFlowMessageEnjoying"),
    RATE_ME_FLOW_MESSAGE_FEEDBACK("rateMeFlowMessageFeedback"),
    RATE_ME_FLOW_MESSAGE_RATING("rateMeFlowMessageRating"),
    RATE_ME_FLOW_BUTTON_YES("rateMeFlowButtonYes"),
    RATE_ME_FLOW_BUTTON_NOT_REALLY("rateMeFlowButtonNotReally"),
    RATE_ME_FLOW_BUTTON_SURE("rateMeFlowButtonSure"),
    RATE_ME_FLOW_BUTTON_MAYBE_LATER("rateMeFlowButtonMaybeLater"),
    RATE_ME_FLOW_BUTTON_NO_THANKS("rateMeFlowButtonNoThanks"),
    REMOVE_ADS_WINDOW_TITLE("removeAdsWindowTitle"),
    REMOVE_ADS_WINDOW_MESSAGE("removeAdsWindowMessage"),
    REMOVE_ADS_BUTTON("removeAdsButton"),
    WATCH_ADS_WINDOW_TITLE("removeAdsWindowTitle"),
    WATCH_ADS_WINDOW_MESSAGE("removeAdsWindowMessage"),
    WATCH_ADS_WINDOW_GET_("removeAdsButton"),
    HINT_WINDOW_TITLE("hintWindowTitle"),
    HINT_WINDOW_MESSAGE("hintWindowMessage"),
    HINT_WINDOW_WATCH_AD("hintWindowAdButton"),
    HINT_WINDOW_UNLIMITED_HINTS("hintWindowUnlimitedButton"),
    HINT_WINDOW_STORE_DEALS("hintWindowStoreDealsButton"),
    HINT_INSTRUCTION_WINDOW_TITLE("hintInstructionWindowTitle"),
    HINT_INSTRUCTION_WINDOW_CELL_MESSAGE("hintInstructionWindowCellMessage"),
    HINT_INSTRUCTION_WINDOW_COLOR_MESSAGE("hintInstructionWindowColorMessage"),
    COLOR_SWITCH_WINDOW_TITLE("colorSwitchWindowTitle"),
    COLOR_SWITCH_WINDOW_MESSAGE("colorSwitchWindowMessage"),
    EXIT_WINDOW_TITLE("exitWindowTitle"),
    EXIT_WINDOW_MESSAGE("exitWindowMessage"),
    /**
     * The intro message is held under three separate keys, suffixed A, B and C, so all three
     * constants are needed to get the whole text.
     */
    GDPR_TITLE("gdprTitle"),
    GDPR_INTRO_MESSAGE_A("gdprIntroMessageA"),
    GDPR_INTRO_MESSAGE_B("gdprIntroMessageB"),
    GDPR_INTRO_MESSAGE_C("gdprIntroMessageC"),
    GDPR_PRIVACY_POLICY_LINK("gdprPrivacyPolicyLink"),
    GDPR_CONSENT_TARGETED_ADS("gdprConsentTargetedAds"),
    GDPR_CONSENT_NON_TARGETED_ADS("gdprConsentNonTargetedAds"),
    GDPR_PAY_FOR_APP("gdprPayForApp"),
    GDPR_DECISION_MESSAGE_TARGETED("gdprDecisionMessageTargeted"),
    GDPR_DECISION_MESSAGE_NON_TARGETED("gdprDecisionMessageNonTargeted"),
    // BUTTONS
    EXIT("exit"),
    OPEN("open"),
    CLOSE("close"),
    CANCEL("cancel"),
    UNLOCK("unlock"),
    LOCKED("locked"),
    OWNED("owned"),
    INFORMATION("information"),
    CONGRATULATIONS("congratulations"),
    TRY_NOW("tryNow"),
    RESET("reset"),
    OPEN_SETTINGS("openSettings"),
    COLLECT("collect"),
    NEW("new"),
    HOME("home"),
    OR("or"),
    LOADING_FROM_CLOUD("loadingFromCloud"),
    AD("ad"),
    /**
     * This constant shares "iap-2-title" with STORE_UNLIMITED_HINTS, as NO_ADS_BUTTON below shares
     * "iap-1-title" with STORE_NO_ADS. Keep each pair in step when renaming keys.
     */
    UNLIMITED_HINT_BUTTON("iap-2-title"),
    NO_ADS_BUTTON("iap-1-title"),
    WATCH_AD("watchAd"),
    NUMBER_OF_HINTS("numberOfHints"),
    /**
     * This semicolon closes the constant list, and Java requires it before the field and
     * constructor. The trailing comma before it is allowed, so new constants can be added above
     * without touching this line.
     */
    ;


    /**
     * Holds the key string. It is final, so it is fixed when the constant is created and cannot be
     * reassigned, and public, so callers read it without a getter.
     */
    public final String value;

    /**
     * Enum constructors are implicitly private, so only the constants above can supply keys. Each
     * constant stores its literal unchanged.
     */
    MyBundle(String value) {
        this.value = value;
    }
}
