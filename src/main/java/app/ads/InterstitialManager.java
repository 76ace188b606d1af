package app.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lornerex.autoclicker.R;

import j3.f_2;
import j3.l_2;
import j3.m_2;

import utils.AdManager;

import u3.a_2;
import u3.b_2;

/**
 * The deferred Activity sits in a static field and stays referenced until the next deferred
 * request replaces it.
 */
@SuppressLint("StaticFieldLeak")
public final class InterstitialManager {

    /**
     * All state is static, so INSTANCE and the static accessors read and write the same values.
     */
    public static final InterstitialManager INSTANCE = new InterstitialManager();
    private static a_2 interstitialAd;
    private static AdListener adsListener;
    /**
     * While loadFailed is true, both show methods answer with onAdFinished at once; only
     * loadInterstitial clears it.
     */
    private static boolean loadFailed, pendingShow;
    /**
     * Epoch seconds, not milliseconds; compared against getInterval in showInterstitial.
     */
    private static long lastShownTime;
    private static Activity pendingActivity;

    private static int shortDelay = 2;
    private static int longDelay = 3;
    /**
     * 0 until the first ad goes through the b() callback, then 1.
     */
    private static int adShownState = 0;
    private static boolean clickAdsEnabled = true;
    private static boolean interstitialEnabled = true;
    private static boolean backupAdsEnabled = true;
    private static boolean appOpenEnabled = true;
    private static boolean bannerAdsEnabled = true;
    private static boolean nativeAdsEnabled = true;

    private InterstitialManager() {
    }

    public static Activity getActivity() {
        return pendingActivity;
    }

    public static AdListener getAdsListener() {
        return adsListener;
    }

    public static a_2 getInterstitialAd() {
        return interstitialAd;
    }

    public static boolean isPendingShow() {
        return pendingShow;
    }

    public static void setInterstitialAd(a_2 interstitialAd) {
        InterstitialManager.interstitialAd = interstitialAd;
    }

    public static void setLoadFailed(boolean loadFailed) {
        InterstitialManager.loadFailed = loadFailed;
    }

    public static void setPendingShow(boolean pendingShow) {
        InterstitialManager.pendingShow = pendingShow;
    }

    // Minimum number of seconds between two interstitials
    public int getInterval(boolean removeLess) {
        // With the defaults, removeLess=true gives 2 after an ad has shown and 3 before;
        // removeLess=false gives the reverse. Any state other than 0 or 1 always gives longDelay.
        return (removeLess && adShownState == 1) || (!removeLess && adShownState == 0) ? shortDelay : longDelay;
    }

    public boolean getAppOpenEnabled() {
        return appOpenEnabled;
    }

    public boolean getNativeAdsEnabled() {
        return nativeAdsEnabled;
    }

    public boolean getBackupAdsEnabled() {
        return backupAdsEnabled;
    }

    public long getLastShownTime() {
        return lastShownTime;
    }

    public void loadInterstitial(Context activity) {
        // Reset first, so show requests are accepted again while this attempt is running.
        loadFailed = false;
        f_2 adRequest = new f_2.a_2().c();
        a_2.b(activity, activity.getString(R.string.ads_inters_id), adRequest, new b_2() {
            @Override
            public void a(m_2 loadAdError) {
                interstitialAd = null;
                loadFailed = true;
                Log.d("44444", "onAdFailedToLoad:   "+loadAdError.c() + "  " + loadAdError.f() + "  " + loadAdError.a());
                // Only a caller waiting from requestShowInterstitial is notified; any other caller
                // was already answered.
                if (adsListener!=null)
                if (pendingShow) {
                    // Answered: the next load must not show an ad for this request.
                    pendingShow = false;
                    adsListener.onAdFinished();
                }
            }

            @Override
            public void b(a_2 ad) {
                Log.d("44444", "onAdLoaded:  "+ad.a());
                interstitialAd = ad;
                // A show was requested while the ad was still loading
                if (pendingShow && getActivity()!=null) {
                        // Cleared before showing, so a later load does not show the ad a second
                        // time.
                        pendingShow = false;
                        if (interstitialAd != null) {
                            interstitialAd.c(new l_2() {
                                @Override
                                public void c(j3.a_2 adError) {
                                    super.c(adError);
                                    if (adsListener != null) adsListener.onAdFinished();
                                    AdManager.INSTANCE.setAdShowing(true);
                                    loadInterstitial(getActivity());
                                }

                                @Override
                                public void e() {
                                    AdManager.INSTANCE.setAdShowing(false);
                                    interstitialAd = null;
                                }

                                @Override
                                public void b() {
                                    if (adsListener != null) adsListener.onAdFinished();
                                    // Seconds, which keeps it comparable with the interval check
                                    // in showInterstitial.
                                    lastShownTime = System.currentTimeMillis() / 1000;
                                    // From here on, getInterval picks the other delay.
                                    adShownState = 1;
                                    AdManager.INSTANCE.setAdShowing(true);
                                    interstitialAd = null;
                                    // Reload right away, so the next request finds an ad already
                                    // loaded.
                                    loadInterstitial(getActivity());
                                    pendingShow = false;
                                }
                            });
                        }
                        if (interstitialAd != null) {
                            interstitialAd.e(getActivity());
                        }
                }
            }
        });
    }



