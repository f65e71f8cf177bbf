/*
 * Runs the in-app purchase screen shown before MainActivity. onCreate builds one DemoData item per
 * SKU supplied by Myapp. Each onResume then connects a BillingClient. A successful connection
 * queries product details, then existing in-app purchases; the results update the items and are
 * saved through PurchaseSaver. A delayed handler message then refreshes the title and copies the
 * item state into Myapp's status. New purchases reach handlePurchase through onPurchasesUpdated.
 * The start button opens MainActivity for a result and finishes this activity when it returns
 * RESULT_OK.
 */
package com.norritec.seriesparallelresistors;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.norritec.act_main.MainActivity;
import com.norritec.inapp.DemoData;
import com.norritec.inapp.IAPData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import purchase.ProductItem;
import purchase.PurchaseSaver;
import util.ScreenSize;

public class Activity_top extends AppCompatActivity implements View.OnClickListener, PurchasesUpdatedListener {
    final String logTag = "EECAL";
    Button startButton;
    Context context = this;
    /**
     * Matched in onActivityResult to recognise MainActivity's result; handler messages use 1000 in
     * arg2 as a separate literal.
     */
    final int requestCode = 1000;
    UiHandler handler;
    Myapp app;
    /**
     * Items keep the order of app.getSkus(); the billing callbacks update them in place.
     */
    ArrayList<DemoData> items = new ArrayList<DemoData>();
    private BillingClient billingClient;
    List<ProductDetails> skuDetails;
    List<Purchase> purchases;
    /**
     * -1 means no item is selected; handlePurchase acts only when this index is inside items.
     */
    int selectedIndex = -1;

    /**
     * The index argument is not read; each call appends an enabled item wrapping the given
     * IAPData.
     */
    public void addItem(int index, IAPData k) {
        DemoData d = new DemoData();
        d.iapData = k;
        d.enabled = true;
        items.add(d);
    }

    public void loadSkuItems() {
        String sku[] = app.getSkus();
        // Labels are read as pro[i] in the SKU loop, so there must be at least as many labels as
        // SKUs; with Myapp's single SKU, i = 0 pairs it with lite_to_pro.
        String pro[] = {context.getString(R.string.lite_to_pro)};

        for (int i = 0; i < sku.length; i++) {
            // Every item starts with purchased = false until queryPurchases or an acknowledgement
            // marks it.
            addItem(0, new IAPData(pro[i], sku[i], getString(R.string.thanks_for_buying), false));
        }
    }

    public void startBilling() {
        // setListener(this) routes purchase results to onPurchasesUpdated; called from onResume,
        // so each resume builds a new client and connection.
        billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        /* connect to play store */
        billingClient.startConnection(new BillingClientStateListener() {
                            @Override
                            public void onBillingSetupFinished(BillingResult billingResult) {
                                int response = billingResult.getResponseCode();

                                // Only an OK setup starts the query chain; any other code leaves
                                // items unchanged.
                                if (response == BillingClient.BillingResponseCode.OK) {
                                    queryProductPrices();
                                }
                            }

                            @Override
                            public void onBillingServiceDisconnected() {

                            }
                        }
        );
    }

    public void updateTitle() {
        String titleSuffix = DemoData.getTitleSuffix(items);
        setTitle(context.getString(R.string.app_name) + " " + titleSuffix);
    }

    /**
     * Static with a weak reference, so queued messages do not hold the activity; a message
     * arriving after the activity is collected is dropped.
     */
    private static class UiHandler extends Handler {
        private final WeakReference<Activity_top> activityRef;

        public UiHandler(Activity_top activity) {
            activityRef = new WeakReference<Activity_top>(activity);
        }

        @Override
        public void handleMessage(Message mesg) {
            if (mesg == null) {
                return;
            }

            // Only arg2 == 1000 triggers a refresh; other values are ignored.
            switch (mesg.arg2) {
                case 1000:
                    Activity_top activity = activityRef.get();
                    if (activity != null) {
                        activity.refreshListView(mesg);
                    }
                    break;

            }
        }
    }

    protected void initStartButton() {
        startButton = findViewById(R.id.btn_start);
        startButton.setOnClickListener(this);
    }

