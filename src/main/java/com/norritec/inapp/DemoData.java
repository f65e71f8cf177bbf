package com.norritec.inapp;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.List;

/**
 * A list entry holding one product, and the helpers that fill the list from Play Billing's
 * answers.
 */
public class DemoData {
    public IAPData iapData;
    public boolean enabled;

    /**
     * One "inapp" product per item's sku, in list order.
     */
    public static List<QueryProductDetailsParams.Product> getProductList(ArrayList<DemoData> items) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(items.get(i).iapData.sku)
                    .setProductType("inapp")
                    .build());
        }
        return products;
    }

    /**
     * Sets each item's price text from the product with the same id; items without one keep
     * theirs.
     */
    public static void updateProductDetails(List<ProductDetails> details, ArrayList<DemoData> items) {
        for (int i = 0; i < items.size(); i++) {
            IAPData data = items.get(i).iapData;
            for (int j = 0; j < details.size(); j++) {
                ProductDetails d = details.get(j);
                if (data.sku.equals(d.getProductId())) {
                    data.priceText = d.getOneTimePurchaseOfferDetails().getFormattedPrice();
                }
            }
        }
    }

    /**
     * Rebuilds every item's flag: bought only when a purchased purchase lists its sku.
     */
    public static void updatePurchases(ArrayList<DemoData> items, List<Purchase> purchases) {
        for (int i = 0; i < items.size(); i++) {
            IAPData data = items.get(i).iapData;
            data.purchased = isBought(purchases, data.sku);
        }
    }

    /**
     * True when a purchased purchase lists the sku.
     */
    public static boolean isBought(List<Purchase> purchases, String sku) {
        for (int j = 0; j < purchases.size(); j++) {
            Purchase p = purchases.get(j);
            if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED && p.getProducts().contains(sku)) {
                return true;
            }
        }
        return false;
    }

    public static int getPurchasedCount(ArrayList<DemoData> items) {
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).iapData.purchased) {
                count++;
            }
        }
        return count;
    }

    /**
     * 0 = lite (free) version, 1 = pro version (anything bought).
     */
    public static int getAppStatus(ArrayList<DemoData> items) {
        return (getPurchasedCount(items) > 0) ? 1 : 0;
    }

    /**
     * Shown after the app name: "(Pro)" when anything is bought, else "(Lite)".
     */
    public static String getTitleSuffix(ArrayList<DemoData> items) {
        return (getAppStatus(items) == 1) ? "(Pro)" : "(Lite)";
    }
}
