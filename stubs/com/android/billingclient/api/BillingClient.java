/*
 * Stand-in for the Google Play Billing library (a store service that cannot be had here).
 * It answers unpaid: nothing is owned and a purchase flow is not bought, unless a test calls
 * BillingClient.allowPurchases or BillingClient.addOwnedProduct.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects at once and answers every call synchronously on the calling thread. Offers every
 * product it is asked about (no price), owns nothing and cancels every purchase flow.
 */
public class BillingClient {
    /** Set only by a test: lets a purchase flow go through. */
    private static boolean purchasesAllowed = false;
    /** Owned purchases; empty unless a test adds some. */
    private static final List<Purchase> owned = new ArrayList<>();
    private static int tokenCount = 0;

    private final PurchasesUpdatedListener listener;
    private boolean ready = false;

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.getProductList()) {
            list.add(new ProductDetails(p.getProductId()));
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), list);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<>(owned));
    }

    /**
     * Not bought (USER_CANCELED, null list) unless a test allowed purchases; then one purchased,
     * unacknowledged Purchase of the first product, which becomes owned.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!purchasesAllowed) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        } else {
            String productId = params.getProductDetailsParamsList().get(0).getProductDetails().getProductId();
            Purchase purchase = newPurchase(productId, false);
            List<Purchase> list = new ArrayList<>();
            list.add(purchase);
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), list);
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase p : owned) {
            if (p.getPurchaseToken().equals(params.getPurchaseToken())) {
                p.acknowledged = true;
            }
        }
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }

    private static Purchase newPurchase(String productId, boolean acknowledged) {
        tokenCount++;
        Purchase purchase = new Purchase(productId, "token" + tokenCount, acknowledged);
        owned.add(purchase);
        return purchase;
    }

    // Test hooks. Static state outlives a Robolectric test, so tests call reset().

    /** Lets later purchase flows go through (test only). */
    public static void allowPurchases(boolean allow) {
        purchasesAllowed = allow;
    }

    /** Adds an owned, acknowledged purchase of the product (test only). */
    public static void addOwnedProduct(String productId) {
        newPurchase(productId, true);
    }

    /** Back to the unpaid start: nothing owned, purchases refused. */
    public static void reset() {
        purchasesAllowed = false;
        owned.clear();
        tokenCount = 0;
    }
}
