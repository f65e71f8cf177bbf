/*
 * Stand-in for the Google Play Billing library (a store service that cannot be had here).
 * It answers unpaid: nothing is owned and a purchase flow is not bought, unless a test calls
 * BillingClient.allowPurchases or BillingClient.addOwnedProduct.
 */
package com.android.billingclient.api;

public class QueryPurchasesParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /** Every product here is a one-time ("inapp") product. */
        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }
}
