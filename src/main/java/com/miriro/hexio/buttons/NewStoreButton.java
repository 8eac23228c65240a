package com.miriro.hexio.buttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Scaling;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.enums.MyBundle;
import com.miriro.hexio.utils.Assets;
import com.miriro.hexio.utils.ColorUtils;
import com.miriro.hexio.utils.IAPManager;

/**
 * A StoreWindow entry, built on the older {@link StoreButton}: what it gives on the left, one
 * "+ ..." line per reward, and on the right its price, "Watch ad" for a rewarded ad, or a checkmark
 * once owned. Popular and best-value deals carry a badge. A small button stacks the two sides, so
 * three fit in one row of the free section.
 */
public class NewStoreButton extends StoreButton {

    public enum Type {
        NONE,
        POPULAR,
        BEST_VALUE
    }

    /**
     * A deal row is 0.7 of the world width and 250 tall (1400 by 250 in a 2000-wide world). A small
     * button is a third of that row, less StoreWindow's two 50 spacings, and 400 tall.
     */
    private static final float WIDTH_RATIO = 0.7f, HEIGHT = 250f, SMALL_HEIGHT = 400f;

    private final MyGame myGame;
    private final boolean removesAds;
    private final int hintReward;
    private final int coinReward;
    private final boolean isRewardedAd;
    private final Type type;
    private final boolean isSmall;
    /**
     * Shows the checkmark in place of the price; refreshLayoutAndPositions applies it.
     */
    public boolean isOwned;

    public NewStoreButton(MyGame myGame, boolean removesAds, int hintReward, int coinReward, boolean isRewardedAd,
                          Type type, boolean isSmall, Button.ButtonStyle buttonStyle) {
        super("", "", createStyle(myGame, buttonStyle), 0.9f);
        this.myGame = myGame;
        this.removesAds = removesAds;
        this.hintReward = hintReward;
        this.coinReward = coinReward;
        this.isRewardedAd = isRewardedAd;
        this.type = type;
        this.isSmall = isSmall;

        rightSideImage = new Image(new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.STORE_CHECKMARK)), Scaling.fit);
        rightSideImage.setTouchable(Touchable.disabled);
        leftSideLabel.setAlignment(isSmall ? Align.center : Align.left);
        rightSideLabel.setAlignment(isSmall ? Align.center : Align.right);

        refreshLocalization();
    }

    /**
     * A purchase: the deal's rewards, priced by setPriceText.
     */
    public NewStoreButton(MyGame myGame, IAPManager.IAP iap, Type type, Button.ButtonStyle buttonStyle) {
        this(myGame, iap.removesAds, iap.hintReward, iap.coinReward, false, type, false, buttonStyle);
    }

    /**
     * The caller's backgrounds with the small font. The four font colors are this button's own,
     * since refreshColor writes into them.
     */
    private static StoreButtonStyle createStyle(MyGame myGame, Button.ButtonStyle buttonStyle) {
        StoreButtonStyle style = new StoreButtonStyle();
        style.up = buttonStyle.up;
        style.down = buttonStyle.down;
        style.over = buttonStyle.over;
        style.disabled = buttonStyle.disabled;
        style.font = myGame.localizationManager.smallFont;
        style.fontColor = new Color();
        style.downFontColor = new Color();
        style.overFontColor = new Color();
        style.disabledFontColor = new Color();
        applyFontColors(style);
        style.bestButtonBg = new NinePatchDrawable(myGame.assets.getNinePatch(Assets.RegionName.STORE_BEST_ITEM));
        return style;
    }

    private static void applyFontColors(StoreButtonStyle style) {
        ColorUtils.combineEffects(style.fontColor, ColorUtils.DEFAULT_FOREGROUND_COLOR);
        ColorUtils.combineEffects(style.downFontColor, ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DOWN);
        ColorUtils.combineEffects(style.overFontColor, ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_HOVER);
        ColorUtils.combineEffects(style.disabledFontColor, ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_DISABLE);
    }

    public final void refreshColor() {
        applyFontColors((StoreButtonStyle) getStyle());
    }

    /**
     * The price as StoreWindow formats it ("0,99 € EUR", or "N/A" before the store answers).
     */
    public final void setPriceText(String priceText) {
        rightSideLabel.setText(priceText);
    }

    public final void refreshLocalization() {
        I18NBundle bundle = myGame.localizationManager.myBundle;
        StoreButtonStyle style = (StoreButtonStyle) getStyle();
        style.font = myGame.localizationManager.smallFont;
        bestItemStyle.font = style.font;
        // StoreButton.setStyle hands the font to both labels and the badge.
        setStyle(style);

        StringBuilder rewards = new StringBuilder();
        if (hintReward > 0) {
            rewards.append("\n+ ").append(String.format(bundle.get(MyBundle.NUMBER_OF_HINTS.value), hintReward));
        }
        if (coinReward > 0) {
            rewards.append("\n+ ").append(coinReward).append(' ').append(bundle.get(MyBundle.COINS_SECTION_LABEL.value));
        }
        if (removesAds) {
            rewards.append("\n+ ").append(bundle.get(MyBundle.NO_ADS_BUTTON.value));
        }
        leftSideLabel.setText(rewards.length() > 0 ? rewards.substring(1) : "");
        if (isRewardedAd) {
            rightSideLabel.setText(bundle.get(MyBundle.WATCH_AD.value));
        }
        bestItemLabel.setText(bundle.get(type == Type.POPULAR ? MyBundle.STORE_POPULAR.value : MyBundle.STORE_BEST_VALUE.value));
        bestItemLabel.pack();

        refreshLayoutAndPositions();
    }

    /**
     * Lays the sides out again at this button's fixed size, the checkmark standing in for the price
     * while isOwned. A deal row keeps StoreButton's proportions; a small button puts the rewards
     * above the price.
     */
    public final void refreshLayoutAndPositions() {
        float width = MyGame.WORLD_WIDTH * WIDTH_RATIO;
        float height = HEIGHT;
        if (isSmall) {
            width = (width - 2 * 50f) / 3f;
            height = SMALL_HEIGHT;
        }
        final float padding = width * paddingRatio;
        Actor rightSide = isOwned ? rightSideImage : rightSideLabel;

        // Table.clearChildren also drops the badge; enableBestItem adds it back once the size is set.
        clearChildren();
        if (isSmall) {
            add(leftSideLabel).width(width - 2 * padding).expandY();
            row();
            add(rightSide).width(width - 2 * padding).height(height * 0.25f).padBottom(padding);
        } else {
            add(leftSideLabel).padLeft(padding).width(width * leftSideWidthRatio);
            add().expandX();
            add(rightSide).padRight(padding).width(width * rightSideWidthRatio).height(height * 0.5f);
        }
        setSize(width, height);
        if (type != Type.NONE) {
            enableBestItem();
        }
    }
}
