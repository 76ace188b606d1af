// Stand-in for the Mobile Ads SDK's rewarded interstitial load callback.
package app.ads2;

import com.google.android.gms.internal.ads.RewardedInterstitialAdClient;

public abstract class RewardedAdLoadCallback {

    public void onAdLoaded(RewardedInterstitialAdClient ad) {
    }
}
