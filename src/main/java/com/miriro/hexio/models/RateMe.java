/*
 * A modal dialog covers the whole stage and asks the player to rate the app, offering three
 * buttons: rate now, later and never. Each button plays the current screen's click sound, records
 * its choice through game.preferences.setRateMeStatus, and hides the dialog. The rate-now button
 * also opens the store page on Android or iOS. The window starts transparent, hidden and
 * untouchable. display reveals it and sets the game's rateMeShowedOnceDuringSession flag, and
 * isShown reports whether it is up.
 */
package com.miriro.hexio.models;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.miriro.hexio.Nexi;
import com.miriro.hexio.screens.BaseScreen;
import com.miriro.hexio.utils.Assets;
import com.miriro.hexio.utils.Utils;

public class RateMe extends Window {

	Nexi game;

	Table table;

	Label title;
	Label message;

	TextButton rateMe;
	TextButton maybeLater;
	TextButton never;

	private boolean isShown;


	/**
	 * game.getScreen() must be a BaseScreen, both here and whenever a button is clicked, because
	 * every use casts it and the cast throws otherwise.
	 */
	public RateMe(final Nexi game) {

		// The title is empty. The window background is a white pixel tinted to 50% black, which
		// dims the whole stage behind the panel.
		super("", new WindowStyle(game.mediumFont, Utils.DARK_GREY,
				new TextureRegionDrawable(new TextureRegion(game.assets.unitPixelTextureWhite)).tint(new Color(0f,0f,0f,0.5f))));

		this.game = game;
				
		// A modal window keeps input from reaching actors behind it while it is shown.
		setModal(true);
		setMovable(false);
		setResizable(false);
		// The window takes the stage size at construction; it does not follow a later resize of
		// the stage.
		setWidth(((BaseScreen)game.getScreen()).stage.getWidth());
		setHeight(((BaseScreen)game.getScreen()).stage.getHeight());

		table = new Table();
		// The panel width is fixed at 918. It also serves as the message cell's preferred width,
		// which is where the message wraps.
		table.setWidth(918f);
		table.setHeight(243.00002f);
		table.setOrigin(Align.center);
		table.align(Align.center);
		table.setBackground(new TextureRegionDrawable(new TextureRegion(game.assets.unitPixelTextureWhite)).tint(Utils.OFF_WHITE));

		Label.LabelStyle titleStyle = new Label.LabelStyle();
		titleStyle.font = game.mediumFont;
		titleStyle.fontColor = Utils.DARK_GREY;

		Label.LabelStyle messageStyle = new Label.LabelStyle();
		messageStyle.font = game.smallFont;
		messageStyle.fontColor = Utils.DARK_GREY;

		title = new Label(Nexi.myBundle.get(Nexi.MyBundle.RATE_ME_TITLE.value), titleStyle);
		title.setTouchable(Touchable.disabled);
		message = new Label(Nexi.myBundle.get(Nexi.MyBundle.RATE_ME_MESSAGE.value), messageStyle);
		message.setTouchable(Touchable.disabled);
		message.setWrap(true);
		message.setAlignment(Align.center);

		TextureRegionDrawable buttonDrawable = new TextureRegionDrawable(game.assets.manager.get(Assets.uiAtlas).findRegion(Assets.RegionName.STORE_RESTORE_BUTTON_BACKGROUND.value));
		buttonDrawable.tint(Utils.DARK_GREY);
		TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
		// tint returns a new drawable, so the up and down states are separate copies: dark grey
		// normally and a 30%-darkened grey while pressed.
		buttonStyle.up = buttonDrawable.tint(Utils.DARK_GREY);
		buttonStyle.down = buttonDrawable.tint(Utils.DARK_GREY_DARKENED_30);
		buttonStyle.font = game.smallFont;
		buttonStyle.fontColor = Utils.OFF_WHITE;
		buttonStyle.downFontColor = Utils.DARKEN_30;

		rateMe = new TextButton(Nexi.myBundle.get(Nexi.MyBundle.RATE_NOW_OPTION.value), buttonStyle);
		maybeLater = new TextButton(Nexi.myBundle.get(Nexi.MyBundle.RATE_LATER_OPTION.value), buttonStyle);
		never = new TextButton(Nexi.myBundle.get(Nexi.MyBundle.RATE_NEVER_OPTION.value), buttonStyle);

		// All three buttons get 50 units of horizontal padding around their label, so their widths
		// follow their text.
		rateMe.getLabelCell().pad(0f, 50f, 0f, 50f);
		maybeLater.getLabelCell().pad(0f, 50f, 0f, 50f);
		never.getLabelCell().pad(0f, 50f, 0f, 50f);

		rateMe.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
					Gdx.net.openURI("http://play.google.com/store/apps/details?id=com.miriro.hexio");
				} else if (Gdx.app.getType().equals(Application.ApplicationType.iOS)) {
					Gdx.net.openURI("https://itunes.apple.com/us/app/hexio/id0000000000?ls=1&mt=8");
				}
				((BaseScreen)game.getScreen()).playSoundClick();
				// The choice is stored before the dialog hides, so it persists even if the dialog
				// is never shown again.
				game.preferences.setRateMeStatus(Utils.RateMeStatus.RATED.value);
				hide();
			}
		});
		maybeLater.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				((BaseScreen)game.getScreen()).playSoundClick();
				game.preferences.setRateMeStatus(Utils.RateMeStatus.LATER.value);
				hide();
			}
		});
		never.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				((BaseScreen)game.getScreen()).playSoundClick();
				game.preferences.setRateMeStatus(Utils.RateMeStatus.NEVER.value);
				hide();
			}
		});

		// Rows run top to bottom: the title, the wrapped message, then the three stacked buttons.
		// Padding of 100 sits above the title and below the last button.
		Cell<Label> titleCell = table.add(title);
		titleCell.padBottom(50f);
		titleCell.padTop(100f);
		table.row();
		Cell<Label> messageCell = table.add(message);
		messageCell.expandX();
		messageCell.prefWidth(table.getWidth());
		messageCell.pad(0f, 50f, 50f, 50f);
		table.row();
		table.add(rateMe).padBottom(25f);
		table.row();
		table.add(maybeLater).padBottom(25f);
		table.row();
		table.add(never).padBottom(100f);

		// The panel is the window's only cell, centered in the full-stage window.
		this.add(table);
		addAction(Actions.alpha(0f));
		setTouchable(Touchable.disabled);
		setVisible(false);
	}

	/**
	 * The session flag is set on every call, not just the first. The fade-in takes 0.2 s from the
	 * alpha of 0 set in the constructor.
	 */
	public void display() {
		game.rateMeShowedOnceDuringSession = true;
		setTouchable(Touchable.enabled);
		setVisible(true);
		addAction(Actions.fadeIn(.2f));
		isShown = true;
	}

	/**
	 * Visibility drops immediately, and the fade returns alpha to 0 so the next display fades in
	 * again.
	 */
	public void hide() {
		setTouchable(Touchable.disabled);
		setVisible(false);
		addAction(Actions.fadeOut(.2f));
		isShown = false;
	}

	public boolean isShown() {
		return isShown;
	}
}
