/*
 * Builds and animates the level-complete currency panel: a coin icon with the balance, a "+N" gain
 * label and an optional button that offers a rewarded ad to multiply the gain, all over a wide
 * background strip. Callers pass numbers to setData, which can run updateLayout to place the
 * children and record their resting Y positions; show relies on those positions to slide items up
 * by 75 units. Three invisible controller actors carry animated alpha values that act and
 * refreshColors read back as 0–1 fractions. fillAndHide moves the gain into the balance and then
 * hides the panel; hide and show both clear pending actions before starting their own.
 */
package com.miriro.hexio.models.levelComplete;

import static com.miriro.hexio.utils.Assets.CURRENCY_PROGRESS;
import static com.miriro.hexio.utils.Assets.SOUND_CLICK;
import static com.miriro.hexio.utils.ColorUtils.DEFAULT_BACKGROUND_COLOR;
import static com.miriro.hexio.utils.ColorUtils.DEFAULT_FOREGROUND_COLOR;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.buttons.MyImageTextButton;
import com.miriro.hexio.controllers.LevelController;
import com.miriro.hexio.utils.Assets;
import com.miriro.hexio.utils.Assets.RegionName;
import com.miriro.hexio.utils.GlobalConstants;
import com.miriro.hexio.utils.listeners.RewardedAdEventListener;
import com.miriro.hexio.utils.services.GoogleAdsServices;

public class CurrencyDisplay extends Group {

  public static final float ANIMATION_POP_IN_DURATION = 2.1F;
  public static final float ANIMATION_POP_OUT_DURATION = 2.4F;

  /**
   * Sound returned by the last progress-sound play; fadeInBalance and the reward sequence set it,
   * and the steps scheduled after them call stop on it, so those stops rely on a play having
   * happened first.
   */
  private Sound progressSound;
  private MyGame myGame;
  /**
   * Resting Y positions captured at the end of updateLayout; show starts each item 75 units below
   * its value and moves it back up by 75.
   */
  private float currentCurrencyGroupStartingYPosition;
  private float currencyGainLabelStartingYPosition;
  private float doubleCurrencyGainButtonStartingYPosition;
  /**
   * Balance before the gain. act shows startingBalance plus the fraction of addedCurrencyData
   * given by the balance controller's alpha.
   */
  private int startingBalance;
  private int addedCurrencyData;
  private boolean showDoubleCurrencyButton;

  private Group currentCurrencyGroup;
  private Label currentCurrencyLabel;
  private Image currentCurrencyImage;
  private Label currencyGainLabel;
  private MyImageTextButton doubleCurrencyGainButton;
  private Image background;

  // The alpha of these actors is animated and read back as progress values
  private Actor backgroundAlphaController;
  /**
   * Its alpha is the fraction of addedCurrencyData shown in the gain label. show sets it to 1, and
   * the reward path starts it at 1/multiplier so the label counts up from the old gain to the
   * multiplied one.
   */
  private Actor addedCurrencyFromMultiplierController;
  /**
   * Its alpha is the fraction of the gain added to the shown balance; show resets it to 0 and
   * fadeInBalance animates it to 1.
   */
  private Actor addedCurrencyToBalanceController;

  /**
   * Static entry point that lets CurrencyDisplayRunnable reach the private fadeInBalance.
   */
  public static void fadeInBalanceLambda(CurrencyDisplay display) {
    display.fadeInBalance();
  }

