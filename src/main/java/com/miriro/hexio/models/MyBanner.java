/*
 * A scene2d table that shows a promotional banner: a downloaded icon beside a call-to-action
 * button and a small ad caption, on a translucent black background. Its settings come from a
 * Firebase remote config string holding JSON with a "parameters" object (isEnabled, label,
 * iconLink, androidLink, iosLink) and a "version" object (versionNumber). The constructor parses
 * that string. fetchRemoteConfig parses it again and downloads the icon into local storage when
 * the stored icon or version file is absent or out of date. initialize then builds the actors from
 * the stored icon, and tryToDisplay shows the banner only once that has succeeded.
 */
package com.miriro.hexio.models;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Scaling;
import com.miriro.hexio.Nexi;
import com.miriro.hexio.utils.Utils;
import com.miriro.hexio.utils.services.FirebaseServices;

public class MyBanner extends Table {

	private final String TAG = MyBanner.class.getSimpleName();
	/**
	 * Both paths are in Gdx.files.local storage; sendIconRequest writes the icon and version file
	 * together, and fetchRemoteConfig compares the stored version against the config.
	 */
	private final String LOCAL_ICON_PATH = "my_banner/icon.png";
	private final String LOCAL_VERSION_PATH = "my_banner/version.txt";

	/**
	 * Raw JSON text last read from remote config; initialize refuses to build the banner while it
	 * is empty.
	 */
	private String bannerConfig;
	private JsonValue parameters;
	private JsonValue version;
	private Nexi game;

	private TextButton textButton;
	private Label adText;
	private Texture appIconTexture;
	private Image icon;

	private boolean isShown;
	private boolean isInitialized;

	/**
	 * The banner starts fully transparent, hidden and untouchable, so nothing appears until
	 * tryToDisplay. It then parses whatever config value is available at construction time.
	 */
	public MyBanner(Nexi game) {
		this.game = game;

		setOrigin(Align.center);
		align(Align.center);
		addAction(Actions.alpha(0f));
		setTouchable(Touchable.disabled);
		setVisible(false);

		fetchLocalConfig();

	}
	
	/**
	 * Reads the same remote config key as fetchRemoteConfig but only parses it, with no file or
	 * network access. When the string is empty, parameters and version keep their previous values,
	 * which are null on the first call.
	 */
	private void fetchLocalConfig() {
		
		Gdx.app.log(TAG, "Fetching local config.");

		// Retrieve config parameters.
		bannerConfig = game.firebaseServices.remoteConfigGetString(FirebaseServices.RemoteConfigKeys.MY_BANNER.value);

		if (!bannerConfig.isEmpty()) {
			Gdx.app.log(TAG, "Local config parameters found.");
			JsonReader jsonReader = new JsonReader();
			JsonValue jsonObject = jsonReader.parse(bannerConfig);
			parameters = jsonObject.get("parameters");
			version = jsonObject.get("version");
		} else {
			Gdx.app.log(TAG, "Local config parameters are empty. Cannot fetch.");
		}
	}

	// Retrieve Firebase version remote config, and make a request to download the icon
	// if local version isn't up to date.
	public void fetchRemoteConfig() {

		Gdx.app.log(TAG, "Fetching remote config.");

		// Retrieve config parameters.
		bannerConfig = game.firebaseServices.remoteConfigGetString(FirebaseServices.RemoteConfigKeys.MY_BANNER.value);

		if (!bannerConfig.isEmpty()) {
			Gdx.app.log(TAG, "Remote config parameters found.");

			JsonReader jsonReader = new JsonReader();
			JsonValue jsonObject = jsonReader.parse(bannerConfig);
			parameters = jsonObject.get("parameters");
			version = jsonObject.get("version");

			FileHandle iconFile = Gdx.files.local(LOCAL_ICON_PATH);
			FileHandle versionFile = Gdx.files.local(LOCAL_VERSION_PATH);

			// Check if local version is different from remote and fetch new one if needed.
			if (iconFile.exists() && versionFile.exists()) {
				// The check is exact string equality, so any difference triggers a download. For
				// example, a stored "3" against a remote "4" downloads, and a stored "4" against a
				// remote "3" also downloads.
				if (!versionFile.readString().equals(version.getString("versionNumber"))) {
					Gdx.app.log(TAG, String.format("Remote config parameters version [%s] is different than local version [%s]. Fetching new icon from firebase hosting.", version.getString("versionNumber"), versionFile.readString()));
					sendIconRequest();
				} else {
					Gdx.app.log(TAG, "Local banner copy is up to date, nothing to fetch.");
				}
			} else {
				Gdx.app.log(TAG, "Icon or version file doesn't exist locally, fetching from firebase hosting using remote config parameters.");
				//If one of the two files is missing, fetch icon again to fix the problem.
				sendIconRequest();
			}
		} else {
			Gdx.app.log(TAG, "Remote config parameters are empty. Cannot fetch.");
		}
	}

