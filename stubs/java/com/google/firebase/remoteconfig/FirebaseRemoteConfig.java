package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config. The stand-in server is a JSON file whose path the system
 * property "firebase.remoteConfig.file" gives (stubs/firebase/remote_config.json is one): an
 * object of parameter names to values, each a string or a JSON value that is handed on as its
 * JSON text. fetchAndActivate reads that file anew on each call and makes its values the active
 * ones. getString answers from the active values, and "" for a parameter that has none (also
 * before the first fetch, or with no server file set).
 */
public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> activeValues = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** The stand-in server is a local file read on each fetch, so no fetch interval is kept. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** Answers true when the values fetched now were activated, false when nothing new came. */
    public synchronized Task<Boolean> fetchAndActivate() {
        String path = System.getProperty("firebase.remoteConfig.file");
        Map<String, String> fetched = new HashMap<>();
        if (path != null) {
            try {
                JSONObject server = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
                for (Iterator<String> keys = server.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    fetched.put(key, String.valueOf(server.get(key)));
                }
            } catch (IOException | JSONException e) {
                Log.w("FirebaseRemoteConfig", "Fetch from " + path + " failed.", e);
                return Tasks.forException(e);
            }
        }
        boolean changed = !fetched.equals(activeValues);
        activeValues.clear();
        activeValues.putAll(fetched);
        return Tasks.forResult(changed);
    }

    public synchronized String getString(String key) {
        String value = activeValues.get(key);
        return value == null ? "" : value;
    }
}
