package com.norritec.inapp;

/**
 * One in-app product as the screens show it: its title, sku, thank-you text, whether it is bought
 * and its price text ("" until the product details arrive).
 */
public class IAPData {
    public String title;
    public String sku;
    public String thanks;
    public boolean purchased;
    public String priceText = "";

    public IAPData(String title, String sku, String thanks, boolean purchased) {
        this.title = title;
        this.sku = sku;
        this.thanks = thanks;
        this.purchased = purchased;
    }
}
