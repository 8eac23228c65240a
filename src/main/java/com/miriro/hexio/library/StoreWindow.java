/*
 * Builds and runs the in-game store window: a header with the coin and hint balances sits above a
 * vertically scrolling stack of sections for free rewards, special deals, hint packs and coin
 * packs, followed by a restore-purchases button. The constructor creates every widget once and
 * attaches click listeners that start rewarded ads or purchases. It also registers a store
 * listener that calls back into refreshStoreState and refreshBalances when transactions finish.
 * refreshStoreState fills in prices and enables or disables buttons, reconstruct lays the sections
 * out at the current window width, and refreshLocalization swaps fonts and texts before running
 * the state refresh again.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Scaling;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.buttons.MyLabel;
import com.miriro.hexio.buttons.MyTextButton;
import com.miriro.hexio.buttons.NewStoreButton;
import com.miriro.hexio.utils.Assets;
import com.miriro.hexio.utils.ColorUtils;
import com.miriro.hexio.utils.IAPManager;

import java.util.Iterator;

public final class StoreWindow extends AbstractWindow {
    /**
     * Row holding the coin and hint balance groups; it is packed once in the constructor, and
     * reconstruct reads its height when sizing the scroll pane.
     */
    public final Table balanceInfoTable;
    /**
     * Non-final because the constructor assigns it a second time; reconstruct places whichever
     * table was assigned last.
     */
    public Table coinsSectionTable;
    public final Table freeSectionTable;
    public Table hintSectionTable;
    /**
     * Content of the scroll pane; it is emptied and refilled on each reconstruct so that every
     * section takes the current window width.
     */
    public final Table sectionsTablesCombined;
    public final Table specialDealsSectionTable;
    public final Label coinBalanceLabel;
    /**
     * Holds coinBalanceLabel and coinImage at positions computed in the constructor, and fills one
     * cell of balanceInfoTable.
     */
    public final Group coinGroup;
    public final Image coinImage;
    public final Label hintBalanceLabel;
    public final Group hintGroup;
    public final NewStoreButton coinAdsStoreButton;
    public final NewStoreButton coinDeal1;
    public final NewStoreButton coinDeal2;
    public final NewStoreButton coinDeal3;
    public final MyLabel coinSectionLabel;
    public final NewStoreButton hintAdsStoreButton;
    public final NewStoreButton hintDeal1;
    public final NewStoreButton hintDeal2;
    public final NewStoreButton hintDeal3;
    public final MyLabel hintSectionLabel;
    public final MyLabel freeSectionLabel;
    public final Image hintImage;
    public final MyLabel specialDealsSectionLabel;
    public final NewStoreButton removeAdsButton;
    public final NewStoreButton specialDeal1;
    public final NewStoreButton specialDeal2;
    public final NewStoreButton specialDeal3;
    public final MyTextButton restorePurchaseButton;
    public final Label title;
    /**
     * Vertical-only pane over sectionsTablesCombined; its scroll offset is kept across
     * reconstruct.
     */
    public final ScrollPane scrollPane;

    /**
     * Latch set by refreshStoreState once every queried product has a real price. While it is
     * true, prices are not queried again. While it is false, refreshStoreState disables every
     * purchase button unless no-ads is active.
     */
    public boolean storeItemInformationLoaded;

    /**
     * Creates every widget once. Texts start empty or as "0" and are filled later by
     * refreshLocalization, refreshBalances and refreshStoreState; layout is left to reconstruct.
     */
    public StoreWindow(final MyGame myGame) {
        super(myGame);
        // Region
        final TextureAtlas.AtlasRegion tempUnitPixelAtlasRegion = myGame.assets.getRegion(Assets.RegionName.UNIT_PIXEL);
        final TextureRegion unitPixelTextureRegion = new TextureRegion(tempUnitPixelAtlasRegion);
        final TextureRegionDrawable unitPixelDrawable = new TextureRegionDrawable(unitPixelTextureRegion);

        // Drawable
        final NinePatch tempNinePatch = myGame.assets.getNinePatch(Assets.RegionName.STORE_BUTTON_BG);
        // One nine-patch drawable is the base for every store button state. Each state gets a
        // tinted copy through tint, while the restore button uses this drawable untinted.
        final NinePatchDrawable storeButtonBgPatchDrawable = new NinePatchDrawable(tempNinePatch);

        // ------------------------------------- Window Title ---------------------------------------
        // Style
        final BitmapFont mediumFont = myGame.localizationManager.mediumFont;
        // The copy constructor is used so that changing the title style's colour does not reach
        // the shared ColorUtils constant.
        final Color defaultForegroundColor = new Color(ColorUtils.DEFAULT_FOREGROUND_COLOR);
        final Label.LabelStyle titleLabelStyle = new Label.LabelStyle(mediumFont, defaultForegroundColor);
        // Label
        title = new Label("", titleLabelStyle);
        // The title ignores input, so taps pass through to whatever lies behind it.
        title.setTouchable(Touchable.disabled);
        title.setAlignment(Align.center);

        // ------------------------------------- Balance TABLE
        // Coin Image
        final TextureAtlas.AtlasRegion tempCoinAtlasRegion = myGame.assets.getRegion(Assets.RegionName.CURRENCY_COIN);
        final TextureRegionDrawable coinDrawable = new TextureRegionDrawable(tempCoinAtlasRegion);
        // Scaling.fit keeps the coin's aspect ratio inside the image bounds, and the centred
        // origin makes the pop in refreshBalances scale around the middle.
        coinImage = new Image(coinDrawable, Scaling.fit);
        coinImage.setOrigin(Align.center);
        // The height is fixed at 225 before the group is sized, because coinGroup takes its height
        // from this image.
        coinImage.setHeight(225f);

        // Coin Label
        final BitmapFont coinBalanceFont = myGame.localizationManager.smallFont;
        final Color whiteDarkGrey = new Color(ColorUtils.DEFAULT_FOREGROUND_COLOR);
        final Label.LabelStyle balanceLabelStyle = new Label.LabelStyle(coinBalanceFont, whiteDarkGrey);
        final NinePatch tempNinePatch1 = myGame.assets.getNinePatch(Assets.RegionName.ROUND_CORNER_20_PATCH);
        final NinePatchDrawable balanceBgPatchDrawable = new NinePatchDrawable(tempNinePatch1);
        // The rounded patch, tinted with the default background colour, is drawn behind the
        // balance number.
        balanceLabelStyle.background = balanceBgPatchDrawable.tint(ColorUtils.DEFAULT_BACKGROUND_COLOR);
        // Label
        coinBalanceLabel = new Label("0", balanceLabelStyle);
        coinBalanceLabel.setAlignment(Align.center);
        // The width is fixed at 450 so that the group width computed below does not depend on how
        // many digits the balance has.
        coinBalanceLabel.setWidth(450f);
        coinBalanceLabel.setFontScale(0.9f);

        // Group for quick reference
        coinGroup = new Group();
        // With transform off, any scale or rotation set on the group itself is ignored when
        // drawing; the pop animation scales coinImage instead.
        coinGroup.setTransform(false);
        // The label is added before the image, so the image draws on top where the two overlap.
        coinGroup.addActor(coinBalanceLabel);
        coinGroup.addActor(coinImage);
        // Puts the label's left edge 40 units inside the image's right edge and centres the label
        // vertically on the image, so the coin overlaps the start of the label's rounded
        // background.
        coinBalanceLabel.setPosition(coinImage.getX(Align.right) - 40, coinImage.getY(Align.center), Align.left);
        // The width runs from the image's left edge to the label's right edge. For example, with
        // the image at x 0 and 225 wide, the label spans 185 to 635 and the group is 635 wide; the
        // height matches the image's 225.
        coinGroup.setSize(coinImage.getX() + coinBalanceLabel.getX(Align.right), coinImage.getHeight());

        // Hint Image
        final TextureAtlas.AtlasRegion tempHintAtlasRegion = myGame.assets.getRegion(Assets.RegionName.HINT_IMAGE_COIN);
        final TextureRegionDrawable hintDrawable = new TextureRegionDrawable(tempHintAtlasRegion);
        hintImage = new Image(hintDrawable, Scaling.fit);
        hintImage.setOrigin(Align.center);
        hintImage.setHeight(225f);

        // Hint Label
        final BitmapFont hintBalanceFont = myGame.localizationManager.smallFont;
        final Label.LabelStyle hintBalanceLabelStyle = new Label.LabelStyle(hintBalanceFont, new Color(ColorUtils.DEFAULT_FOREGROUND_COLOR));
        final NinePatch tempNinePatch2 = myGame.assets.getNinePatch(Assets.RegionName.ROUND_CORNER_20_PATCH);
        final NinePatchDrawable hintBalanceBgPatchDrawable = new NinePatchDrawable(tempNinePatch2);
        hintBalanceLabelStyle.background = hintBalanceBgPatchDrawable.tint(ColorUtils.DEFAULT_BACKGROUND_COLOR);
        // Label
        hintBalanceLabel = new Label("0", hintBalanceLabelStyle);
        hintBalanceLabel.setAlignment(Align.center);
        hintBalanceLabel.setWidth(450f);
        hintBalanceLabel.setFontScale(0.9f);

        // Group for quick reference
        hintGroup = new Group();
        hintGroup.setTransform(false);
        hintGroup.addActor(hintBalanceLabel);
        hintGroup.addActor(hintImage);
        hintBalanceLabel.setPosition(hintImage.getX(Align.right) - 40, hintImage.getY(Align.center), Align.left);
        // Same sizing as coinGroup, using the hint image and the hint label.
        hintGroup.setSize(hintImage.getX() + hintBalanceLabel.getX(Align.right), hintImage.getHeight());

        // Balance Table
        balanceInfoTable = new Table();
        // Coin group on the left and hint group on the right, with 100 units between them.
        balanceInfoTable.add(coinGroup).padRight(100);
        balanceInfoTable.add(hintGroup);
        // Packed here because reconstruct reads this table's height when it computes the scroll
        // pane height.
        balanceInfoTable.pack();

        // ------------------------------------- Free Section TABLE
        // MyLabel
        final BitmapFont mediumLbFont = myGame.localizationManager.mediumFont;
        final NinePatch tempPatch = myGame.assets.getNinePatch(Assets.RegionName.ROUND_CORNER_20_PATCH);
        final NinePatchDrawable roundedDrawable = new NinePatchDrawable(tempPatch);
        // Section header: medium font at 0.7 scale on a rounded background. Its colours come from
        // refreshColors and its text from refreshLocalization.
        freeSectionLabel = new MyLabel(mediumLbFont, roundedDrawable);
        freeSectionLabel.setTouchable(Touchable.disabled);
        freeSectionLabel.setFontScale(0.7f);
        freeSectionLabel.setAlignment(Align.center);

        // Hint Ads: ButtonStyle
        Button.ButtonStyle tempButtonStyle = new Button.ButtonStyle();
        Color bgColorToUse = ColorUtils.OPACITY_80;
        // Falls back to the default background colour if the chosen constant is null.
        if (bgColorToUse == null) {
            bgColorToUse = ColorUtils.DEFAULT_BACKGROUND_COLOR;
        }
        tempButtonStyle.up = storeButtonBgPatchDrawable.tint(bgColorToUse);
        // Blend the base colour with the state's effect into effectColor
        Color effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_DOWN);
        tempButtonStyle.down = storeButtonBgPatchDrawable.tint(effectColor);
        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_HOVER);
        tempButtonStyle.over = storeButtonBgPatchDrawable.tint(effectColor);
        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_DISABLE);
        tempButtonStyle.disabled = storeButtonBgPatchDrawable.tint(effectColor);

        // Hint Ads: Button
        hintAdsStoreButton = new NewStoreButton(myGame, false, 3, 0, true, NewStoreButton.Type.NONE, true, tempButtonStyle);

        tempButtonStyle = new Button.ButtonStyle();
        bgColorToUse = ColorUtils.OPACITY_80;
        if (bgColorToUse == null) {
            bgColorToUse = ColorUtils.DEFAULT_BACKGROUND_COLOR;
        }
        tempButtonStyle.up = storeButtonBgPatchDrawable.tint(bgColorToUse);
        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_DOWN);
        tempButtonStyle.down = storeButtonBgPatchDrawable.tint(effectColor);
        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_HOVER);
        tempButtonStyle.over = storeButtonBgPatchDrawable.tint(effectColor);
        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_DISABLE);
        tempButtonStyle.disabled = storeButtonBgPatchDrawable.tint(effectColor);
        coinAdsStoreButton = new NewStoreButton(myGame, false, 0, 150, true, NewStoreButton.Type.NONE, true, tempButtonStyle);

        tempButtonStyle = new Button.ButtonStyle();
        bgColorToUse = ColorUtils.OPACITY_80;
        if (bgColorToUse == null) {
            bgColorToUse = ColorUtils.DEFAULT_BACKGROUND_COLOR;
        }
        tempButtonStyle.up = storeButtonBgPatchDrawable.tint(bgColorToUse);

        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_DOWN);
        tempButtonStyle.down = storeButtonBgPatchDrawable.tint(effectColor);
        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_HOVER);
        tempButtonStyle.over = storeButtonBgPatchDrawable.tint(effectColor);
        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_DISABLE);
        tempButtonStyle.disabled = storeButtonBgPatchDrawable.tint(effectColor);
        removeAdsButton = new NewStoreButton(myGame, true, 0, 0, false, NewStoreButton.Type.NONE, true, tempButtonStyle);

        // Free Section Table: Combine Buttons
        freeSectionTable = new Table();
        // Default spacing of 50 between all cells of this table.
        freeSectionTable.defaults().space(50);
        // The header spans all three button columns and grows to the table width at a fixed height
        // of 175.
        freeSectionTable.add(freeSectionLabel).colspan(3).grow().height(175);
        freeSectionTable.row();
        // Each cell takes its button's current size; the right, center and left alignments pull
        // the three buttons toward the middle column.
        freeSectionTable.add(coinAdsStoreButton).size(coinAdsStoreButton.getWidth(), coinAdsStoreButton.getHeight()).align(Align.right);
        freeSectionTable.add(hintAdsStoreButton).size(hintAdsStoreButton.getWidth(), hintAdsStoreButton.getHeight()).align(Align.center);
        freeSectionTable.add(removeAdsButton).size(removeAdsButton.getWidth(), removeAdsButton.getHeight()).align(Align.left);
        freeSectionTable.row();

        // ------------------------------------- Specials TABLE
        // MyLabel
        final BitmapFont mediumLb1Font = myGame.localizationManager.mediumFont;
        final NinePatch tempPatch1 = myGame.assets.getNinePatch(Assets.RegionName.ROUND_CORNER_20_PATCH);
        final NinePatchDrawable roundedDrawable1 = new NinePatchDrawable(tempPatch1);
        specialDealsSectionLabel = new MyLabel(mediumLb1Font, roundedDrawable1);
        specialDealsSectionLabel.setTouchable(Touchable.disabled);
        specialDealsSectionLabel.setFontScale(0.7f);
        specialDealsSectionLabel.setAlignment(Align.center);

        // Buttons
        tempButtonStyle = new Button.ButtonStyle();
        bgColorToUse = ColorUtils.OPACITY_80;
        if (bgColorToUse == null) {
            bgColorToUse = ColorUtils.DEFAULT_BACKGROUND_COLOR;
        }
        tempButtonStyle.up = storeButtonBgPatchDrawable.tint(bgColorToUse);

        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_DOWN);
        tempButtonStyle.down = storeButtonBgPatchDrawable.tint(effectColor);
        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_HOVER);
        tempButtonStyle.over = storeButtonBgPatchDrawable.tint(effectColor);
        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_DISABLE);
        tempButtonStyle.disabled = storeButtonBgPatchDrawable.tint(effectColor);
        specialDeal1 = new NewStoreButton(myGame, IAPManager.IAP.SPECIAL_DEAL_1_CONSUMABLE, NewStoreButton.Type.NONE, tempButtonStyle);

        tempButtonStyle = new Button.ButtonStyle();
        // The second special deal uses BRONZE as its base colour with the POPULAR type; the third
        // uses GOLD with BEST_VALUE.
        bgColorToUse = ColorUtils.BRONZE;
        if (bgColorToUse == null) {
            bgColorToUse = ColorUtils.DEFAULT_BACKGROUND_COLOR;
        }
        tempButtonStyle.up = storeButtonBgPatchDrawable.tint(bgColorToUse);

        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_DOWN);
        tempButtonStyle.down = storeButtonBgPatchDrawable.tint(effectColor);
        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_HOVER);
        tempButtonStyle.over = storeButtonBgPatchDrawable.tint(effectColor);
        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_DISABLE);
        tempButtonStyle.disabled = storeButtonBgPatchDrawable.tint(effectColor);
        specialDeal2 = new NewStoreButton(myGame, IAPManager.IAP.SPECIAL_DEAL_2_CONSUMABLE, NewStoreButton.Type.POPULAR, tempButtonStyle);

        tempButtonStyle = new Button.ButtonStyle();
        bgColorToUse = ColorUtils.GOLD;
        if (bgColorToUse == null) {
            bgColorToUse = ColorUtils.DEFAULT_BACKGROUND_COLOR;
        }
        tempButtonStyle.up = storeButtonBgPatchDrawable.tint(bgColorToUse);

        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_DOWN);
        tempButtonStyle.down = storeButtonBgPatchDrawable.tint(effectColor);
        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_HOVER);
        tempButtonStyle.over = storeButtonBgPatchDrawable.tint(effectColor);
        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_DISABLE);
        tempButtonStyle.disabled = storeButtonBgPatchDrawable.tint(effectColor);
        specialDeal3 = new NewStoreButton(myGame, IAPManager.IAP.SPECIAL_DEAL_3_CONSUMABLE, NewStoreButton.Type.BEST_VALUE, tempButtonStyle);

        // Specials Table: Combine Buttons
        specialDealsSectionTable = new Table();
        specialDealsSectionTable.defaults().space(50);
        // A header row comes first, then the deals from third to first, so the BEST_VALUE deal
        // sits at the top.
        specialDealsSectionTable.add(specialDealsSectionLabel).grow().height(175).padBottom(50);
        specialDealsSectionTable.row();
        specialDealsSectionTable.add(specialDeal3).size(specialDeal3.getWidth(), specialDeal3.getHeight());
        specialDealsSectionTable.row();
        // Only the middle deal gets an extra 20 units above it.
        specialDealsSectionTable.add(specialDeal2).size(specialDeal2.getWidth(), specialDeal2.getHeight()).padTop(20f);
        specialDealsSectionTable.row();
        specialDealsSectionTable.add(specialDeal1).size(specialDeal1.getWidth(), specialDeal1.getHeight());
        specialDealsSectionTable.row();

        // ------------------------------------- Hint Section TABLE
        // MyLabel
        final BitmapFont mediumLb2Font = myGame.localizationManager.mediumFont;
        final NinePatch tempPatch2 = myGame.assets.getNinePatch(Assets.RegionName.ROUND_CORNER_20_PATCH);
        final NinePatchDrawable roundedDrawable2 = new NinePatchDrawable(tempPatch2);
        hintSectionLabel = new MyLabel(mediumLb2Font, roundedDrawable2);
        hintSectionLabel.setTouchable(Touchable.disabled);
        hintSectionLabel.setFontScale(0.7f);
        hintSectionLabel.setAlignment(Align.center);
        hintSectionTable = new Table();
        hintSectionTable.add(hintSectionLabel).growX();
        hintSectionTable.row();

        // Buttons
        tempButtonStyle = new Button.ButtonStyle();
        bgColorToUse = ColorUtils.OPACITY_80;
        if (bgColorToUse == null) {
            bgColorToUse = ColorUtils.DEFAULT_BACKGROUND_COLOR;
        }
        tempButtonStyle.up = storeButtonBgPatchDrawable.tint(bgColorToUse);

        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_DOWN);
        tempButtonStyle.down = storeButtonBgPatchDrawable.tint(effectColor);
        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_HOVER);
        tempButtonStyle.over = storeButtonBgPatchDrawable.tint(effectColor);
        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_DISABLE);
        tempButtonStyle.disabled = storeButtonBgPatchDrawable.tint(effectColor);
        hintDeal1 = new NewStoreButton(myGame, IAPManager.IAP.HINTS_DEAL_1_CONSUMABLE, NewStoreButton.Type.NONE, tempButtonStyle);

        tempButtonStyle = new Button.ButtonStyle();
        bgColorToUse = ColorUtils.OPACITY_80;
        if (bgColorToUse == null) {
            bgColorToUse = ColorUtils.DEFAULT_BACKGROUND_COLOR;
        }
        tempButtonStyle.up = storeButtonBgPatchDrawable.tint(bgColorToUse);

        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_DOWN);
        tempButtonStyle.down = storeButtonBgPatchDrawable.tint(effectColor);
        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_HOVER);
        tempButtonStyle.over = storeButtonBgPatchDrawable.tint(effectColor);
        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_DISABLE);
        tempButtonStyle.disabled = storeButtonBgPatchDrawable.tint(effectColor);
        hintDeal2 = new NewStoreButton(myGame, IAPManager.IAP.HINTS_DEAL_2_CONSUMABLE, NewStoreButton.Type.NONE, tempButtonStyle);

        tempButtonStyle = new Button.ButtonStyle();
        bgColorToUse = ColorUtils.GOLD;
        if (bgColorToUse == null) {
            bgColorToUse = ColorUtils.DEFAULT_BACKGROUND_COLOR;
        }
        tempButtonStyle.up = storeButtonBgPatchDrawable.tint(bgColorToUse);

        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_DOWN);
        tempButtonStyle.down = storeButtonBgPatchDrawable.tint(effectColor);
        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_HOVER);
        tempButtonStyle.over = storeButtonBgPatchDrawable.tint(effectColor);
        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_DISABLE);
        tempButtonStyle.disabled = storeButtonBgPatchDrawable.tint(effectColor);
        hintDeal3 = new NewStoreButton(myGame, IAPManager.IAP.HINTS_DEAL_3_CONSUMABLE, NewStoreButton.Type.BEST_VALUE, tempButtonStyle);

        // Hint Table: Combine Buttons
        hintSectionTable = new Table();
        hintSectionTable.defaults().space(50);
        hintSectionTable.add(hintSectionLabel).grow().height(175).padBottom(50);
        hintSectionTable.row();
        // Rows run from the third deal to the first, and every cell takes hintDeal1's size, so all
        // three hint buttons are laid out at one size.
        hintSectionTable.add(hintDeal3).size(hintDeal1.getWidth(), hintDeal1.getHeight());
        hintSectionTable.row();
        hintSectionTable.add(hintDeal2).size(hintDeal1.getWidth(), hintDeal1.getHeight());
        hintSectionTable.row();
        hintSectionTable.add(hintDeal1).size(hintDeal1.getWidth(), hintDeal1.getHeight());
        hintSectionTable.row();

        // ------------------------------------- Coin Section TABLE
        // MyLabel
        final BitmapFont mediumLb3Font = myGame.localizationManager.mediumFont;
        final NinePatch tempPatch3 = myGame.assets.getNinePatch(Assets.RegionName.ROUND_CORNER_20_PATCH);
        final NinePatchDrawable roundedDrawable3 = new NinePatchDrawable(tempPatch3);
        coinSectionLabel = new MyLabel(mediumLb3Font, roundedDrawable3);
        coinSectionLabel.setTouchable(Touchable.disabled);
        coinSectionLabel.setFontScale(0.7f);
        coinSectionLabel.setAlignment(Align.center);
        coinsSectionTable = new Table();
        coinsSectionTable.add(coinSectionLabel).growX().padBottom(50);
        coinsSectionTable.row();

        // Buttons
        tempButtonStyle = new Button.ButtonStyle();
        bgColorToUse = ColorUtils.OPACITY_80;
        if (bgColorToUse == null) {
            bgColorToUse = ColorUtils.DEFAULT_BACKGROUND_COLOR;
        }
        tempButtonStyle.up = storeButtonBgPatchDrawable.tint(bgColorToUse);

        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_DOWN);
        tempButtonStyle.down = storeButtonBgPatchDrawable.tint(effectColor);
        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_HOVER);
        tempButtonStyle.over = storeButtonBgPatchDrawable.tint(effectColor);
        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_DISABLE);
        tempButtonStyle.disabled = storeButtonBgPatchDrawable.tint(effectColor);
        coinDeal1 = new NewStoreButton(myGame, IAPManager.IAP.COINS_DEAL_1_CONSUMABLE, NewStoreButton.Type.NONE, tempButtonStyle);

        tempButtonStyle = new Button.ButtonStyle();
        bgColorToUse = ColorUtils.OPACITY_80;
        if (bgColorToUse == null) {
            bgColorToUse = ColorUtils.DEFAULT_BACKGROUND_COLOR;
        }
        tempButtonStyle.up = storeButtonBgPatchDrawable.tint(bgColorToUse);

        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_DOWN);
        tempButtonStyle.down = storeButtonBgPatchDrawable.tint(effectColor);
        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_HOVER);
        tempButtonStyle.over = storeButtonBgPatchDrawable.tint(effectColor);
        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_DISABLE);
        tempButtonStyle.disabled = storeButtonBgPatchDrawable.tint(effectColor);
        coinDeal2 = new NewStoreButton(myGame, IAPManager.IAP.COINS_DEAL_2_CONSUMABLE, NewStoreButton.Type.NONE, tempButtonStyle);

        tempButtonStyle = new Button.ButtonStyle();
        bgColorToUse = ColorUtils.GOLD;
        if (bgColorToUse == null) {
            bgColorToUse = ColorUtils.DEFAULT_BACKGROUND_COLOR;
        }
        tempButtonStyle.up = storeButtonBgPatchDrawable.tint(bgColorToUse);

        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_DOWN);
        tempButtonStyle.down = storeButtonBgPatchDrawable.tint(effectColor);
        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_HOVER);
        tempButtonStyle.over = storeButtonBgPatchDrawable.tint(effectColor);
        effectColor = new Color();
        ColorUtils.combineEffects(effectColor, bgColorToUse, ColorUtils.OPACITY_DISABLE);
        tempButtonStyle.disabled = storeButtonBgPatchDrawable.tint(effectColor);
        coinDeal3 = new NewStoreButton(myGame, IAPManager.IAP.COINS_DEAL_3_CONSUMABLE, NewStoreButton.Type.BEST_VALUE, tempButtonStyle);

        // Coin Table: Combine Buttons
        coinsSectionTable = new Table();
        coinsSectionTable.defaults().space(50);
        coinsSectionTable.add(coinSectionLabel).height(175).grow().padBottom(50);
        coinsSectionTable.row();
        // As in the hint section, rows run from the third deal to the first and every cell uses
        // coinDeal1's size.
        coinsSectionTable.add(coinDeal3).size(coinDeal1.getWidth(), coinDeal1.getHeight());
        coinsSectionTable.row();
        coinsSectionTable.add(coinDeal2).size(coinDeal1.getWidth(), coinDeal1.getHeight());
        coinsSectionTable.row();
        coinsSectionTable.add(coinDeal1).size(coinDeal1.getWidth(), coinDeal1.getHeight());
        coinsSectionTable.row();

        // ------------------------------------- Restore Info
        // Button
        final BitmapFont smallFont = myGame.localizationManager.smallFont;
        // The restore button uses the untinted store nine-patch; its colours are set in
        // refreshColors and its text in refreshLocalization.
        restorePurchaseButton = new MyTextButton("", smallFont, storeButtonBgPatchDrawable);
        restorePurchaseButton.getLabel().setFontScale(0.85f);

        // ------------------------------------- Listeners
        myGame.iapManager.storeListeners.add(new StoreWindowStoreListener(this));
        // ------------------------------------- Rewarded Video Listener
        final StoreWindowRewardedCoinsListener rewardedCoinsListener = new StoreWindowRewardedCoinsListener(this);
        // One rewarded listener per reward type is created here and handed to the click listener
        // of the matching ad button, which passes it to the ads manager on each tap.
        final StoreWindowRewardedHintsListener rewardedHintsListener = new StoreWindowRewardedHintsListener(this);

        coinAdsStoreButton.addListener(new StoreWindowCoinAdsClickListener(this, rewardedCoinsListener));

        hintAdsStoreButton.addListener(new StoreWindowHintAdsClickListener(this, rewardedHintsListener));

        // Each purchase listener takes an alternative IAP and then a main IAP. When the
        // alternative is null (remove ads, the first hint deal and the first coin deal), a tap
        // always buys the main item. Otherwise, once the main durable item is among the
        // entitlements, a tap buys the consumable.
        removeAdsButton.addListener(new StoreWindowPurchaseClickListener(this, null, IAPManager.IAP.UNLOCK_NO_ADS));
        specialDeal1.addListener(new StoreWindowPurchaseClickListener(this, IAPManager.IAP.SPECIAL_DEAL_1_CONSUMABLE, IAPManager.IAP.SPECIAL_DEAL_1_DURABLE));
        specialDeal2.addListener(new StoreWindowPurchaseClickListener(this, IAPManager.IAP.SPECIAL_DEAL_2_CONSUMABLE, IAPManager.IAP.SPECIAL_DEAL_2_DURABLE));
        specialDeal3.addListener(new StoreWindowPurchaseClickListener(this, IAPManager.IAP.SPECIAL_DEAL_3_CONSUMABLE, IAPManager.IAP.SPECIAL_DEAL_3_DURABLE));
        hintDeal1.addListener(new StoreWindowPurchaseClickListener(this, null, IAPManager.IAP.HINTS_DEAL_1_CONSUMABLE));
        hintDeal2.addListener(new StoreWindowPurchaseClickListener(this, IAPManager.IAP.HINTS_DEAL_2_CONSUMABLE, IAPManager.IAP.HINTS_DEAL_2_DURABLE));
        hintDeal3.addListener(new StoreWindowPurchaseClickListener(this, IAPManager.IAP.HINTS_DEAL_3_CONSUMABLE, IAPManager.IAP.HINTS_DEAL_3_DURABLE));
        coinDeal1.addListener(new StoreWindowPurchaseClickListener(this, null, IAPManager.IAP.COINS_DEAL_1_CONSUMABLE));
        coinDeal2.addListener(new StoreWindowPurchaseClickListener(this, IAPManager.IAP.COINS_DEAL_2_CONSUMABLE, IAPManager.IAP.COINS_DEAL_2_DURABLE));
        coinDeal3.addListener(new StoreWindowPurchaseClickListener(this, IAPManager.IAP.COINS_DEAL_3_CONSUMABLE, IAPManager.IAP.COINS_DEAL_3_DURABLE));

        restorePurchaseButton.addListener(new StoreWindowRestoreClickListener(this));

        // The sections are stacked in this table, which reconstruct fills and the scroll pane
        // shows.
        sectionsTablesCombined = new Table();
        final ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
        scrollPane = new ScrollPane(sectionsTablesCombined, scrollPaneStyle);
        // Allows up to 50 units of overscroll, springing back at speeds between 50 and 200.
        scrollPane.setupOverscroll(50, 50, 200);
        scrollPane.setFlingTime(0.7f);
        scrollPane.setFadeScrollBars(true);
        scrollPane.setSmoothScrolling(true);
        // Horizontal scrolling is off and vertical scrolling is forced on, so the pane stays
        // vertically scrollable even when the content fits.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setForceScroll(false, true);
    }

    /**
     * Sets the disabled flag, which selects the style's disabled drawable, and also turns off
     * touch. The disabled flag alone does not stop listeners added through addListener, such as
     * the purchase listeners, from receiving taps.
     */
    public static void disableStoreButton(final NewStoreButton btn) {
        btn.setDisabled(true);
        btn.setTouchable(Touchable.disabled);
    }

    /**
     * Reverses disableStoreButton by clearing both the disabled flag and the touch block.
     */
    public static void enableStoreButton(final NewStoreButton btn) {
        btn.setDisabled(false);
        btn.setTouchable(Touchable.enabled);
    }

    /**
     * Null, Information.UNAVAILABLE, or a local price string equal to "null" give "N/A", which
     * refreshStoreState treats as not yet loaded. Otherwise the local price and the currency code
     * are joined with a space; for example "0.99" and "EUR" give "0.99 EUR".
     */
    public static String formatPrice(final Information info) {
        if (info == null || info.equals(Information.UNAVAILABLE)) {
            return "N/A";
        } else {
            final String currency = info.getPriceCurrencyCode();
            final String price = info.getLocalPricing();

            if (price.equals("null")) {
                return "N/A";
            }

            return price + " " + currency;
        }
    }

    /**
     * Refreshes prices, button states and balances each time the window opens. skipAnimation is
     * true, so the balance icons do not pop when the window opens.
     */
    @Override
    public final void onShow() {
        refreshStoreState();
        refreshBalances(true);
    }

    /**
     * Rebuilds the layout at the window's current width. The sections are stacked again in the
     * scroll content; then the title, divider, balance row and scroll pane are added in that
     * order, and the earlier scroll position is restored.
     */
    @Override
    public final void reconstruct() {
        clearChildren();
        // Read before the content is rebuilt, so the user keeps their place in the list after the
        // relayout.
        final float amountY = scrollPane.getScrollY();
        sectionsTablesCombined.clearChildren();
        // Puts 100 units between sections, and each section is as wide as the window.
        sectionsTablesCombined.defaults().space(100f);
        sectionsTablesCombined.add(freeSectionTable).width(this.getWidth());
        sectionsTablesCombined.row();
        sectionsTablesCombined.add(specialDealsSectionTable).width(this.getWidth());
        sectionsTablesCombined.row();
        sectionsTablesCombined.add(hintSectionTable).width(this.getWidth());
        sectionsTablesCombined.row();
        sectionsTablesCombined.add(coinsSectionTable).width(this.getWidth());
        sectionsTablesCombined.row();
        // The restore button is 80% of the window width and 180 high, with another 50 above it.
        sectionsTablesCombined.add(restorePurchaseButton).size(0.8f * this.getWidth(), 180).padTop(50);
        sectionsTablesCombined.row();
        sectionsTablesCombined.pack();
        // Packing and laying out the pane first gives valid preferred widths for the centring
        // offset computed below.
        scrollPane.pack();
        scrollPane.layout();
        // Half the difference between the pane's and the content's preferred width is added as
        // left padding to centre the content; for example, 1080 against 1000 pads 40.
        final float paddingX = (scrollPane.getPrefWidth() - sectionsTablesCombined.getPrefWidth()) / 2f;
        sectionsTablesCombined.padLeft(paddingX);
        divider.setDividerWidth(this.getWidth());
        add(title).expandX().prefWidth(this.getWidth() * 0.8f);
        row();
        add(divider).pad(65, 0, 100, 0);
        row();
        add(balanceInfoTable).padBottom(75);
        row();
        // The pane height is 80% of the world height minus the heights of the balance table,
        // divider and title; for example, a world height of 1920 gives 1536 minus those three.
        add(scrollPane).pad(0, 0, 50, 0).height(myGame.viewport.getWorldHeight() * 0.8f - balanceInfoTable.getHeight() - divider.getHeight() - title.getHeight());
        pack();
        // Clamped to 0..maxY because the rebuilt content may be shorter than before, which would
        // leave the saved offset past the end.
        scrollPane.setScrollY(MathUtils.clamp(amountY, 0, scrollPane.getMaxY()));
        refreshPosition();
        addCloseButton();
    }

    /**
     * Writes the current hint and coin balances from preferences into the two labels. Unless
     * skipAnimation is set, it pops each icon whose displayed text changed.
     */
    public final void refreshBalances(final boolean skipAnimation) {
        // The old texts are captured first, and the comparison uses displayed strings, so a hint
        // count that stays at "∞" while hints are unlimited does not animate.
        final String oldHintCountString = hintBalanceLabel.getText().toString();
        final String oldCoinBalString = coinBalanceLabel.getText().toString();

        // Set New Hint Balance Text
        if (myGame.preferences.isUnlimitedHintsActivated()) {
            // Unlimited hints show the infinity sign instead of the stored count.
            hintBalanceLabel.setText("∞");
        } else {
            final String newStrString = String.valueOf(myGame.preferences.getNumberOfHints());
            hintBalanceLabel.setText(newStrString);
        }

        // Set New Coin Balance Text
        final String newCurrencyBalanceString = String.valueOf(myGame.preferences.getCurrencyBalance());
        coinBalanceLabel.setText(newCurrencyBalanceString);

        final String newHintCountString = hintBalanceLabel.getText().toString();
        final String newCoinBalString = coinBalanceLabel.getText().toString();

        // Play Pop Animation If It Changed
        if (!skipAnimation) {
            // Any running pop on either icon is stopped before new ones start, so repeated calls
            // do not stack sequences.
            coinImage.clearActions();
            hintImage.clearActions();

            if (!newHintCountString.equals(oldHintCountString)) {
                // Shrinks to 0.85 over 0.15 s, overshoots to 1.15 over 0.2 s, then settles at 1
                // with a swing over 0.4 s, 0.75 s in total.
                SequenceAction sequenceAction = Actions.sequence(Actions.scaleTo(0.85f, 0.85f, 0.15f, Interpolation.smooth), Actions.scaleTo(1.15f, 1.15f, 0.2f, Interpolation.pow3Out), Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut));
                hintImage.addAction(sequenceAction);
            }

            if (!newCoinBalString.equals(oldCoinBalString)) {
                SequenceAction sequenceAction = Actions.sequence(Actions.scaleTo(0.85f, 0.85f, 0.15f, Interpolation.smooth), Actions.scaleTo(1.15f, 1.15f, 0.2f, Interpolation.pow3Out), Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut));
                coinImage.addAction(sequenceAction);
            }
        }
    }

    /**
     * Reapplies theme colours. All four section headers use an OPACITY_80 background with
     * LEGACY_DARK_GREY text, each store button refreshes its own colour, and the restore button
     * takes OPACITY_100 for both background and text.
     */
    @Override
    public final void refreshColors() {
        final Color bgColor = ColorUtils.OPACITY_80;
        final Color fgColor = ColorUtils.LEGACY_DARK_GREY;
        freeSectionLabel.setBackgroundColor(bgColor);
        freeSectionLabel.setForegroundColor(fgColor);
        specialDealsSectionLabel.setBackgroundColor(bgColor);
        specialDealsSectionLabel.setForegroundColor(fgColor);
        coinSectionLabel.setBackgroundColor(bgColor);
        coinSectionLabel.setForegroundColor(fgColor);
        hintSectionLabel.setBackgroundColor(bgColor);
        hintSectionLabel.setForegroundColor(fgColor);
        hintAdsStoreButton.refreshColor();
        coinAdsStoreButton.refreshColor();
        removeAdsButton.refreshColor();
        specialDeal1.refreshColor();
        specialDeal2.refreshColor();
        specialDeal3.refreshColor();
        hintDeal1.refreshColor();
        hintDeal2.refreshColor();
        hintDeal3.refreshColor();
        coinDeal1.refreshColor();
        coinDeal2.refreshColor();
        coinDeal3.refreshColor();

        final Color bgColor2 = ColorUtils.OPACITY_100;
        restorePurchaseButton.setBackgroundColor(bgColor2);
        restorePurchaseButton.setForegroundColor(bgColor2.r, bgColor2.g, bgColor2.b, bgColor2.a);
    }

    /**
     * Same refresh as onShow, without animation; refreshLocalization ends by calling it.
     */
    public final void refreshConfig() {
        refreshStoreState();
        refreshBalances(true);
    }

    /**
     * Switches every font and text to the current language. Each style is changed in place and
     * passed back through setStyle, which makes the label rebuild its font cache and layout;
     * changing the font field alone would leave the old glyphs on screen.
     */
    @Override
    public final void refreshLocalization() {
        title.getStyle().font = myGame.localizationManager.mediumFont;
        title.setStyle(title.getStyle());
        title.setText(myGame.localizationManager.myBundle.get("store"));
        coinBalanceLabel.getStyle().font = myGame.localizationManager.smallFont;
        coinBalanceLabel.setStyle(coinBalanceLabel.getStyle());
        hintBalanceLabel.getStyle().font = myGame.localizationManager.smallFont;
        hintBalanceLabel.setStyle(hintBalanceLabel.getStyle());
        // MyLabel
        freeSectionLabel.getStyle().font = myGame.localizationManager.mediumFont;
        freeSectionLabel.setStyle(freeSectionLabel.getStyle());
        freeSectionLabel.setText(myGame.localizationManager.myBundle.get("storeFreeSectionLabel"));
        specialDealsSectionLabel.getStyle().font = myGame.localizationManager.mediumFont;
        specialDealsSectionLabel.setStyle(specialDealsSectionLabel.getStyle());
        specialDealsSectionLabel.setText(myGame.localizationManager.myBundle.get("storeDealsSectionLabel"));
        hintSectionLabel.getStyle().font = myGame.localizationManager.mediumFont;
        hintSectionLabel.setStyle(hintSectionLabel.getStyle());
        hintSectionLabel.setText(myGame.localizationManager.myBundle.get("storeHintSectionLabel"));
        coinSectionLabel.getStyle().font = myGame.localizationManager.mediumFont;
        coinSectionLabel.setStyle(coinSectionLabel.getStyle());
        coinSectionLabel.setText(myGame.localizationManager.myBundle.get("storeCoinSectionLabel"));

        // Buttons
        hintAdsStoreButton.refreshLocalization();
        coinAdsStoreButton.refreshLocalization();
        removeAdsButton.refreshLocalization();
        specialDeal1.refreshLocalization();
        specialDeal2.refreshLocalization();
        specialDeal3.refreshLocalization();
        hintDeal1.refreshLocalization();
        hintDeal2.refreshLocalization();
        hintDeal3.refreshLocalization();
        coinDeal1.refreshLocalization();
        coinDeal2.refreshLocalization();
        coinDeal3.refreshLocalization();

        // Label
        restorePurchaseButton.getStyle().font = myGame.localizationManager.smallFont;
        restorePurchaseButton.setStyle(restorePurchaseButton.getStyle());
        restorePurchaseButton.setText(myGame.localizationManager.myBundle.get("restorePurchases"));

        // Runs last, so prices, button states and balances are applied again after each button's
        // own localization refresh.
        refreshConfig();
    }

    /**
     * Fills in prices while they are not yet loaded, then works out which buttons can be used. All
     * ten purchase buttons are first enabled and then narrowed: owning no-ads disables only the
     * remove-ads button and marks it owned; otherwise, while prices are not loaded, all ten are
     * disabled. The two ad buttons are not touched here.
     */
    public final void refreshStoreState() {
        // Skipped once every price has loaded, so product information is queried again only until
        // the first full success.
        if (!storeItemInformationLoaded) {
            // Query Iap Info
            final Information noAdsInformation = myGame.iapManager.getInformation("no_ads_hexio");
            final Information specialDeal1Information = myGame.iapManager.getInformation("special_deal_1_hexio");
            final Information specialDeal2Information = myGame.iapManager.getInformation("special_deal_2_hexio");
            final Information specialDeal3Information = myGame.iapManager.getInformation("special_deal_3_hexio");
            final Information hintsDeal1Information = myGame.iapManager.getInformation("hints_deal_1_hexio");
            final Information hintsDeal2Information = myGame.iapManager.getInformation("hints_deal_2_hexio");
            final Information hintsDeal3Information = myGame.iapManager.getInformation("hints_deal_3_hexio");
            final Information coinsDeal1Information = myGame.iapManager.getInformation("coins_deal_1_hexio");
            final Information coinsDeal2Information = myGame.iapManager.getInformation("coins_deal_2_hexio");
            final Information coinsDeal3Information = myGame.iapManager.getInformation("coins_deal_3_hexio");

            // Build Mapping
            final ArrayMap<Information, String> priceTable = new ArrayMap<>();
            priceTable.put(noAdsInformation, formatPrice(noAdsInformation));
            priceTable.put(specialDeal1Information, formatPrice(specialDeal1Information));
            priceTable.put(specialDeal2Information, formatPrice(specialDeal2Information));
            priceTable.put(specialDeal3Information, formatPrice(specialDeal3Information));
            priceTable.put(hintsDeal1Information, formatPrice(hintsDeal1Information));
            priceTable.put(hintsDeal2Information, formatPrice(hintsDeal2Information));
            priceTable.put(hintsDeal3Information, formatPrice(hintsDeal3Information));
            priceTable.put(coinsDeal1Information, formatPrice(coinsDeal1Information));
            priceTable.put(coinsDeal2Information, formatPrice(coinsDeal2Information));
            priceTable.put(coinsDeal3Information, formatPrice(coinsDeal3Information));
            // The backing value array, read by index in the check below.
            final Object[] values = priceTable.values;

            // Check whether all store items have loaded
            for (int i = priceTable.size - 1; i >= 0; i--) {
                if ("N/A".equals(values[i])) {
                    // One of the items is not loaded yet.
                    // Mark every item as N/A
                    final Iterator<Information> tempIT = priceTable.keys().iterator();

                    while (tempIT.hasNext()) {
                        // put on a key that is already present only replaces its value, so
                        // iterating over the keys is not disturbed.
                        priceTable.put(tempIT.next(), "N/A");
                    }

                    break;
                }

                if (i == 0) {
                    // All items are loaded, we can proceed.
                    storeItemInformationLoaded = true;
                }
            }

            // Get Prices and Set
            final String noAdsPriceStr = priceTable.get(noAdsInformation, null);
            removeAdsButton.setPriceText(noAdsPriceStr);

            final String specialDeal1PriceStr = priceTable.get(specialDeal1Information, null);
            specialDeal1.setPriceText(specialDeal1PriceStr);

            final String specialDeal2PriceStr = priceTable.get(specialDeal2Information, null);
            specialDeal2.setPriceText(specialDeal2PriceStr);

            final String specialDeal3PriceStr = priceTable.get(specialDeal3Information, null);
            specialDeal3.setPriceText(specialDeal3PriceStr);

            final String hintDeal1PriceStr = priceTable.get(hintsDeal1Information, null);
            hintDeal1.setPriceText(hintDeal1PriceStr);

            final String hintDeal2PriceStr = priceTable.get(hintsDeal2Information, null);
            hintDeal2.setPriceText(hintDeal2PriceStr);

            final String hintDeal3PriceStr = priceTable.get(hintsDeal3Information, null);
            hintDeal3.setPriceText(hintDeal3PriceStr);

            final String coinDeal1PriceStr = priceTable.get(coinsDeal1Information, null);
            coinDeal1.setPriceText(coinDeal1PriceStr);

            final String coinDeal2PriceStr = priceTable.get(coinsDeal2Information, null);
            coinDeal2.setPriceText(coinDeal2PriceStr);

            final String coinDeal3PriceStr = priceTable.get(coinsDeal3Information, null);
            coinDeal3.setPriceText(coinDeal3PriceStr);
        }

        // Free section of store
        removeAdsButton.isOwned = false;
        // The owned flag is cleared and the button laid out again first; it is set again below if
        // no-ads is active, so the button always follows the current preference.
        removeAdsButton.refreshLayoutAndPositions();
        enableStoreButton(removeAdsButton);
        enableStoreButton(removeAdsButton);

        // Special Deals section of store
        enableStoreButton(specialDeal1);
        enableStoreButton(specialDeal2);
        enableStoreButton(specialDeal3);

        // Hint's section of store
        enableStoreButton(hintDeal1);
        enableStoreButton(hintDeal2);
        enableStoreButton(hintDeal3);

        // Coin's section of store
        enableStoreButton(coinDeal1);
        enableStoreButton(coinDeal2);
        enableStoreButton(coinDeal3);

        // With no-ads active, only the remove-ads button is disabled and marked owned; the other
        // purchase buttons stay enabled even if prices have not loaded.
        if (myGame.preferences.isNoAdsActivated()) {
            disableStoreButton(removeAdsButton);
            removeAdsButton.isOwned = true;
            removeAdsButton.refreshLayoutAndPositions();
        } else {
            if (!storeItemInformationLoaded) {
                // Free section of store
                disableStoreButton(removeAdsButton);

                // Special Deals section of store
                disableStoreButton(specialDeal1);
                disableStoreButton(specialDeal2);
                disableStoreButton(specialDeal3);

                // Hint's section of store
                disableStoreButton(hintDeal1);
                disableStoreButton(hintDeal2);
                disableStoreButton(hintDeal3);

                // Coin's section of store
                disableStoreButton(coinDeal1);
                disableStoreButton(coinDeal2);
                disableStoreButton(coinDeal3);
            }
        }

        parentReconstruct();
    }
}
