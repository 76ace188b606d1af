package j2;

import android.content.Context;

/**
 * The premium (ad-free) flag, saved only by store.BillingClientFactory.release after a purchase.
 */
public final class AdFreeCheck {
    public static final String PREFS = "premium";
    public static final String KEY_PREMIUM = "is_premium";

    public static boolean isAdFree(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_PREMIUM, false);
    }

    private AdFreeCheck() {
    }
}
