// Stand-in for Google Play Billing's ProductDetails (com.android.billingclient.api): a product the store knows.
package com.android.billingclient.api;

public final class ProductDetails {
    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
