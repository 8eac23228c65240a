/*
 * Builds a scene2d window that lists the color themes as cards, each of which the player can
 * select or buy, above a coin balance with a button that opens the store window. The constructor
 * creates every actor once. It builds one card per entry in the theme info map, with its styles,
 * swatches and price, and puts each card's click listener into clickListenerArrayMap before
 * attaching them all in one loop. reconstruct sizes the scrolling area from the viewport and lays
 * out title, divider, coins and cards, keeping the scroll offset. onShow syncs selection and
 * balance from preferences, and refreshColors and refreshLocalization restyle the existing actors
 * in place. Clicking an unlocked card stores and applies that theme, while clicking a locked one
 * spends coins when the balance covers the cost.
 */
package com.miriro.hexio.library;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;
import static com.miriro.hexio.utils.ColorUtils.DEFAULT_BACKGROUND_COLOR;
import static com.miriro.hexio.utils.ColorUtils.DEFAULT_FOREGROUND_COLOR;
import static com.miriro.hexio.utils.ColorUtils.OPACITY_40;
import static com.miriro.hexio.utils.ColorUtils.OPACITY_DISABLE;
import static com.miriro.hexio.utils.ColorUtils.OPACITY_DOWN;
import static com.miriro.hexio.utils.ColorUtils.OPACITY_HOVER;
import static com.miriro.hexio.utils.ColorUtils.combineEffects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Scaling;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.buttons.MyImageTextButton;
import com.miriro.hexio.buttons.ThemeButton;
import com.miriro.hexio.components.ThemeInfo;
import com.miriro.hexio.components.ThemeState;
import com.miriro.hexio.utils.Assets;
import com.miriro.hexio.utils.GlobalConstants;

/**
 * Window whose actors are all created in the constructor and only rearranged or restyled
 * afterwards, so the public fields never change identity.
 */
public class ColorThemesWindow extends AbstractWindow {

    public final Label title;
    public final ImageButton addCoinsButton;
    public final ScrollPane scrollPane;

    public final Group coinGroup, tablesGroup;
    public final Container tablesGroupContainer;
    public final Label coinBalance;
    public final Image coin;

    /**
     * One card per value of colorThemesInfo, in that map's iteration order; reconstruct lays them
     * out in this same order.
     */
    public final Array<ThemeButton> themeButtons;
    public final Table themesTable, themesLayout;

    public final AbstractPopUpButton unlockAllThemesButton;

    /**
     * Only themesLayout is ever added here in the code below.
     */
    public final Array<Table> tables = new Array<>();
    /**
     * Listeners are collected here keyed by the actor they belong to and attached in a single loop
     * at the end of the constructor; this holds each theme card and unlockAllThemesButton.
     */
    public final ArrayMap<Actor, ClickListener> clickListenerArrayMap = new ArrayMap<>();