	// Try to initialize actors and background for the banner.
	// Can fail if local icon doesn't exists, if icon texture doesn't load correctly
	// or if parameters are empty.
	// Only display the local banner if initialization was successful.
	public void initialize() {
		// The guards run in order: missing config, disabled flag, then already built. The
		// isInitialized check stops a second call from adding the actors to the table twice.
		if (bannerConfig.isEmpty() || parameters == null || version == null) {
			Gdx.app.log(TAG, "Config parameters are empty. Cannot initialize.");
			return;
		} else if (!parameters.getBoolean("isEnabled")) {
			Gdx.app.log(TAG, "Local banner is not enabled. Abort initialization.");
			return;
		} else if (isInitialized()) {
			Gdx.app.log(TAG, "Local banner is already initialized, ignore initialization request.");
			return;
		}

		FileHandle iconFile = Gdx.files.local(LOCAL_ICON_PATH);

		if (iconFile.exists()) {
			// The && short-circuits, so the icon is decoded only after the labels are built.
			// isInitialized is set only when both succeed, so a failed decode leaves the banner
			// unbuilt and initialize can be tried again after a newer icon is downloaded.
			if (initializeLabels() && initializeIcon(iconFile.readBytes())) {
				isInitialized = true;
				createBanner();
			}
		} else
			Gdx.app.log(TAG, "Could not find local icon file, abort initialization.");
	}

