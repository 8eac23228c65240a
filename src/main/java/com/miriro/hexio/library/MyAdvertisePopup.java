/*
 * Shows a full-screen modal pop-up whose title, message, store links and two images come from a
 * remote-config JSON string. tryToFetch reads that JSON and either loads the icon and feature
 * images from local files or downloads both over HTTP, caching them on disk. Each image that
 * decodes lowers numberOfRequestsLeft; the one that brings it to zero builds the labels and table,
 * marks the pop-up initialized and runs any callback set through setOnInitializeCallback, which
 * may be set before or after loading. tryToDisplay then shows the pop-up, at most once per
 * session, and hide or a failed download frees the textures and resets the state.
 */
package com.miriro.hexio.library;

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
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Scaling;
import com.miriro.hexio.Nexi;
import com.miriro.hexio.screens.BaseScreen;
import com.miriro.hexio.utils.Assets;
import com.miriro.hexio.utils.Utils;
import com.miriro.hexio.utils.services.FirebaseServices;

public class MyAdvertisePopup extends Window
{

    private final String TAG = getClass().getSimpleName();

    /**
     * Number of solved levels the player needs before tryToDisplay will show the pop-up without
     * force.
     */
    private final int REQUIRED_LEVEL_COMPLETE_COUNT_TO_DISPLAY = 10;

    private final String LOCAL_ICON_PATH = "my_advertise_popup/icon.png";
    private final String LOCAL_FEATURE_PATH = "my_advertise_popup/feature.png";
    /**
     * Holds the versionNumber of the images cached on disk. tryToFetch compares it with the remote
     * version to decide whether to download again.
     */
    private final String LOCAL_VERSION_PATH = "my_advertise_popup/version.txt";

    private Table table;

    private Nexi game;
    private Label title;
    private Label message;
    private TextButton tryNow;
    private TextButton maybeLater;

    private Texture appIconTexture;
    private Texture appFeaturedGraphicsTexture;
    private Image appIcon;
    private Image appFeaturedGraphics;

    private JsonValue parameters;
    private JsonValue version;

    /**
     * Counts the two image loads, icon and feature, still to finish. Reaching zero triggers
     * building the UI.
     */
    private int numberOfRequestsLeft = 2;

    private boolean force;
    private boolean isShown;
    private boolean isInitialized;
    /**
     * Set by tryToDisplay and never cleared, so a second display is refused even after a later
     * fetch.
     */
    private boolean shownOnceAlreadyDuringSession;

    private Runnable finishedInitializationCallback;

    public MyAdvertisePopup(Nexi game)
    {
        // The window background is a white pixel tinted half-transparent black, which dims the
        // screen behind the pop-up.
        super("", new WindowStyle(game.mediumFont, Utils.DARK_GREY, new TextureRegionDrawable(
                new TextureRegion(game.assets.unitPixelTextureWhite)).tint(new Color(0, 0, 0, 0.5f))));

        this.game = game;
        setModal(true);
        setMovable(false);
        setResizable(false);

        // Starts fully transparent, hidden and not touchable; tryToDisplay fades it in from alpha
        // 0.
        addAction(Actions.alpha(0));
        setTouchable(Touchable.disabled);
        setVisible(false);
    }

    public void setForce(boolean value)
    {
        Gdx.app.log(TAG, "Setting force to true.");
        force = value;
    }

    public void setOnInitializeCallback(Runnable function)
    {
        Gdx.app.log(TAG, "Setting callback.");

        // If loading has already finished, the callback runs at once and is dropped. Otherwise it
        // stays stored until the second image load completes.
        finishedInitializationCallback = function;
        if (isInitialized() && finishedInitializationCallback != null)
        {
            finishedInitializationCallback.run();
            finishedInitializationCallback = null;
        } else
        {
            finishedInitializationCallback = function;
        }
    }

