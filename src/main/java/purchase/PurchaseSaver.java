/*
 * Copies each product's bought flag, as DemoData.isBought reports it for the product's sku and the
 * given purchases, onto the ProductItem and into the private "pref" file under that sku.
 */
package purchase;

import android.content.SharedPreferences;

import com.android.billingclient.api.Purchase;
import com.norritec.inapp.DemoData;
import com.norritec.seriesparallelresistors.Myapp;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each product's bought flag in the app's "pref" file, under the product's sku.
 */
public class PurchaseSaver {

    public static void save(Myapp app, ArrayList<ProductItem> products, List<Purchase> purchases) {
        SharedPreferences.Editor editor = app.getSharedPreferences("pref", 0).edit();
        for (int i = 0; i < products.size(); i++) {
            ProductItem item = products.get(i);
            item.bought = DemoData.isBought(purchases, item.sku);
            editor.putBoolean(item.sku, item.bought);
        }
        // One apply after the loop stores every flag in a single edit.
        editor.apply();
    }
}
