// Stand-in for the Mobile Ads SDK's interstitial load callback.
package u3;

import j3.m_2;

public abstract class b_2 {

    // Failed to load.
    public void a(m_2 error) {
    }

    // Loaded.
    public void b(a_2 ad) {
    }
}
