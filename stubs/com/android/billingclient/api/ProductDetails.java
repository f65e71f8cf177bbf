/*
 * Stand-in for the Google Play Billing library (a store service that cannot be had here).
 * It answers unpaid: nothing is owned and a purchase flow is not bought, unless a test calls
 * BillingClient.allowPurchases or BillingClient.addOwnedProduct.
 */
package com.android.billingclient.api;

/**
 * A product the stand-in offers: its id and a one-time offer without a price ("").
 */
public class ProductDetails {
    private final String productId;
    private final OneTimePurchaseOfferDetails offer = new OneTimePurchaseOfferDetails();

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offer;
    }

    public static class OneTimePurchaseOfferDetails {
        public String getFormattedPrice() {
            return "";
        }
    }
}
