/*
 * Shows a two-step ad-consent dialog built on the shared pop-up window base. Step 1 shows intro
 * texts, a policy link and three choice buttons. A choice listener then calls goToStep2 with a
 * result text, which rebuilds the window with that text and a close button and asks the ads to
 * load again. Each layout pass clears the table, re-adds the same widget instances, packs and
 * repositions. currentStep lets reconstruct rebuild whichever layout is showing.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.buttons.MyTextButton;

public final class GDPRConsentWindow extends AbstractWindow {

    /** consists inside the table */
    public Label title;
    public Label messageA;
    public Label messageB;
    public Label messageC;
    public MyTextButton learnMoreLink;
    public Label messageStep2;

    /** buttons inside the table */
    public AbstractPopUpButton targeted;
    public AbstractPopUpButton untargeted;
    public AbstractPopUpButton payAdFree;
    public AbstractPopUpButton close;

    /**
     * Set to 1 or 2 by the goToStep methods and stays 0 until the first layout; reconstruct treats
     * any value other than 1 as step 2.
     */
    public int currentStep;


    public GDPRConsentWindow(final MyGame myGame) {
        super(myGame);
    }

    /**
     * Every display starts at step 1, so a window last left at step 2 opens fresh, and the layout
     * is built before the base class displays the window.
     */
    @Override
    public final void display() {
        goToStep1();
        super.display();
    }

    public final void goToStep1() {

        resetWindowWidth();
        // Clearing first lets this run again and again without stacking duplicate cells.
        clearChildren();
        currentStep = 1;

        /** title label */
        Cell titleCell = add(title).expandX().prefWidth(getWidth() * 0.8f);
        titleCell.pad(0f, 0f, 100f, 0f);
        row();
        /** message labels */
        add(messageA).expandX().prefWidth(getWidth()).pad(0f, 0f, 50f, 0f);
        row();
        add(messageB).expandX().prefWidth(getWidth()).pad(0f, 0f, 50f, 0f);
        row();
        add(messageC).expandX().prefWidth(getWidth()).pad(0f, 0f, 50f, 0f);
        row();
        add(learnMoreLink).expandX().prefWidth(getWidth()).pad(0f, 0f, 70f, 0f);
        row();
        /** buttons */
        float buttonsTableWidth = 1400f;
        float buttonsTableMaxSpacing = 40f;
        AbstractPopUpButton buttonsArray[] = {targeted, untargeted, payAdFree};
        add(getButtonsTableVertical(buttonsTableWidth, buttonsTableMaxSpacing, buttonsArray));


        // pack sizes the window to its new rows before refreshPosition, so the position is
        // computed from the packed size rather than the previous layout.
        pack();
        refreshPosition();
    }

    public final void goToStep2(String decisionMessage) {
        resetWindowWidth();
        clearChildren();
        currentStep = 2;

        /** set text to the decision message label */
        messageStep2.setText(decisionMessage);

        /** title label */
        Cell titleCell = add(title).expandX().prefWidth(getWidth());
        titleCell.pad(0f, 0f, 100f, 0f);
        row();
        /** message labels */
        add(messageStep2).expandX().prefWidth(getWidth()).pad(0f, 0f, 70f, 0f);
        row();
        /** buttons */
        add(getButtonsTableVertical(close));


        pack();
        refreshPosition();

        /** refresh ads view */
        myGame.tryToLoadInterstitialAds();
        myGame.tryToLoadBannerAds();
        myGame.tryToShowBannerAds();
        myGame.tryToLoadRewardedAds();

    }

    @Override
    public final void refreshLocalization() {

        // Each widget's style is changed in place and handed back to setStyle so the widget picks
        // up the new font; the text is then read from the current bundle.
        title.getStyle().font = myGame.localizationManager.mediumFont;
        title.setStyle(title.getStyle());
        title.setText(myGame.localizationManager.myBundle.get("gdprTitle"));

        messageA.getStyle().font = myGame.localizationManager.smallFont;
        messageA.setStyle(messageA.getStyle());
        messageA.setText(myGame.localizationManager.myBundle.get("gdprIntroMessageA"));

        messageB.getStyle().font = myGame.localizationManager.smallFontBoldGdpr;
        messageB.setStyle(messageB.getStyle());
        messageB.setText(myGame.localizationManager.myBundle.get("gdprIntroMessageB"));

        messageC.getStyle().font = myGame.localizationManager.smallFont;
        messageC.setStyle(messageC.getStyle());
        messageC.setText(myGame.localizationManager.myBundle.get("gdprIntroMessageC"));

        messageStep2.getStyle().font = myGame.localizationManager.smallFont;
        messageStep2.setStyle(messageStep2.getStyle());
        messageStep2.setText(myGame.localizationManager.myBundle.get("gdprDecisionMessageNonTargeted"));

        learnMoreLink.getStyle().font = myGame.localizationManager.smallFont;
        learnMoreLink.setStyle(learnMoreLink.getStyle());
        // The bundle's link pattern is filled by String.format with the localized game title; a
        // pattern with one %s gets the title in its place.
        learnMoreLink.setText(String.format(myGame.localizationManager.myBundle.get("gdprPrivacyPolicyLink"),
                myGame.localizationManager.myBundle.get("gameTitle")));

        targeted.getStyle().font = myGame.localizationManager.smallFont;
        targeted.setStyle(targeted.getStyle());
        targeted.setText(myGame.localizationManager.myBundle.get("gdprConsentTargetedAds"));

        untargeted.getStyle().font = myGame.localizationManager.smallFont;
        untargeted.setStyle(untargeted.getStyle());
        untargeted.setText(myGame.localizationManager.myBundle.get("gdprConsentNonTargetedAds"));

        payAdFree.getStyle().font = myGame.localizationManager.smallFont;
        payAdFree.setStyle(payAdFree.getStyle());
        payAdFree.setText(myGame.localizationManager.myBundle.get("gdprPayForApp"));

        close.getStyle().font = myGame.localizationManager.smallFont;
        close.setStyle(close.getStyle());
        close.setText(myGame.localizationManager.myBundle.get("close"));

    }

    @Override
    public final void refreshColors() {

        targeted.setBackgroundColor(myGame.colorTheme.CALL_TO_ACTION);
        untargeted.setBackgroundColor(myGame.colorTheme.CALL_TO_ACTION);
        payAdFree.setBackgroundColor(myGame.colorTheme.CALL_TO_ACTION);
        close.setBackgroundColor(myGame.colorTheme.CALL_TO_ACTION);
        Color linkColor = myGame.colorTheme.HYPER_LINK;
        // The link text takes the theme's hyperlink color, while all four buttons share the
        // call-to-action background.
        learnMoreLink.setForegroundColor(linkColor.r, linkColor.g, linkColor.b, linkColor.a);

    }

    @Override
    public final void reconstruct() {

        // Step 2 is rebuilt from the label's current text, so the decision message shown survives
        // the rebuild; a currentStep of 0 also takes this branch.
        if (currentStep == 1)
            goToStep1();
        else
            goToStep2(messageStep2.getText().toString());

    }

}