  /**
   * Builds every child once and positions nothing; setData with instantUpdateLayout true must run
   * before show so the stored Y positions hold real values.
   */
  public CurrencyDisplay(MyGame myGame) {
    // With transform off, children draw without a matrix push, so this group's own scale and
    // rotation are not applied to them.
    setTransform(false);
    this.myGame = myGame;

    AtlasRegion secondaryImageRegion = myGame.assets.getRegion(RegionName.WATCH_AD_IMAGE);
    TextureRegionDrawable secondaryImageDrawable = new TextureRegionDrawable(secondaryImageRegion);
    NinePatch ninePatch = myGame.assets.getNinePatch(RegionName.ROUND_CORNER_20_PATCH);
    NinePatchDrawable buttonBackgroundDrawable = new NinePatchDrawable(ninePatch);
    // The label shows the configured multiplier, e.g. "x3" for a multiplier of 3.
    doubleCurrencyGainButton = new MyImageTextButton(
      "x" + GlobalConstants.getInstance().rewardedAdConfig.currencyRewardMultiplier,
      myGame.localizationManager.smallFontBoldGdpr,
      secondaryImageDrawable,
      buttonBackgroundDrawable
    );
    // The icon cell is 150×180 with 50 units of left pad and the label cell gets 45/60 side pads;
    // invalidate followed by pack resizes the button to fit these cells.
    doubleCurrencyGainButton.getCell(doubleCurrencyGainButton.getImage()).height(180).width(150);
    doubleCurrencyGainButton.getLabel().setFontScale(1.0f);
    doubleCurrencyGainButton.align(Align.left);
    doubleCurrencyGainButton.getCell(doubleCurrencyGainButton.getImage()).padLeft(50);
    // With the icon and label untouchable, touches fall through to the button, where the
    // ClickListener is attached.
    doubleCurrencyGainButton.getImage().setTouchable(Touchable.disabled);
    doubleCurrencyGainButton.getLabel().setTouchable(Touchable.disabled);
    doubleCurrencyGainButton.setHeight(200);
    doubleCurrencyGainButton.getCell(doubleCurrencyGainButton.getLabel()).padLeft(45).padRight(60);
    doubleCurrencyGainButton.invalidate();
    doubleCurrencyGainButton.pack();
    doubleCurrencyGainButton.setOrigin(Align.center);
    setDoubleExperienceRewardListener();



    AtlasRegion currentCurrencyImage = myGame.assets.getRegion(RegionName.CURRENCY_COIN);
    TextureRegion currentCurrencyRegion = new TextureRegion(currentCurrencyImage);
    TextureRegionDrawable currentCurrencyDrawable = new TextureRegionDrawable(currentCurrencyRegion);
    // Scaling.fit keeps the coin's aspect ratio inside the 250-unit height.
    this.currentCurrencyImage = new Image(currentCurrencyDrawable, Scaling.fit);
    this.currentCurrencyImage.setHeight(250);
    this.currentCurrencyImage.setOrigin(Align.center);

    Label.LabelStyle currentCurrencyLabelStyle = new Label.LabelStyle(
      myGame.localizationManager.smallFont,
      new Color(DEFAULT_FOREGROUND_COLOR)
    );
    ninePatch = myGame.assets.getNinePatch(RegionName.ROUND_CORNER_20_PATCH);
    currentCurrencyLabelStyle.background = new NinePatchDrawable(ninePatch).tint(DEFAULT_BACKGROUND_COLOR);
    // act rewrites this text every frame from startingBalance and the balance controller, so the
    // text given here never reaches the screen after the first act.
    currentCurrencyLabel = new Label("9999", currentCurrencyLabelStyle);
    currentCurrencyLabel.setAlignment(Align.center);
    currentCurrencyLabel.setFontScale(1.0f);
    currentCurrencyLabel.setWidth(350);

    currentCurrencyGroup = new Group();
    currentCurrencyGroup.setTransform(false);
    currentCurrencyGroup.addActor(currentCurrencyLabel);
    currentCurrencyGroup.addActor(this.currentCurrencyImage);


    Label.LabelStyle currencyDisplayLabelStyle = new Label.LabelStyle(
      myGame.localizationManager.mediumFont,
      new Color(DEFAULT_FOREGROUND_COLOR)
    );
    currencyGainLabel = new Label("+100", currencyDisplayLabelStyle);
    currencyGainLabel.setAlignment(Align.center);
    currencyGainLabel.setOrigin(Align.center);
    currencyGainLabel.setFontScale(1.0f);

    // A one-pixel region that updateLayout stretches into the full background strip.
    AtlasRegion atlasRegion = myGame.assets.getRegion(RegionName.UNIT_PIXEL);
    TextureRegionDrawable backgroundDrawable = new TextureRegionDrawable(atlasRegion);
    background = new Image(backgroundDrawable);
    // These controllers draw nothing; as children they have their actions advanced by super.act,
    // and only their alpha is used.
    backgroundAlphaController = new Actor();
    addedCurrencyFromMultiplierController = new Actor();
    addedCurrencyToBalanceController = new Actor();

    // Add order is draw order: the background goes below everything, and the button goes on top.
    addActor(background);
    addActor(backgroundAlphaController);
    addActor(addedCurrencyFromMultiplierController);
    addActor(addedCurrencyToBalanceController);
    addActor(currentCurrencyGroup);
    addActor(currencyGainLabel);
    addActor(doubleCurrencyGainButton);
  }

