/*
 * Handles the response of a version check sent elsewhere. It reads the integer "version" from the
 * response and, when that is newer than the stored one, starts three downloads whose base address
 * comes from the hexio.moreGames.url system property. Each download writes its file into local
 * storage in the network callback, then posts a runnable to the rendering thread that sets its
 * flag on the shared MoreGames; because the flags are set and read only there, the last arrival
 * sees all three true and triggers the rebuild. A failed or non-2xx download only logs, so the
 * stored version stays old and a later check with the same remote version requests all three
 * again.
 */
package com.miriro.hexio.library;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.SerializationException;

/**
 * Compares the remote version with more_games/version.json. When an update is needed, it requests
 * app data, atlas and PNG in parallel. The new version is stored and the setup is rebuilt only once
 * all three have arrived.
 */
public final class MoreGamesVersionListener implements Net.HttpResponseListener {
    private final MoreGames moreGames;

    public MoreGamesVersionListener(final MoreGames moreGames){
        this.moreGames = moreGames;
    }

    public void handleHttpResponse(Net.HttpResponse httpResponse) {
        if (!isSuccessful(httpResponse)) {
            Gdx.app.log("MoreGames", "Fetching version data failed with status " + httpResponse.getStatus().getStatusCode() + ".");
            return;
        }
        Gdx.app.log("MoreGames", "Fetching version data succeeded.");
        final FileHandle versionFile = Gdx.files.local("more_games/version.json");
        // Kept as raw text so exactly this response is what gets stored once all files have
        // arrived.
        final String remoteVersionFile = httpResponse.getResultAsString();
        int newRemoteVersionFileValue;
        try {
            // getInt without a default throws when the key is missing or not numeric; catching
            // RuntimeException covers both that and malformed JSON, and the check stops without
            // touching local files.
            newRemoteVersionFileValue = (new JsonReader()).parse(remoteVersionFile).getInt("version");
        } catch (RuntimeException e) {
            Gdx.app.log("MoreGames", "Remote Version file is invalid.", e);
            return;
        }
        boolean updateRequired = false;
        // No stored version means a first run, so everything is fetched.
        if (!versionFile.exists()) {
            updateRequired = true;
        } else {
            // The default of -1 also covers a corrupt file or a missing key. Example: stored file
            // unreadable gives -1, remote 3, and 3 > -1 forces a download.
            int remoteVersionFileValue = -1;

            try {
                remoteVersionFileValue = (new JsonReader()).parse(versionFile).getInt("version", -1);
            } catch (SerializationException e) {
                Gdx.app.log("MoreGames", "Local Version file is corrupted.", e);
            }

            // Only download again when the remote version is newer than the stored one
            if (newRemoteVersionFileValue > remoteVersionFileValue) {
                updateRequired = true;
            }
        }

        if (updateRequired) {
            Gdx.app.log("MoreGames", "New version found, remote fetch required.");
            Net.HttpRequest appDataRequest = new Net.HttpRequest(Net.HttpMethods.GET);
            appDataRequest.setUrl(System.getProperty("hexio.moreGames.url", "https://more-games.example/more-games/") + "appData.json");
            appDataRequest.setContent("application/json");
            Gdx.net.sendHttpRequest(appDataRequest, new Net.HttpResponseListener() {
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    if (!isSuccessful(httpResponse)) {
                        Gdx.app.log("MoreGames", "Fetching app icons data failed with status " + httpResponse.getStatus().getStatusCode() + ".");
                        return;
                    }
                    Gdx.app.log("MoreGames", "Fetching app icons data succeeded.");
                    // Overwrites any previous copy; this runs on the network callback thread,
                    // before the flag is set.
                    Gdx.files.local("more_games/appData.json").writeString(httpResponse.getResultAsString(), false);
                    // Posting to the rendering thread keeps all flag reads and writes and the
                    // updateSetup call on one thread.
                    Gdx.app.postRunnable(new Runnable() {
                        public void run() {
                            moreGames.appIconsDataFetched = true;
                            if (moreGames.appIconsAtlasFetched && moreGames.appIconsPNGFetched && moreGames.appIconsDataFetched) {
                                // The version is stored only after all three files have arrived,
                                // so a partial download leaves the old version and forces a later
                                // re-fetch.
                                versionFile.writeString(remoteVersionFile, false);
                                moreGames.updateSetup();
                            }
                        }
                    });
                }

                public void failed(Throwable t) {
                    Gdx.app.log("MoreGames", "Fetching app icons data failed.");
                    t.printStackTrace();
                }

                // A cancelled download leaves its flag unset, so no rebuild happens in this round.
                public void cancelled() {
                }

            });
            Net.HttpRequest appIconsAtlasRequest = new Net.HttpRequest(Net.HttpMethods.GET);
            appIconsAtlasRequest.setUrl(System.getProperty("hexio.moreGames.url", "https://more-games.example/more-games/") + "appIcons.atlas");
            appIconsAtlasRequest.setContent("text/html");
            Gdx.net.sendHttpRequest(appIconsAtlasRequest, new Net.HttpResponseListener() {
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    if (!isSuccessful(httpResponse)) {
                        Gdx.app.log("MoreGames", "Fetching app icons atlas failed with status " + httpResponse.getStatus().getStatusCode() + ".");
                        return;
                    }
                    Gdx.app.log("MoreGames", "Fetching app icons atlas succeeded.");
                    Gdx.files.local("more_games/appIcons.atlas").writeString(httpResponse.getResultAsString(), false);
                    Gdx.app.postRunnable(new Runnable() {
                        public void run() {
                            moreGames.appIconsAtlasFetched = true;
                            if (moreGames.appIconsAtlasFetched && moreGames.appIconsPNGFetched && moreGames.appIconsDataFetched) {
                                versionFile.writeString(remoteVersionFile, false);
                                moreGames.updateSetup();
                            }
                        }
                    });
                }

                public void failed(Throwable t) {
                    Gdx.app.log("MoreGames", "Fetching app icons atlas failed.");
                    t.printStackTrace();
                }

                public void cancelled() {
                }

            });
            Net.HttpRequest appIconsPNGRequest = new Net.HttpRequest(Net.HttpMethods.GET);
            appIconsPNGRequest.setUrl(System.getProperty("hexio.moreGames.url", "https://more-games.example/more-games/") + "appIcons.png");
            appIconsPNGRequest.setContent(null);
            Gdx.net.sendHttpRequest(appIconsPNGRequest, new Net.HttpResponseListener() {
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    if (!isSuccessful(httpResponse)) {
                        Gdx.app.log("MoreGames", "Fetching app icons png failed with status " + httpResponse.getStatus().getStatusCode() + ".");
                        return;
                    }
                    Gdx.app.log("MoreGames", "Fetching app icons png succeeded.");
                    FileHandle appIconsPNG = Gdx.files.local("more_games/appIcons.png");
                    // The PNG is binary, so it is written as raw bytes rather than as a string.
                    appIconsPNG.writeBytes(httpResponse.getResult(), false);
                    Gdx.app.postRunnable(new Runnable() {
                        public void run() {
                            moreGames.appIconsPNGFetched = true;
                            if (moreGames.appIconsAtlasFetched && moreGames.appIconsPNGFetched && moreGames.appIconsDataFetched) {
                                versionFile.writeString(remoteVersionFile, false);
                                moreGames.updateSetup();
                            }
                        }
                    });
                }

                public void failed(Throwable t) {
                    Gdx.app.log("MoreGames", "Fetching app icons png failed.");
                    t.printStackTrace();
                }

                public void cancelled() {
                }

            });
        }
    }

    /**
     * Any 2xx status counts as success; redirects and errors do not.
     */
    private static boolean isSuccessful(Net.HttpResponse httpResponse) {
        int statusCode = httpResponse.getStatus().getStatusCode();
        return statusCode >= 200 && statusCode < 300;
    }

    /**
     * Connection failure for the version check itself; no files or flags change.
     */
    public void failed(Throwable t) {
        Gdx.app.log("MoreGames", "Fetching version data failed.");
        t.printStackTrace();
    }

    public void cancelled() {
    }
}
