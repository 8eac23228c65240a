package com.miriro.hexio.library;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.I18NBundle;
import com.miriro.hexio.MyGame;

/**
 * Three-step rate-me prompt. ENJOYING asks whether the player enjoys the game; yes leads to
 * RATING, not really to FEEDBACK. Its labels, buttons and the seven step listeners are public and
 * not created here, so they must be assigned before reconstruct, refreshColors or
 * refreshLocalization run. The same three buttons serve every step: refreshFlowStateMessageAndButtons
 * gives them the texts and listeners of the current step.
 */
public final class RateMeFlowWindow extends AbstractWindow {

    public enum UiFlowState {
        ENJOYING,
        RATING,
        FEEDBACK
    }

    /**
     * The player's last answer in the flow, stored by name under "rateMeFlowStatus". NONE means
     * the flow has not been answered yet.
     */
    public enum RateMeFlowStatus {
        NONE,
        NO_ENJOYING,
        YES_ENJOYING,
        NO_RATING,
        MAYBE_RATING,
        YES_RATING,
        NO_FEEDBACK,
        YES_FEEDBACK
    }

    public Label title;

    public Label message;

    /**
     * Minimum height of the message cell, so the window does not jump between steps.
     */
    public float messageMinHeight;

    public AbstractPopUpButton noButton;

    public AbstractPopUpButton yesButton;

    /**
     * Laid out only in the RATING step.
     */
    public AbstractPopUpButton maybeButton;

    public ClickListener notReallyEnjoying;
    public ClickListener yesEnjoying;
    public ClickListener noRating;
    public ClickListener maybeRating;
    public ClickListener yesRating;
    public ClickListener noFeedback;
    public ClickListener yesFeedback;

    public UiFlowState currentUiFlowState;

    /**
     * Set by display and never cleared in this class, so once shown it stays true.
     */
    public boolean wasShownDuringSession;

    public RateMeFlowWindow(MyGame myGame) {
        super(myGame);
    }

    @Override
    public void display() {
        // Every display starts again at ENJOYING, whatever step was shown last.
        setFlowState(UiFlowState.ENJOYING, true);
        super.display();
        // Set only after super.display() has returned.
        wasShownDuringSession = true;
    }

    /**
     * Moves the flow to the given step. Immediately rebuilds at once; otherwise the window fades
     * out, RefreshRunnable rebuilds it for the new step, and it fades back in.
     */
    public void setFlowState(UiFlowState uiFlowState, boolean immediately) {
        currentUiFlowState = uiFlowState;
        if (immediately) {
            refreshFlowStateMessageAndButtons();
            parentReconstruct();
        } else {
            float FADE_DURATION = 0.2F;
            addAction(sequence(
                    fadeOut(FADE_DURATION, Interpolation.fade),
                    run(new RefreshRunnable(this)),
                    fadeIn(FADE_DURATION, Interpolation.fade)
            ));
        }
    }

    /**
     * Puts the message, button texts and button listeners of currentUiFlowState in place. The
     * listeners of the other steps are taken off first, so each button only answers for the
     * current step.
     */
    public void refreshFlowStateMessageAndButtons() {
        ClickListener[] stepListeners = {notReallyEnjoying, yesEnjoying, noRating, maybeRating, yesRating, noFeedback, yesFeedback};
        for (ClickListener listener : stepListeners) {
            noButton.removeListener(listener);
            yesButton.removeListener(listener);
            maybeButton.removeListener(listener);
        }

        I18NBundle myBundle = myGame.localizationManager.myBundle;
        switch (currentUiFlowState) {
            case ENJOYING:
                message.setText(myBundle.get("rateMeFlowMessageEnjoying"));
                yesButton.setText(myBundle.get("rateMeFlowButtonYes"));
                yesButton.addListener(yesEnjoying);
                noButton.setText(myBundle.get("rateMeFlowButtonNotReally"));
                noButton.addListener(notReallyEnjoying);
                break;
            case RATING:
                message.setText(myBundle.get("rateMeFlowMessageRating"));
                yesButton.setText(myBundle.get("rateMeFlowButtonSure"));
                yesButton.addListener(yesRating);
                maybeButton.setText(myBundle.get("rateMeFlowButtonMaybeLater"));
                maybeButton.addListener(maybeRating);
                noButton.setText(myBundle.get("rateMeFlowButtonNoThanks"));
                noButton.addListener(noRating);
                break;
            case FEEDBACK:
                message.setText(myBundle.get("rateMeFlowMessageFeedback"));
                yesButton.setText(myBundle.get("rateMeFlowButtonSure"));
                yesButton.addListener(yesFeedback);
                noButton.setText(myBundle.get("rateMeFlowButtonNoThanks"));
                noButton.addListener(noFeedback);
                break;
        }
    }

    @Override
    public void reconstruct() {
        // The divider width follows the current window width, so the width must be set before
        // reconstruct runs.
        divider.setDividerWidth(getWidth());
        clearChildren();

        add(title).expandX().prefWidth(getWidth() * 0.80f);
        row();
        add(divider).pad(65, 0, 100, 0);
        row();
        add(message).expandX().prefWidth(getWidth()).minHeight(messageMinHeight).padBottom(100);
        row();
        // No close button: the player answers with one of the step's buttons. They stack top to
        // bottom as yes, maybe, no.
        if (currentUiFlowState == UiFlowState.RATING) {
            add(getButtonsTableVertical(yesButton, maybeButton, noButton));
        } else {
            add(getButtonsTableVertical(yesButton, noButton));
        }

        // Pack first so that refreshPosition works from the size of the new layout.
        pack();
        refreshPosition();
    }

    @Override
    public void refreshColors() {
        yesButton.setBackgroundColor(myGame.colorTheme.CALL_TO_ACTION);
        maybeButton.setBackgroundColor(myGame.colorTheme.CALL_TO_ACTION);
        noButton.setBackgroundColor(myGame.colorTheme.CALL_TO_ACTION);
    }

    @Override
    public void refreshLocalization() {
        title.getStyle().font = myGame.localizationManager.mediumFont;
        title.setStyle(title.getStyle());
        title.setText(myGame.localizationManager.myBundle.get("rateMeFlowTitle"));

        message.getStyle().font = myGame.localizationManager.smallFont;
        message.setStyle(message.getStyle());

        yesButton.getStyle().font = myGame.localizationManager.smallFont;
        yesButton.setStyle(yesButton.getStyle());
        maybeButton.getStyle().font = myGame.localizationManager.smallFont;
        maybeButton.setStyle(maybeButton.getStyle());
        noButton.getStyle().font = myGame.localizationManager.smallFont;
        noButton.setStyle(noButton.getStyle());

        // The message and button texts depend on the step, so they are set there.
        refreshFlowStateMessageAndButtons();
    }
}
