/*
 * Builds a modal pop-up that asks the player to rate the game. It shows a title, a wrapped message
 * and three stacked buttons that share one style. Each button records a rate-me status in the game
 * preferences and then hides the window. The constructor lays everything out in the window's
 * table, packs it and hides it straight away, so nothing is visible until `display` is called.
 * `display` also marks that the prompt has been shown during this session.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.miriro.hexio.Nexi;
import com.miriro.hexio.screens.BaseScreen;
import com.miriro.hexio.utils.Assets;
import com.miriro.hexio.utils.Utils;

public class RateMeWindow extends AbstractWindow {

    private TextButton rateMe;
    private TextButton maybeLater;
    private TextButton never;

    private Label title;
    private Label message;

    TextureRegionDrawable unitPixel;

    public RateMeWindow(final Nexi myGame, Stage stage) {
        super(myGame, stage, false);

        Label.LabelStyle titleLabelStyle = new Label.LabelStyle();
        titleLabelStyle.font = myGame.mediumFont;
        titleLabelStyle.fontColor = Utils.DARK_GREY;

        Label.LabelStyle displayLabelStyle = new Label.LabelStyle();
        displayLabelStyle.font = myGame.smallFont;
        displayLabelStyle.fontColor = Utils.DARK_GREY;

        // The title is the RATE_ME_TITLE bundle string used as a format pattern, with the
        // localized game title passed as its one argument.
        title = new Label(String.format(Nexi.myBundle.get(Nexi.MyBundle.RATE_ME_TITLE.value), Nexi.myBundle.get(Nexi.MyBundle.GAME_TITLE.value)), titleLabelStyle);
        title.setTouchable(Touchable.disabled);
        title.setAlignment(Align.center);
        title.setFontScale(.7f);

        message = new Label(Nexi.myBundle.get(Nexi.MyBundle.RATE_ME_MESSAGE.value), displayLabelStyle);
        message.setTouchable(Touchable.disabled);
        // Wrapping only works once the label has a width; the cell added at the bottom of the
        // constructor supplies it through `prefWidth(getWidth())`.
        message.setWrap(true);
        message.setAlignment(Align.center);

        // `AssetManager.get` throws if the UI atlas has not finished loading, so the window must
        // be built after asset loading completes.
        TextureAtlas uiAtlas = myGame.assets.manager.get(Assets.uiAtlas);
        TextureRegion rateMeButtonBack = uiAtlas.findRegion(Assets.RegionName.STORE_RESTORE_BUTTON_BACKGROUND.value);

        TextureRegionDrawable rateMeButtonDrawable = new TextureRegionDrawable(rateMeButtonBack);


        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        // Each `tint` call creates a new drawable from the same region, so one background gives
        // separate up, down and hover colors.
        buttonStyle.up = rateMeButtonDrawable.tint(Utils.DARK_GREY);
        buttonStyle.font = myGame.smallFont;
        buttonStyle.fontColor = Utils.OFF_WHITE;
        buttonStyle.down = rateMeButtonDrawable.tint(Utils.DARK_GREY_DOWN);
        buttonStyle.over = rateMeButtonDrawable.tint(Utils.DARK_GREY_HOVER);
        buttonStyle.downFontColor = Utils.WHITE_DOWN;
        buttonStyle.overFontColor = Utils.WHITE_HOVER;

        unitPixel = new TextureRegionDrawable(new TextureRegion(myGame.assets.unitPixelTextureWhite));

        // All three buttons use the same style object, so any change to `buttonStyle` affects
        // every one of them.
        rateMe = new AbstractPopUpButton(
                Nexi.myBundle.get(Nexi.MyBundle.RATE_NOW_OPTION.value),
                buttonStyle);

        maybeLater = new AbstractPopUpButton(
                Nexi.myBundle.get(Nexi.MyBundle.RATE_LATER_OPTION.value),
                buttonStyle);

        never = new AbstractPopUpButton(
                Nexi.myBundle.get(Nexi.MyBundle.RATE_NEVER_OPTION.value),
                buttonStyle);

        // With their labels untouchable, hits on the text go to the button itself, so the click
        // and hover listeners still fire.
        rateMe.getLabel().setTouchable(Touchable.disabled);
        maybeLater.getLabel().setTouchable(Touchable.disabled);
        never.getLabel().setTouchable(Touchable.disabled);

        rateMe.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Opens the store page that matches the running platform type; on any other type
                // no page opens, but the click still plays its sound, stores RATED and hides the
                // window.
                if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
                    Gdx.net.openURI("http://play.google.com/store/apps/details?id=com.example.app");
                } else if (Gdx.app.getType().equals(Application.ApplicationType.iOS)) {
                    Gdx.net.openURI("https://itunes.apple.com/app/idYOUR_APP_ID");
                } else if (Gdx.app.getType().equals(Application.ApplicationType.Desktop)) {
                    Gdx.net.openURI("https://store.steampowered.com/app/YOUR_APP_ID");
                }

                ((BaseScreen) myGame.getScreen()).playSoundClick();
                myGame.preferences.setRateMeStatus(Utils.RateMeStatus.RATED.value);
                hide(false);

            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                // Hover sounds play only on desktop, and only when pointer is -1, which is how
                // scene2d reports a mouse moving over an actor rather than a touch.
                if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    if (pointer == -1) {
                        ((BaseScreen) myGame.getScreen()).playSoundHover();
                    }
                }
            }
        });

        maybeLater.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Runs the same code as the public `maybeLaterAction`, so any other caller that
                // dismisses the prompt stores the same LATER status.
                maybeLaterAction();

                hide(false);

            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    if (pointer == -1) {
                        ((BaseScreen) myGame.getScreen()).playSoundHover();
                    }
                }
            }
        });

        never.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ((BaseScreen) myGame.getScreen()).playSoundClick();
                // Stores NEVER, which is separate from LATER, so code that reads the status can
                // stop asking for good.
                myGame.preferences.setRateMeStatus(Utils.RateMeStatus.NEVER.value);

                hide(false);

            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    if (pointer == -1) {
                        ((BaseScreen) myGame.getScreen()).playSoundHover();
                    }
                }
            }
        });

        // Title and message span the window width minus 50 on each side; the buttons follow in
        // single-column rows spaced 25 apart, with 80 below the last one.
        add(title).expandX().prefWidth(getWidth()).pad(80, 50, 0, 50);
        row();
        add(message).expandX().prefWidth(getWidth()).pad(60, 50, 50, 50);
        row();
        add(rateMe).padBottom(25);
        row();
        add(maybeLater).padBottom(25);
        row();
        add(never).padBottom(80);

        // `pack` sizes the window to its content before the first hide, so the window has its
        // final size whenever it is shown.
        pack();
        hide(true);
    }

    @Override
    public void display(boolean delayed) {
        super.display(delayed);

        // The session flag is set on every call, whether or not the display is delayed, after the
        // parent has started showing the window.
        myGame.rateMeShowedOnceDuringSession = true;
    }

    public void maybeLaterAction() {
        ((BaseScreen) myGame.getScreen()).playSoundClick();
        myGame.preferences.setRateMeStatus(Utils.RateMeStatus.LATER.value);
    }
}