  /**
   * Slides the coin-and-balance group to the middle of the background over one second; fillAndHide
   * starts it 0.05s into its fade step.
   */
  private void startFillingBar() {
    myGame.assets.playSound(Assets.SOUND_CURRENCY_START_FILLING_BAR);
    this.currentCurrencyGroup.addAction(Actions.moveToAligned(
      background.getWidth() / 2,
      background.getHeight() / 2,
      Align.center,
      1.0f,
      Interpolation.pow3Out
    ));
  }

  /**
   * Restarts the balance count-up from zero. Example: starting balance 500 and gain 120 show 560
   * when the alpha is halfway at 0.5, and 620 at the end.
   */
  private void fadeInBalance() {
    this.addedCurrencyToBalanceController.getColor().a = 0;
    this.addedCurrencyToBalanceController.addAction(Actions.fadeIn(1.0f, Interpolation.pow3Out));
    this.progressSound = this.myGame.assets.playSound(CURRENCY_PROGRESS);
  }

  /**
   * Wraps hide(false) so it can be queued as a method reference in a sequence.
   */
  private void hideAfterFill() {
    hide(false);
  }

  /**
   * Only raises the controller's alpha; the background picks it up the next time refreshColors
   * runs.
   */
  private void fadeInBackgroundAlpha() {
    backgroundAlphaController.addAction(Actions.fadeIn(0.5f, Interpolation.fade));
  }

  /**
   * On reward, only the extra part, gain × (multiplier − 1), is added to the stored balance. For
   * example, a gain of 100 with multiplier 3 adds 200. The display is then reset to show a gain of
   * 300 that counts up from +100.
   */
  private void setDoubleExperienceRewardListener() {
    RewardedAdEventListener rewardedAdEventListener = new RewardedAdEventListener() {
      @Override
      public void onUserDidEarnReward(GoogleAdsServices.RewardType rewardType) {
        super.onUserDidEarnReward(rewardType);
        LevelController levelController = myGame.gameScreen.levelController;
        int addedCurrency = addedCurrencyData;
        int multiplier = GlobalConstants.getInstance().rewardedAdConfig.currencyRewardMultiplier;
        int addedCurrencyFromMultiplier = addedCurrency * (multiplier - 1);
        levelController.myGame.preferences.setCurrencyBalance(
          levelController.myGame.preferences.getCurrencyBalance() + addedCurrencyFromMultiplier
        );
        // Passing false for the button re-runs updateLayout in the centered arrangement without
        // the button. Keeping startingBalance leaves the balance count-up base unchanged.
        setData(startingBalance, addedCurrencyData * multiplier, false, true);
        // Hiding the button and disabling its touch stops the reward from being claimed twice from
        // this panel.
        doubleCurrencyGainButton.getColor().a = 0;
        doubleCurrencyGainButton.setTouchable(Touchable.disabled);
        float delay = 0.05f;
        // With gain 300 and multiplier 3, alpha 1/3 makes act show +100, and the 1.3s alpha tween
        // to 1 climbs the label to +300 while the progress sound plays.
        addedCurrencyFromMultiplierController.getColor().a = 1f / multiplier;
        addedCurrencyFromMultiplierController.addAction(Actions.sequence(
          Actions.delay(delay),
          Actions.run(() -> CurrencyDisplay.this.progressSound = myGame.assets.playSound(CURRENCY_PROGRESS)),
          Actions.alpha(1.0f, 1.3f, Interpolation.pow3),
          Actions.run(() -> progressSound.stop())
        ));
      }
    };

    // A click only requests the ad; any reward arrives later through the listener's
    // onUserDidEarnReward. The click also logs an analytics event.
    this.doubleCurrencyGainButton.addListener(new ClickListener() {
      public void clicked(InputEvent event, float x, float y) {
        myGame.assets.playSound(SOUND_CLICK);
        myGame.googleAdsServices.tryToShowRewardedVideoAd(GoogleAdsServices.RewardType.CURRENCY_MULTIPLIER, rewardedAdEventListener);
        myGame.firebaseServices.logSingleStringParamEvent("multiply_xp", "times3");
      }
    });
  }

