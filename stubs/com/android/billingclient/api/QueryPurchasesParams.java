// Stand-in for Google Play Billing's QueryPurchasesParams (com.android.billingclient.api): the kind of purchases
// asked for.
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    final String productType;

    private QueryPurchasesParams(String productType) {
        this.productType = productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String productType;

        private Builder() {
        }

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            // A missing product type is accepted; Play Billing's build throws
            // IllegalArgumentException.
            return new QueryPurchasesParams(productType);
        }
    }
}