    public ColorThemesWindow(MyGame game) {
        super(game);

        TextureAtlas.AtlasRegion regionBg = myGame.assets.getRegion(Assets.RegionName.UNIT_PIXEL);
        TextureRegion textureRegionBg = new TextureRegion(regionBg);
        TextureRegionDrawable textureRegionDrawableBg = new TextureRegionDrawable(textureRegionBg);

        // Base drawable kept untinted; tint returns a new drawable, so each button state below
        // gets its own tinted copy.
        NinePatch roundCornerPatch = myGame.assets.getNinePatch(Assets.RegionName.ROUND_CORNER_20_PATCH);
        NinePatchDrawable roundCornerPatchDrawable = new NinePatchDrawable(roundCornerPatch);

        // A new Color copies the shared constant, so later changes to the label color leave
        // DEFAULT_FOREGROUND_COLOR untouched.
        Label.LabelStyle titleLabelStyle = new Label.LabelStyle(myGame.localizationManager.mediumFont, new Color(DEFAULT_FOREGROUND_COLOR));
        title = new Label("", titleLabelStyle);
        title.setTouchable(Touchable.disabled);
        title.setAlignment(Align.center);

        coin = new Image(new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.CURRENCY_COIN)), Scaling.fit);
        coin.setOrigin(Align.center);
        // The coin's height is fixed before the balance label and plus button are placed relative
        // to it.
        coin.setHeight(250);
        Label.LabelStyle labelStyle = new Label.LabelStyle(myGame.localizationManager.smallFont, new Color(DEFAULT_FOREGROUND_COLOR));
        NinePatchDrawable labelPatchDrawable = new NinePatchDrawable(myGame.assets.getNinePatch(Assets.RegionName.ROUND_CORNER_20_PATCH));
        labelStyle.background = labelPatchDrawable.tint(DEFAULT_BACKGROUND_COLOR);
        // The placeholder text gives the label an initial preferred height, which the plus
        // button's size uses below; onShow replaces the text with the real balance.
        coinBalance = new Label("00000", labelStyle);
        coinBalance.setAlignment(Align.center);
        coinBalance.setWidth(400);

        ImageButton.ImageButtonStyle addCoinsButtonStyle = new ImageButton.ImageButtonStyle();
        addCoinsButtonStyle.imageUp = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.PLUS_IMAGE_CIRCLE)).tint(DEFAULT_FOREGROUND_COLOR);
        // combineEffects fills its first argument from a base color and an opacity constant, so
        // each button state needs its own Color object.
        Color colorDown = new Color(), colorHover = new Color(), colorDisable = new Color();
        combineEffects(colorDown, DEFAULT_FOREGROUND_COLOR, OPACITY_DOWN);
        addCoinsButtonStyle.imageDown = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.PLUS_IMAGE_CIRCLE)).tint(colorDown);
        combineEffects(colorHover, DEFAULT_FOREGROUND_COLOR, OPACITY_HOVER);
        addCoinsButtonStyle.imageOver = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.PLUS_IMAGE_CIRCLE)).tint(colorHover);
        combineEffects(colorDisable, DEFAULT_FOREGROUND_COLOR, OPACITY_DISABLE);
        addCoinsButtonStyle.imageDisabled = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.PLUS_IMAGE_CIRCLE)).tint(colorDisable);
        addCoinsButton = new ImageButton(addCoinsButtonStyle);

        // The plus button is a square whose side equals the balance label's height.
        addCoinsButton.setSize(coinBalance.getHeight(), coinBalance.getHeight());
        // Opens the store window, the same target as unlockAllThemesButton.
        addCoinsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                MyGame myGame = ColorThemesWindow.this.myGame;
                myGame.assets.playSound(Assets.SOUND_CLICK);
                myGame.windowsManager.displayWindow(myGame.windowsManager.storeWindow);
            }
        });

        coinGroup = new Group();
        // Without transform the group draws its children at their own positions with no extra
        // matrix, so no rotation or scale of the group is applied.
        coinGroup.setTransform(false);

        coinGroup.addActor(coinBalance);
        coinGroup.addActor(coin);
        coinGroup.addActor(addCoinsButton);

        // The label's left edge starts 30 units left of the coin's right edge, so the two overlap;
        // the coin is added after the label and therefore draws on top of it. Both are centred
        // vertically on the coin.
        coinBalance.setPosition(coin.getX(Align.right) - 30, coin.getY(Align.center), Align.left);
        // The plus button starts 50 units right of the label's right edge, on the same vertical
        // centre.
        addCoinsButton.setPosition(coinBalance.getX(Align.right) + 50, coin.getY(Align.center), Align.left);
        // The width is coin.getX() plus the label's right edge and the height is the coin's
        // height; reconstruct's table cell uses this size for the group.
        coinGroup.setSize(coin.getX() + coinBalance.getX(Align.right), coin.getHeight());

        tablesGroup = new Group();
        tablesGroup.clear();
        tablesGroup.setTransform(false);

        tablesGroupContainer = new Container<>(tablesGroup);
        // Container clipping only takes effect when the container is transformed, which is why
        // transform is switched on in the next line; it keeps scrolled cards from drawing outside
        // the area.
        tablesGroupContainer.clip(true);
        tablesGroupContainer.setTransform(true);
        tablesGroupContainer.invalidate();

        themeButtons = new Array<>();
        themesTable = new Table();
        // This single style object is shared by every card.
        ThemeButton.ThemeButtonStyle themeButtonStyle = new ThemeButton.ThemeButtonStyle();

        Button.ButtonStyle backgroundStyle = new Button.ButtonStyle();
        // Mid-grey base for unselected cards; the down, over and disabled states are derived from
        // it by opacity.
        Color backgroundColorDeselected = new Color(.28f,.28f,.28f, 1);

        backgroundStyle.up = roundCornerPatchDrawable.tint(backgroundColorDeselected);
        Color colorBackgroundDeselectedDown = new Color();
        combineEffects(colorBackgroundDeselectedDown, backgroundColorDeselected, OPACITY_DOWN);
        backgroundStyle.down = roundCornerPatchDrawable.tint(colorBackgroundDeselectedDown);
        Color colorBackgroundDeselectedOver = new Color();
        combineEffects(colorBackgroundDeselectedOver, backgroundColorDeselected, OPACITY_HOVER);
        backgroundStyle.over = roundCornerPatchDrawable.tint(colorBackgroundDeselectedOver);
        Color colorBackgroundDeselectedDisable = new Color();
        combineEffects(colorBackgroundDeselectedDisable, backgroundColorDeselected, OPACITY_DISABLE);
        backgroundStyle.disabled = roundCornerPatchDrawable.tint(colorBackgroundDeselectedDisable);

        themeButtonStyle.backgroundStyleDeselected = backgroundStyle;

        Button.ButtonStyle backgroundStyleSelected = new Button.ButtonStyle();
        // Worked example: each channel of a copy of the default background rises by .15, alpha
        // included, and clamp caps it at 1, so .9 becomes 1.0 and .2 becomes .35; cpy keeps the
        // constant unchanged.
        Color backgroundColorSelected = DEFAULT_BACKGROUND_COLOR.cpy();
        backgroundColorSelected.r += .15f;
        backgroundColorSelected.g += .15f;
        backgroundColorSelected.b += .15f;
        backgroundColorSelected.a += .15f;
        backgroundColorSelected.clamp();
        backgroundStyleSelected.up = roundCornerPatchDrawable.tint(backgroundColorSelected);
        Color colorBackgroundSelectedDown = new Color();
        combineEffects(colorBackgroundSelectedDown, backgroundColorSelected, OPACITY_DOWN);
        backgroundStyleSelected.down = roundCornerPatchDrawable.tint(colorBackgroundSelectedDown);
        Color colorBackgroundSelectedOver = new Color();
        combineEffects(colorBackgroundSelectedOver, backgroundColorSelected, OPACITY_HOVER);
        backgroundStyleSelected.over = roundCornerPatchDrawable.tint(colorBackgroundSelectedOver);
        Color colorBackgroundSelectedDisable = new Color();
        combineEffects(colorBackgroundSelectedDisable, backgroundColorSelected, OPACITY_DISABLE);
        backgroundStyleSelected.disabled = roundCornerPatchDrawable.tint(colorBackgroundSelectedDisable);

        themeButtonStyle.labelStyle = new Label.LabelStyle(myGame.localizationManager.smallFont, new Color(DEFAULT_FOREGROUND_COLOR));
        themeButtonStyle.lock = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.LOCKED_IMAGE));
        themeButtonStyle.unitPixel = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.UNIT_PIXEL));
        themeButtonStyle.currency = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.CURRENCY_IMAGE));
        new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.UNLOCKED_IMAGE));

        themeButtonStyle.patch = new NinePatchDrawable(myGame.assets.getNinePatch(Assets.RegionName.ROUND_CORNER_20_PATCH));

        for(ThemeInfo themeInfo : GlobalConstants.getInstance().colorThemesInfo.values()) {
            // Each card starts with the deselected style, and its unclickableStyle reuses only
            // that style's up drawable.
            ThemeButton themeButton = new ThemeButton(themeButtonStyle.backgroundStyleDeselected);
            themeButton.unclickableStyle = new Button.ButtonStyle();
            themeButton.unclickableStyle.up = themeButtonStyle.backgroundStyleDeselected.up;
            themeButton.myGame = myGame;
            themeButton.themeInfo = themeInfo;
            themeButton.themeButtonStyle = themeButtonStyle;

            themeButton.pad(0);
            // Every child position below is worked out from this 700 by 870 size, and reconstruct
            // gives every cell the first card's size.
            themeButton.setSize(700,870);

            Label themeButtonLabel = new Label("MAIN", themeButtonStyle.labelStyle);
            themeButton.themeLabel = themeButtonLabel;
            themeButtonLabel.setTouchable(Touchable.disabled);
            themeButtonLabel.setAlignment(Align.center);
            // Top-centre anchor: x 350, top edge at 820.
            themeButtonLabel.setPosition(themeButton.getWidth() / 2, themeButton.getHeight() - 50, Align.top);

            Image image = new Image(themeButtonStyle.lock, Scaling.fit);
            themeButton.lock = image;
            image.setAlign(Align.center);
            image.setOrigin(Align.center);
            image.setSize(100, 100);
            image.setTouchable(Touchable.disabled);
            // The 100 by 100 lock sits at the card's centre, (350, 435).
            image.setPosition(themeButton.getWidth() / 2, themeButton.getHeight() / 2, Align.center);

            MyImageTextButton priceButton = new MyImageTextButton("", myGame.localizationManager.smallFont, themeButtonStyle.currency, themeButtonStyle.patch);
            themeButton.priceButton = priceButton;
            Actor priceImg = priceButton.getImage();
            // The currency icon cell is 115 square with 50 left padding, and the content is
            // left-aligned inside the price button.
            priceButton.getCell(priceImg).size(115);
            priceButton.align(Align.left);
            priceButton.getCell(priceImg).padLeft(50);
            priceImg.setTouchable(Touchable.disabled);
            priceButton.getLabel().setTouchable(Touchable.disabled);
            // Width is 700 * .8 = 560 and height 150, with the bottom centre at (350, 50).
            priceButton.setSize(themeButton.getWidth() * .8f, 150);
            priceButton.setPosition(themeButton.getWidth() / 2, 50, Align.bottom);

            themeButton.selectedDrawable = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.BUTTON_TOGGLE_ON));
            // The assignment stores the tinted OFF drawable in unselectedDrawable and also uses it
            // as the toggle's first image. The cast to SpriteDrawable relies on
            // TextureRegionDrawable.tint returning a sprite drawable.
            Actor selectedToggle = new Image(themeButton.unselectedDrawable = (SpriteDrawable)new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.BUTTON_TOGGLE_OFF)).tint(OPACITY_40), Scaling.fit);
            themeButton.selectedToggle = (Image)selectedToggle;
            selectedToggle.setPosition(themeButton.getWidth() / 2, 50, Align.bottom);
            // Scaling acts around the image's origin, which stays at its bottom-left corner, so
            // the toggle grows up and to the right from its placed position.
            selectedToggle.setScale(1.2f);

            Actor h1 = new Image(new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.THEME_HEX)), Scaling.fit);
            Actor h2 = new Image(new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.THEME_HEX)), Scaling.fit);
            Actor h3 = new Image(new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.THEME_HEX)), Scaling.fit);
            Actor h4 = new Image(new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.THEME_HEX)), Scaling.fit);
            Actor h5 = new Image(new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.THEME_HEX)), Scaling.fit);

            h1.setColor(themeInfo.getColorTheme().HEX_COLOR_1);
            h2.setColor(themeInfo.getColorTheme().HEX_COLOR_2);
            h3.setColor(themeInfo.getColorTheme().HEX_COLOR_3);
            h4.setColor(themeInfo.getColorTheme().HEX_COLOR_4);
            h5.setColor(themeInfo.getColorTheme().HEX_COLOR_5);

            // Width 175, with the height scaled to keep the region's aspect ratio; the other four
            // swatches copy this size.
            h1.setSize(175, h1.getHeight() * 175 / h1.getWidth()); //Set the size
            h2.setSize(h1.getWidth(), h1.getHeight());
            h3.setSize(h1.getWidth(), h1.getHeight());
            h4.setSize(h1.getWidth(), h1.getHeight());
            h5.setSize(h1.getWidth(), h1.getHeight());

            // Worked numbers: three 175-wide hexes plus two 15 gaps make 555, so h1's left edge is
            // (700 - 555) / 2 = 72.5. Its top sits 80 below the label's bottom edge.
            h1.setPosition((themeButton.getWidth() - (h1.getWidth() * 3 + 30)) / 2, themeButtonLabel.getY() - 80 , Align.topLeft); //Set the position
            // Centres are spaced by width + 15, giving x 160, 350 and 540 for h1, h2 and h3.
            h2.setPosition(h1.getX(Align.center) + h2.getWidth() + 15, h1.getY(Align.center), Align.center);
            h3.setPosition(h1.getX(Align.center) + h3.getWidth() * 2 + 30, h1.getY(Align.center), Align.center);
            // h4's centre x is h1's right edge plus 7.5, which is 255, the middle of the 15 gap
            // between h1 and h2; h5 does the same between h2 and h3 at 445. Both drop by three
            // quarters of (height + 15) so the lower row nests between the upper hexes.
            h4.setPosition(h1.getX(Align.bottomRight) + 7.5f,
                    h1.getY(Align.center) - (h4.getHeight() + 15) * .75f, Align.center);
            h5.setPosition(h2.getX(Align.bottomRight) + 7.5f,
                    h1.getY(Align.center) - (h5.getHeight() + 15) * .75f, Align.center);

            TextureAtlas.AtlasRegion theme_background_region = myGame.assets.getRegion(Assets.RegionName.UNIT_PIXEL);
            TextureRegion theme_background_texture_region = new TextureRegion(theme_background_region);
            Image backgroundColorImage = new Image(new TextureRegionDrawable(theme_background_texture_region), Scaling.stretch);
            themeButton.backgroundColorImage = backgroundColorImage;
            // The height spans from h1's top to h4's bottom plus 80, and the strip is centred on
            // their midpoint, leaving 40 above and below. Stretch scaling makes the single pixel
            // fill the whole strip.
            backgroundColorImage.setSize(themeButton.getWidth(), h1.getY(Align.topLeft) - h4.getY(Align.bottomRight) + 80);
            backgroundColorImage.setPosition(themeButton.getWidth() / 2, (h1.getY(Align.topLeft) + h4.getY(Align.bottomRight)) / 2, Align.center);
            backgroundColorImage.setColor(themeInfo.getColorTheme().BACKGROUND);
            // Children draw in the order they are added: background strip, then price, label and
            // toggle, with the hexes on top.
            themeButton.addActor(backgroundColorImage);

            themeButton.addActor(priceButton);
            themeButton.addActor(themeButtonLabel);
            themeButton.addActor(selectedToggle);

            themeButton.addActor(h1);
            themeButton.addActor(h2);
            themeButton.addActor(h3);
            themeButton.addActor(h4);
            themeButton.addActor(h5);

            backgroundColorImage.setTouchable(Touchable.disabled);
            // Hits on the price button and toggle land on them and then bubble up to the card,
            // where the card's click listener still receives them.
            priceButton.setTouchable(Touchable.enabled);
            themeButtonLabel.setTouchable(Touchable.disabled);
            selectedToggle.setTouchable(Touchable.enabled);

            h1.setTouchable(Touchable.disabled);
            h2.setTouchable(Touchable.disabled);
            h3.setTouchable(Touchable.disabled);
            h4.setTouchable(Touchable.disabled);
            h5.setTouchable(Touchable.disabled);

            themeButton.refreshState();

            themeButtons.add(themeButton);

            // The listener is only stored here; it is attached in the loop at the end of the
            // constructor.
            clickListenerArrayMap.put(themeButton, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    ColorThemesWindow themeWindow = ColorThemesWindow.this;
                    MyGame myGame = themeWindow.myGame;
                    int currentGold;
                    ThemeInfo themeInfo = themeButton.themeInfo;
                    // Selecting saves the theme's localizedNameId under "selectedTheme", the same
                    // key onShow compares against, flushes it, and starts the theme transition.
                    if (themeButton.isUnlocked) {
                        myGame.assets.playSound(Assets.SOUND_CLICK);
                        myGame.preferences.preferences.putString("selectedTheme", themeInfo.getColorTheme().localizedNameId);
                        myGame.preferences.flush(false);
                        myGame.colorTheme.transitionThemeTo(themeInfo.getColorTheme(), false);

                        // Every card is cleared before this one is set, so only one card shows as
                        // selected.
                        for(ThemeButton other : themeWindow.themeButtons) {
                            other.setSelected(false);
                        }
                        themeButton.setSelected(true);

                    } else if (themeButton.themeState.getState() == ThemeState.State.LOCKED) {
                        currentGold = myGame.preferences.getCurrencyBalance();
                        // An equal balance is enough: a balance of 500 against a cost of 500 buys
                        // the theme and leaves 0.
                        if (currentGold >= themeInfo.getCost()) {
                            myGame.assets.playSound(Assets.SOUND_THEME_UNLOCK);
                            myGame.preferences.setCurrencyBalance(myGame.preferences.getCurrencyBalance() - themeInfo.getCost());
                            // The state cache must already hold an entry for this theme id; the
                            // state is changed there and then saved before the balance label is
                            // updated.
                            myGame.preferences.colorThemesStateMapCache.get(themeInfo.getId(), null).setState(ThemeState.State.UNLOCKED);
                            myGame.preferences.saveColorThemesStatesMap(true);
                            themeWindow.coinBalance.setText(myGame.preferences.getCurrencyBalance());

                            //Display animation
                            if(themeButton.animationImageGlow == null) {
                                themeButton.animationImageGlow = new Image(themeButton.themeButtonStyle.unitPixel);
                                themeButton.addActor(themeButton.animationImageGlow);
                            }

                            // Visibility, size, alpha and earlier actions are all reset so a
                            // repeated run starts from a fully opaque, full-card overlay. It then
                            // fades over one second and hides itself.
                            themeButton.animationImageGlow.setVisible(true);
                            themeButton.animationImageGlow.setSize(themeButton.getWidth(), themeButton.getHeight());
                            themeButton.animationImageGlow.setOrigin(Align.center);
                            themeButton.animationImageGlow.getColor().a = 1;
                            themeButton.animationImageGlow.setPosition(0, 0);
                            themeButton.animationImageGlow.clearActions();
                            themeButton.animationImageGlow.addAction(
                                    sequence(fadeOut(1f, Interpolation.fade),
                                            visible(false)));
                            // refreshState runs after the cached state becomes UNLOCKED, so the
                            // card picks up the new state.
                            themeButton.refreshState();
                            // The purchase is reported to the analytics service with the theme id.
                            myGame.firebaseServices.logSingleStringParamEvent("unlock_theme", themeInfo.getId());
                        } else {
                            myGame.assets.playSound(Assets.SOUND_CLICK);
                            // Not enough coins: the click plays the normal click sound and shows a
                            // localized toast in the current theme's toast colors.
                            String toastText = myGame.localizationManager.myBundle.get("themeNotEnoughFunds");
                            themeWindow.toast(toastText, myGame.colorTheme.TOAST_BG_1, myGame.colorTheme.TOAST_FG_1);
                        }
                    }
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    // Overridden without calling super, so the hover state is not tracked.
                }
            });
        }

        // The default-constructed style carries no background or scroll knob drawables.
        ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
        scrollPane = new ScrollPane(themesTable, scrollPaneStyle);
        // Overscroll reaches up to 50 units, and its spring-back speed is bounded between 50 and
        // 200.
        scrollPane.setupOverscroll(50, 50, 200);
        scrollPane.setFlingTime(.7f);
        scrollPane.setFadeScrollBars(true);
        scrollPane.setSmoothScrolling(true);
        // Only vertical scrolling is allowed, and forced on the y axis so the pane reacts to drags
        // even when the cards fit.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setForceScroll(false, true);

        // The button is tinted in refreshColors, labelled in refreshLocalization, and opens the
        // store window when clicked.
        unlockAllThemesButton = new AbstractPopUpButton(myGame.localizationManager.smallFont, new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.UNLOCKED_IMAGE)), new NinePatchDrawable(myGame.assets.getNinePatch(Assets.RegionName.ROUND_CORNER_20_PATCH)));

        clickListenerArrayMap.put(unlockAllThemesButton, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ColorThemesWindow themeWindow = ColorThemesWindow.this;
                MyGame myGame = themeWindow.myGame;
                myGame.assets.playSound(Assets.SOUND_CLICK);
                myGame.windowsManager.displayWindow(myGame.windowsManager.storeWindow);
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                // Overridden without calling super, so the hover state is not tracked.
            }
        });

        themesLayout = new Table();
        themesLayout.setTransform(false);
        themesLayout.setOrigin(Align.center);
        themesLayout.align(Align.center);
        tables.add(themesLayout);

        // Attaches every collected listener to its actor, so each listener has to be put in the
        // map before this loop runs.
        for(ObjectMap.Entry<Actor, ClickListener> entry : clickListenerArrayMap.entries()) {
            entry.key.addListener(entry.value);
        }

        hide(true);
    }

    @Override
    public void reconstruct() {
        clearChildren();

        // The full window width is used as the width of the cards area.
        float sideMargin = getWidth();
        float maxHeight = MyGame.WORLD_HEIGHT * .8f;
        // Worked example: with a viewport height of 2000 the budget is 1600, minus the coin
        // group's 250 gives 1350, and the divider and title heights are then taken off. The result
        // is capped at 80% of WORLD_HEIGHT.
        float height = myGame.viewport.getWorldHeight() * .8f;

        height -= coinGroup.getHeight();
        tablesGroup.setSize(sideMargin, Math.min(maxHeight, height - divider.getHeight() - title.getHeight()));

        tablesGroupContainer.setSize(tablesGroup.getWidth(), tablesGroup.getHeight());
        tablesGroupContainer.setVisible(true);

        themesTable.clearChildren();
        // A row ends after each odd index, so cards pair up (0,1), (2,3) and so on; with an odd
        // count the last card sits alone.
        for(int i = 0; i < themeButtons.size; i++) {
            ThemeButton themeButton = themeButtons.get(i);
            Cell cell = themesTable.add(themeButton);
            // first() needs at least one card, since libGDX Array.first throws when the array is
            // empty.
            cell.size(themeButtons.first().getWidth(), themeButtons.first().getHeight());
            cell.space(40);
            if(i % 2 == 1) {
                themesTable.row();
            }
        }

        // The scroll offset is saved before the table is rebuilt and restored at the end, clamped
        // to the new maximum so a shorter list cannot leave it out of range.
        float scrollY = scrollPane.getScrollY();

        //Prepare scroll pane
        themesTable.pack();
        scrollPane.pack();
        scrollPane.layout();
        themesTable.padLeft((scrollPane.getPrefWidth() - themesTable.getPrefWidth()) / 2);
        float height2 = tablesGroup.getHeight();
        themesLayout.clearChildren();
        // The pane takes the whole height of the cards area, and any content taller than that
        // scrolls.
        themesLayout.add(scrollPane).height(height2);
        themesLayout.row();
        themesLayout.pack();

        tablesGroup.addActor(themesLayout);
        // The layout hangs from the top centre of the cards area.
        themesLayout.setPosition(tablesGroup.getWidth() / 2, tablesGroup.getHeight(), Align.top);
        scrollPane.setScrollY(MathUtils.clamp(scrollY, 0, scrollPane.getMaxY()));

        divider.setDividerWidth(getWidth());
        // The window table is rebuilt as a single column of title, divider, coins and cards. The
        // title cell expands but prefers 80% of the window width.
        clearChildren();
        Cell cell = add(title);
        cell.expandX();
        float maxPrefWidth = getWidth() * .8f;
        cell.prefWidth(maxPrefWidth);
        row();
        add(divider).pad(65, 0, 90, 0);
        row();
        add(coinGroup).padBottom(75);
        row();
        add(tablesGroupContainer).pad(0, 0, 50, 0);
        row();
        // pack sizes the window to its content before refreshPosition and addCloseButton run.
        pack();
        refreshPosition();
        addCloseButton();
    }

    @Override
    public void onShow() {
        // Each card's state is refreshed and then deselected. Only the card whose localizedNameId
        // matches the saved selectedTheme value is selected again, so a stored id that matches no
        // card leaves them all deselected.
        for(ThemeButton themeButton : themeButtons) {
            themeButton.refreshState();
            themeButton.setSelected(false);
            if(myGame.preferences.getSelectedTheme().equals(themeButton.themeInfo.getColorTheme().localizedNameId)) {
                themeButton.setSelected(true);
            }
        }
        scrollPane.setScrollbarsVisible(true);

        // The balance is read from preferences each time the window opens, so purchases or store
        // visits made elsewhere show up.
        int gold = myGame.preferences.getCurrencyBalance();
        coinBalance.setText(gold);
    }

    @Override
    public void refreshColors() {
        // The unlock-all button, the plus icon and every price button take the current theme's
        // CALL_TO_ACTION color.
        unlockAllThemesButton.setBackgroundColor(myGame.colorTheme.CALL_TO_ACTION);
        addCoinsButton.getImage().setColor(myGame.colorTheme.CALL_TO_ACTION);
        for(ThemeButton button : themeButtons) {
            button.priceButton.setBackgroundColor(button.myGame.colorTheme.CALL_TO_ACTION);
        }
    }

    @Override
    public void refreshLocalization() {
        // The font is written into the label's own style and setStyle is called again so the label
        // re-measures with the new font.
        title.getStyle().font = myGame.localizationManager.mediumFont;
        title.setStyle(title.getStyle());
        // This local variable shadows the title field, so the field is reached through this.title.
        String title = myGame.localizationManager.myBundle.get("themeWindowTitle");
        this.title.setText(title);

        unlockAllThemesButton.getStyle().font = myGame.localizationManager.smallFont;
        unlockAllThemesButton.setStyle(unlockAllThemesButton.getStyle());
        String unlockAll = myGame.localizationManager.myBundle.get("unlockAll");
        unlockAllThemesButton.setText(unlockAll);

        coinBalance.getStyle().font = myGame.localizationManager.smallFont;
        coinBalance.setStyle(coinBalance.getStyle());

        // All card labels share one LabelStyle from themeButtonStyle, so each pass writes the same
        // font into the same object.
        for(ThemeButton themeButton : themeButtons) {
            Label label = themeButton.themeLabel;
            label.getStyle().font = themeButton.myGame.localizationManager.smallFont;
            label.setStyle(label.getStyle());
            String text = themeButton.myGame.localizationManager.myBundle.get(themeButton.themeInfo.getColorTheme().localizedNameId);
            label.setText(text);

            // The scale is reset to 1 before measuring, so a shrink left from an earlier language
            // does not skew the preferred width.
            label.setFontScale(1);
            // Shrinks the text to fit 90% of the card width without ever enlarging it: for a
            // 700-wide card the limit is 630, so a 900-wide text gets .7 and a 500-wide text stays
            // at 1.
            label.setFontScale(Math.min(1, (themeButton.getWidth() * .9f) / label.getPrefWidth()));

            ImageTextButton priceButton = themeButton.priceButton;
            priceButton.getStyle().font = themeButton.myGame.localizationManager.smallFont;
            priceButton.setStyle(priceButton.getStyle());

            // Runs after the price button's font is replaced, so texts and positions are worked
            // out with the new font.
            themeButton.refreshTextsAndPositions();
        }
    }
}
