// Stand-in for Google Play Billing's BillingClient (com.android.billingclient.api), a billing host service that
// answers unpaid: it connects, knows every product the code asks for, holds no purchase, and each purchase flow
// ends unbought (USER_CANCELED). Only a test's own call to recordPurchaseForTest puts a purchase in its store.
// Answers come on the main looper, as the Play Store's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    private static final Map<String, Purchase> purchasesByToken = new LinkedHashMap<>();
    private static int orderCount;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean connected;

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";

        private ProductType() {
        }
    }

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests only: records that the user bought the in-app product; no project code calls this. */
    public static synchronized void recordPurchaseForTest(String productId) {
        String token = UUID.randomUUID().toString();
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA.0000-0000-0000-" + String.format("%05d", ++orderCount))
                    .put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                    .put("purchaseToken", token);
            purchasesByToken.put(token, new Purchase(json.toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * connected turns true at once, before the OK answer is posted, and
     * onBillingServiceDisconnected is never called. The library connects asynchronously and calls
     * that method when the service is lost.
     */
    public void startConnection(BillingClientStateListener listener) {
        connected = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        connected = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        BillingResult result = connectedResult();
        List<ProductDetails> details = new ArrayList<>();
        if (connected) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                details.add(new ProductDetails(product.productId));
            }
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(result, details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        BillingResult result = connectedResult();
        List<Purchase> purchases = new ArrayList<>();
        if (connected && ProductType.INAPP.equals(params.productType)) {
            synchronized (BillingClient.class) {
                purchases.addAll(purchasesByToken.values());
            }
        }
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result, purchases));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        BillingResult result = connectedResult();
        if (connected) {
            synchronized (BillingClient.class) {
                if (purchasesByToken.remove(params.purchaseToken) == null) {
                    result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No such purchase to consume");
                }
            }
        }
        BillingResult answer = result;
        mainHandler.post(() -> listener.onConsumeResponse(answer, params.purchaseToken));
    }

    /** The flow opens (OK), and the user leaves it without buying. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = connectedResult();
        if (connected) {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED, "The user left the purchase flow"),
                    null));
        }
        return result;
    }

    private BillingResult connectedResult() {
        if (connected) return new BillingResult(BillingResponseCode.OK, "");
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected; call startConnection first");
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds with any context, without a listener and without enablePendingPurchases. The
         * library's build throws IllegalArgumentException when the context or listener is missing
         * or pending purchases were not enabled.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
