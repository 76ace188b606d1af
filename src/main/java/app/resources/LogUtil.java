package app.resources;

import android.util.Log;

public final class LogUtil {
    private static final String DEFAULT_TAG = "AutoClicker";

    public static void log(String msg) {
        Log.d(DEFAULT_TAG, msg);
    }

    private LogUtil() {
    }
}