  /**
   * Places the coin at the group origin and overlaps the balance label 30 units onto the coin's
   * right edge. The group's width runs from the coin's left edge to the label's right edge. For
   * example, a coin 200 wide puts the label's left edge at 170 and makes the group 520 wide.
   */
  private void updateLayout() {
    currentCurrencyImage.setPosition(0, 0);
    currentCurrencyLabel.setPosition(
      currentCurrencyImage.getX(Align.right) - 30,
      currentCurrencyImage.getY(Align.center),
      Align.left
    );
    currentCurrencyGroup.setSize(
      currentCurrencyLabel.getX(Align.topRight) - currentCurrencyImage.getX(Align.topLeft),
      currentCurrencyImage.getHeight()
    );

    // The background is 1.5 × world width and 1.5 × group height, e.g. 375 for the 250-high coin,
    // and the panel itself takes the background's size.
    this.background.setSize(
      1.5f * this.myGame.viewport.getWorldWidth(),
      1.5f * currentCurrencyGroup.getHeight()
    );
    this.background.setOrigin(Align.center);
    this.setSize(background.getWidth(), background.getHeight());
    this.background.setPosition(0, 0);
    this.currencyGainLabel.setPosition(
      this.background.getWidth() / 2,
      this.background.getHeight() / 2,
      Align.center
    );
    // The group's right edge sits 125 units left of the gain label. The button's left edge sits
    // 150 units right of the label, both centered on the label's vertical middle.
    currentCurrencyGroup.setPosition(
      currencyGainLabel.getX() - 125,
      currencyGainLabel.getY(Align.center),
      Align.right
    );
    doubleCurrencyGainButton.setPosition(
      currencyGainLabel.getX(Align.right) + 150,
      currencyGainLabel.getY(Align.center),
      Align.left
    );


    // Without the button, the group-to-label span is recentered. For example, a background 1620
    // wide and a span of 800 put the group's left edge at 410 and the label's right edge at 1210.
    if (!this.showDoubleCurrencyButton) {
      float currentCurrencyGroupAlignWidth = currencyGainLabel.getX(Align.right) - currentCurrencyGroup.getX();
      this.currentCurrencyGroup.setX(
        this.background.getWidth() / 2 - currentCurrencyGroupAlignWidth / 2,
        Align.left
      );
      this.currencyGainLabel.setX(
        this.background.getWidth() / 2 + currentCurrencyGroupAlignWidth / 2,
        Align.right
      );
    }

    // Recorded after all repositioning so show slides items back to exactly these spots.
    currentCurrencyGroupStartingYPosition = currentCurrencyGroup.getY();
    currencyGainLabelStartingYPosition = currencyGainLabel.getY();
    doubleCurrencyGainButtonStartingYPosition = doubleCurrencyGainButton.getY();
  }

  /**
   * Texts are updated before super.act, so they reflect controller alphas as of the previous
   * frame's actions. Example: gain 120 with balance alpha 0.25 shows 500 + 30 = 530, and
   * Math.round rounds the float sum.
   */
  @Override
  public void act(float delta) {
    this.currentCurrencyLabel.setText(Math.round(
      this.startingBalance + this.addedCurrencyData * this.addedCurrencyToBalanceController.getColor().a
    ));
    this.currencyGainLabel.setText("+" + Math.round(this.addedCurrencyData * this.addedCurrencyFromMultiplierController.getColor().a));
    super.act(delta);
  }

