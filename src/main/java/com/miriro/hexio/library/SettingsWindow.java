package com.miriro.hexio.library;

import static com.miriro.hexio.Nexi.MUSIC_VOLUME;
import static com.miriro.hexio.Nexi.myBundle;
import static com.miriro.hexio.utils.Utils.DARK_GREY;
import static com.miriro.hexio.utils.Utils.DARK_GREY_DOWN;
import static com.miriro.hexio.utils.Utils.DARK_GREY_HOVER;
import static com.miriro.hexio.utils.Utils.DARK_GREY_OPACITY_60;
import static com.miriro.hexio.utils.Utils.setColorBlindMode;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.miriro.hexio.Nexi;
import com.miriro.hexio.screens.BaseScreen;
import com.miriro.hexio.screens.MainMenuScreen;
import com.miriro.hexio.utils.Assets;
import com.miriro.hexio.utils.Utils;
import com.miriro.hexio.utils.services.FirebaseServices;

/**
 * Window with two pages, settings and credits, that share one cell; the transition methods swap
 * which table sits in it. It is built once and hidden, and display() always reopens it on the
 * settings page.
 */
public class SettingsWindow extends AbstractWindow {

	// region variables

	private TextureAtlas atlas;

	private Label.LabelStyle labelStyleSmall;
	private Label.LabelStyle labelStyleMedium;

	// drawables
	TextureRegionDrawable unitPixel;
	TextureRegionDrawable toggleOnDrawable;
	TextureRegionDrawable toggleOffDrawable;
	TextureRegionDrawable soundOnDrawable;
	TextureRegionDrawable soundOffDrawable;
	TextureRegionDrawable musicOnDrawable;
	TextureRegionDrawable musicOffDrawable;
	TextureRegionDrawable gdprDrawable;
	TextureRegionDrawable controllerOnDrawable;
	TextureRegionDrawable controllerOffDrawable;
	TextureRegionDrawable youtubeDrawable;
	TextureRegionDrawable facebookDrawable;
	TextureRegionDrawable instagramDrawable;
	TextureRegionDrawable twitterDrawable;
	TextureRegionDrawable emailDrawable;
	TextureRegionDrawable exitDrawable;



	// buttons
	private ImageButton colorblindToggle;
	private ImageButton notificationToggle;
	private ImageButton soundButton;
	private ImageButton musicButton;
	private ImageButton gdprButton;
	private ImageButton googlePlayButton;
	private ImageButton youtubeButton;
	private ImageButton facebookButton;
	private ImageButton instagramButton;
	private ImageButton twitterButton;
	private ImageButton emailButton;
	private ImageButton exitButton;
	private TextButton moreGames;
	private TextButton credits;

	private Label communityMessage;

	// labels
	private Label settingsTitle;
	private Label colorblindLabel;
	private Label notificationLabel;
	private Label hexioLabel;
	private Label designedBy;
	private Label designerName;
	private Label soundtrack;
	private Label soundtrackName;
	private Label soundtrackAuthor;

	// groups
	private Table colorblindGroup;
	private Table notificationGroup;
	private HorizontalGroup buttonsGroup;
	private HorizontalGroup communityButtonsGroup;

	// tables
	private Table settingsContent;
	private Table creditsContent;

	//endregion



	//region methods

	public SettingsWindow(Nexi nexi, Stage stage) {
		super(nexi, stage, true);

		// Read the atlas before initButtons(), which takes every drawable from it.
		atlas = nexi.assets.manager.get(Assets.uiAtlas);

		labelStyleMedium = new Label.LabelStyle();
		labelStyleMedium.font = nexi.mediumFont;
		labelStyleMedium.fontColor = DARK_GREY;

		// Both label styles must exist before initButtons(), which builds labels with them.
		labelStyleSmall = new Label.LabelStyle();
		labelStyleSmall.font = nexi.smallFont;
		labelStyleSmall.fontColor = DARK_GREY;

		// Buttons must exist before addListeners() attaches to them and before createTable()
		// places them.
		initButtons();


		addListeners();

		createTable();
		// This cell holds settingsContent at first. transitionToCredits() and
		// transitionToSettings() later find it by whichever table it holds.
		add(settingsContent).expandX().prefWidth(getWidth());
		row();
		add(exitButton).pad(80 , 0 , 50, 0);

		row();
		pack();

		// Built in full, then hidden until display() is called.
		hide(true);

	}

