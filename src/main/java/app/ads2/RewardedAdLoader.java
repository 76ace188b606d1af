/*
 * Loads a rewarded interstitial ad on whatever thread runs it. The constructor only stores the
 * context, ad unit id, request factory and callback. run builds a new client for that context and
 * unit, creates a request from the factory and passes it with the callback to load.
 */
package app.ads2;

import android.content.Context;

import com.google.android.gms.internal.ads.ErrorReporter;
import com.google.android.gms.internal.ads.RewardedInterstitialAdClient;

import ads.AdRequestFactory;

public final class RewardedAdLoader implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final AdRequestFactory request;
    public final RewardedAdLoadCallback callback;

    public RewardedAdLoader(
            Context context,
            String adUnitId,
            AdRequestFactory request,
            RewardedAdLoadCallback callback
    ) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Context targetContext = this.context;
        String unitId = this.adUnitId;
        AdRequestFactory adRequest = this.request;
        RewardedAdLoadCallback onAdLoadedCallback = this.callback;

        // An IllegalStateException from building the client, creating the request or loading is
        // reported under the load label and not rethrown, so run returns normally.
        try {
            RewardedInterstitialAdClient temporaryAd =
                    new RewardedInterstitialAdClient(targetContext, unitId);
            temporaryAd.load(adRequest.create(), onAdLoadedCallback);
        } catch (IllegalStateException stateException) {
            ErrorReporter errorReporter = ErrorReporter.getInstance(targetContext);
            errorReporter.report(stateException, "RewardedInterstitialAd.load");
        }
    }
}