    public void tryToFetch()
    {
        String parametersJson = game.firebaseServices.remoteConfigGetString(FirebaseServices.RemoteConfigKeys.MY_ADVERTISE_POPUP.value);

        // An empty string means there is no config, and nothing is loaded.
        if (!parametersJson.isEmpty())
        {
            Gdx.app.log(TAG, "Remote config parameters found.");
            JsonValue json = new JsonReader().parse(parametersJson);
            parameters = json.get("parameters");
            version = json.get("version");

            // Unless force is set, loading stops when the config is disabled or when this
            // versionNumber matches the one recorded as last shown.
            if (!force && (!parameters.getBoolean("isEnabled") || game.preferences.getAdvertisePopupLastShownVersion().equals(version.getString("versionNumber"))))
            {
                if (!parameters.getBoolean("isEnabled"))
                {
                    Gdx.app.log(TAG, "Advertise Popup is not enabled. Abort initialization.");
                } else if (game.preferences.getAdvertisePopupLastShownVersion().equals(version.getString("versionNumber")))
                {
                    Gdx.app.log(TAG, String.format("Advertise Popup with version [%s] has already been shown. Abort initialization.", version.getString("versionNumber")));
                } else
                {
                    Gdx.app.log(TAG, "Advertise Popup could not be initialized for unknown reason. Abort initialization.");
                }
            } else
            {
                FileHandle localIconFile = Gdx.files.local(LOCAL_ICON_PATH);
                FileHandle localFeatureFile = Gdx.files.local(LOCAL_FEATURE_PATH);
                FileHandle localVersionFile = Gdx.files.local(LOCAL_VERSION_PATH);

                // Any missing file, or a version file that differs from the remote version,
                // triggers downloading both images again.
                if (!localIconFile.exists() || !localFeatureFile.exists() || !localVersionFile.exists())
                {
                    Gdx.app.log(TAG, "Graphic files or version file doesn't exist locally, fetching from firebase hosting using remote config parameters.");
                    sendIconRequest();
                    sendFeatureRequest();
                } else if (!localVersionFile.readString().equals(version.getString("versionNumber")))
                {
                    Gdx.app.log(TAG, String.format("Remote config parameters version [%s] is different than local version [%s]. Fetching new graphics from firebase hosting.", version.getString("versionNumber"), localVersionFile.readString()));
                    sendIconRequest();
                    sendFeatureRequest();
                } else
                {
                    Gdx.app.log(TAG, "Local copy is up to date, finish initialization.");
                    // Loads both images at once from disk. Each call lowers the counter, so the
                    // second one completes initialization.
                    initialize(localIconFile.readBytes(), localFeatureFile.readBytes());
                }
            }
        } else
        {
            Gdx.app.log(TAG, "Remote config parameters are empty. Abort initialization.");
        }
    }

    private void initialize(byte[] iconBytes, byte[] featureBytes)
    {
        initializeIcon(iconBytes);
        initializeFeature(featureBytes);
    }

    private void initializeIcon(byte[] bytes)
    {
        Gdx.app.log(TAG, "Initializing icon.");
        appIconTexture = getTexture(bytes);

        // When decoding fails, the counter stays where it is, so initialization never completes
        // for this fetch.
        if (appIconTexture != null)
        {
            appIcon = new Image(new TextureRegionDrawable(new TextureRegion(appIconTexture)), Scaling.none);
            numberOfRequestsLeft--;
            if (numberOfRequestsLeft == 0)
            {
                initializeLabels();
                createTable();
                if (finishedInitializationCallback != null)
                {
                    Gdx.app.log(TAG, "Running callback.");
                    finishedInitializationCallback.run();
                    finishedInitializationCallback = null;
                }
            }
        }
    }

    private void initializeFeature(byte[] bytes)
    {
        Gdx.app.log(TAG, "Initializing feature graphics.");
        appFeaturedGraphicsTexture = getTexture(bytes);

        if (appFeaturedGraphicsTexture != null)
        {
            appFeaturedGraphics = new Image(new TextureRegionDrawable(new TextureRegion(appFeaturedGraphicsTexture)), Scaling.none);
            numberOfRequestsLeft--;
            if (numberOfRequestsLeft == 0)
            {
                initializeLabels();
                createTable();
                if (finishedInitializationCallback != null)
                {
                    Gdx.app.log(TAG, "Running callback.");
                    finishedInitializationCallback.run();
                    finishedInitializationCallback = null;
                }
            }
        }
    }

    private Texture getTexture(byte[] bytes)
    {
        try
        {
            // Decodes the encoded image bytes into a pixmap. A failed decode throws
            // GdxRuntimeException, which becomes a null result.
            Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
            Texture texture = new Texture(pixmap);
            // The pixmap is only needed for the upload into the texture, so it is freed right
            // away.
            pixmap.dispose();
            return texture;
        } catch (GdxRuntimeException e)
        {
            Gdx.app.error(TAG, "Couldn't generate texture from bytes.", e);
            return null;
        }
    }

