// Stand-in for the part the Mobile Ads SDK's interstitial and app-open ads share.
package j3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public abstract class FullScreenAd {
    private final String adUnitId;
    private l_2 callback;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String a() {
        return adUnitId;
    }

    public void c(l_2 callback) {
        this.callback = callback;
    }

    // Reports to the callback set when the posted show runs, not when show was called.
    protected void show() {
        new Handler(Looper.getMainLooper()).post(() -> {
            l_2 current = callback;
            if (current != null) {
                current.e();
                current.b();
            }
        });
    }

    // Answers on the main looper: loaded when a network is connected, else a network error.
    protected static void load(Context context, Runnable loaded, Consumer<m_2> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                loaded.run();
            } else {
                failed.accept(new m_2(2, "Network error", "com.google.android.gms.ads"));
            }
        });
    }
}
