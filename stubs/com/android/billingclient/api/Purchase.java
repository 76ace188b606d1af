// Stand-in for Play Billing's purchase, read from its JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String originalJson;
    private final JSONObject json;

    public Purchase(String originalJson) {
        this.originalJson = originalJson;
        try {
            this.json = new JSONObject(originalJson);
        } catch (JSONException e) {
            // Bad JSON throws IllegalArgumentException; Play Billing's constructor throws
            // JSONException and also takes a signature.
            throw new IllegalArgumentException(e);
        }
    }

    public String b() {
        return originalJson;
    }

    // Purchase state: 1 purchased.
    public int c() {
        return json.optInt("purchaseState");
    }

    // Acknowledged.
    public boolean f() {
        return json.optBoolean("acknowledged");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken", null);
    }
}