	/**
	 * Builds the button, with its pressed state tinted to 60% opacity and its text taken from the
	 * config "label", and the localized ad caption. The method returns true unconditionally, so
	 * initialize's outcome depends on the icon decode.
	 */
	private boolean initializeLabels() {
		// text button
		TextureRegionDrawable buttonDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.bannerButton));
		TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
		buttonStyle.font = game.mediumFont;
		buttonStyle.fontColor = Utils.OFF_WHITE;
		buttonStyle.up = buttonDrawable;
		buttonStyle.down = buttonDrawable.tint(Utils.OPACITY_60);
		buttonStyle.downFontColor = Utils.OPACITY_60;
		textButton = new TextButton(parameters.getString("label"), buttonStyle);
		textButton.getLabel().setFontScale(0.5f);

		// ad text
		Label.LabelStyle textStyle = new Label.LabelStyle();
		textStyle.font = game.smallFont;
		textStyle.fontColor = Utils.OFF_WHITE;
		adText = new Label(Nexi.myBundle.get(Nexi.MyBundle.AD.value), textStyle);

		return true;
	}

	/**
	 * Pixmap decodes the image bytes and throws GdxRuntimeException on undecodable data, which is
	 * caught and reported as false. Any earlier texture is disposed before it is replaced, so
	 * repeated calls do not keep old GPU textures. The pixmap is disposed once its pixels have
	 * been uploaded to the texture.
	 */
	private boolean initializeIcon(byte[] pixmapBytes) {
		Gdx.app.log(TAG, "Initializing icon.");
		try {
			Pixmap pixmap = new Pixmap(pixmapBytes, 0, pixmapBytes.length);

			if (appIconTexture != null)
				appIconTexture.dispose();

			appIconTexture = new Texture(pixmap);
			pixmap.dispose();

			TextureRegionDrawable logo = new TextureRegionDrawable(new TextureRegion(appIconTexture));
			icon = new Image(logo, Scaling.fit);

			return true;
		} catch (GdxRuntimeException e) {
			Gdx.app.error(TAG, "Icon initialization failed. Abort.", e);
			return false;
		}
	}

	/**
	 * Downloads the icon from the config "iconLink". A non-2xx status is logged and the response
	 * is dropped, leaving the local files untouched. This method never rebuilds the banner; a new
	 * icon appears only through a later initialize.
	 */
	private void sendIconRequest() {
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
		httpRequest.setUrl(parameters.getString("iconLink"));
		httpRequest.setContent(null);
		Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {

				int statusCode = httpResponse.getStatus().getStatusCode();
				if (statusCode < 200 || statusCode >= 300) {
					Gdx.app.log(TAG, "Fetching icon request returned status " + statusCode + ".");
					return;
				}
				final byte[] bytes = httpResponse.getResult();

				// libgdx delivers HTTP responses off the render thread, so the file writes are
				// posted back to it. The icon is written before the version, and both overwrite
				// the old files. The version string is read from the version field when the
				// runnable runs.
				Gdx.app.postRunnable(() -> {
					Gdx.files.local(LOCAL_ICON_PATH).writeBytes(bytes, false);
					Gdx.files.local(LOCAL_VERSION_PATH).writeString(version.getString("versionNumber"), false);
				});
			}

			@Override
			public void failed(Throwable t) {
				Gdx.app.log(TAG, "Fetching icon request failed.");
				t.printStackTrace();
			}

			@Override
			public void cancelled() {
				Gdx.app.log(TAG, "Fetching icon request cancelled.");
			}
		});
	}

	/**
	 * The height is 1.1 times the button group's preferred height. For example, a preferred height
	 * of 100 gives a banner 110 tall, a 99×99 icon cell, and 10 of top padding above the group.
	 */
	private void createBanner() {
		setBackground(new TextureRegionDrawable(new TextureRegion(game.assets.unitPixelTextureWhite)).tint(new Color(0f, 0f, 0f, 0.7f)));

		VerticalGroup buttonAndTextGroup = new VerticalGroup();
		buttonAndTextGroup.addActor(textButton);
		buttonAndTextGroup.addActor(adText);
		buttonAndTextGroup.columnAlign(Align.right);
		buttonAndTextGroup.space(4f);
		setHeight(buttonAndTextGroup.getPrefHeight() * 1.1f);

		Cell<Image> imageCell = this.add(icon);
		imageCell.width(getHeight() * 0.9f);
		imageCell.height(getHeight() * 0.9f);
		imageCell.padRight(50f);

		this.add(buttonAndTextGroup).padTop(buttonAndTextGroup.getPrefHeight()*0.1f);

		// Every click logs the analytics event. A store link from the config opens only on Android
		// or iOS; on other platforms the click does nothing more.
		this.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.firebaseServices.logSingleStringParamEvent(
						FirebaseServices.AnalyticsEvents.MY_BANNER_EVENT.value, "click");
				if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
					Gdx.net.openURI(parameters.getString("androidLink"));
				} else if (Gdx.app.getType().equals(Application.ApplicationType.iOS)) {
					Gdx.net.openURI(parameters.getString("iosLink"));
				}
			}
		});
	}

	public boolean isInitialized() {
		return isInitialized;
	}

	/**
	 * Does nothing until initialize has succeeded. Alpha starts at 0 from the constructor, so the
	 * fade-in runs from transparent to opaque over 0.1 s.
	 */
	public void tryToDisplay() {
		if (isInitialized()) {
			setTouchable(Touchable.enabled);
			setVisible(true);
			addAction(Actions.fadeIn(.1f));
			isShown = true;
		}
	}

	/**
	 * Visibility and touch are switched off at once. The fade still brings alpha back to 0, so the
	 * next tryToDisplay fades in from transparent.
	 */
	public void hide() {
		setTouchable(Touchable.disabled);
		setVisible(false);
		addAction(Actions.fadeOut(.1f));
		isShown = false;
	}

}