    public void handlePurchase(Purchase purchase) {
        List<String> purchaseSkus = purchase.getProducts();
        // A purchase with no products is ignored; otherwise only its first product is compared.
        if (0 == purchaseSkus.size()) {
            return;
        }
        String purchaseSku = purchaseSkus.get(0);
        // The bounds check guards items.get, and the SKU must match the selected item.
        if (selectedIndex >= 0 && selectedIndex < items.size() && items.get(selectedIndex).iapData.sku.equals(purchaseSku)) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // Purchases already acknowledged are skipped; Play Billing refunds purchases left
                // unacknowledged.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();


                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                            int response = billingResult.getResponseCode();

                            if (response == BillingClient.BillingResponseCode.OK) {
                                // Uses selectedIndex as it stands when the acknowledgement
                                // callback runs.
                                items.get(selectedIndex).iapData.purchased = true;


                                Message mesg = new Message();
                                mesg.arg2 = 1000;

                                // The handler was created on the main thread in onCreate, so the
                                // refresh runs there about 500 ms later.
                                handler.sendMessageDelayed(mesg, 500);
                                Log.d(logTag, "onQueryPurchasesResponse: send_msg");
                            }
                        }
                    });


                }


            }
        }
    }

    public void queryPurchases() {
        /* refresh the purchase data */
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), new PurchasesResponseListener() {

            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult queryPurchaseResult, @NonNull List<Purchase> queryPurchases) {
                // Keeps the latest list so PurchaseSaver receives it below.
                purchases = queryPurchases;

                // DemoData sets each item's purchased flag from this result before the log loop
                // reads it.
                DemoData.updatePurchases(items, queryPurchases);

                ArrayList<ProductItem> productList = ProductItem.getAll();
                PurchaseSaver.save(app, productList, purchases);

                for (int i = 0; i < items.size(); i++) {
                    DemoData d = items.get(i);
                    if (d.iapData != null) {
                        // Items with an empty SKU are not logged.
                        if (d.iapData.sku.length() != 0) {
                            Log.d(logTag, "load_existing_purchase sku=" + d.iapData.sku + ", " + (d.iapData.purchased ? "buy" : "NOT buy"));
                        }
                    }
                }

                // Same delayed refresh path as an acknowledged purchase.
                Message mesg = new Message();
                mesg.arg2 = 1000;

                handler.sendMessageDelayed(mesg, 500);
                Log.d(logTag, "onQueryPurchasesResponse: send_msg");


            }
        });
    }


    public void refreshListView(Message mesg) {
        Log.d(logTag, "onAsync_update_listview: ");

        updateTitle();


        // Reads the Application again into a local; it is the same object stored in the field by
        // onCreate.
        Myapp app = (Myapp) getApplication();
        // Myapp derives its free or pro status from the current items.
        app.updateStatus(items);


    }

    public void openMainActivity() {
        Intent intent = new Intent(context, MainActivity.class);
        // Started for a result so onActivityResult can close this screen.
        startActivityForResult(intent, requestCode);
    }

    public void queryProductPrices() {
        // Guards the async query; when the client is not connected, only a toast is shown.
        if (billingClient.isReady()) {
            Log.d(logTag, "query_product_price: ready");
            QueryProductDetailsParams skuListPara = QueryProductDetailsParams.newBuilder().setProductList(DemoData.getProductList(items)).build();

            billingClient.queryProductDetailsAsync(skuListPara, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                              @Nullable List<ProductDetails> list) {


                    int responseCode = billingResult.getResponseCode();
                    // Both conditions must hold to continue; otherwise queryPurchases is not
                    // reached from here.
                    if (responseCode == BillingClient.BillingResponseCode.OK && !list.isEmpty()) {

                        skuDetails = list;

                        for (int i = 0; i < list.size(); i++) {
                            ProductDetails k = list.get(i);
                            // Reads the one-time offer, which matches the in-app product type
                            // queried later.
                            ProductDetails.OneTimePurchaseOfferDetails price = k.getOneTimePurchaseOfferDetails();
                            Log.d(logTag, "sku=" + k.getProductId() + ", price=" + price.getFormattedPrice());
                        }

                        // Product details are attached to items before purchases are queried, so
                        // the refresh sees both.
                        DemoData.updateProductDetails(skuDetails, items);

                        queryPurchases();
                    }
                }
            });


        } else {
            Toast.makeText(context, "BillingClient not ready!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull final BillingResult billingResult, @Nullable List<Purchase> list) {
        int response = billingResult.getResponseCode();


        // Canceled or failed results, or a null list, skip handling; on OK, each purchase goes
        // through handlePurchase.
        if (response == BillingClient.BillingResponseCode.OK && null != list) {
            for (int i = 0; i < list.size(); i++) {
                Purchase p = list.get(i);
                handlePurchase(p);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results for other request codes are ignored.
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                // Closes this screen so returning from MainActivity does not show it again.
                finish();
            } else {
                Log.w("ERR", "Unknown Activity Result! " + resultCode);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            openMainActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top);


        double screensize = ScreenSize.getScreenInches(this);

        // Written as a negation, so a NaN size also locks portrait; for example, 5.5 inches locks
        // portrait, while 10.1 keeps the default orientation.
        if (!(screensize >= 7.0)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // app must be set before loadSkuItems, which calls app.getSkus().
        app = (Myapp) getApplication();

        initStartButton();
        // Created before billing starts in onResume, since purchase callbacks post messages to it.
        handler = new UiHandler(this);

        loadSkuItems();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume rebuilds the billing chain, refreshing prices and purchase state.
        startBilling();

    }
}
