/*
 * Builds a modal, full-screen promotional window whose content comes from a remote-config JSON
 * string. tryToFetch parses that string and decides whether the popup applies, then either decodes
 * cached icon and feature images from local storage or downloads them over HTTP. Each successful
 * decode decrements a shared counter, and the decode that brings it to zero builds the labels and
 * layout, marks the window initialized and runs any pending callback once. tryToDisplay then shows
 * it at most once per instance, gated by force or a solved-level threshold. hide, or a failed
 * download, calls dispose, which releases the textures and resets the counter and flags.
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
    private final String TAG = MyAdvertisePopup.class.getSimpleName();
    /**
     * Compared with >= in tryToDisplay, so the tenth solved level is enough; force bypasses this
     * check.
     */
    private final int REQUIRED_LEVEL_COMPLETE_COUNT_TO_DISPLAY = 10;
    /**
     * Relative to local storage, where downloaded images and the version string they belong to are
     * cached between runs.
     */
    private final String LOCAL_ICON_PATH = "my_advertise_popup/icon.png";
    private final String LOCAL_FEATURE_PATH = "my_advertise_popup/feature.png";
    private final String LOCAL_VERSION_PATH = "my_advertise_popup/version.txt";

    private Nexi game;
    /**
     * Created from decoded bytes, owned by this window and released in dispose; a null value means
     * that image failed to decode.
     */
    private Texture appIconTexture;
    private Texture appFeaturedGraphicsTexture;
    // Icon and feature graphics both have to be loaded before the table is built.
    private int numberOfRequestsLeft = 2;
    private Table table;
    private Image appIcon;
    private Image appFeaturedGraphics;
    private Label title;
    private Label message;
    private TextButton tryNow;
    private TextButton maybeLater;
    /**
     * Held until both images decode, then run once and cleared.
     */
    private Runnable finishedInitializationCallback;
    /**
     * Set only in createTable and cleared only in dispose; tryToDisplay and the download handlers
     * both read it.
     */
    private boolean isInitialized;
    private boolean isShown;
    /**
     * When true, tryToFetch skips the enabled and already-shown-version checks, and tryToDisplay
     * skips the god-mode and level checks; dispose resets it to false.
     */
    private boolean force;
    /**
     * dispose does not reset this, so once shown, this instance refuses every later display.
     */
    private boolean shownOnceAlreadyDuringSession;
    /**
     * Sub-objects of the remote JSON; tryToFetch must set them before the requests, the labels or
     * tryToDisplay read them.
     */
    private JsonValue parameters;
    private JsonValue version;

    public MyAdvertisePopup(Nexi game)
    {
        // The window title is empty, and the background is a white pixel tinted to
        // half-transparent black, which becomes a dimmed backdrop once tryToDisplay sizes the
        // window to the stage.
        super("", new WindowStyle(
                game.mediumFont,
                Utils.DARK_GREY,
                new TextureRegionDrawable(new TextureRegion(game.assets.unitPixelTextureWhite)).tint(new Color(0.0f, 0.0f, 0.0f, 0.5f))));

        this.game = game;

        setModal(true);
        setMovable(false);
        setResizable(false);
        // Starts transparent, hidden and untouchable, so adding it to a stage blocks no input
        // until tryToDisplay fades it in.
        addAction(Actions.alpha(0.0f));
        setTouchable(Touchable.disabled);
        setVisible(false);
    }

    public void setForce(boolean force)
    {
        Gdx.app.log(TAG, "Setting force to true.");
        this.force = force;
    }

    /**
     * If initialization has already finished, the callback runs at once and is dropped; otherwise
     * it is stored for whichever image decode completes initialization. Only the most recent
     * callback is kept.
     */
    public void setOnInitializeCallback(Runnable callback)
    {
        Gdx.app.log(TAG, "Setting callback.");
        finishedInitializationCallback = callback;

        if (isInitialized() && finishedInitializationCallback != null)
        {
            finishedInitializationCallback.run();
            finishedInitializationCallback = null;
        }
        else
        {
            finishedInitializationCallback = callback;
        }
    }

    public void tryToFetch()
    {
        // An empty string means there is no remote value. A non-empty string must be JSON holding
        // "parameters" and "version" objects, since both are dereferenced below without checks.
        String rawJson = game.firebaseServices.remoteConfigGetString(FirebaseServices.RemoteConfigKeys.MY_ADVERTISE_POPUP.value);
        if (!rawJson.isEmpty())
        {
            Gdx.app.log(TAG, "Remote config parameters found.");

            JsonValue json = new JsonReader().parse(rawJson);

            parameters = json.get("parameters");
            version = json.get("version");

            // Proceeds when forced, or when the popup is enabled and the remote version number
            // differs from the last one stored as shown. For example, last shown "3" and remote
            // "4" continues; remote "3" falls to the else branch, which logs the reason.
            if (force || (parameters.getBoolean("isEnabled") && !game.preferences.getAdvertisePopupLastShownVersion().equals(version.getString("versionNumber"))))
            {
                FileHandle iconFile = Gdx.files.local(LOCAL_ICON_PATH);
                FileHandle featureFile = Gdx.files.local(LOCAL_FEATURE_PATH);
                FileHandle versionFile = Gdx.files.local(LOCAL_VERSION_PATH);

                // The cache is reused only if all three files exist and the cached version string
                // matches the remote one; otherwise both images are downloaded again, even if only
                // one file is missing.
                if (iconFile.exists() && featureFile.exists() && versionFile.exists())
                {
                    if (!versionFile.readString().equals(version.getString("versionNumber")))
                    {
                        Gdx.app.log(TAG, String.format("Remote config parameters version [%s] is different than local version [%s]. Fetching new graphics from firebase hosting.", version.getString("versionNumber"), versionFile.readString()));
                        sendIconRequest();
                        sendFeatureRequest();
                    }
                    else
                    {
                        Gdx.app.log(TAG, "Local copy is up to date, finish initialization.");
                        // Both decodes happen here on the calling thread, so if both images
                        // decode, the counter reaches zero and the table is built before
                        // tryToFetch returns.
                        initialize(iconFile.readBytes(), featureFile.readBytes());
                    }
                }
                else
                {
                    Gdx.app.log(TAG, "Graphic files or version file doesn't exist locally, fetching from firebase hosting using remote config parameters.");
                    sendIconRequest();
                    sendFeatureRequest();
                }
            }
            else
            {
                if (!parameters.getBoolean("isEnabled"))
                {
                    Gdx.app.log(TAG, "Advertise Popup is not enabled. Abort initialization.");
                }
                else if (game.preferences.getAdvertisePopupLastShownVersion().equals(version.getString("versionNumber")))
                {
                    Gdx.app.log(TAG, String.format("Advertise Popup with version [%s] has already been shown. Abort initialization.", version.getString("versionNumber")));
                }
                else
                {
                    Gdx.app.log(TAG, "Advertise Popup could not be initialized for unknown reason. Abort initialization.");
                }
            }
        }
        else
        {
            Gdx.app.log(TAG, "Remote config parameters are empty. Abort initialization.");
        }
    }

    /**
     * The order does not matter: the two decodes share the counter, and whichever succeeds second
     * completes initialization.
     */
    private void initialize(byte[] icon, byte[] feature)
    {
        initializeIcon(icon);
        initializeFeature(feature);
    }

    /**
     * If decoding fails and returns null, the counter is not decremented, so this attempt never
     * completes initialization and the popup cannot be displayed.
     */
    private void initializeIcon(byte[] bytes)
    {
        Gdx.app.log(TAG, "Initializing icon.");

        appIconTexture = getTexture(bytes);
        if (appIconTexture != null)
        {
            TextureRegionDrawable drawable = new TextureRegionDrawable(new TextureRegion(appIconTexture));
            appIcon = new Image(drawable, Scaling.none);
            // The counter starts at 2: the first successful decode takes it to 1, and the second
            // takes it to 0 and triggers the build.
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

    /**
     * Mirrors initializeIcon for the feature graphic, using the same counter and completion step.
     */
    private void initializeFeature(byte[] bytes)
    {
        Gdx.app.log(TAG, "Initializing feature graphics.");

        appFeaturedGraphicsTexture = getTexture(bytes);
        if (appFeaturedGraphicsTexture != null)
        {
            TextureRegionDrawable drawable = new TextureRegionDrawable(new TextureRegion(appFeaturedGraphicsTexture));
            appFeaturedGraphics = new Image(drawable, Scaling.none);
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

    /**
     * Decodes encoded image bytes into a pixmap and uploads that to a texture, then frees the
     * pixmap, which is no longer needed. Returns null if decoding throws GdxRuntimeException.
     * Texture creation needs the GL context, which is why the HTTP handlers post their decode to
     * the render thread.
     */
    private Texture getTexture(byte[] bytes)
    {
        Texture texture = null;

        try
        {
            Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
            texture = new Texture(pixmap);
            pixmap.dispose();
        }
        catch (GdxRuntimeException e)
        {
            Gdx.app.error(TAG, "Couldn't generate texture from bytes.", e);
        }

        return texture;
    }

    private void sendIconRequest()
    {
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        final String link = parameters.getString("iconLink");
        httpRequest.setUrl(link);
        // A plain GET with no body, sent to the URL found under "iconLink" in the parameters.
        httpRequest.setContent(null);

        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener()
        {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse)
            {
                // The listener may run off the render thread, so only the bytes are read here;
                // decoding, caching and the state changes are posted to the render thread.
                final byte[] bytes = httpResponse.getResult();

                Gdx.app.postRunnable(() ->
                {
                    initializeIcon(bytes);
                    // Bytes are cached only after initializeIcon has decoded them; the version file
                    // is written only once both images have been decoded.
                    if (appIconTexture != null)
                    {
                        Gdx.files.local(LOCAL_ICON_PATH).writeBytes(bytes, false);
                    }
                    if (isInitialized())
                    {
                        Gdx.files.local(LOCAL_VERSION_PATH).writeString(version.getString("versionNumber"), false);
                    }
                });
            }

            @Override
            public void failed(Throwable t)
            {
                Gdx.app.log(TAG, "Fetching icon request failed.");
                t.printStackTrace();
                // Posted so that releasing the textures and resetting state happen on the render
                // thread, like the rest of the state changes.
                Gdx.app.postRunnable(() -> dispose());
            }
        });
    }

    private void sendFeatureRequest()
    {
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        // Same flow as sendIconRequest, but takes its URL from "featureLink" and caches the result
        // at the feature path.
        final String link = parameters.getString("featureLink");
        httpRequest.setUrl(link);
        httpRequest.setContent(null);

        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener()
        {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse)
            {
                final byte[] bytes = httpResponse.getResult();

                Gdx.app.postRunnable(() ->
                {
                    initializeFeature(bytes);
                    if (appFeaturedGraphicsTexture != null)
                    {
                        Gdx.files.local(LOCAL_FEATURE_PATH).writeBytes(bytes, false);
                    }
                    if (isInitialized())
                    {
                        Gdx.files.local(LOCAL_VERSION_PATH).writeString(version.getString("versionNumber"), false);
                    }
                });
            }

            @Override
            public void failed(Throwable t)
            {
                Gdx.app.log(TAG, "Fetching feature request failed.");
                t.printStackTrace();
                Gdx.app.postRunnable(() -> dispose());
            }
        });
    }

    /**
     * Requires initialization and no earlier display by this instance, and then either force, or
     * god mode off with enough solved levels. For example, unforced with 9 solved levels, the
     * popup is refused; with 10 it is shown.
     */
    public void tryToDisplay()
    {
        if (isInitialized() &&
            !shownOnceAlreadyDuringSession &&
            (force ||
            (!game.preferences.isGodmodeActivated() &&
            Utils.getSolvedLevelsCount(Utils.levelStatuesFromString(game.preferences.getLevelStates())) >= REQUIRED_LEVEL_COMPLETE_COUNT_TO_DISPLAY)))
        {
            Gdx.app.log(TAG, "Showing advertising pop up.");

            // The version is recorded when the popup is shown, not when a button is pressed, so
            // later unforced fetches of the same version stop before loading anything.
            game.preferences.setAdvertisePopupLastShownVersion(version.getString("versionNumber"));
            // Sized to the current screen's stage; the current screen must be a BaseScreen, or the
            // cast throws ClassCastException.
            setWidth(((BaseScreen)game.getScreen()).stage.getWidth());
            setHeight(((BaseScreen)game.getScreen()).stage.getHeight());
            setTouchable(Touchable.enabled);
            setVisible(true);
            addAction(Actions.fadeIn(0.2f));
            isShown = true;
            shownOnceAlreadyDuringSession = true;
        }
        else
        {
            Gdx.app.log(TAG, "Could not show pop up.");
        }
    }

    /**
     * Besides hiding the window, this calls dispose, which releases both textures and clears
     * isInitialized.
     */
    public void hide()
    {
        setTouchable(Touchable.disabled);
        setVisible(false);
        addAction(Actions.fadeOut(0.2f));
        isShown = false;
        dispose();
    }

    public boolean isInitialized()
    {
        return isInitialized;
    }

    /**
     * Builds the title and message labels from the "title" and "message" parameters, plus two
     * buttons that share one style; both buttons log an analytics event, play a click and call
     * hide.
     */
    private void initializeLabels()
    {
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = game.mediumFont;
        style.fontColor = Utils.DARK_GREY;

        Label.LabelStyle smallLabelStyle = new Label.LabelStyle();
        smallLabelStyle.font = game.smallFont;
        smallLabelStyle.fontColor = Utils.DARK_GREY;

        title = new Label(parameters.getString("title"), style);
        title.setTouchable(Touchable.disabled);
        title.setFontScale(0.85f);

        message = new Label(parameters.getString("message"), smallLabelStyle);
        message.setTouchable(Touchable.disabled);
        message.setWrap(true);
        message.setAlignment(Align.center);

        TextureRegionDrawable backgroundButton = new TextureRegionDrawable(game.assets.manager.get(Assets.uiAtlas).findRegion(Assets.RegionName.STORE_RESTORE_BUTTON_BACKGROUND.value));
        backgroundButton.tint(Utils.DARK_GREY);

        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        // Each tint call returns a new tinted drawable over the same atlas region, so up and down
        // get separate colours.
        textButtonStyle.up = backgroundButton.tint(Utils.DARK_GREY);
        textButtonStyle.down = backgroundButton.tint(Utils.DARK_GREY_DARKENED_30);
        textButtonStyle.font = game.smallFont;
        textButtonStyle.fontColor = Utils.OFF_WHITE;
        textButtonStyle.downFontColor = Utils.DARKEN_30;

        tryNow = new TextButton(Nexi.myBundle.get(Nexi.MyBundle.TRY_NOW.value), textButtonStyle);
        maybeLater = new TextButton(Nexi.myBundle.get(Nexi.MyBundle.CLOSE.value), textButtonStyle);

        tryNow.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // Opens the store link for the running platform; on any other platform no link is
                // opened, but the event is still logged and the popup hidden.
                if (Gdx.app.getType().equals(Application.ApplicationType.Android))
                {
                    Gdx.net.openURI(parameters.getString("androidLink"));
                }
                else if (Gdx.app.getType().equals(Application.ApplicationType.iOS))
                {
                    Gdx.net.openURI(parameters.getString("iosLink"));
                }

                game.firebaseServices.logSingleStringParamEvent(FirebaseServices.AnalyticsEvents.ADVERTISE_POPUP_EVENT.value, "tryNow");

                ((BaseScreen)game.getScreen()).playSoundClick();
                hide();
            }
        });

        maybeLater.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                game.firebaseServices.logSingleStringParamEvent(FirebaseServices.AnalyticsEvents.ADVERTISE_POPUP_EVENT.value, "maybeLater");

                ((BaseScreen)game.getScreen()).playSoundClick();
                hide();
            }
        });
    }

    private void createTable()
    {
        // Removes any table left from an earlier initialization before a new one is added.
        clearChildren();
        isInitialized = true;

        table = new Table();
        // Fixed size in stage units; the message cell below uses this width as its preferred
        // width, so wrapped text has a width to fit.
        table.setWidth(918f);
        table.setHeight(243.00002f);
        table.setOrigin(Align.center);
        table.align(Align.center);
        table.setBackground(new TextureRegionDrawable(new TextureRegion(game.assets.unitPixelTextureWhite)).tint(Utils.OFF_WHITE));

        tryNow.getLabelCell().pad(0.0f, 50.0f, 0.0f, 50.0f);
        maybeLater.getLabelCell().pad(0.0f, 50.0f, 0.0f, 50.0f);

        Cell temp = table.add(appIcon);
        temp.padBottom(50.0f);
        // A negative top pad of half the icon's height lifts the icon so it straddles the table's
        // top edge; for example, a 200-unit icon gets a padTop of -100.
        temp.padTop(-1.0f * appIcon.getHeight() / 2.0f);
        table.row();
        temp = table.add(title);
        temp.padBottom(50.0f);
        temp.padTop(0.0f);
        table.row();
        temp = table.add(message);
        temp.expandX();
        temp.prefWidth(table.getWidth());
        temp.pad(0.0f, 50.0f, 50.0f, 50.0f);
        table.row();
        temp = table.add(appFeaturedGraphics);
        temp.padBottom(50.0f);
        table.row();
        temp = table.add(tryNow);
        temp.padBottom(25.0f);
        table.row();
        temp = table.add(maybeLater);
        temp.padBottom(100.0f);

        add(table);
    }

    /**
     * Releases whichever textures exist and resets force, isInitialized and the counter to 2. The
     * Image actors, the table and shownOnceAlreadyDuringSession are left as they are.
     */
    private void dispose()
    {
        Gdx.app.log(TAG, "Disposing.");
        if (appIconTexture != null)
        {
            appIconTexture.dispose();
        }
        if (appFeaturedGraphicsTexture != null)
        {
            appFeaturedGraphicsTexture.dispose();
        }
        force = false;
        isInitialized = false;
        numberOfRequestsLeft = 2;
    }
}
