/*
 * Builds and runs the settings window: a settings page with the colour-blind and notification
 * toggles, the music, sound, sign-in and privacy buttons, the community buttons and links to
 * credits and more games, and a credits page that can take the settings page's place. The
 * constructor sets up the label styles, then initButtons builds every widget, addListeners wires
 * them to preferences and services, and createTable puts them into the two page tables.
 * reconstruct puts whichever page is on show above the close button, and the two transitions swap
 * pages within that same cell. display always returns to the settings page and resyncs the
 * colour-blind toggle before the window shows.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.PlatformManager;
import com.miriro.hexio.Theme.ColorTheme;
import com.miriro.hexio.enums.MyBundle;
import com.miriro.hexio.utils.Assets;
import com.miriro.hexio.utils.ColorUtils;
import com.miriro.hexio.utils.services.FirebaseServices;

public class SettingsWindow extends AbstractWindow {

	// region variables

	// The window background is dark, so its content takes the foreground colour.
	private static final Color FOREGROUND = ColorUtils.DEFAULT_FOREGROUND_COLOR;
	/**
	 * Keeps the RGB channels and multiplies only alpha by 0.6, so a fully opaque foreground
	 * becomes alpha 0.6. It is used for the "off" or signed-out images.
	 */
	private static final Color FOREGROUND_OPACITY_60 = new Color(FOREGROUND).mul(1f, 1f, 1f, 0.6f);
	/**
	 * Color.mul(float) scales all four channels, RGB and alpha alike, so the hover and pressed
	 * tints are darker as well as more see-through.
	 */
	private static final Color FOREGROUND_HOVER = new Color(FOREGROUND).mul(ColorUtils.OPACITY_HOVER);
	private static final Color FOREGROUND_DOWN = new Color(FOREGROUND).mul(ColorUtils.OPACITY_DOWN);

	/**
	 * Read from the asset manager, which must already have loaded the default atlas, because get
	 * fails for an asset that is not loaded.
	 */
	private TextureAtlas atlas;

	/**
	 * Both styles are shared by several labels, so a font set on one of them reaches every label
	 * that uses it.
	 */
	private Label.LabelStyle labelStyleSmall;
	private Label.LabelStyle labelStyleMedium;

	// drawables
	TextureRegionDrawable unitPixel;
	/**
	 * Each on/off pair supplies the up image and the checked image of one button; the button flips
	 * between them as its checked state changes.
	 */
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
	/**
	 * The checked state of each toggle button is its on/off value. The colour-blind and
	 * notification toggles show "on" when checked, while music, sound and sign-in show "off" when
	 * checked.
	 */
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

	/**
	 * Wrapped text whose width is set where the settings page is filled in, so it wraps to the
	 * width of the button row.
	 */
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
	/**
	 * Laid out as one-row tables of label plus toggle, so that each label and its switch stay side
	 * by side when the page is rebuilt.
	 */
	private Table notificationGroup;
	private HorizontalGroup buttonsGroup;
	private HorizontalGroup communityButtonsGroup;

	// tables
	private Table settingsContent;
	/**
	 * Shares the window's single content cell with settingsContent; whichever of the two is in
	 * that cell is the page on show.
	 */
	private Table creditsContent;

	//endregion



	//region methods

	public SettingsWindow(MyGame myGame) {
		// The window styles must exist before initButtons, because every label it creates takes
		// one of them.
		super(myGame);

		atlas = myGame.assets.manager.get(Assets.DEFAULT_ATLAS);

		labelStyleMedium = new Label.LabelStyle();
		labelStyleMedium.font = myGame.localizationManager.mediumFont;
		labelStyleMedium.fontColor = FOREGROUND;

		labelStyleSmall = new Label.LabelStyle();
		labelStyleSmall.font = myGame.localizationManager.smallFont;
		labelStyleSmall.fontColor = FOREGROUND;

		// This order is required: listeners need the buttons, and createTable needs the buttons
		// and labels as well as the credit labels it makes itself.
		initButtons();


		addListeners();

		createTable();

		// Built in full, then hidden until display() is called. reconstruct() lays it out.
		hide(true);

	}

	@Override
	public void reconstruct() {
		// The page on show stays on show: credits if its cell holds them, settings otherwise.
		Table content = null == getCell(creditsContent) ? settingsContent : creditsContent;
		// The cell lookup above has to run before this call, because clearing the children also
		// drops the cells getCell searches.
		clearChildren();

		// The page's preferred width follows the window width, so a resize lays the page out again
		// at the new size.
		add(content).expandX().prefWidth(getWidth());
		row();
		// Padding is 80 above the close button and 50 below it, in the order top, left, bottom,
		// right.
		add(exitButton).pad(80 , 0 , 50, 0);

		row();
		pack();
		refreshPosition();
	}

	/**
	 * The colours are fixed foreground tints set when the buttons are built, so nothing follows
	 * the theme here.
	 */
	@Override
	public void refreshColors() {
	}

	/**
	 * Sets every label and text button to the current fonts and language.
	 */
	@Override
	public void refreshLocalization() {
		// Every label on both pages, including the credit labels, so this may only run after
		// createTable has made them.
		for (Label label : new Label[]{settingsTitle, communityMessage, colorblindLabel, notificationLabel, hexioLabel, designedBy, designerName, soundtrack, soundtrackName, soundtrackAuthor}) {
			// Labels using the medium style get the medium font and all others get the small one;
			// the colour-blind and notification labels have their own small style, so they fall
			// into the small branch.
			label.getStyle().font = label.getStyle() == labelStyleMedium ? myGame.localizationManager.mediumFont : myGame.localizationManager.smallFont;
			// Setting the same style again makes the label re-measure its text with the new font.
			label.setStyle(label.getStyle());
		}
		credits.getStyle().font = myGame.localizationManager.smallFont;
		credits.setStyle(credits.getStyle());
		moreGames.getStyle().font = myGame.localizationManager.smallFont;
		moreGames.setStyle(moreGames.getStyle());

		settingsTitle.setText(myGame.localizationManager.myBundle.get(MyBundle.SETTINGS.value));
		communityMessage.setText(myGame.localizationManager.myBundle.get(MyBundle.COMMUNITY_MESSAGE.value));
		colorblindLabel.setText(myGame.localizationManager.myBundle.get(MyBundle.COLOR_BLIND_MODE.value));
		notificationLabel.setText(myGame.localizationManager.myBundle.get(MyBundle.NOTIFICATION_LABEL.value));
		hexioLabel.setText(myGame.localizationManager.myBundle.get(MyBundle.GAME_TITLE.value));
		designedBy.setText(myGame.localizationManager.myBundle.get(MyBundle.DESIGNED_BY_LABEL.value));
		designerName.setText(myGame.localizationManager.myBundle.get(MyBundle.MIRIRO.value));
		soundtrack.setText(myGame.localizationManager.myBundle.get(MyBundle.SOUND_TRACK_LABEL.value));
		soundtrackName.setText(myGame.localizationManager.myBundle.get(MyBundle.SOUND_TRACK_NAME.value));
		// The author name is passed as the format argument into the localized preposition pattern,
		// so word order can differ between languages.
		soundtrackAuthor.setText(String.format(myGame.localizationManager.myBundle.get(MyBundle.SOUND_TRACK_AUTHOR_PREPOSITION.value),
				myGame.localizationManager.myBundle.get(MyBundle.SOUND_TRACK_AUTHOR.value)));
		// This key is a string literal rather than a bundle enum value, and it is used both here
		// and when the button is built.
		credits.setText(myGame.localizationManager.myBundle.get("creditsButton"));
		moreGames.setText(myGame.localizationManager.myBundle.get(MyBundle.MORE_GAMES.value));
	}

	/**
	 * Rebuilds the settings page, which holds the community (social) buttons, for the current
	 * config and purchases.
	 */
	public void refreshSocialPage() {
		// The settings content table is rebuilt first, so the window layout is recomputed with the
		// new rows.
		refreshSettingsContent();
		refreshLayout();
	}

	/**
	 * Sets the sign-in button to the current sign-in state. Checked means signed out.
	 */
	public void refreshGooglePlayButton() {
		// Calling setChecked from code does not run the click listener, so this only changes the
		// image and never starts a sign-in.
		googlePlayButton.setChecked(!((PlatformManager) myGame.platformServices).isLoggedIn());
	}

	private void createTable() {


		/* Colorblind */
		colorblindGroup = new Table();
		// The 50-unit gap between label and switch is the same in both toggle rows.
		colorblindGroup.add(colorblindLabel).padRight(50);
		colorblindGroup.add(colorblindToggle).height(100);

		/* Notification */
		notificationGroup = new Table();
		// The notification label is forced to the colour-blind label's preferred width, so both
		// switches start at the same x.
		notificationGroup.add(notificationLabel).width(colorblindLabel.getPrefWidth()).padRight(50);
		notificationGroup.add(notificationToggle).height(100);

		buttonsGroup = new HorizontalGroup();
		buttonsGroup.space(40);
		// With transform off, the group draws without flushing the batch, but it cannot be scaled
		// or rotated.
		buttonsGroup.setTransform(false);
		buttonsGroup.addActor(musicButton);
		buttonsGroup.addActor(soundButton);

		// The sign-in button sits in the row only on Android; on other platforms it is built and
		// wired but never shown.
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			buttonsGroup.addActor(googlePlayButton);
		}
		buttonsGroup.addActor(gdprButton);
		// Packing now gives the row its real width before the settings page is laid out; that page
		// sizes the community message from the row's spacing.
		buttonsGroup.pack();

		communityButtonsGroup = new HorizontalGroup();
		communityButtonsGroup.space(40);
		communityButtonsGroup.setTransform(false);
		communityButtonsGroup.addActor(instagramButton);
		communityButtonsGroup.addActor(facebookButton);
		communityButtonsGroup.addActor(emailButton);
		// Only three community buttons are placed in this row, with the same 40-unit spacing as
		// the main button row.
		communityButtonsGroup.pack();


		settingsContent = new Table();
		settingsContent.setOrigin(Align.center);
		settingsContent.align(Align.center);
		// Takes the window width at the moment it is built; reconstruct later sets the cell's
		// preferred width again.
		settingsContent.setWidth(getWidth());


		hexioLabel = new Label(myGame.localizationManager.myBundle.get(MyBundle.GAME_TITLE.value), labelStyleMedium);
		designedBy = new Label(myGame.localizationManager.myBundle.get(MyBundle.DESIGNED_BY_LABEL.value), labelStyleSmall);
		designerName = new Label(myGame.localizationManager.myBundle.get(MyBundle.MIRIRO.value), labelStyleMedium);
		soundtrack = new Label(myGame.localizationManager.myBundle.get(MyBundle.SOUND_TRACK_LABEL.value), labelStyleSmall);
		soundtrackName = new Label(myGame.localizationManager.myBundle.get(MyBundle.SOUND_TRACK_NAME.value), labelStyleMedium);
		soundtrackAuthor = new Label(String.format(myGame.localizationManager.myBundle.get(MyBundle.SOUND_TRACK_AUTHOR_PREPOSITION.value),
				myGame.localizationManager.myBundle.get(MyBundle.SOUND_TRACK_AUTHOR.value)), labelStyleSmall);

		// The headings of the credit page are drawn at 0.9 of their font and the names at 0.6.
		hexioLabel.setFontScale(0.9f);
		designedBy.setFontScale(0.9f);
		soundtrack.setFontScale(0.9f);
		soundtrackAuthor.setFontScale(0.9f);

		designerName.setFontScale(0.6f);
		soundtrackName.setFontScale(0.6f);


		creditsContent = new Table();
		creditsContent.setOrigin(Align.center);
		creditsContent.align(Align.center);


		// Both pages are filled only after every widget they hold exists; the credit labels are
		// made just above.
		refreshSettingsContent();
		refreshCreditsContent();



	}

	private void initButtons() {

		settingsTitle = new Label(myGame.localizationManager.myBundle.get(MyBundle.SETTINGS.value), labelStyleMedium);
		// The title is for display only, so touches pass through to whatever lies underneath.
		settingsTitle.setTouchable(Touchable.disabled);
		settingsTitle.setFontScale(0.85f);

		communityMessage = new Label(myGame.localizationManager.myBundle.get(MyBundle.COMMUNITY_MESSAGE.value), labelStyleSmall);
		communityMessage.setWrap(true);
		communityMessage.setFontScale(0.9f);
		communityMessage.setTouchable(Touchable.disabled);
		communityMessage.setAlignment(Align.center);

		// find drawables
		// One controller image serves both states; the signed-out (checked) one is dimmed below.
		controllerOnDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_CONTROLLER.value));
		// A second drawable of the same region is created so the checked state can carry its own
		// tint without changing the up image.
		controllerOffDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_CONTROLLER.value));

		musicOnDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_MUSIC_ON.value));
		musicOffDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_MUSIC_OFF.value));

		soundOnDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_SOUND_ON.value));
		soundOffDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_SOUND_OFF.value));

		toggleOnDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_TOGGLE_ON.value));
		toggleOffDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_TOGGLE_OFF.value));

		gdprDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_PRIVACY.value));

		youtubeDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_YOUTUBE.value));
		instagramDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_INSTAGRAM.value));
		facebookDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_FACEBOOK.value));
		twitterDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_TWITTER.value));
		emailDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_EMAIL.value));

		exitDrawable = new TextureRegionDrawable((atlas.findRegion(Assets.RegionName.BUTTON_CLOSE.value)));


		// Wraps a new TextureRegion made from the one-pixel region of the assets.
		unitPixel = new TextureRegionDrawable(new TextureRegion(myGame.assets.getRegion(Assets.RegionName.UNIT_PIXEL)));


		// A style separate from labelStyleSmall, so refreshLocalization's identity test places
		// these two labels in the small-font branch.
		Label.LabelStyle smallStyle = new Label.LabelStyle();
		smallStyle.font = myGame.localizationManager.smallFont;
		smallStyle.fontColor = FOREGROUND;

		colorblindLabel = new Label(myGame.localizationManager.myBundle.get(MyBundle.COLOR_BLIND_MODE.value), smallStyle);
		colorblindLabel.setAlignment(Align.center);

		// The off image is the toggle-off graphic at 60% alpha and the on image is the toggle-on
		// graphic at full foreground; there is no pressed image.
		colorblindToggle = new ImageButton(toggleOffDrawable.tint(FOREGROUND_OPACITY_60), null, toggleOnDrawable.tint(FOREGROUND));

		// set checked: colour-blind mode is on while the colour-blind theme is the selected one
		if (ColorTheme.MAIN_COLOR_BLIND_COLOR_THEME.localizedNameId.equals(myGame.preferences.getSelectedTheme())) {
			colorblindToggle.setChecked(true);
		}


		notificationLabel = new Label(myGame.localizationManager.myBundle.get(MyBundle.NOTIFICATION_LABEL.value), smallStyle);
		notificationLabel.setAlignment(Align.center);

		// Built in the same way as the colour-blind toggle, and its checked state is taken from
		// the stored user setting below.
		notificationToggle = new ImageButton(toggleOffDrawable.tint(FOREGROUND_OPACITY_60), null, toggleOnDrawable.tint(FOREGROUND));

		// set checked
		if (myGame.preferences.isUserSettingNotificationEnabled()) {
			notificationToggle.setChecked(true);
		}

		// button images
		googlePlayButton = new ImageButton(controllerOnDrawable.tint(FOREGROUND), null, controllerOffDrawable.tint(FOREGROUND_OPACITY_60));
		musicButton = new ImageButton(musicOnDrawable.tint(FOREGROUND), null, musicOffDrawable.tint(FOREGROUND));
		soundButton = new ImageButton(soundOnDrawable.tint(FOREGROUND), null, soundOffDrawable.tint(FOREGROUND));
		// Buttons with no on/off state take a second image as the pressed image rather than a
		// checked image.
		gdprButton = new ImageButton(gdprDrawable.tint(FOREGROUND), gdprDrawable.tint(FOREGROUND_DOWN));
		exitButton = new ImageButton(exitDrawable.tint(FOREGROUND), exitDrawable.tint(FOREGROUND_DOWN));

		// set up button images
		googlePlayButton.getStyle().imageOver = controllerOnDrawable.tint(FOREGROUND_HOVER);
		googlePlayButton.getStyle().imageCheckedOver = controllerOffDrawable.tint(FOREGROUND_HOVER);

		musicButton.getStyle().imageOver = musicOnDrawable.tint(FOREGROUND_HOVER);
		musicButton.getStyle().imageCheckedOver = musicOffDrawable.tint(FOREGROUND_HOVER);

		soundButton.getStyle().imageOver = soundOnDrawable.tint(FOREGROUND_HOVER);
		soundButton.getStyle().imageCheckedOver = soundOffDrawable.tint(FOREGROUND_HOVER);

		gdprButton.getStyle().imageOver = gdprDrawable.tint(FOREGROUND_HOVER);

		exitButton.getStyle().imageOver = exitDrawable.tint(FOREGROUND_HOVER);

		// set checked
		if (!((PlatformManager) myGame.platformServices).isLoggedIn()) {
			googlePlayButton.setChecked(true);
		}

		// Music and sound are stored as on or off. Off shows as checked.
		if (!myGame.preferences.preferences.getBoolean("musicEnabled", true)) {
			musicButton.setChecked(true);
		}

		if (!myGame.preferences.preferences.getBoolean("soundEnabled", true)) {
			soundButton.setChecked(true);
		}

		// The community buttons have up, pressed and hover images only, since they never stay
		// checked.
		youtubeButton = new ImageButton(youtubeDrawable.tint(FOREGROUND), youtubeDrawable.tint(FOREGROUND_DOWN));
		instagramButton = new ImageButton(instagramDrawable.tint(FOREGROUND), instagramDrawable.tint(FOREGROUND_DOWN));
		facebookButton = new ImageButton(facebookDrawable.tint(FOREGROUND), facebookDrawable.tint(FOREGROUND_DOWN));
		twitterButton = new ImageButton(twitterDrawable.tint(FOREGROUND), twitterDrawable.tint(FOREGROUND_DOWN));
		emailButton = new ImageButton(emailDrawable.tint(FOREGROUND), emailDrawable.tint(FOREGROUND_DOWN));

		youtubeButton.getStyle().imageOver = youtubeDrawable.tint(FOREGROUND_HOVER);
		instagramButton.getStyle().imageOver = instagramDrawable.tint(FOREGROUND_HOVER);
		facebookButton.getStyle().imageOver = facebookDrawable.tint(FOREGROUND_HOVER);
		twitterButton.getStyle().imageOver = twitterDrawable.tint(FOREGROUND_HOVER);
		emailButton.getStyle().imageOver = emailDrawable.tint(FOREGROUND_HOVER);

		TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
		textButtonStyle.font = myGame.localizationManager.smallFont;
		textButtonStyle.fontColor = FOREGROUND;
		textButtonStyle.downFontColor = FOREGROUND_DOWN ;
		textButtonStyle.overFontColor = FOREGROUND_HOVER;

		credits = new TextButton(myGame.localizationManager.myBundle.get("creditsButton"), textButtonStyle);
		// Both text buttons are sized from the window height at construction time, and they share
		// one style object, so a font change to one reaches the other.
		credits.setHeight(getHeight() * 2);

		moreGames = new TextButton(myGame.localizationManager.myBundle.get(MyBundle.MORE_GAMES.value), textButtonStyle);
		moreGames.setHeight(getHeight() * 2);




	}

	private void addListeners() {
		// Each button's own listener toggles its checked state before listeners added here run, so
		// any isChecked read inside clicked already gives the new state.
		colorblindToggle.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {

				myGame.assets.playSound(Assets.SOUND_CLICK);

				// The current mode is read from the stored theme rather than from the toggle, so
				// the two cannot disagree if the theme changed somewhere else.
				boolean isColorBlindModeActivated = ColorTheme.MAIN_COLOR_BLIND_COLOR_THEME.localizedNameId.equals(myGame.preferences.getSelectedTheme());
				// The colour-blind palette is the colour-blind theme, selected as the theme window
				// selects one; turning the mode off selects the main theme.
				ColorTheme theme = !isColorBlindModeActivated ? ColorTheme.MAIN_COLOR_BLIND_COLOR_THEME : ColorTheme.MAIN_LIGHT_THEME;
				myGame.preferences.preferences.putString("selectedTheme", theme.localizedNameId);
				myGame.colorTheme.transitionThemeTo(theme, false);

				// The mode flag is written as the opposite of the old mode, matching the theme
				// chosen above. Both keys are flushed together.
				myGame.preferences.preferences.putBoolean("colorBlindModeActivated", !isColorBlindModeActivated);
				myGame.preferences.flush(false);
			}

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				// Pointer -1 marks a mouse movement with no button held, so the hover sound plays
				// only for real mouse hovering on desktop and never for touches.
				if (Gdx.app.getType() == Application.ApplicationType.Desktop && pointer == -1) {
					myGame.assets.playSound(Assets.SOUND_HOVER);
				}
			}
		});

		notificationToggle.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {

				myGame.assets.playSound(Assets.SOUND_CLICK);

				// Reads the toggle's already-flipped state, so a click from off stores true.
				myGame.preferences.preferences.putBoolean("notificationsEnabled", notificationToggle.isChecked());
				myGame.preferences.flush(false);
				// Called after the flush, so the scheduling runs with the new setting already
				// saved.
				myGame.tryToScheduleDailyRewardNotification();
			}

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				if (Gdx.app.getType() == Application.ApplicationType.Desktop && pointer == -1) {
					myGame.assets.playSound(Assets.SOUND_HOVER);
				}
			}
		});

		soundButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				myGame.assets.playSound(Assets.SOUND_CLICK);

				// Flips on to off and off to on. Assets.playSound reads the new value.
				boolean soundOn = !myGame.preferences.preferences.getBoolean("soundEnabled", true);
				myGame.preferences.preferences.putBoolean("soundEnabled", soundOn);
				myGame.preferences.flush(false);
			}

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				if (Gdx.app.getType() == Application.ApplicationType.Desktop && pointer == -1) {
					myGame.assets.playSound(Assets.SOUND_HOVER);
				}
			}

		});

		musicButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {

				myGame.assets.playSound(Assets.SOUND_CLICK);


				// Music and sound flip their stored value, not the button state. Example: a
				// missing key reads as true, so the first click stores false.
				boolean musicOn = !myGame.preferences.preferences.getBoolean("musicEnabled", true);
				// Off mutes and on plays at the music volume. The new value is saved before the
				// live volume is refreshed from it.
				myGame.preferences.preferences.putBoolean("musicEnabled", musicOn);
				myGame.preferences.flush(false);
				myGame.musicSoundManager.refreshMusicVolume();
			}

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				if (Gdx.app.getType() == Application.ApplicationType.Desktop && pointer == -1) {
					myGame.assets.playSound(Assets.SOUND_HOVER);
				}
			}
		});

		googlePlayButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Checked here means this click has just moved the button to the signed-out state.
				if (googlePlayButton.isChecked()) {

					myGame.assets.playSound(Assets.SOUND_CLICK);

					// Play Games v2 has no sign-out call, so only the choice is recorded. Record that
					// the sign-out was the user's choice: no silent sign-in at the next start. The
					// else branch clears this flag when the user signs in again.
					myGame.preferences.preferences.putBoolean("userSignedOutExplicitly", true);
					myGame.preferences.flush(false);
				} else {
					((PlatformManager) myGame.platformServices).login();
					myGame.preferences.preferences.putBoolean("userSignedOutExplicitly", false);
					myGame.preferences.flush(false);
				}

			}

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				if (Gdx.app.getType() == Application.ApplicationType.Desktop && pointer == -1) {
					myGame.assets.playSound(Assets.SOUND_HOVER);
				}
			}
		});


		gdprButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {

				myGame.assets.playSound(Assets.SOUND_CLICK);

				// Opens the privacy options form of the ad consent service; nothing is stored
				// here.
				myGame.googleAdsServices.showGoogleUMPPrivacyOptionsForm();
			}

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				if (Gdx.app.getType() == Application.ApplicationType.Desktop && pointer == -1) {
					myGame.assets.playSound(Assets.SOUND_HOVER);
				}
			}
		});

		youtubeButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Opens the page first and then logs the community analytics event, with the
				// button's own tag as the single string parameter.
				Gdx.net.openURI("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID");
				myGame.firebaseServices.logSingleStringParamEvent(FirebaseServices.AnalyticsEvents.COMMUNITY_EVENT.value, "youtube");
			}

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				if (Gdx.app.getType() == Application.ApplicationType.Desktop && pointer == -1) {
					myGame.assets.playSound(Assets.SOUND_HOVER);
				}
			}
		});

		instagramButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Like every community button, it plays no click sound and relies only on the
				// external page opening.
				Gdx.net.openURI("https://www.instagram.com/example.studio");
				myGame.firebaseServices.logSingleStringParamEvent(FirebaseServices.AnalyticsEvents.COMMUNITY_EVENT.value, "instagram");
			}

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				if (Gdx.app.getType() == Application.ApplicationType.Desktop && pointer == -1) {
					myGame.assets.playSound(Assets.SOUND_HOVER);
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
					myGame.assets.playSound(Assets.SOUND_HOVER);
				}
			}
		});

		facebookButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The logged tag tells the community buttons apart within one shared analytics
				// event.
				Gdx.net.openURI("https://www.facebook.com/ExampleStudio/");
				myGame.firebaseServices.logSingleStringParamEvent(FirebaseServices.AnalyticsEvents.COMMUNITY_EVENT.value, "facebook");
			}

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				if (Gdx.app.getType() == Application.ApplicationType.Desktop && pointer == -1) {
					myGame.assets.playSound(Assets.SOUND_HOVER);
				}
			}
		});

		emailButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// This button logs the tag "newsletter", not a name taken from its icon.
				Gdx.net.openURI("https://newsletter.example/signup");
				myGame.firebaseServices.logSingleStringParamEvent(FirebaseServices.AnalyticsEvents.COMMUNITY_EVENT.value, "newsletter");
			}

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				if (Gdx.app.getType() == Application.ApplicationType.Desktop && pointer == -1) {
					myGame.assets.playSound(Assets.SOUND_HOVER);
				}
			}
		});

		exitButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {

				myGame.assets.playSound(Assets.SOUND_CLICK);

				// Closing goes through the windows manager rather than hiding the window directly.
				myGame.windowsManager.closeWindow(SettingsWindow.this);
			}

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				if (Gdx.app.getType() == Application.ApplicationType.Desktop && pointer == -1) {
					myGame.assets.playSound(Assets.SOUND_HOVER);
				}

			}
		});


		credits.addListener((new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {

				myGame.assets.playSound(Assets.SOUND_CLICK);

				// The sound plays before the swap, and the swap does nothing if the credits page
				// is already on show.
				transitionToCredits();
			}

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				if (Gdx.app.getType() == Application.ApplicationType.Desktop && pointer == -1) {
					myGame.assets.playSound(Assets.SOUND_HOVER);
				}
			}
		}));


		moreGames.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The event is logged on every platform, even one with no store page, where
				// nothing is opened. No click sound plays.
				myGame.firebaseServices.logSingleStringParamEvent(FirebaseServices.AnalyticsEvents.MORE_GAMES_EVENT.value, "moreGames");

				// Each of the three known platforms opens its own store listing, picked from the
				// running application type.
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
					myGame.assets.playSound(Assets.SOUND_HOVER);
				}
			}
		});

	}

	/**
	 * Lets other code reach the sign-in button, for example to change its checked state from
	 * outside the window.
	 */
	public ImageButton getGooglePlayButton() {
		return googlePlayButton;
	}

	private void transitionToCredits () {

		// getCell returns null when the settings page is not in a cell, either because credits is
		// already on show or because the window has not been laid out yet.
		if(null == getCell(settingsContent)) return;
		// Swaps the actor inside the existing cell, so the credits page keeps that cell's expandX
		// and preferred width.
		getCell(settingsContent).setActor(creditsContent);
		pack();
		refreshPosition();
	}

	private void transitionToSettings(){

		buttonsGroup.addActor(gdprButton);

		// The settings page is rebuilt before the cell check, so it reflects the current purchases
		// even when no swap is needed.
		refreshSettingsContent();

		// Returns early when the settings page is already on show, leaving the layout untouched.
		if(null == getCell(creditsContent)) return;
		getCell(creditsContent).setActor(settingsContent);
		pack();
		refreshPosition();
	}

	private void refreshSettingsContent(){

		// clear removes both the children and their cells, so the rows below are added again from
		// scratch on each rebuild.
		settingsContent.clear();

		settingsContent.add(settingsTitle).pad(50,0,0,0);
		settingsContent.row();
		settingsContent.add(colorblindGroup).pad(60 , 0 , 0, 0);
		settingsContent.row();
		settingsContent.add((notificationGroup)).pad(20 , 0 , 0, 0);
		settingsContent.row();
		settingsContent.add(buttonsGroup).pad(80 , 0 , 0, 0);
		settingsContent.row();
		// Sized as three row gaps plus four button widths. Example: spacing 40 and buttons 120
		// wide give 120 + 480 = 600.
		float communityMessageWidth = buttonsGroup.getSpace() * 3 + musicButton.getWidth() * 4;
		// The preferred width makes the wrapping message break lines at about the width of the
		// button row.
		settingsContent.add(communityMessage).expandX().prefWidth(communityMessageWidth).pad(80,0,0,0);
		settingsContent.row();
		settingsContent.add(communityButtonsGroup).pad(50 , 0 , 0, 0);
		settingsContent.row();
		settingsContent.add(credits).pad(80 , 0 , 0, 0);

		// On non-Android platforms more games always shows. On Android it shows only when neither
		// godmode nor no-ads is active (isNoAdsActivated covers both).
		if (!myGame.preferences.isNoAdsActivated() || !Gdx.app.getType().equals(Application.ApplicationType.Android)) {
			settingsContent.row();
			settingsContent.add(moreGames).pad(25 , 0 , 0, 0);
		}

		// Packing sets the page's size from its rows, so the window's later pack measures the
		// right height.
		settingsContent.pack();

	}

	private void refreshCreditsContent(){

		creditsContent.clear();

		// The game title gets 60 above and 150 below, and each credit group ends with 80 or 150
		// below to space out the blocks.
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

		// Packed now so its size is known before it takes the settings page's cell.
		creditsContent.pack();

	}

	@Override
	public void display() {
		// Always brings the settings page back into the cell, so the window reopens on settings
		// even if it closed on credits.
		transitionToSettings();
		// The theme window may have changed the selected theme meanwhile.
		colorblindToggle.setChecked(ColorTheme.MAIN_COLOR_BLIND_COLOR_THEME.localizedNameId.equals(myGame.preferences.getSelectedTheme()));

		// The state is set before the base class shows the window, so the first frame is already
		// correct.
		super.display();
	}

	//endregion
}
