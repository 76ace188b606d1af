// Stand-in for the Mobile Ads SDK's entry point.
package com.google.android.gms.ads;

import android.content.Context;

import p3.b_2;

public class MobileAds {

    public interface InitListener {
        void onInitialized(b_2 status);
    }

    public static void initialize(Context context, InitListener listener) {
        listener.onInitialized(new b_2());
    }
}