	/**
	 * Builds the groups and both page tables. Needs the labels and buttons from initButtons().
	 */
	private void createTable() {


		/* Colorblind */
		colorblindGroup = new Table();
		colorblindGroup.add(colorblindLabel).padRight(50);
		colorblindGroup.add(colorblindToggle).height(100);

		/* Notification */
		notificationGroup = new Table();
		// Sized to the colorblind label's preferred width so both toggles line up in the same
		// column. This only works if the colorblind text is the wider of the two.
		notificationGroup.add(notificationLabel).width(colorblindLabel.getPrefWidth()).padRight(50);
		notificationGroup.add(notificationToggle).height(100);

		buttonsGroup = new HorizontalGroup();
		buttonsGroup.space(40);
		// No transform needed, so children draw without a per-group matrix change.
		buttonsGroup.setTransform(false);
		buttonsGroup.addActor(musicButton);
		buttonsGroup.addActor(soundButton);

		// The sign-in button is added only on Android, so other platforms show three buttons here
		// instead of four.
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			buttonsGroup.addActor(googlePlayButton);
		}
		buttonsGroup.addActor(gdprButton);
		buttonsGroup.pack();

		communityButtonsGroup = new HorizontalGroup();
		communityButtonsGroup.space(40);
		communityButtonsGroup.setTransform(false);
		communityButtonsGroup.addActor(instagramButton);
		communityButtonsGroup.addActor(facebookButton);
		communityButtonsGroup.addActor(emailButton);
		communityButtonsGroup.pack();


		settingsContent = new Table();
		settingsContent.setOrigin(Align.center);
		settingsContent.align(Align.center);
		settingsContent.setWidth(getWidth());


		hexioLabel = new Label(myBundle.get(Nexi.MyBundle.GAME_TITLE.value), labelStyleMedium);
		designedBy = new Label(myBundle.get(Nexi.MyBundle.DESIGNED_BY_LABEL.value), labelStyleSmall);
		designerName = new Label(myBundle.get(Nexi.MyBundle.MIRIRO.value), labelStyleMedium);
		soundtrack = new Label(myBundle.get(Nexi.MyBundle.SOUND_TRACK_LABEL.value), labelStyleSmall);
		soundtrackName = new Label(myBundle.get(Nexi.MyBundle.SOUND_TRACK_NAME.value), labelStyleMedium);
		// The preposition entry is a format pattern that takes the author name as its one
		// argument.
		soundtrackAuthor = new Label(String.format(myBundle.get(Nexi.MyBundle.SOUND_TRACK_AUTHOR_PREPOSITION.value),
				myBundle.get(Nexi.MyBundle.SOUND_TRACK_AUTHOR.value)), labelStyleSmall);

		hexioLabel.setFontScale(0.9f);
		designedBy.setFontScale(0.9f);
		soundtrack.setFontScale(0.9f);
		soundtrackAuthor.setFontScale(0.9f);

		designerName.setFontScale(0.6f);
		soundtrackName.setFontScale(0.6f);


		creditsContent = new Table();
		creditsContent.setOrigin(Align.center);
		creditsContent.align(Align.center);


