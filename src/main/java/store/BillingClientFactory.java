package store;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;

import j2.AdFreeCheck;

public final class BillingClientFactory {

    public static BillingClient create(Context context, PurchasesUpdatedListener listener) {
        return new BillingClient(context, listener);
    }

    /**
     * A purchase went through: the user is premium from now on, which removes the ads.
     */
    public static void release(Context context) {
        context.getSharedPreferences(AdFreeCheck.PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(AdFreeCheck.KEY_PREMIUM, true).apply();
    }

    private BillingClientFactory() {
    }
}
