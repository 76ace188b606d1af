package com.lornerex.autoclicker;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.time.Duration;
import java.util.HashMap;

import app.ads.InterstitialManager;
import app.overlay.AutoClickServiceHolder;
import tracking.ActivityTracker;

/** Static state outlives a Robolectric test: each test starts from the app's initial values. */
public final class TestSupport {

    public static void reset() {
        InterstitialManager manager = InterstitialManager.INSTANCE;
        InterstitialManager.setInterstitialAd(null);
        InterstitialManager.setLoadFailed(false);
        InterstitialManager.setPendingShow(false);
        manager.setLastShownTime(0);
        manager.setAdShownState(0);
        manager.setShortDelay(2);
        manager.setLongDelay(3);
        manager.setInterstitialEnabled(true);
        manager.setAppOpenEnabled(true);
        manager.setNativeAdsEnabled(true);
        FirebaseRemoteConfig.getInstance().setFetchedValues(new HashMap<>());
        ActivityTracker.INSTANCE.setCurrentActivity(null);
        AutoClickServiceHolder.setService(null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private TestSupport() {
    }
}
