package com.miriro.hexio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.KeyEvent;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.miriro.hexio.components.PlayerLevelState;
import com.miriro.hexio.controllers.LevelController;
import com.miriro.hexio.models.levels.LevelButton;
import com.miriro.hexio.screens.AnimatedSplashScreen;
import com.miriro.hexio.screens.BaseScreen;
import com.miriro.hexio.screens.GameScreen;
import com.miriro.hexio.utils.GamePreferences;
import com.miriro.hexio.utils.GlobalConstants;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.microedition.khronos.opengles.GL10;

import moregames.MoreGamesServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part under Robolectric: starts AndroidLauncher as Android would, then plays the GL thread
 * (surface created and changed, frames paced like a device's) with the main looper idled between frames.
 */
public class GameHost {
    public static final int WIDTH = 1080;
    public static final int HEIGHT = 1920;
    public static final String REMOTE_CONFIG = "firebase.remoteConfig.file";
    /** The remote config server's file that the build names. */
    public static final String DEFAULT_REMOTE_CONFIG = System.getProperty(REMOTE_CONFIG);

    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher launcher;
    public final AndroidGraphics graphics;
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
        (proxy, method, args) -> method.getName().equals("glGetString") ? "GL stand-in"
            : method.getReturnType() == boolean.class ? false
            : method.getReturnType() == int.class ? 0 : null);

    public GameHost() {
        if (System.getProperty(MoreGamesServer.URL_PROPERTY) == null) {
            try {
                MoreGamesServer.start(new File("stubs/moregames"), 0);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        // An hour-long track: Robolectric's media player doubles its pending events on each loop of a short one.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
        graphics = (AndroidGraphics) launcher.getGraphics();
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
    }

    public MyGame game() {
        return (MyGame) launcher.getApplicationListener();
    }

    public Screen screen() {
        return game().getScreen();
    }

    /** One frame, about 16 ms after the last one. */
    public void frame() {
        try {
            Thread.sleep(16);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        graphics.onDrawFrame(gl);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
    }

    public void frames(float seconds) {
        for (int i = 0; i < seconds * 60; i++) frame();
    }

    /** Runs frames until the condition holds; fails after the given seconds of game time. */
    public void until(float seconds, BooleanSupplier condition) {
        for (int i = 0; i < seconds * 60; i++) {
            if (condition.getAsBoolean()) return;
            frame();
        }
        if (!condition.getAsBoolean()) throw new AssertionError("not reached within " + seconds + " s");
    }

    /** The first actor of the given type on the current screen's stages, windows included. */
    public <T extends Actor> T find(Class<T> type) {
        for (Stage stage : new Stage[]{((BaseScreen) screen()).mainStage, ((BaseScreen) screen()).pauseStage}) {
            T found = find(stage.getRoot(), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The first actor of the given type in the given actor's tree, the actor itself included. */
    public static <T extends Actor> T find(Actor actor, Class<T> type) {
        return find(actor, type, found -> true);
    }

    /** The first actor of the given type that passes the test in the given actor's tree, the actor itself included. */
    public static <T extends Actor> T find(Actor actor, Class<T> type, Predicate<T> test) {
        if (type.isInstance(actor) && test.test(type.cast(actor))) return type.cast(actor);
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                T found = find(child, type, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Runs frames until the actor and the groups holding it have no actions left and it stays where it was a frame
     * before (screens also move their bars in render), e.g. after a slide-in.
     */
    public void untilSettled(Actor actor) {
        Vector2 last = new Vector2(Float.NaN, Float.NaN);
        until(10, () -> {
            Vector2 point = actor.localToStageCoordinates(new Vector2());
            boolean still = point.equals(last);
            last.set(point);
            for (Actor holder = actor; holder != null; holder = holder.getParent()) {
                if (holder.hasActions()) return false;
            }
            return still;
        });
    }

    /** The home screen's button of the given level. */
    public LevelButton levelButton(String filename) {
        return find(((BaseScreen) screen()).mainStage.getRoot(), LevelButton.class, button -> button.getFilename().equals(filename));
    }

    /** From the home screen: taps the level's button once it has settled and waits until the level has loaded. */
    public void openFromHome(String filename) {
        LevelButton button = levelButton(filename);
        untilSettled(button);
        tap(button);
        until(5, () -> screen() instanceof GameScreen);
        untilSettled(game().gameScreen.levelController);
    }

    /** Sets the state of the levels from the first to the last given, through the game's preferences. */
    public static void setState(GamePreferences preferences, PlayerLevelState.State state, int... levels) {
        for (int i = levels[0]; i <= levels[levels.length - 1]; i++) {
            String id = GlobalConstants.getInstance().filenameToLevelIdMapping.get(String.valueOf(i));
            preferences.playerLevelStateArrayMapCache.put(id, new PlayerLevelState.Builder(preferences.playerLevelStateArrayMapCache.get(id))
                    .state(state).build());
        }
        preferences.savePlayerLevelStateMap(false);
    }

    /** The group whose snap point the home screen's scroll pane is centred on. */
    public static int page(AnimatedSplashScreen home) {
        float centre = home.pageScrollPane.getScrollX() + home.pageScrollPane.getWidth() / 2;
        for (int i = 0; i < home.pageScrollPane.snapPoints.size; i++) {
            if (Math.abs(home.pageScrollPane.snapPoints.get(i).x - centre) < 1) return i;
        }
        return -1;
    }

    /** The screen point of a grid cell's centre in the current level (cells are LevelController.SQUARE_SIZE wide). */
    public Vector2 at(float gridX, float gridY) {
        LevelController level = ((GameScreen) screen()).levelController;
        float size = LevelController.SQUARE_SIZE;
        return screenPoint(level, size / 2 + size * gridX, size / 2 + size * gridY);
    }

    /** The address the game opened last, e.g. a link in the browser. */
    public String nextOpenedUri() {
        frames(0.1f);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertNotNull("nothing opened", intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /** Serves the default remote config with "general_settings" changed as given. */
    public static void serveGeneralSettings(Consumer<JSONObject> change) throws Exception {
        JSONObject server = new JSONObject(new String(Files.readAllBytes(new File(DEFAULT_REMOTE_CONFIG).toPath()), "UTF-8"));
        change.accept(server.getJSONObject("general_settings"));
        serveConfig(server);
    }

    public static void serveConfig(JSONObject server) throws Exception {
        File file = File.createTempFile("remote_config", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), server.toString().getBytes("UTF-8"));
        System.setProperty(REMOTE_CONFIG, file.getPath());
    }

    public static void put(JSONObject settings, String section, String key, Object value) {
        try {
            settings.getJSONObject(section).put(key, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Vector2 screenPoint(Actor actor, float x, float y) {
        Vector2 point = actor.localToStageCoordinates(new Vector2(x, y));
        return actor.getStage().stageToScreenCoordinates(point);
    }

    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        graphics.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        frame();
    }

    /** A drag through the given screen points, x0, y0, x1, y1, ... */
    public void drag(float... points) {
        touch(MotionEvent.ACTION_DOWN, points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            float fromX = points[i - 2], fromY = points[i - 1];
            for (int step = 1; step <= 4; step++) {
                touch(MotionEvent.ACTION_MOVE, fromX + (points[i] - fromX) * step / 4, fromY + (points[i + 1] - fromY) * step / 4);
            }
        }
        touch(MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]);
    }

    public void tap(Actor actor) {
        Vector2 point = screenPoint(actor, actor.getWidth() / 2, actor.getHeight() / 2);
        touch(MotionEvent.ACTION_DOWN, point.x, point.y);
        touch(MotionEvent.ACTION_UP, point.x, point.y);
        frame();
    }

    public void back() {
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frame();
        frame();
    }

    public void close() {
        // A game that quit has paused already: pausing again would wait for a GL thread the host does not run.
        if (!launcher.isFinishing()) controller.pause();
        controller.stop().destroy();
    }
}
