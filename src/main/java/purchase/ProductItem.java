package purchase;

import java.util.ArrayList;

/**
 * One product of the app and whether it is bought.
 */
public class ProductItem {
    /**
     * The app's skus, as in Myapp.skus.
     */
    static final String skus[] = new String[]{
            "sku_series_lite_to_pro"
    };

    public String sku;
    public boolean bought;

    public ProductItem(String sku) {
        this.sku = sku;
    }

    /**
     * One item per sku, none bought.
     */
    public static ArrayList<ProductItem> getAll() {
        ArrayList<ProductItem> list = new ArrayList<>();
        for (int i = 0; i < skus.length; i++) {
            list.add(new ProductItem(skus[i]));
        }
        return list;
    }
}
