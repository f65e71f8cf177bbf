/*
 * Shows the about screen: app name, version, a four-entry menu and one lite-to-pro purchase
 * button, with the Play Billing flow behind that button. Each onResume opens a billing connection.
 * When setup succeeds, product details are queried and copied into demoItems, then owned purchases
 * are queried, saved and merged in. The query path and the acknowledgement path both end by
 * posting a delayed message to AboutHandler. The handler calls updateListView to refresh the price
 * text, button visibility, title and app status. demoItems is filled in onCreate, and its order
 * must match productDetails.
 */
package com.norritec.act_about;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.common.collect.ImmutableList;

import app.launcher.AppNavigator;

import aboutmenu.MenuAdapter;
import aboutmenu.MenuItemData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.norritec.inapp.DemoData;
import com.norritec.inapp.IAPData;
import com.norritec.seriesparallelresistors.Myapp;
import com.norritec.seriesparallelresistors.R;

import purchase.ProductItem;
import purchase.PurchaseSaver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import util.AppUtils;
import util.DialogUtils;
import util.LocaleUtils;
import util.ScreenSize;

public class Activity_about_main extends AppCompatActivity implements PurchasesUpdatedListener, View.OnClickListener {
    Myapp app;
    final String LOG_TAG = "EECAL";
    Context context = this;
    TextView appNameText, appVersionText;
    ImageButton emailButton;
    ListView listView;
    Button liteToProButton;
    LinearLayout liteToProLayout;
    ArrayList<MenuItemData> menuItems = new ArrayList<>();
    
    private BillingClient billingClient;
    List<ProductDetails> productDetails;
    List<Purchase> purchases;
    MenuAdapter adapter;
     /**
      * These menu ids equal the list positions, because initMenuItems adds the entries in this
      * order. handleMenuClick relies on that.
      */
     final int itemFeatures = 0;
     final int itemTellFriend = 1;
     final int itemRateUs = 2;
     final int itemMoreApp = 3;
    ArrayList<DemoData> demoItems = new ArrayList<>();  //list of all skus
    /**
     * Set by launchPurchase and read later by handlePurchase and its acknowledgement callback, to
     * find which item a purchase belongs to. -1 means no purchase was started in this activity
     * instance.
     */
    int selectedIndex = -1;       //selected sku
    /**
     * Receives the delayed refresh messages posted from the billing callbacks.
     */
    AboutHandler handler;

    /**
     * Wraps the purchase data in a new entry marked enabled and appends it, so items keep the
     * order in which they are added.
     */
    public void addDemoItem(int skuID, IAPData data) {
        DemoData demoData = new DemoData();
        demoData.iapData = data;
        demoData.enabled = true;
        demoItems.add(demoData);
    }

    public void loadDemoItems() {
        // Each sku at index i takes the title at the same index. The sku array may therefore hold
        // no more entries than titles, which has one.
        String skus[] = app.getSkus();
        String titles[] = new String[] {
                context.getString(R.string.lite_to_pro)
        };

        for (int i = 0; i < skus.length; i++) {
            // Each item starts as not purchased. queryPurchases and the acknowledgement callback
            // change the flag later.
            IAPData data = new IAPData(titles[i], skus[i], getString(R.string.thanks_for_buying), false);
            addDemoItem(0, data);
        }
    }

    public void initViews() {
        appVersionText = findViewById(R.id.tv_appver);
        appNameText = findViewById(R.id.tv_appname);
        emailButton = findViewById(R.id.ibtn_email);
        emailButton.setOnClickListener(this);
        liteToProLayout = findViewById(R.id.ll_lite_to_pro);
        liteToProButton = findViewById(R.id.btn_lite_to_pro);
        liteToProButton.setOnClickListener(this);
        // Stays disabled until updateListView finds no purchased item.
        liteToProButton.setEnabled(false);
        listView = findViewById(R.id.lv);
    }

