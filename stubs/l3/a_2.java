// Stand-in for the Mobile Ads SDK's app-open ad.
package l3;

import android.app.Activity;
import android.content.Context;

import j3.FullScreenAd;
import j3.f_2;
import j3.m_2;

public class a_2 extends FullScreenAd {

    private a_2(String adUnitId) {
        super(adUnitId);
    }

    public static void b(Context context, String adUnitId, f_2 request, int orientation, a_3 callback) {
        a_2 ad = new a_2(adUnitId);
        load(context, () -> callback.b(ad), callback::a);
    }

    public void d(Activity activity) {
        show();
    }

    // Load callback.
    public static class a_3 {

        // Failed to load.
        public void a(m_2 error) {
        }

        // Loaded.
        public void b(a_2 ad) {
        }
    }
}
