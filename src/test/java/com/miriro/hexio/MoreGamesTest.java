/*
 * Checks the home screen's more-games list and the window it opens. The first test starts no
 * server of its own and follows the folder button into MoreGamesWindow and then out to a store
 * intent. The other two start a MoreGamesServer on a temporary folder they edit between launches,
 * relaunching GameHost so the list is either kept from the local more_games cache or fetched
 * again. tearDown stops that server and restores the server URL system property so later tests see
 * the value they started with.
 */
package com.miriro.hexio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.miriro.hexio.library.MoreGames;
import com.miriro.hexio.screens.AnimatedSplashScreen;
import com.miriro.hexio.screens.GameScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import moregames.MoreGamesServer;

/**
 * More games: the home folder button opens MoreGamesWindow, filled from the more-games server's files.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreGamesTest {
    private GameHost host;
    private MoreGamesServer server;
    /**
     * Read when JUnit builds this test's instance, before any server here starts, so tearDown can
     * put the earlier value back.
     */
    private final String serverUrl = System.getProperty(MoreGamesServer.URL_PROPERTY);

    @After
    public void tearDown() {
        if (host != null) host.close();
        if (server != null) {
            server.stop();
            // A property that was absent is cleared rather than set, since System.setProperty
            // rejects a null value.
            if (serverUrl == null) System.clearProperty(MoreGamesServer.URL_PROPERTY);
            else System.setProperty(MoreGamesServer.URL_PROPERTY, serverUrl);
        }
    }

    @Test
    public void folderButtonOpensTheServersGames() {
        host = new GameHost();
        host.until(20, () -> host.screen() instanceof GameScreen);
        host.untilSettled(host.game().gameScreen.homeButton);
        host.tap(host.game().gameScreen.homeButton);
        host.until(10, () -> host.screen() instanceof AnimatedSplashScreen);
        MoreGames moreGames = host.game().moreGames;
        // the server's files arrive, the folder button appears on the home screen
        host.until(10, () -> moreGames.isSetup && moreGames.folderButton.getStage() != null);
        host.untilSettled(moreGames.folderButton);

        host.tap(moreGames.folderButton);
        // The window opened by the tap must be the top of the open-window stack.
        assertSame(host.game().windowsManager.moreGamesWindow, host.game().windowsManager.openWindows.peek());
        // every listed game but this one, each in the window
        assertEquals("[Lines, Blocks]", titles(moreGames.imageButtons));
        for (MoreGames.GameButton gameButton : moreGames.imageButtons) {
            assertSame(host.game().windowsManager.moreGamesWindow, gameButton.getParent());
        }
        // Index 1 is Blocks, in the order checked above.
        host.tap(moreGames.imageButtons.get(1).gameImage);
        host.frames(0.1f);
        // Robolectric records activities started from the launcher; getNextStartedActivity returns
        // the earliest unread one or null, so a missing store intent fails the next assertion.
        Intent opened = shadowOf(host.launcher).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.blocks", opened.getDataString());
    }

    @Test
    public void cachedListKeptUntilServerHasANewerVersion() throws Exception {
        File folder = Files.createTempDirectory("moregames").toFile();
        // The icon files come from the stub folder, while appData.json is written by each step;
        // the copied version.json is what the later step replaces with a new version.
        for (String name : new String[]{"version.json", "appIcons.atlas", "appIcons.png"}) {
            Files.copy(new File("stubs/moregames", name).toPath(), new File(folder, name).toPath());
        }
        // a game switched off for Android is left out
        writeAppData(folder, "{\"appName\": \"Lines\", \"atlasRegionName\": \"com-example-lines\", \"androidLink\": \"l\", \"iosLink\": \"l\"},"
                + "{\"appName\": \"Blocks\", \"atlasRegionName\": \"com-example-blocks\", \"androidLink\": \"b\", \"iosLink\": \"b\", \"androidEnabled\": false}");
        server = MoreGamesServer.start(folder, 0);

        host = new GameHost();
        // The conditions are checked left to right, so game() and moreGames are null-checked
        // before isSetup is read.
        host.until(20, () -> host.game() != null && host.game().moreGames != null && host.game().moreGames.isSetup);
        // writeAppData adds the Hexio entry, which is left out, and Blocks is switched off,
        // leaving only Lines.
        assertEquals("[Lines]", titles(host.game().moreGames.imageButtons));

        // the server changes its list but not its version: the cached list stays
        writeAppData(folder, "{\"appName\": \"Blocks\", \"atlasRegionName\": \"com-example-blocks\", \"androidLink\": \"b\", \"iosLink\": \"b\"}");
        host.close();
        host = new GameHost();
        host.until(20, () -> host.game() != null && host.game().moreGames != null && host.game().moreGames.isSetup);
        // One more second of frames gives any late refetch the chance to change the list before it
        // is checked.
        host.frames(1);
        assertEquals("[Lines]", titles(host.game().moreGames.imageButtons));

        // a newer version: the list is fetched again and replaces the cached one
        Files.write(new File(folder, "version.json").toPath(), "{\"version\": 2}".getBytes(StandardCharsets.UTF_8));
        host.close();
        host = new GameHost();
        // isSetup alone could already be met by the cached list, so the condition also waits for
        // the new titles.
        host.until(20, () -> host.game() != null && host.game().moreGames != null && host.game().moreGames.isSetup
                && titles(host.game().moreGames.imageButtons).equals("[Blocks]"));
        // The local cache now holds the fetched version file with version 2.
        assertTrue(Gdx.files.local("more_games/version.json").readString().contains("2"));
    }

    @Test
    public void aFileTheServerFailsIsFetchedAgainOnTheNextStart() throws Exception {
        File folder = Files.createTempDirectory("moregames").toFile();
        // appIcons.png is not copied, so the server has no such file to serve.
        for (String name : new String[]{"version.json", "appIcons.atlas", "appData.json"}) {
            Files.copy(new File("stubs/moregames", name).toPath(), new File(folder, name).toPath());
        }
        server = MoreGamesServer.start(folder, 0);

        // the icons answer "not found": the version is not stored as fetched
        host = new GameHost();
        // The wait is on both icon flags rather than isSetup; the png request is the one that
        // fails here.
        host.until(20, () -> host.game() != null && host.game().moreGames != null
                && host.game().moreGames.appIconsAtlasFetched && host.game().moreGames.appIconsDataFetched);
        assertFalse(Gdx.files.local("more_games/version.json").exists());

        // once the server has them again, the next start fetches the whole set
        Files.copy(new File("stubs/moregames", "appIcons.png").toPath(), new File(folder, "appIcons.png").toPath());
        host.close();
        host = new GameHost();
        host.until(20, () -> host.game() != null && host.game().moreGames != null && host.game().moreGames.isSetup);
        // With the png in place the whole set is fetched and both other games are listed.
        assertEquals("[Lines, Blocks]", titles(host.game().moreGames.imageButtons));
    }

    private static void writeAppData(File folder, String apps) throws Exception {
        // Always puts the Hexio entry first; apps is spliced in as further array items, so it must
        // start with an object and must not end with a comma.
        String json = "{\"apps\": [{\"appName\": \"Hexio\", \"atlasRegionName\": \"com-miriro-hexio\", \"androidLink\": \"h\", \"iosLink\": \"h\"}," + apps + "]}";
        Files.write(new File(folder, "appData.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static String titles(Array<MoreGames.GameButton> buttons) {
        StringBuilder titles = new StringBuilder("[");
        for (MoreGames.GameButton button : buttons) {
            // A length above 1 means something follows the opening bracket, so no separator
            // precedes the first title; no buttons give "[]".
            if (titles.length() > 1) titles.append(", ");
            titles.append(button.gameTitle.getText());
        }
        return titles.append("]").toString();
    }
}
