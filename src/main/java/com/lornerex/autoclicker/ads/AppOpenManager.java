/*
 * Keeps one app-open ad object ready and shows it over the current activity. It listens to every
 * activity and to the process lifecycle, and records the latest started or resumed activity as the
 * place to show the ad. loadAd requests an ad only while none is held, and the load callback
 * stores what arrives. showAdIfAvailable attaches a full-screen callback and shows the ad one
 * second later. That callback drops the ad, reloads and notifies the listener, so the held ad,
 * isShowingAd and currentActivity are shared by both paths.
 */
package com.lornerex.autoclicker.ads;

import app.ads.InterstitialManager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.lornerex.autoclicker.R;
import com.lornerex.autoclicker.ads.welcome.WelcomeBackActivity;
import com.lornerex.autoclicker.screen.splash.SplashActivity;

import j3.f_2;
import j3.l_2;
import j3.m_2;

import l3.a_2;

import tracking.ActivityTracker;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private static final String TAG = "TAG";

    private a_2.a_3 loadCallback;
    private final Application application;
    private Activity currentActivity;
    /**
     * Non-null means an ad is available. It is set only by the load callback's b and cleared by
     * the full-screen callback's b and c.
     */
    private a_2 appOpenAd = null;

    /**
     * Set true by the full-screen callback's e and false by its b. While it is true,
     * showAdIfAvailable takes the else branch and starts no load.
     */
    public boolean isShowingAd = false;
    public boolean isAdLoaded = false;
    /**
     * Stays null until setOnAdCompleteListener is called; only the else branch of
     * showAdIfAvailable checks for null.
     */
    private AdCompleteListener adCompleteListener = null;

    /**
     * Registering in the constructor means the instance receives activity and process events from
     * its creation on. MyApplication creates it in the SDK initialization callback.
     */
    public AppOpenManager(Application application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private f_2 createAdRequest() {
        return new f_2.a_2().c();
    }

    public void loadAd() {
        try {
            // An ad is held until the dismissal or show-failure callback clears it, so no request
            // is made while one is held.
            if (isAdAvailable()) return;
            loadCallback = new a_2.a_3() {
                @Override
                public void a(m_2 loadAdError) {
                    super.a(loadAdError);
                    Log.d("88888888888", "onAdLoaded");
                    isAdLoaded = true;
                }

                @Override
                public void b(a_2 ad) {
                    super.b(ad);
                    Log.d("88888888888", "onAdLoaded");
                    appOpenAd = ad;
                }
            };
            a_2.b(application,
                    application.getResources().getString(R.string.ads_open_id),
                    createAdRequest(),
                    1,
                    loadCallback);
        } catch (Exception e) {
            // An exception while starting the request is printed and swallowed, and appOpenAd
            // stays unchanged.
            e.printStackTrace();
        }
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    public void setOnAdCompleteListener(AdCompleteListener listener) {
        this.adCompleteListener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated: " + activity.toString());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the current activity itself is destroyed, so a pending show keeps its
        // activity. The next start or resume sets it again.
        if (currentActivity == activity) currentActivity = null;
        Log.d(TAG, "onActivityDestroyed: " + activity.toString());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d(TAG, "onActivityPaused: " + activity.toString());
    }

    @Override
    public void onActivityPreResumed(Activity activity) {
        Application.ActivityLifecycleCallbacks.super.onActivityPreResumed(activity);
    }

    @Override
    public void onActivityPreStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        // SplashActivity is kept out of the tracker, so onStart opens the welcome-back screen from
        // the last other resumed activity.
        if (!(activity instanceof SplashActivity))
            ActivityTracker.INSTANCE.setCurrentActivity(activity);
        Log.d(TAG, "onActivityResumed: " + activity.toString());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Log.d(TAG, "onActivitySaveInstanceState: " + activity.toString());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Set on start as well as on resume, so the activity is known before it reaches resume.
        currentActivity = activity;
        Log.d(TAG, "onActivityStarted: " +  activity. toString());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d(TAG, "onActivityStopped: " +  activity. toString());
    }

    /**
     * The process came back to the foreground: the welcome-back screen shows the app-open ad.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // The tracker's activity is used here, not currentActivity, so a splash screen is never
        // the launching activity.
        Activity activity = ActivityTracker.INSTANCE.getCurrentActivity();
        if (activity != null && InterstitialManager.INSTANCE.getAppOpenEnabled() && !j2.AdFreeCheck.isAdFree(application)) {
            activity.startActivity(new Intent(activity, WelcomeBackActivity.class));
        }
    }

    public void showAdIfAvailable() {
        // With an ad held and nothing showing, the ad is shown; when either condition fails, the
        // caller is released at once.
        if (!isShowingAd && isAdAvailable()) {
            l_2 fullScreenCallback = new l_2() {
                @Override
                public void b() {
                    // The ad is cleared before loadAd is called. Otherwise isAdAvailable would
                    // still be true and the reload would return early.
                    appOpenAd = null;
                    InterstitialManager.INSTANCE.setAdShownState(0);
                    // The shown time is stored in whole seconds since the epoch.
                    InterstitialManager.INSTANCE.setLastShownTime(System.currentTimeMillis() / 1000);
                    loadAd();
                    isShowingAd = false;
                    adCompleteListener.onAdComplete();
                }

                @Override
                public void c(j3.a_2 adError) {
                    // The failed ad is dropped like a dismissed one, so a fresh ad loads.
                    appOpenAd = null;
                    loadAd();
                    adCompleteListener.onAdComplete();
                }

                @Override
                public void e() {
                    isAdLoaded = false;
                    isShowingAd = true;
                }
            };
            // The callback is attached before the delayed show, so its events reach this instance.
            appOpenAd.c(fullScreenCallback);
            // Show the ad after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // currentActivity is read when the runnable runs, a second after scheduling,
                    // so it is whichever activity was started or resumed last.
                    appOpenAd.d(currentActivity);
                }
            }, 1000);
        } else {
            if (adCompleteListener != null) {
                adCompleteListener.onAdComplete();
            }
            // No load starts while an ad is on screen; one starts only when nothing is held and
            // nothing is showing.
            if (!isShowingAd) {
                loadAd();
            }
        }
    }

    public interface AdCompleteListener {
        void onAdComplete();
    }
}
