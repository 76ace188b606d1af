/*
 * Initializes the Mobile Ads SDK when the process is created. The single AppOpenManager is built
 * only inside the SDK's initialization callback and exposed statically and through Companion.
 */
package com.lornerex.autoclicker.ads;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

import p3.b_2;

public final class MyApplication extends Application {

    private static AppOpenManager appOpenManager;

    public static final Companion Companion = new Companion();

    public static final AppOpenManager getAppOpenManager() {
        return MyApplication.appOpenManager;
    }

    /**
     * Until this callback runs, getAppOpenManager returns null, so early callers must handle null.
     */
    private static final void onMobileAdsInitialized(MyApplication myApplication, b_2 it) {
        appOpenManager = new AppOpenManager(myApplication);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            MobileAds.initialize(this, status -> onMobileAdsInitialized(this, status));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final AppOpenManager getAppOpenManager() {
            return MyApplication.getAppOpenManager();
        }
    }
}
