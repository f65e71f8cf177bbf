package purchase;

import android.content.SharedPreferences;

import com.android.billingclient.api.Purchase;
import com.norritec.seriesparallelresistors.Myapp;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each product's bought flag in the app's "pref" file, under the product's sku.
 */
public class PurchaseSaver {

    /**
     * A product is bought when a purchased purchase lists its sku.
     */
    public static void save(Myapp app, ArrayList<ProductItem> products, List<Purchase> purchases) {
        SharedPreferences.Editor editor = app.getSharedPreferences("pref", 0).edit();
        for (int i = 0; i < products.size(); i++) {
            ProductItem item = products.get(i);
            item.bought = false;
            for (int j = 0; j < purchases.size(); j++) {
                Purchase p = purchases.get(j);
                if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED && p.getProducts().contains(item.sku)) {
                    item.bought = true;
                }
            }
            editor.putBoolean(item.sku, item.bought);
        }
        editor.apply();
    }
}