    public void connectBilling() {

        // Builds a new client on each call, with this activity as the purchase listener, so
        // results of launchBillingFlow arrive in onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only a successful setup starts the price query. Any other result leaves
                // productDetails as it was.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryProductPrice();
                }
            }
        });
    }

    public void OnBtnSupport_Click(View v) {
        // Sends a support email with the app's generated subject and an empty body.
        AppUtils.sendEmail(context, new String[]{"support@developer.example"}, AppUtils.getEmailSubject(context), "");
    }

    /**
     * @param index the index of the product in demoItems
     */
    public void launchPurchase(int index) {
        // Recorded before any check, so handlePurchase can match the returned purchase to this
        // item.
        selectedIndex = index;
        String skuString = demoItems.get(index).iapData.sku;

        if (AppUtils.isNetworkAvailable(context) == false) {
            DialogUtils.showMessage(context, getString(R.string.MESSAGE), getString(R.string.No_internet));
            return;
        }


        // Without loaded details no flow starts. The call only restarts the query chain, and the
        // user must tap again after the prices arrive.
        if (productDetails == null) {
            connectBilling();                                          //re-query the skudetails if it is null
            queryPurchases();
            return;
        }
        // The same index is used for productDetails and demoItems, so both lists must be in the
        // same order. Index 0 is the lite-to-pro product.
        ProductDetails detail = productDetails.get(index);
        String sku = detail.getProductId();

        // retrieve a value for "productDetails" by calling queryProductPrice()
        BillingFlowParams.ProductDetailsParams productDetailsParamsList =
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(detail).build();

        // Launch the billing flow
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(ImmutableList.of(productDetailsParamsList)).build();
        // The result is delivered later, in onPurchasesUpdated.
        billingClient.launchBillingFlow(this, billingFlowParams);
    }

    public void openFeaturesPage() {
        // With language fixed to "en", htmlFile is "features_en.htm". The same file is passed for
        // both the light and dark variants.
        String language = "en";
        LocaleUtils.getLanguage(context);
        String htmlFile = "features_" + language + ".htm";
        Bundle b = new Bundle();
        b.putString(com.norritec.common.Activity_webview.EXTRA_HTML_IN_ASSET, htmlFile);
        b.putString(com.norritec.common.Activity_webview.EXTRA_HTML_IN_ASSET_DARK, htmlFile);

        b.putString(com.norritec.common.Activity_webview.EXTRA_TITLE, getString(R.string.Features));
        b.putBoolean(com.norritec.common.Activity_webview.EXTRA_ASSET, true);
        Intent myIntent = new Intent(context, com.norritec.common.Activity_webview.class);
        myIntent.putExtras(b);
        startActivity(myIntent);
    }

    public void initMenuItems() {
        // Clearing first stops repeated calls from duplicating the four entries.
        menuItems.clear();
        menuItems.add(new MenuItemData(itemFeatures, getString(R.string.Features), "features_en.htm", null));
        menuItems.add(new MenuItemData(itemTellFriend, getString(R.string.tell_a_friend), "", null));
        menuItems.add(new MenuItemData(itemRateUs, getString(R.string.rate_us), "", null));
        menuItems.add(new MenuItemData(itemMoreApp, getString(R.string.MOREAPP_DEVELOPER), "", null));
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Cancelled or failed flows are ignored, as is an OK result with a null list. Otherwise
        // each returned purchase is handled in order.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (int i = 0; i < purchases.size(); i++) {
                Purchase purchase = purchases.get(i);
                handlePurchase(purchase);
            }
        }
    }

    public void handlePurchase(Purchase purchase) {
        // Only the first product id of a purchase is checked.
        List<String> skuList = purchase.getProducts();
        if (skuList.size() == 0) return;
        String sku = skuList.get(0);
        // A purchase is acted on only when it matches the item chosen in launchPurchase. If
        // selectedIndex is still -1, nothing happens here.
        if (selectedIndex >= 0 && selectedIndex < demoItems.size()) {
            if (demoItems.get(selectedIndex).iapData.sku.equals(sku)) {
                //check purchase state
                int purchaseState = purchase.getPurchaseState();
                if (purchaseState == Purchase.PurchaseState.PURCHASED) {  //sku is purchased
                    // Purchases that are already acknowledged, or not yet purchased, change
                    // nothing in this method.
                    if (!purchase.isAcknowledged()) {
                        // Acknowledge purchase
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    // The flag is set only after billing confirms the
                                    // acknowledgement. A refresh message is then posted 500 ms
                                    // later.
                                    demoItems.get(selectedIndex).iapData.purchased = true;
                                    Message msg = new Message();
                                    msg.arg2 = 1000;
                                    handler.sendMessageDelayed(msg, 500);
                                    Log.d(LOG_TAG, "onQueryPurchasesResponse: send_msg");

                                }
                            }
                        });
                    }
                }
            }
        }
    }

    public void handleMenuClick(int pos) {
        MenuItemData item = menuItems.get(pos);
        Log.d(LOG_TAG, "list_item_click: pos=" + pos);
        // Positions map one to one onto the ids set in initMenuItems. Any other position does
        // nothing.
        if (pos == itemFeatures) {           //features
            openFeaturesPage();
        } else if (pos == itemTellFriend) {          //tell a friend
            AppNavigator.shareApp(context);
        } else if (pos == itemRateUs) {    //rate us
            AppNavigator.openPlayStore(context);
        } else if (pos == itemMoreApp) {
            AppNavigator.openMoreApps(context);
        }
    }

    public void queryPurchases() {
        // Queries owned one-time products. The returned list replaces purchases, is merged into
        // demoItems, and is saved for all known products through PurchaseSaver.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                purchases = list;
                DemoData.updatePurchases(demoItems, purchases);
                ArrayList<ProductItem> allproducts = ProductItem.getAll();
                PurchaseSaver.save(app, allproducts, purchases);

                //for debug
                for (int i = 0; i < demoItems.size(); i++) {
                    DemoData demoData = demoItems.get(i);
                    if (demoData.iapData != null) {
                        // Entries with an empty sku are not logged.
                        if (demoData.iapData.sku.length() != 0) {
                            Log.d(LOG_TAG, "load_existing_purchase sku=" + demoData.iapData.sku + ", " + (demoData.iapData.purchased ? "buy" : "NOT buy"));
                        }
                    }
                }

                // process update list view and title string
                Message msg = new Message();
                // arg2 1000 is the code AboutHandler sends to updateListView. The 500 ms delay
                // runs the refresh on the main thread, where the handler was created, after this
                // callback returns.
                msg.arg2 = 1000;
                handler.sendMessageDelayed(msg, 500);
                Log.d(LOG_TAG, "onQueryPurchasesResponse: send_msg");
            }
        });
    }

    public void updateListView(Message msg) {
        Log.d(LOG_TAG, "onAsync_update_listview: ");
        // Button i shows the price of demoItems entry i. This array holds one button, so demoItems
        // may hold at most one entry here.
        Button buttons[] = {liteToProButton};
        //update price on the buttons
        for (int i = 0; i < demoItems.size(); i++) {
            DemoData demoData = demoItems.get(i);
            // An empty price text keeps the button's current label.
            if (demoData.iapData.priceText.length() != 0) {
                buttons[i].setText(demoData.iapData.priceText);
            }
        }


        // Hide the lite to pro button if product is bought.
        int iPurchase = DemoData.getPurchasedCount(demoItems);
        // The layout is hidden by default and shown, with the button enabled, only when no item is
        // purchased. For example, a count of 1 keeps the upgrade row invisible.
        liteToProLayout.setVisibility(View.INVISIBLE);
        if (iPurchase == 0) {
            liteToProLayout.setVisibility(View.VISIBLE);
            liteToProButton.setEnabled(true);
        }

        // Set app name text with purchase status
        updateAppTitle();

        // Passes the merged purchase flags to the application object.
        app = (Myapp) getApplication();
        app.updateStatus(demoItems);
    }

    public void restorePurchases() {
        // Restoring needs a network. Without one, a message is shown and no connection is
        // attempted.
        if (AppUtils.isNetworkAvailable(context) == false) {
            DialogUtils.showMessage(context, getString(R.string.MESSAGE), getString(R.string.No_internet));
            return;
        }
        // A new connection re-runs the chain: price query, then purchase query, then refresh.
        connectBilling();
    }

    public void queryProductPrice() {
        // If the client is not ready, only a toast is shown and nothing is queried.
        if (billingClient.isReady()) {
            Log.d(LOG_TAG, "query_product_price: ready");

            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(DemoData.getProductList(demoItems))
                            .build();

            billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                    new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                // An empty result leaves productDetails unchanged and skips the
                                // purchase query, so the upgrade button stays as it was.
                                if (productDetailsList.isEmpty() == false) {
                                    productDetails = productDetailsList;

                                    for (int i = 0; i < productDetails.size(); i++) {
                                        ProductDetails detail = productDetails.get(i);
                                        // getOneTimePurchaseOfferDetails returns null for products
                                        // without a one-time offer, so this log line expects
                                        // one-time products only.
                                        ProductDetails.OneTimePurchaseOfferDetails price = detail.getOneTimePurchaseOfferDetails();

                                        Log.d(LOG_TAG, "sku=" + detail.getProductId() + ", price=" + price.getFormattedPrice());

                                    }
                                    // Prices go into demoItems before purchases are queried, so
                                    // the refresh that follows can show them.
                                    DemoData.updateProductDetails(productDetails, demoItems);

                                    //now get the current purchased item
                                    queryPurchases();
                                }
                            }
                        }
                    }
            );
        } else {
            Toast.makeText(context, "BillingClient not ready!", Toast.LENGTH_SHORT).show();
        }
    }

    public void updateAppTitle() {
        // The title is the app name followed by a suffix computed from the purchase state of
        // demoItems.
        String dynamic_title = DemoData.getTitleSuffix(demoItems);
        this.appNameText.setText(context.getString(R.string.app_name) + " " + dynamic_title);

    }

    @Override
    public void onClick(View view) {
        // The two checks are independent, and a view matches at most one of these fields.
        if (view == emailButton) {
            OnBtnSupport_Click(view);
        }

        if (view == liteToProButton) {
            // Index 0 is the single lite-to-pro product.
            launchPurchase(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_main);
        // Screens under 7 inches are locked to portrait. Larger ones may rotate.
        boolean isTablet = (ScreenSize.getScreenInches(this) >= 7.0);
        if (!isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        app = (Myapp) getApplication();
        setTitle(getString(R.string.ABOUT));
        initViews();

        String version_name = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // If the package lookup fails, the version stays empty and the label reads "v ".
            version_name = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.v("get version", e.getMessage());
        }

        appNameText.setText(context.getString(R.string.app_name));
        appVersionText.setText("v " + version_name);

        // menu list view
        initMenuItems();
        adapter = new MenuAdapter(context, this, menuItems);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                handleMenuClick(pos);
            }
        });

        // The handler and demoItems are set up here, before onResume connects billing, so the
        // billing callbacks find both in place.
        handler = new AboutHandler(this);
        loadDemoItems();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Restore is the only item handled here. Other items go to the default handling.
        if (id == R.id.menu_restore) {
            restorePurchases();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Connects on every resume, so prices and purchase state reload each time the screen
        // returns to the foreground.
        connectBilling();
    }

    private static class AboutHandler extends Handler {
        // WeakReference to the outer activity:
        private final WeakReference<Activity_about_main> activityRef;

        public AboutHandler(Activity_about_main activity) {
            // Holds the activity weakly, so pending delayed messages do not keep it alive after it
            // finishes.
            activityRef = new WeakReference<Activity_about_main>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            // Only code 1000 in arg2 is handled. Other messages are ignored.
            switch (msg.arg2) {
                case 1000:
                    activityRef.get().updateListView(msg);
                    break;
            }
        }
    }
}