  /**
   * The button fades out first. The gain label nudges 25 right, then fades while moving toward the
   * group's center, with the target taken at call time, and triggers the group's slide to center.
   * It then counts the gain into the balance if there is one, and finally hides the panel.
   */
  public void fillAndHide() {
    this.doubleCurrencyGainButton.addAction(Actions.sequence(
      Actions.touchable(Touchable.disabled),
      Actions.fadeOut(0.5f, Interpolation.fade)
    ));
    SequenceAction currencyInfoAction = Actions.action(SequenceAction.class);
    currencyInfoAction.addAction(Actions.moveBy(25, 0, 0.12f, Interpolation.pow2Out));
    currencyInfoAction.addAction(Actions.parallel(
      Actions.fadeOut(0.3f, Interpolation.fade),
      Actions.moveTo(
        this.currentCurrencyGroup.getX(Align.center),
        this.currencyGainLabel.getY(),
        0.3f,
        Interpolation.pow2In
      ),
      Actions.sequence(
        Actions.delay(0.05f),
        Actions.run(this::startFillingBar)
      )
    ));
    // With a zero gain, the count-up and its sound are skipped, and the sequence goes straight
    // from the fade to the final delay and hide.
    if (this.addedCurrencyData > 0) {
      currencyInfoAction.addAction(Actions.run(this::fadeInBalance));
      // The one-second delay matches fadeInBalance's one-second tween, so the sound stops when the
      // count-up ends.
      currencyInfoAction.addAction(Actions.delay(1.0f));
      currencyInfoAction.addAction(Actions.run(() -> progressSound.stop()));
    }
    currencyInfoAction.addAction(Actions.delay(0.4f));
    currencyInfoAction.addAction(Actions.run(this::hideAfterFill));
    this.currencyGainLabel.addAction(currencyInfoAction);
  }

  /**
   * Actions on the background and on the balance controller are not cleared, so a scaling
   * background or a running balance count-up carries on after hide.
   */
  public void hide(boolean instantaneous) {
    this.currentCurrencyGroup.clearActions();
    this.currencyGainLabel.clearActions();
    this.doubleCurrencyGainButton.clearActions();
    this.addedCurrencyFromMultiplierController.clearActions();
    this.backgroundAlphaController.clearActions();

    // In both branches the background is hidden only through its alpha controller, which takes
    // effect through refreshColors.
    if (instantaneous) {
      this.currentCurrencyGroup.getColor().a = 0;
      this.currencyGainLabel.getColor().a = 0;
      this.doubleCurrencyGainButton.getColor().a = 0;
      this.doubleCurrencyGainButton.setTouchable(Touchable.disabled);
      this.backgroundAlphaController.getColor().a = 0;
    }
    else {
      this.currentCurrencyGroup.addAction(Actions.fadeOut(0.5f, Interpolation.fade));
      this.currencyGainLabel.addAction(Actions.fadeOut(0.5f, Interpolation.fade));
      this.doubleCurrencyGainButton.addAction(Actions.sequence(
        Actions.touchable(Touchable.disabled),
        Actions.fadeOut(0.5f, Interpolation.fade)
      ));
      this.backgroundAlphaController.addAction(Actions.fadeOut(0.5f, Interpolation.fade));
    }
  }

  /**
   * The background alpha is the theme alpha times the controller alpha, e.g. 0.8 × 0.5 = 0.4. The
   * button and label take new RGB but keep their current alpha, so fades in progress are not
   * undone.
   */
  public void refreshColors() {
    this.background.setColor(myGame.colorTheme.CURRENCY_DISPLAY_BACKGROUND);
    this.background.getColor().a =
      myGame.colorTheme.CURRENCY_DISPLAY_BACKGROUND.a * this.backgroundAlphaController.getColor().a;
    this.doubleCurrencyGainButton.setBackgroundColor(
      myGame.colorTheme.CALL_TO_ACTION.r,
      myGame.colorTheme.CALL_TO_ACTION.g,
      myGame.colorTheme.CALL_TO_ACTION.b,
      this.doubleCurrencyGainButton.getColor().a
    );
    this.currencyGainLabel.setColor(DEFAULT_FOREGROUND_COLOR.r, DEFAULT_FOREGROUND_COLOR.g, DEFAULT_FOREGROUND_COLOR.b, currencyGainLabel.getColor().a);
  }

  /**
   * Each block swaps the font inside the existing style and then passes that style back to
   * setStyle, so the widget picks up the new font and recomputes its size.
   */
  public void refreshLocalization() {
    this.currentCurrencyLabel.getStyle().font = myGame.localizationManager.smallFont;
    this.currentCurrencyLabel.setStyle(this.currentCurrencyLabel.getStyle());

    this.currencyGainLabel.getStyle().font = myGame.localizationManager.mediumFont;
    this.currencyGainLabel.setStyle(this.currencyGainLabel.getStyle());

    this.doubleCurrencyGainButton.getStyle().font = this.myGame.localizationManager.smallFontBoldGdpr;
    this.doubleCurrencyGainButton.setStyle(this.doubleCurrencyGainButton.getStyle());
  }

