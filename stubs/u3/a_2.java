// Stand-in for the Mobile Ads SDK's interstitial ad.
package u3;

import android.app.Activity;
import android.content.Context;

import j3.FullScreenAd;
import j3.f_2;

public class a_2 extends FullScreenAd {

    private a_2(String adUnitId) {
        super(adUnitId);
    }

    public static void b(Context context, String adUnitId, f_2 request, b_2 callback) {
        a_2 ad = new a_2(adUnitId);
        load(context, () -> callback.b(ad), callback::a);
    }

    /**
     * Nothing appears in the activity, unlike the real SDK.
     */
    public void e(Activity activity) {
        show();
    }
}