    public void setAdShownState(int adShownState) {
        InterstitialManager.adShownState = adShownState;
    }

    public void setAppOpenEnabled(boolean appOpenEnabled) {
        InterstitialManager.appOpenEnabled = appOpenEnabled;
    }

    public void setBannerAdsEnabled(boolean bannerAdsEnabled) {
        InterstitialManager.bannerAdsEnabled = bannerAdsEnabled;
    }

    public void setNativeAdsEnabled(boolean nativeAdsEnabled) {
        InterstitialManager.nativeAdsEnabled = nativeAdsEnabled;
    }

    public void setBackupAdsEnabled(boolean backupAdsEnabled) {
        InterstitialManager.backupAdsEnabled = backupAdsEnabled;
    }

    public void setClickAdsEnabled(boolean clickAdsEnabled) {
        InterstitialManager.clickAdsEnabled = clickAdsEnabled;
    }

    public void setInterstitialEnabled(boolean interstitialEnabled) {
        InterstitialManager.interstitialEnabled = interstitialEnabled;
    }

    /**
     * Expects epoch seconds, matching the value written after an ad shows.
     */
    public void setLastShownTime(long lastShownTime) {
        InterstitialManager.lastShownTime = lastShownTime;
    }

    /**
     * Seconds; used by getInterval.
     */
    public void setLongDelay(int longDelay) {
        InterstitialManager.longDelay = longDelay;
    }

    public void setShortDelay(int shortDelay) {
        InterstitialManager.shortDelay = shortDelay;
    }

    /**
     * Ignores the interval. If no ad is loaded yet, the show is deferred until loading finishes.
     * Each call replaces the stored listener, so only the latest caller is notified.
     */
    public void requestShowInterstitial(Activity activity, AdListener adsListener) {
        InterstitialManager.adsListener = adsListener;
        // A failed load, disabled interstitials or ad-free status all end the request immediately
        // through onAdFinished.
        if (!loadFailed && interstitialEnabled && !j2.AdFreeCheck.isAdFree(activity)) {
            if (interstitialAd != null) {
                if (interstitialAd != null) {
                    interstitialAd.c(new l_2() {
                        @Override
                        public void c(j3.a_2 adError) {
                            super.c(adError);
                            if (InterstitialManager.adsListener != null) InterstitialManager.adsListener.onAdFinished();
                            AdManager.INSTANCE.setAdShowing(true);
                            INSTANCE.loadInterstitial(activity);
                        }

                        @Override
                        public void e() {
                            AdManager.INSTANCE.setAdShowing(false);
                            interstitialAd = null;
                        }

                        @Override
                        public void b() {
                            if (InterstitialManager.adsListener != null) InterstitialManager.adsListener.onAdFinished();
                            lastShownTime = System.currentTimeMillis() / 1000;
                            adShownState = 1;
                            AdManager.INSTANCE.setAdShowing(true);
                            interstitialAd = null;
                            INSTANCE.loadInterstitial(activity);
                        }
                    });
                }
                if (interstitialAd != null) {
                    interstitialAd.e(activity);
                }
                return;
            }
            // No ad yet: show it as soon as loading finishes
            pendingShow = true;
            pendingActivity = activity;
        } else {
            if (adsListener != null) adsListener.onAdFinished();
        }
    }

    /**
     * Rate-limited. With lastShownTime=100 and a 2-second interval, a call at 101 finishes at once
     * and a call at 102 proceeds.
     */
    public void showInterstitial(Activity activity, AdListener adsListener) {
        long time = System.currentTimeMillis() / 1000;
        int delay = getInterval(true);
        if (time - lastShownTime >= delay) {
            InterstitialManager.adsListener = adsListener;
            if (loadFailed || !interstitialEnabled
                    || j2.AdFreeCheck.isAdFree(activity) || interstitialAd == null) {
                adsListener.onAdFinished();
                return;
            }
            // onAdStarting is only ever called on this path.
            adsListener.onAdStarting();
        }
        else {
            adsListener.onAdFinished();
            return;
        }
        if (interstitialAd == null) {
            return;
        }
        interstitialAd.c(new l_2() {
            @Override
            public void c(j3.a_2 adError) {
                super.c(adError);
                if (InterstitialManager.adsListener != null) InterstitialManager.adsListener.onAdFinished();
                AdManager.INSTANCE.setAdShowing(true);
                INSTANCE.loadInterstitial(activity);
            }

            @Override
            public void e() {
                AdManager.INSTANCE.setAdShowing(false);
                interstitialAd = null;
            }

            @Override
            public void b() {
                if (InterstitialManager.adsListener != null) InterstitialManager.adsListener.onAdFinished();
                lastShownTime = System.currentTimeMillis() / 1000;
                adShownState = 1;
                AdManager.INSTANCE.setAdShowing(true);
                interstitialAd = null;
                INSTANCE.loadInterstitial(activity);
            }
        });
        // Shown only once its callback is attached, so no event is missed.
        if (interstitialAd != null) {
            interstitialAd.e(activity);
        }

    }

}