    private void sendIconRequest()
    {
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        httpRequest.setUrl(parameters.getString("iconLink"));
        httpRequest.setContent(null);

        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener()
        {
            public void handleHttpResponse(Net.HttpResponse httpResponse)
            {
                final byte[] result = httpResponse.getResult();

                // The response arrives off the render thread, so texture creation is posted back
                // to it, where the GL context lives.
                Gdx.app.postRunnable(() ->
                {
                    initializeIcon(result);
                    // The bytes are written to the cache only after they decoded into a texture,
                    // so the disk never holds unusable data.
                    if (appIconTexture == null) return;
                    Gdx.files.local(LOCAL_ICON_PATH).writeBytes(result, false);
                    // Only the icon download writes the version file, which marks the cache as
                    // current for this versionNumber.
                    Gdx.files.local(LOCAL_VERSION_PATH).writeString(version.getString("versionNumber"), false);
                });
            }

            public void failed(Throwable t)
            {
                Gdx.app.log(TAG, "Fetching icon request failed.");
                t.printStackTrace();
                // A failed download resets the state through dispose on the render thread, so the
                // counter is back at 2 for a later fetch.
                Gdx.app.postRunnable(() -> MyAdvertisePopup.this.dispose());
            }
        });
    }

    private void sendFeatureRequest()
    {
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        httpRequest.setUrl(parameters.getString("featureLink"));
        httpRequest.setContent(null);

        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener()
        {
            public void handleHttpResponse(Net.HttpResponse httpResponse)
            {
                final byte[] result = httpResponse.getResult();

                Gdx.app.postRunnable(() ->
                {
                    initializeFeature(result);
                    if (appFeaturedGraphicsTexture == null) return;
                    Gdx.files.local(LOCAL_FEATURE_PATH).writeBytes(result, false);
                });
            }

            public void failed(Throwable t)
            {
                Gdx.app.log(TAG, "Fetching feature request failed.");
                t.printStackTrace();
                Gdx.app.postRunnable(() -> MyAdvertisePopup.this.dispose());
            }
        });
    }

    public void tryToDisplay()
    {
        // force skips the god-mode, no-ads and solved-level checks, but it still needs a finished
        // load and a first display this session.
        if (isInitialized()
                && !shownOnceAlreadyDuringSession
                && (force || (!game.preferences.isGodmodeActivated()
                && !game.preferences.isNoAdsActivated()
                && Utils.getSolvedLevelsCount(game.preferences.getPlayerLevelStatesMap()) >= REQUIRED_LEVEL_COMPLETE_COUNT_TO_DISPLAY))
        )
        {
            Gdx.app.log(TAG, "Showing advertising pop up.");

            // Records the version as shown, so later fetches without force stop before loading
            // these images.
            game.preferences.setAdvertisePopupLastShownVersion(version.getString("versionNumber"));
            // Fills the current screen's stage, so the modal window covers the whole view.
            setWidth(((BaseScreen) game.getScreen()).stage.getWidth());
            setHeight(((BaseScreen) game.getScreen()).stage.getHeight());
            setTouchable(Touchable.enabled);
            setVisible(true);

            addAction(Actions.fadeIn(0.2f));

            isShown = true;
            shownOnceAlreadyDuringSession = true;
        } else
        {
            Gdx.app.log(TAG, "Could not show pop up.");
        }
    }

    public void hide()
    {
        setTouchable(Touchable.disabled);
        setVisible(false);

        // The fade runs on an actor that is already hidden, so the pop-up disappears at once.
        addAction(Actions.fadeOut(0.2f));

        isShown = false;

        // Frees the textures and clears isInitialized, so this pop-up cannot show again until a
        // new fetch.
        dispose();
    }

    public boolean isInitialized()
    {
        return isInitialized;
    }

    private void initializeLabels()
    {
        Label.LabelStyle titleLabelStyle = new Label.LabelStyle();
        titleLabelStyle.font = game.mediumFont;
        titleLabelStyle.fontColor = Utils.DARK_GREY;

        Label.LabelStyle messageLabelStyle = new Label.LabelStyle();
        messageLabelStyle.font = game.smallFont;
        messageLabelStyle.fontColor = Utils.DARK_GREY;

        title = new Label(parameters.getString("title"), titleLabelStyle);
        title.setTouchable(Touchable.disabled);
        title.setFontScale(0.85f);
        message = new Label(parameters.getString("message"), messageLabelStyle);
        message.setTouchable(Touchable.disabled);
        message.setWrap(true);
        message.setAlignment(Align.center);

        // Both buttons share one style, whose up and down states are the same background tinted in
        // two greys.
        TextureRegionDrawable backgroundDrawable = new TextureRegionDrawable(game.assets.manager.get(Assets.uiAtlas).findRegion(Assets.RegionName.STORE_RESTORE_BUTTON_BACKGROUND.value));

        TextButton.TextButtonStyle actionRedButtonStyle = new TextButton.TextButtonStyle();
        actionRedButtonStyle.up = backgroundDrawable.tint(Utils.DARK_GREY);
        actionRedButtonStyle.down = backgroundDrawable.tint(Utils.DARK_GREY_DARKENED_30);

        actionRedButtonStyle.font = game.smallFont;
        actionRedButtonStyle.fontColor = Utils.OFF_WHITE;
        actionRedButtonStyle.downFontColor = Utils.DARKEN_30;

        tryNow = new TextButton(Nexi.myBundle.get(Nexi.MyBundle.TRY_NOW.value), actionRedButtonStyle);
        maybeLater = new TextButton(Nexi.myBundle.get(Nexi.MyBundle.CLOSE.value), actionRedButtonStyle);

        tryNow.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // Only Android and iOS open a store link. On other platforms the click only logs
                // the event and closes the pop-up.
                if (Gdx.app.getType().equals(Application.ApplicationType.Android))
                {
                    Gdx.net.openURI(parameters.getString("androidLink"));
                } else if (Gdx.app.getType().equals(Application.ApplicationType.iOS))
                {
                    Gdx.net.openURI(parameters.getString("iosLink"));
                }

                game.firebaseServices.logSingleStringParamEvent(FirebaseServices.AnalyticsEvents.ADVERTISE_POPUP_EVENT.value, "tryNow");

                ((BaseScreen) game.getScreen()).playSoundClick();
                hide();
            }
        });
        maybeLater.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                game.firebaseServices.logSingleStringParamEvent(FirebaseServices.AnalyticsEvents.ADVERTISE_POPUP_EVENT.value, "maybeLater");

                ((BaseScreen) game.getScreen()).playSoundClick();
                hide();
            }
        });
    }

    private void createTable()
    {
        // Removes any table left from an earlier initialization before building a new one.
        this.clearChildren();

        isInitialized = true;

        table = new Table();
        table.setWidth(Nexi.WORLD_WIDTH * 0.85f);
        table.setHeight(Nexi.WORLD_HEIGHT * 0.15f);
        table.setOrigin(Align.center);
        table.align(Align.center);
        table.setBackground(new TextureRegionDrawable(new TextureRegion(game.assets.unitPixelTextureWhite)).tint(Utils.OFF_WHITE));

        tryNow.getLabelCell().pad(0, 50, 0, 50);
        maybeLater.getLabelCell().pad(0, 50, 0, 50);

        // The negative top padding of half the icon's height lifts the icon so it overlaps the
        // table's top edge.
        table.add(appIcon).padBottom(50).padTop(-1 * appIcon.getHeight() / 2);
        table.row();
        table.add(title).padBottom(50).padTop(0);
        table.row();
        // The message wraps inside the table's width with 50 padding on each side, so long text
        // breaks into lines instead of widening the table.
        table.add(message).expandX().prefWidth(table.getWidth()).pad(0, 50, 50, 50);
        table.row();
        table.add(appFeaturedGraphics).padBottom(50);
        table.row();
        table.add(tryNow).padBottom(25);
        table.row();
        table.add(maybeLater).padBottom(100);

        add(table);
    }

    private void dispose()
    {
        Gdx.app.log(TAG, "Disposing.");

        // Either texture may still be missing when a request fails
        if (appIconTexture != null)
            appIconTexture.dispose();
        if (appFeaturedGraphicsTexture != null)
            appFeaturedGraphicsTexture.dispose();

        // Resets force, the initialized flag and the request counter so that tryToFetch can start
        // over. shownOnceAlreadyDuringSession is left as it is.
        force = false;
        isInitialized = false;
        numberOfRequestsLeft = 2;
    }
}
