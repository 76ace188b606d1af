// Stand-in for Firebase Remote Config: no server, so the app's XML defaults, overridden by values only a test puts in.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;
    private int defaultsRes;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    // Settings.
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // Never read afterwards, so the fetch interval has no effect, unlike Firebase.
        this.settings = settings;
        return Tasks.forResult(null);
    }

    // Defaults XML resource.
    public Task<Void> setDefaultsAsync(int xmlRes) {
        // Only the id is kept and parsed at activation, so getters give 0 or false before
        // fetchAndActivate, unlike Firebase.
        defaultsRes = xmlRes;
        return Tasks.forResult(null);
    }

    // Fetch and activate: completes on the main looper, after activating with the app's resources.
    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            activate(ActivityThread.currentApplication().getResources());
            // Always true, where Firebase gives false if nothing new was activated.
            source.setResult(true);
        });
        return source.getTask();
    }

    // For tests: the values the next fetch brings in.
    public void setFetchedValues(Map<String, String> values) {
        fetched = new HashMap<>(values);
    }

    // Called when a fetch completes: the defaults, then the fetched values over them.
    private void activate(Resources resources) {
        active.clear();
        if (defaultsRes != 0) {
            readDefaults(resources.getXml(defaultsRes));
        }
        active.putAll(fetched);
    }

    public long getLong(String key) {
        String value = active.get(key);
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getBoolean(String key) {
        String value = active.get(key);
        // Only "true", in any case, counts; Firebase also accepts values such as 1, yes and on.
        return value != null && Boolean.parseBoolean(value.trim());
    }

    // Reads <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>.
    private void readDefaults(XmlResourceParser parser) {
        String tag = null;
        String key = null;
        String value = null;
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        active.put(key.trim(), value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e("FirebaseRemoteConfig", "bad defaults XML", e);
        } finally {
            parser.close();
        }
    }
}