  /**
   * With instantUpdateLayout false, only the numbers change, and positions and stored Y values
   * stay from the last layout.
   */
  public void setData(int startingBalance, int addedCurrencyData, boolean showDoubleCurrencyButton, boolean instantUpdateLayout) {
    this.startingBalance = startingBalance;
    this.addedCurrencyData = addedCurrencyData;
    this.showDoubleCurrencyButton = showDoubleCurrencyButton;
    if (instantUpdateLayout) updateLayout();
  }

  /**
   * Resets the controllers so the balance shows startingBalance and the gain label shows the full
   * gain, then either jumps to the final state or replays the entrance.
   */
  public void show(boolean instantaneous) {
    this.currentCurrencyGroup.clearActions();
    this.currencyGainLabel.clearActions();
    this.doubleCurrencyGainButton.clearActions();
    this.addedCurrencyFromMultiplierController.clearActions();
    this.background.clearActions();
    this.backgroundAlphaController.clearActions();
    this.addedCurrencyToBalanceController.getColor().a = 0;
    this.addedCurrencyFromMultiplierController.getColor().a = 1.0f;

    if (instantaneous) {
      this.background.setScale(1.0f);
      this.backgroundAlphaController.getColor().a = 1.0f;
      this.currentCurrencyGroup.getColor().a = 1.0f;
      this.currencyGainLabel.getColor().a = 1.0f;
      this.doubleCurrencyGainButton.getColor().a = this.showDoubleCurrencyButton ? 1.0f : 0;
      this.doubleCurrencyGainButton.setTouchable(this.showDoubleCurrencyButton ? Touchable.enabled : Touchable.disabled);
    }
    else {
      // The background scales up from zero after 0.3s while its alpha fades in. The group, label
      // and button then rise 75 units and fade in at 1.1s, 1.4s and 1.7s, spaced 0.3s apart.
      this.background.setScale(0);
      this.backgroundAlphaController.getColor().a = 0;
      this.background.addAction(Actions.sequence(
        Actions.delay(0.3f),
        Actions.run(this::fadeInBackgroundAlpha),
        Actions.scaleTo(
          1.0f,
          1.0f,
          0.8f,
          Interpolation.exp5Out
        )
      ));
      this.currentCurrencyGroup.getColor().a = 0;
      this.currentCurrencyGroup.setY(this.currentCurrencyGroupStartingYPosition + -75);
      this.currentCurrencyGroup.addAction(Actions.sequence(
        Actions.delay(1.1f),
        Actions.parallel(
          Actions.fadeIn(1.0f, Interpolation.fade),
          Actions.moveBy(
            0,
            75,
            0.5f,
            Interpolation.exp5Out
          )
        )
      ));
      this.currencyGainLabel.getColor().a = 0;
      this.currencyGainLabel.setY(this.currencyGainLabelStartingYPosition + -75);
      this.currencyGainLabel.addAction(Actions.sequence(
        Actions.delay(1.4000001f),
        Actions.parallel(
          Actions.fadeIn(1.0f, Interpolation.fade),
          Actions.moveBy(
            0,
            75,
            0.5f,
            Interpolation.exp5Out
          )
        )
      ));
      this.doubleCurrencyGainButton.getColor().a = 0;
      this.doubleCurrencyGainButton.setY(this.doubleCurrencyGainButtonStartingYPosition + -75);
      // The touchable step runs at the start of the sequence. When the button is not offered, it
      // stays at alpha 0 and untouchable.
      this.doubleCurrencyGainButton.addAction(Actions.sequence(
        Actions.touchable(this.showDoubleCurrencyButton ? Touchable.enabled : Touchable.disabled),
        Actions.delay(1.7f),
        Actions.parallel(
          Actions.alpha(this.showDoubleCurrencyButton ? 1.0f : 0, 1.0f, Interpolation.fade),
          Actions.moveBy(
            0,
            75,
            0.5f,
            Interpolation.exp5Out
          )
        )
      ));
    }
  }
}
