// Stand-in for Google Play Billing's Purchase (com.android.billingclient.api): a purchase read from its JSON. The
// stand-in store holds one only when a test records it (BillingClient.recordPurchaseForTest).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    private final String originalJson;
    private final JSONObject json;

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }

    Purchase(String originalJson) throws JSONException {
        this.originalJson = originalJson;
        this.json = new JSONObject(originalJson);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getOrderId() {
        return json.optString("orderId", null);
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken", null);
    }

    public List<String> getProducts() {
        // Reads only the productId key, never a productIds array; without that key this gives one
        // empty string, where Play Billing gives an empty list.
        return Collections.singletonList(json.optString("productId"));
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE);
    }
}