		refreshSettingsContent();
		refreshCreditsContent();



	}

	/**
	 * Creates the labels, drawables and buttons and sets their start state from preferences. The
	 * state of each toggle must match what its listener expects.
	 */
	private void initButtons() {

		settingsTitle = new Label(myBundle.get(Nexi.MyBundle.SETTINGS_WINDOW_TITLE.value), labelStyleMedium);
		settingsTitle.setTouchable(Touchable.disabled);
		settingsTitle.setFontScale(0.85f);

		communityMessage = new Label(myBundle.get(Nexi.MyBundle.COMMUNITY_MESSAGE.value), labelStyleSmall);
		communityMessage.setWrap(true);
		communityMessage.setFontScale(0.9f);
		communityMessage.setTouchable(Touchable.disabled);
		communityMessage.setAlignment(Align.center);

		// find drawables
		controllerOnDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_CONTROLLER_ON.value));
		controllerOffDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_CONTROLLER_OFF.value));

		musicOnDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_MUSIC_ON.value));
		musicOffDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_MUSIC_OFF.value));

		soundOnDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_SOUND_ON.value));
		soundOffDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_SOUND_OFF.value));

		toggleOnDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_TOGGLE_ON.value));
		toggleOffDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_TOGGLE_OFF.value));

		gdprDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_GDPR.value));

		youtubeDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_YOUTUBE.value));
		instagramDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_INSTAGRAM.value));
		facebookDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_FACEBOOK.value));
		twitterDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_TWITTER.value));
		emailDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_EMAIL.value));

		exitDrawable = new TextureRegionDrawable((atlas.findRegion(Assets.RegionName.BUTTON_EXIT.value)));


		unitPixel = new TextureRegionDrawable(new TextureRegion(myGame.assets.unitPixelTextureWhite));


		Label.LabelStyle smallStyle = new Label.LabelStyle();
		smallStyle.font = myGame.smallFont;
		smallStyle.fontColor = DARK_GREY;

		colorblindLabel = new Label(myBundle.get(Nexi.MyBundle.COLOR_BLIND_MODE.value), smallStyle);
		colorblindLabel.setAlignment(Align.center);

		// Unchecked shows the off image at 60% opacity and checked shows the on image. Checked
		// means colorblind mode is on.
		colorblindToggle = new ImageButton(toggleOffDrawable.tint(DARK_GREY_OPACITY_60), null, toggleOnDrawable.tint(DARK_GREY));

		// set checked
		if (myGame.preferences.isColorBlindModeActivated()) {
			colorblindToggle.setChecked(true);
		}


		notificationLabel = new Label(myBundle.get(Nexi.MyBundle.NOTIFICATION_LABEL.value), smallStyle);
		notificationLabel.setAlignment(Align.center);

		notificationToggle = new ImageButton(toggleOffDrawable.tint(DARK_GREY_OPACITY_60), null, toggleOnDrawable.tint(DARK_GREY));

		// set checked
		if (myGame.preferences.isUserSettingNotificationEnabled()) {
			notificationToggle.setChecked(true);
		}

		// button images
		googlePlayButton = new ImageButton(controllerOnDrawable.tint(DARK_GREY), null, controllerOffDrawable.tint(DARK_GREY));
		musicButton = new ImageButton(musicOnDrawable.tint(DARK_GREY), null, musicOffDrawable.tint(DARK_GREY));
		soundButton = new ImageButton(soundOnDrawable.tint(DARK_GREY), null, soundOffDrawable.tint(DARK_GREY));
		gdprButton = new ImageButton(gdprDrawable.tint(DARK_GREY), gdprDrawable.tint(Utils.DARK_GREY_DOWN));
		exitButton = new ImageButton(exitDrawable.tint(DARK_GREY), exitDrawable.tint(Utils.DARK_GREY_DOWN));

		// set up button images
		googlePlayButton.getStyle().imageOver = controllerOnDrawable.tint(Utils.DARK_GREY_HOVER);
		googlePlayButton.getStyle().imageCheckedOver = controllerOffDrawable.tint(Utils.DARK_GREY_HOVER);

		musicButton.getStyle().imageOver = musicOnDrawable.tint(Utils.DARK_GREY_HOVER);
		musicButton.getStyle().imageCheckedOver = musicOffDrawable.tint(Utils.DARK_GREY_HOVER);

		soundButton.getStyle().imageOver = soundOnDrawable.tint(Utils.DARK_GREY_HOVER);
		soundButton.getStyle().imageCheckedOver = soundOffDrawable.tint(Utils.DARK_GREY_HOVER);

		gdprButton.getStyle().imageOver = gdprDrawable.tint(Utils.DARK_GREY_HOVER);

		exitButton.getStyle().imageOver = exitDrawable.tint(Utils.DARK_GREY_HOVER);

		// set checked
		if (!myGame.platformServices.isLoggedIn()) {
			googlePlayButton.setChecked(true);
		}

		// Music and sound are stored as 0 or 1. Zero means off, which shows as checked.
		if (myGame.preferences.getMusicOn() == 0) {
			musicButton.setChecked(true);
		}

		if (myGame.preferences.getSoundOn() == 0) {
			soundButton.setChecked(true);
		}

		youtubeButton = new ImageButton(youtubeDrawable.tint(DARK_GREY), youtubeDrawable.tint(Utils.DARK_GREY_DOWN));
		instagramButton = new ImageButton(instagramDrawable.tint(DARK_GREY), instagramDrawable.tint(Utils.DARK_GREY_DOWN));
		facebookButton = new ImageButton(facebookDrawable.tint(DARK_GREY), facebookDrawable.tint(Utils.DARK_GREY_DOWN));
		twitterButton = new ImageButton(twitterDrawable.tint(DARK_GREY), twitterDrawable.tint(Utils.DARK_GREY_DOWN));
		emailButton = new ImageButton(emailDrawable.tint(DARK_GREY), emailDrawable.tint(Utils.DARK_GREY_DOWN));

		youtubeButton.getStyle().imageOver = youtubeDrawable.tint(Utils.DARK_GREY_HOVER);
		instagramButton.getStyle().imageOver = instagramDrawable.tint(Utils.DARK_GREY_HOVER);
		facebookButton.getStyle().imageOver = facebookDrawable.tint(Utils.DARK_GREY_HOVER);
		twitterButton.getStyle().imageOver = twitterDrawable.tint(Utils.DARK_GREY_HOVER);
		emailButton.getStyle().imageOver = emailDrawable.tint(Utils.DARK_GREY_HOVER);

		TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
		textButtonStyle.font = myGame.smallFont;
		textButtonStyle.fontColor = DARK_GREY;
		textButtonStyle.downFontColor = DARK_GREY_DOWN ;
		textButtonStyle.overFontColor = DARK_GREY_HOVER;

		credits = new TextButton(myBundle.get(Nexi.MyBundle.CREDITS_BUTTON.value), textButtonStyle);
		credits.setHeight(getHeight() * 2);

		moreGames = new TextButton(myBundle.get(Nexi.MyBundle.MORE_GAMES_BUTTON.value), textButtonStyle);
		moreGames.setHeight(getHeight() * 2);




	}

	/**
	 * Every listener plays a hover sound only on desktop and only when pointer is -1, which is
	 * mouse movement with no button pressed, not a touch.
	 */
	private void addListeners() {
		colorblindToggle.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {

				((BaseScreen) myGame.getScreen()).playSoundClick();

				// Read the old value once and use its negation for both the live mode and the
				// saved preference so they stay the same.
				boolean isColorBlindModeActivated = myGame.preferences.isColorBlindModeActivated();
				// Set the mode before refreshColor() so the button picks up the new colors.
				setColorBlindMode(!isColorBlindModeActivated);

				// The current screen must be a MainMenuScreen here, or the cast throws.
				MainMenuScreen mainMenuScreen = ((MainMenuScreen) (myGame.getScreen()));
				mainMenuScreen.quickPlayButton.refreshColor();

				myGame.preferences.setColorBlindModeActivated(!isColorBlindModeActivated);
			}

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				if (Gdx.app.getType() == Application.ApplicationType.Desktop && pointer == -1) {
					((BaseScreen) myGame.getScreen()).playSoundHover();
				}
			}
		});

		notificationToggle.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {

				((BaseScreen) myGame.getScreen()).playSoundClick();

				// Button's own listener was added first and has already toggled the checked state,
				// so isChecked() gives the new value. Save it before trying to schedule, because
				// scheduling may read this setting.
				myGame.preferences.setUserSettingNotificationEnabled(notificationToggle.isChecked());
				myGame.tryToScheduleDailyRewardNotification();
			}

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				if (Gdx.app.getType() == Application.ApplicationType.Desktop && pointer == -1) {
					((BaseScreen) myGame.getScreen()).playSoundHover();
				}
			}
		});

		soundButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				((BaseScreen) myGame.getScreen()).playSoundClick();

				// Flips 0 to 1 and 1 to 0, with (0+1)%2 = 1 and (1+1)%2 = 0. Any other stored
				// value, such as 2, becomes 1 or 0 depending on parity.
				int soundOn = (myGame.preferences.getSoundOn() + 1) % 2;
				myGame.preferences.setSoundOn(soundOn);
			}

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				if (Gdx.app.getType() == Application.ApplicationType.Desktop && pointer == -1) {
					((BaseScreen) myGame.getScreen()).playSoundHover();
				}
			}

		});

		musicButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {

				((BaseScreen) myGame.getScreen()).playSoundClick();


				int musicOn = (myGame.preferences.getMusicOn() + 1) % 2;
				// A value of 0 mutes and 1 plays at full MUSIC_VOLUME. The live volume changes
				// before the new value is saved.
				myGame.music.setVolume(musicOn * MUSIC_VOLUME);
				myGame.preferences.setMusicOn(musicOn);
			}

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				if (Gdx.app.getType() == Application.ApplicationType.Desktop && pointer == -1) {
					((BaseScreen) myGame.getScreen()).playSoundHover();
				}
			}
		});

		googlePlayButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The checked state has already flipped, so checked means the user just turned
				// sign-in off.
				if (googlePlayButton.isChecked()) {

					((BaseScreen) myGame.getScreen()).playSoundClick();

					myGame.platformServices.logout();
					// Record that the sign-out was the user's choice. The else branch clears this
					// flag when the user signs in again.
					myGame.preferences.setIsUserSignedOutExplicitly(true);
				} else {
					myGame.platformServices.login();
					myGame.preferences.setIsUserSignedOutExplicitly(false);
				}

			}

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				if (Gdx.app.getType() == Application.ApplicationType.Desktop && pointer == -1) {
					((BaseScreen) myGame.getScreen()).playSoundHover();
				}
			}
		});


		gdprButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {

				((BaseScreen) myGame.getScreen()).playSoundClick();

				myGame.googleAdsServices.showGoogleUMPPrivacyOptionsForm();
			}

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				if (Gdx.app.getType() == Application.ApplicationType.Desktop && pointer == -1) {
					((BaseScreen) myGame.getScreen()).playSoundHover();
				}
			}
		});

		youtubeButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.net.openURI("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID");
				myGame.firebaseServices.logSingleStringParamEvent(FirebaseServices.AnalyticsEvents.COMMUNITY_EVENT.value, "youtube");
			}

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				if (Gdx.app.getType() == Application.ApplicationType.Desktop && pointer == -1) {
					((BaseScreen) myGame.getScreen()).playSoundHover();
				}
			}
		});

		instagramButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.net.openURI("https://www.instagram.com/example.studio");
				myGame.firebaseServices.logSingleStringParamEvent(FirebaseServices.AnalyticsEvents.COMMUNITY_EVENT.value, "instagram");
			}

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				if (Gdx.app.getType() == Application.ApplicationType.Desktop && pointer == -1) {
					((BaseScreen) myGame.getScreen()).playSoundHover();
				}
			}
		});

		twitterButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
			}

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				if (Gdx.app.getType() == Application.ApplicationType.Desktop && pointer == -1) {
					((BaseScreen) myGame.getScreen()).playSoundHover();
				}
			}
		});

		facebookButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.net.openURI("https://www.facebook.com/ExampleStudio/");
				myGame.firebaseServices.logSingleStringParamEvent(FirebaseServices.AnalyticsEvents.COMMUNITY_EVENT.value, "facebook");
			}

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				if (Gdx.app.getType() == Application.ApplicationType.Desktop && pointer == -1) {
					((BaseScreen) myGame.getScreen()).playSoundHover();
				}
			}
		});

		emailButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.net.openURI("https://newsletter.example/signup");
				myGame.firebaseServices.logSingleStringParamEvent(FirebaseServices.AnalyticsEvents.COMMUNITY_EVENT.value, "newsletter");
			}

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				if (Gdx.app.getType() == Application.ApplicationType.Desktop && pointer == -1) {
					((BaseScreen) myGame.getScreen()).playSoundHover();
				}
			}
		});

		exitButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {

				((BaseScreen) myGame.getScreen()).playSoundClick();

				hide(false);
			}

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				if (Gdx.app.getType() == Application.ApplicationType.Desktop && pointer == -1) {
					((BaseScreen) myGame.getScreen()).playSoundHover();
				}

			}
		});


		credits.addListener((new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {

				((BaseScreen) myGame.getScreen()).playSoundClick();

				transitionToCredits();
			}

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				if (Gdx.app.getType() == Application.ApplicationType.Desktop && pointer == -1) {
					((BaseScreen) myGame.getScreen()).playSoundHover();
				}
			}
		}));


		moreGames.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				myGame.firebaseServices.logSingleStringParamEvent(FirebaseServices.AnalyticsEvents.MORE_GAMES_EVENT.value, "moreGames");

				// Each platform opens its own store page. Any other platform opens nothing, but
				// the event above is still logged.
				if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
					Gdx.net.openURI("https://play.google.com/store/apps/dev?id=0000000000000000000");
				} else if (Gdx.app.getType().equals(Application.ApplicationType.iOS)) {
					Gdx.net.openURI("https://apps.apple.com/us/developer/example-studio/id000000000");
				} else if (Gdx.app.getType().equals(Application.ApplicationType.Desktop)) {
					Gdx.net.openURI("https://store.steampowered.com/search/?developer=Example%20Studio");
				}


			}

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				if (Gdx.app.getType() == Application.ApplicationType.Desktop && pointer == -1) {
					((BaseScreen) myGame.getScreen()).playSoundHover();
				}
			}
		});

	}

	/**
	 * Lets outside code reach the sign-in toggle, for example to sync it with login status.
	 * Checked means signed out.
	 */
	public ImageButton getGooglePlayButton() {
		return googlePlayButton;
	}

	private void transitionToCredits () {

		// getCell() returns null when settingsContent is not in this window, for example when
		// credits are already shown. In that case the call does nothing.
		if(null == getCell(settingsContent)) return;
		getCell(settingsContent).setActor(creditsContent);
		pack();
		refreshPosition();
	}

	private void transitionToSettings(){

		// addActor() on an actor that is already a child moves it to the end, so the privacy
		// button stays last in the row.
		buttonsGroup.addActor(gdprButton);

		// Rebuild before swapping so the more-games row reflects the current godmode and no-ads
		// flags.
		refreshSettingsContent();

		// Returns early when credits are not showing. The settings content has still been rebuilt
		// above.
		if(null == getCell(creditsContent)) return;
		getCell(creditsContent).setActor(settingsContent);
		pack();
		refreshPosition();
	}

	/**
	 * Clears and refills the settings page in a fixed order, so it is safe to call more than once.
	 */
	private void refreshSettingsContent(){

		settingsContent.clear();

		settingsContent.add(settingsTitle).pad(50,0,0,0);
		settingsContent.row();
		settingsContent.add(colorblindGroup).pad(60 , 0 , 0, 0);
		settingsContent.row();
		settingsContent.add((notificationGroup)).pad(20 , 0 , 0, 0);
		settingsContent.row();
		settingsContent.add(buttonsGroup).pad(80 , 0 , 0, 0);
		settingsContent.row();
		// Four button widths plus three gaps, the width of the Android button row. With space 40
		// and 100-wide buttons this gives 3*40 + 4*100 = 520.
		float communityMessageWidth = buttonsGroup.getSpace() * 3 + musicButton.getWidth() * 4;
		settingsContent.add(communityMessage).expandX().prefWidth(communityMessageWidth).pad(80,0,0,0);
		settingsContent.row();
		settingsContent.add(communityButtonsGroup).pad(50 , 0 , 0, 0);
		settingsContent.row();
		settingsContent.add(credits).pad(80 , 0 , 0, 0);

		// && binds before ||. On non-Android platforms more games always shows. On Android it
		// shows only when neither godmode nor no-ads is active.
		if (!myGame.preferences.isGodmodeActivated() && !myGame.preferences.isNoAdsActivated() || !Gdx.app.getType().equals(Application.ApplicationType.Android)) {
			settingsContent.row();
			settingsContent.add(moreGames).pad(25 , 0 , 0, 0);
		}

		// Pack so the window's later pack() sees this page's final size.
		settingsContent.pack();

	}

	/**
	 * Clears and refills the credits page so it can be rebuilt without duplicating rows.
	 */
	private void refreshCreditsContent(){

		creditsContent.clear();

		creditsContent.add(hexioLabel).pad(60, 0, 150, 0);
		creditsContent.row();
		creditsContent.add(designedBy).padBottom(20);
		creditsContent.row();
		creditsContent.add(designerName).padBottom(80);
		creditsContent.row();
		creditsContent.add(soundtrack).padBottom(20);
		creditsContent.row();
		creditsContent.add(soundtrackName).padBottom(20);
		creditsContent.row();
		creditsContent.add(soundtrackAuthor).padBottom(150);

		creditsContent.pack();

	}

	@Override
	public void display(boolean isUp) {
		// Always reopen on the settings page with fresh content, even if the window was closed on
		// credits.
		transitionToSettings();

		super.display(isUp);
	}

	//endregion
}
