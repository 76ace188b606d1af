// Stand-in for the Mobile Ads SDK's rewarded interstitial ad.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Looper;

import app.ads2.RewardedAdLoadCallback;
import j3.f_2;

public class RewardedInterstitialAdClient {

    public RewardedInterstitialAdClient(Context context, String adUnitId) {
    }

    public void load(f_2 request, RewardedAdLoadCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("load must be called on the main thread");
        }
        callback.onAdLoaded(this);
    }
}
