/*
 * Connects the game to Google Play Games sign-in, cloud snapshots and the Play in-app review flow.
 * A successful login calls onConnected, which opens the saveGame snapshot when a snapshots client
 * is set and reads its bytes into saveData. It then posts a runnable to the libGDX game thread
 * that merges that JSON into local preferences, restores purchases, reapplies the theme, refreshes
 * level buttons and checks achievements. Saving takes the other direction: onSnapshotOpenedForSave
 * hands an opened snapshot to SaveSnapshotOpenListener, which merges the data and calls
 * writeSnapshot. The client, activity and game fields are public and are not assigned in this
 * class, so other code must set them before these methods run.
 */
package com.miriro.hexio;

import android.util.Log;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplicationLogger;
import com.badlogic.gdx.backends.android.surfaceview.GLSurfaceView20;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.miriro.hexio.Theme.ColorTheme;
import com.miriro.hexio.Theme.StaticColorTheme;
import com.miriro.hexio.library.WindowsManager;
import com.miriro.hexio.models.levels.LevelGroup;
import com.miriro.hexio.screens.AnimatedSplashScreen;
import com.miriro.hexio.utils.GamePreferences;
import com.miriro.hexio.utils.IAPManager;
import com.miriro.hexio.utils.services.PlatformServices;

import java.io.IOException;
import java.util.HashMap;

public final class PlatformManager implements PlatformServices {

    /**
     * Used by login; it must be assigned before login is called, or the call throws a
     * NullPointerException.
     */
    public GamesSignInClient mGamesSignInClient;
    public AchievementsClient mAchievementsClient;

    /**
     * A non-null value is the whole logged-in test in isLoggedIn, and it gates snapshot loading in
     * onConnected.
     */
    public SnapshotsClient mSnapshotsClient;

    /**
     * Holds the raw bytes of the last snapshot read by loadSnapshot; the posted game runnable
     * reads them back through the game's platformServices.
     */
    public byte[] saveData;

    public AndroidLauncher activity;
    public GLSurfaceView20 gameView;
    /**
     * Receives sign-in and cloud-load results; each callback in this class checks it for null and
     * skips the game-side work when it is unset.
     */
    public MyGame platformEventsListener;
    public AndroidApplicationLogger LOGGER;

    /**
     * Allows only one automatic retry of fetchReviewInfo after a failed request.
     */
    public boolean reviewInfoRetried;
    /**
     * Stays null until a review flow request succeeds.
     */
    public ReviewInfo reviewInfo;
    public ReviewManager reviewManager;

    /**
     * Requests review info asynchronously, stores it on success, and on the first failure issues
     * exactly one more request.
     */
    public final void fetchReviewInfo(){

        Task reviewTask = reviewManager.requestReviewFlow();
        reviewTask.addOnCompleteListener(new OnCompleteListener() {
            @Override
            public final void onComplete(Task task) {
                if (task.isSuccessful()) {
                    Log.i("PlatformManager", "Successfully created review info.");
                    reviewInfo = (ReviewInfo) task.getResult();
                } else {
                    Log.e("PlatformManager", "There was an error creating review info.");
                    if (!reviewInfoRetried) {
                        // The retry only starts another async request, so the flag below is
                        // already set by the time that request's listener runs, and a second
                        // failure does not retry again.
                        fetchReviewInfo();
                        reviewInfoRetried = true;
                    }
                }
            }
        });
    }

    /**
     * Logged-in state is inferred from whether the snapshots client has been assigned, not from
     * any sign-in result.
     */
    public final boolean isLoggedIn() {
        return mSnapshotsClient != null;
    }


