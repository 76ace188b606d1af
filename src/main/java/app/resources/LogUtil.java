package app.resources;

import android.util.Log;

public final class LogUtil {
    private static final String DEFAULT_TAG = "AutoClicker";

    /**
     * Default-argument bridge: bit 0x1 of the mask, or a null tag, logs under the default tag.
     */
    public static void log(String msg, String tag, int mask, Object marker) {
        Log.d((mask & 0x1) != 0 || tag == null ? DEFAULT_TAG : tag, msg);
    }

    private LogUtil() {
    }
}