    /**
     * Starts interactive sign-in. On success it triggers cloud loading and game-thread UI updates;
     * on failure it only refreshes the settings button and logs.
     */
    public final void login() {
        mGamesSignInClient.signIn().addOnCompleteListener(
                new OnCompleteListener<AuthenticationResult>() {
                    @Override
                    public void onComplete(Task<AuthenticationResult> task) {
                        // A failed task counts as not authenticated, and the short-circuit keeps
                        // getResult from being called on it.
                        boolean isAuthenticated =
                                (task.isSuccessful() &&
                                        task.getResult().isAuthenticated());

                        if (isAuthenticated) {
                            // Runs on the task callback, before the posted runnable, so snapshot
                            // loading starts independently of the game-thread updates below.
                            onConnected();
                            if (platformEventsListener != null)
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        MyGame game = platformEventsListener;
                                        GamePreferences preferences = game.preferences;
                                        if (preferences != null) {
                                            // Records that the player is signed in by clearing the
                                            // explicit sign-out flag, then flushes the change to
                                            // storage.
                                            preferences.preferences.putBoolean("userSignedOutExplicitly", false);
                                            preferences.flush(false);
                                        }
                                        WindowsManager windowsManager = game.windowsManager;
                                        if (windowsManager != null) {
                                            // Lets the settings window redraw its Google Play
                                            // button for the new sign-in state.
                                            windowsManager.settingsWindow.refreshGooglePlayButton();
                                        }
                                    }
                                });
                        } else {
                            // On failure the stored sign-out flag is left unchanged, and only the
                            // button is refreshed.
                            if (platformEventsListener != null)
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        MyGame game = platformEventsListener;
                                        activity.getString(R.string.signin_other_error);
                                        WindowsManager windowsManager = game.windowsManager;
                                        if (windowsManager != null) {
                                            windowsManager.settingsWindow.refreshGooglePlayButton();
                                        }
                                    }
                                });


                            Log.i("PlatformManager", "Disconnected from google APIs.");
                        }
                    }
                });


    }

    /**
     * Starts cloud loading only when a snapshots client exists; otherwise it only logs the
     * connection.
     */
    public final void onConnected() {
        Log.i("PlatformManager", "Connected to Google APIs.");

        if (isLoggedIn()) {
            Log.i("PlatformManager", "Starting cloud loading process.");
            loadSnapshot();
        }


    }


    /**
     * Opens the saveGame snapshot (the true flag creates it if absent, and the conflict policy
     * value 3 is passed through as is). It reads the bytes into saveData, posts the merge work to
     * the game thread, then discards the snapshot without committing it.
     */
    private void loadSnapshot() {

        Log.i("PlatformManager", "Looking for snapshot [saveGame]\n");
        mSnapshotsClient.open("saveGame", true, 3)
                .addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                    @Override
                    public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                        if (task.isSuccessful()) {

                            SnapshotsClient.DataOrConflict<Snapshot> snapshotDataOrConflict = task.getResult();
                            if (snapshotDataOrConflict == null) {
                                Log.i("PlatformManager", "Snapshot opening task result is empty. Cannot proceed.");
                                return;
                            }
                            try {
                                // On a conflict the conflicting snapshot's bytes are read, and the
                                // conflict itself is not resolved here.
                                Snapshot snapshot = snapshotDataOrConflict.isConflict() ?
                                        snapshotDataOrConflict.getConflict().getConflictingSnapshot() :
                                        snapshotDataOrConflict.getData();
                                if (snapshot != null) {
                                    Log.i("PlatformManager", "Snapshot found, loading from it.");
                                    // readFully can throw an IOException, which the catch below
                                    // logs before anything is posted to the game.
                                    saveData = snapshot.getSnapshotContents().readFully();
                                    Log.i("PlatformManager", "Data loaded.");
                                } else {
                                    Log.i("PlatformManager", "Retrieved snapshot is null");
                                    return;
                                }

                                // Hand the loaded cloud data over to the game
                                if (platformEventsListener != null)
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            MyGame game = platformEventsListener;
                                            Gdx.app.log("MyGame", "Cloud saving is found and loaded.");
                                            MyGame.isCloudSavingEnabled();
                                            GamePreferences preferences = game.preferences;
                                            // The bytes are read from the PlatformManager the game
                                            // holds as its platform services, not from a captured
                                            // local variable.
                                            byte[] cloudData = ((PlatformManager) game.platformServices).saveData;
                                            Preferences localPreferences = preferences.preferences;
                                            Gdx.app.log("GamePreferences", "LOADING PREFERENCES FROM BYTES STARTED");
                                            if (cloudData != null) {
                                                try {
                                                    // Empty or whitespace-only payloads are skipped, so
                                                    // an empty snapshot leaves local preferences
                                                    // untouched.
                                                    if (cloudData.length != 0 && !new String(cloudData).trim().equals("")) {
                                                        Gdx.app.log("GamePreferences", "Loading preferences from byte: ".concat(new String(cloudData)));
                                                        Json json = preferences.json;
                                                        String cloudJson = new String(cloudData);
                                                        JsonReader reader = new JsonReader();
                                                        char[] chars = cloudJson.toCharArray();
                                                        // Parses the JSON text into a map of preference
                                                        // keys; malformed JSON throws, is logged below, and
                                                        // keeps the local data.
                                                        HashMap cloudMap = json.readValue(HashMap.class, null, reader.parse(chars, 0, chars.length));
                                                        // The timestamp key marks a usable data set. Cloud
                                                        // data without one is ignored. If local data has
                                                        // none, for example local {} and cloud {timestamp:5,
                                                        // a:1}, local takes the cloud map. When both have
                                                        // one, the union from GamePreferences is written.
                                                        if (cloudMap.get("timestamp") == null) {
                                                            Gdx.app.log("GamePreferences", "Cloud data is invalid, keep local version.");
                                                        } else if (localPreferences.get().get("timestamp") == null) {
                                                            Gdx.app.log("GamePreferences",
                                                                    "Cloud data is valid and local version isn't, set preferences to cloud data.");
                                                            // put adds or overwrites keys, flush persists them,
                                                            // and the resync refreshes GamePreferences' cached
                                                            // array maps so they match the stored values.
                                                            localPreferences.put(cloudMap);
                                                            localPreferences.flush();
                                                            preferences.resyncArrayMapsCache();
                                                        } else {
                                                            Gdx.app.log("GamePreferences",
                                                                    "Cloud data and local version are both valid, set preferences to union of both.");
                                                            HashMap unionMap = preferences.unionWith(cloudMap);
                                                            localPreferences.put(unionMap);
                                                            localPreferences.flush();
                                                            preferences.resyncArrayMapsCache();
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    Gdx.app.log("GamePreferences", "Error during load of preferences from bytes: " + e.getMessage());
                                                }
                                            }
                                            IAPManager iapManager = game.iapManager;
                                            // Purchases are restored only when the IAP manager has
                                            // already tried to install and the app runs on
                                            // Android.
                                            if (iapManager != null && iapManager.triedToInstall) {
                                                if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
                                                    PurchaseManager purchaseManager = iapManager.purchaseManager;
                                                    if (purchaseManager == null) {
                                                        Gdx.app.log("IAPManager", "CANNOT RESTORE ITEMS, PURCHASE MANAGER IS NULL.");
                                                    } else {
                                                        purchaseManager.purchaseRestore();
                                                    }
                                                }
                                            }
                                            // Reapplies the theme selected in the possibly merged
                                            // preferences.
                                            StaticColorTheme colorTheme = game.colorTheme;
                                            if (colorTheme != null) {
                                                colorTheme.transitionThemeTo(ColorTheme.getColorThemeById(game.preferences.getSelectedTheme()),
                                                        false);
                                            }
                                            AnimatedSplashScreen animatedSplashScreen = game.animatedSplashScreen;
                                            if (animatedSplashScreen != null) {
                                                // Each level group refreshes its buttons so they
                                                // reflect the merged progress.
                                                for (LevelGroup levelGroup : animatedSplashScreen.levelGroups) {
                                                    levelGroup.refreshLevelButtonsState();
                                                }
                                                // The scroll position is moved to the last played
                                                // level only when the splash screen is not the
                                                // current screen.
                                                if (!(game.getScreen() instanceof AnimatedSplashScreen)) {
                                                    game.animatedSplashScreen.setScrollPaneToLastPlayedLevel();
                                                }
                                            }
                                            // Achievements are re-evaluated unless they were
                                            // already checked in this session.
                                            if (!game.didCheckAchievementDuringSession) {
                                                game.updateAllAchievements();
                                            }
                                        }
                                    });

                                Log.i("PlatformManager", "Discarding snapshot and closing.");
                                // The snapshot was only read, so it is discarded rather than
                                // committed; saveData already holds the bytes, and a failed
                                // discard is only logged.
                                mSnapshotsClient.discardAndClose(snapshot)
                                        .addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(Exception exception) {
                                                Log.i("PlatformManager", "There was a problem discarding the snapshot!");
                                            }
                                        });

                            } catch (IOException | NullPointerException e) {
                                // Read errors and null parts of the open result end loading with a
                                // log line.
                                Log.i("PlatformManager", "Error while reading snapshot content: " + e.getMessage());
                            }
                        } else {
                            Log.i("PlatformManager", "Opening task during load is unsuccessful: " + task.getException());
                        }
                    }
                });
    }

    /**
     * Runs once the snapshot opened for a cloud save is ready; SaveSnapshotOpenListener merges
     * data into it and writes it back.
     */
    public final void onSnapshotOpenedForSave(Task<SnapshotsClient.DataOrConflict<Snapshot>> task, byte[] data) {
        // Calls the listener directly instead of registering it, so the task should already be
        // complete, because an unfinished task reads as unsuccessful.
        new SaveSnapshotOpenListener(this, data).onComplete(task);
    }

    /**
     * Replaces the snapshot contents with data, sets the description gameSave, and commits. The
     * commit also closes the snapshot, and the returned task reports whether the write succeeded.
     */
    public final Task<SnapshotMetadata> writeSnapshot(Snapshot snapshot, byte[] data) {
        // Set the data payload for the snapshot
        snapshot.getSnapshotContents().writeBytes(data);

        // Create the change operation
        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                .setDescription("gameSave")
                .build();

        // Commit the operation
        return mSnapshotsClient.commitAndClose(snapshot, metadataChange);
    }

}
