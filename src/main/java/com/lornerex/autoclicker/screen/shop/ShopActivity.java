package com.lornerex.autoclicker.screen.shop;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.lornerex.autoclicker.R;
import com.lornerex.autoclicker.screen.splash.SplashActivity;

import app.resources.ViewIds;

import store.BillingClientFactory;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;

/**
 * Purchase screen for the single product "premium_auto_click". It is also the
 * PurchasesUpdatedListener that the billing client reports to.
 */
public final class ShopActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Null until startBillingConnection runs. Several methods dereference it without a check.
     */
    private BillingClient billingClient;
    /**
     * Only set once billing setup has succeeded. purchaseProduct passes it on as it is, so a
     * purchase depends on setup having finished.
     */
    private QueryProductDetailsParams productQueryParams;
    private final String productId = "premium_auto_click";
    private ConsumeResponseListener purchasesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);

        initBilling();
        setupClickListeners();
    }

    /**
     * These static accessors let the anonymous connection listener reach private members.
     */
    public static BillingClient getBillingClient(ShopActivity activity) {
        return activity.billingClient;
    }

    public static void refreshProducts(ShopActivity activity) {
        activity.queryProductDetails();
    }

    public static void handlePurchases(ShopActivity activity, List list) {
        activity.acknowledgePurchases(list);
    }

    public View findCachedView(int i) {
        Map<Integer, View> map = this.viewCache;
        View findViewById = map.get(i);
        if (findViewById == null) {
            View view = findViewById(i);
            if (view != null) {
                map.put(i, view);
            } else {
                view = null;
            }
            return view;
        }
        return findViewById;
    }

    private final void queryProductDetails() {
        // Queries a single product of type "inapp".
        List<QueryProductDetailsParams.Product> listOf = CollectionsKt.listOf(QueryProductDetailsParams.Product.newBuilder().setProductId(this.productId).setProductType("inapp").build());

        QueryProductDetailsParams queryProductDetailsParamsA = QueryProductDetailsParams.newBuilder().setProductList(listOf).build();

        this.productQueryParams = queryProductDetailsParamsA;
        BillingClient billingClient = this.billingClient;
        if (billingClient != null) {
            billingClient.queryProductDetailsAsync(queryProductDetailsParamsA, (billingResult, list) -> onProductDetailsResponse(this, billingResult, list));
        }
    }

    private static void onProductDetailsResponse(ShopActivity this$0, BillingResult billingResult, List productDetailsList) {
        // Response code 0 is OK. Any other code, or an empty list, ends here without touching the
        // UI.
        if (billingResult.getResponseCode() != 0 || productDetailsList.isEmpty()) {
            return;
        }
        // The billing callback may arrive off the main thread, so the result is handled on the UI
        // thread.
        this$0.runOnUiThread(() -> {
            // Only the first returned product is read.
            ProductDetails productDetails = (ProductDetails) productDetailsList.get(0);
            String offerValue = null;
            if (productDetails != null) {
                ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetailsA = productDetails.getOneTimePurchaseOfferDetails();
                if (oneTimePurchaseOfferDetailsA != null) {
                    offerValue = oneTimePurchaseOfferDetailsA.a();
                }
            }
            Log.d("1222222", String.valueOf(offerValue));
        });
    }

    private final void acknowledgePurchases(List<Purchase> list) {
        if (list != null) {
            for (Purchase purchase : list) {

                if (purchase.b().indexOf( this.productId) > 0) {
                    ConsumeParams consumeParamsA = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

                    BillingClient billingClient = this.billingClient;

                    // Consume results go to purchasesListener, which startBillingConnection sets.
                    ConsumeResponseListener consumeResponseListener = this.purchasesListener;
                    billingClient.consumeAsync(consumeParamsA, consumeResponseListener);
                }

            }
        }
    }

    private final void launchPurchaseFlow(List<BillingFlowParams.ProductDetailsParams> productDetailsParams) {
        BillingFlowParams billingFlowParamsA = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParams).build();

        BillingClient billingClient = this.billingClient;
        billingClient.launchBillingFlow( this, billingFlowParamsA);
    }

    private final void setupClickListeners() {
        ((ImageView) findCachedView(ViewIds.backButton)).setOnClickListener( view -> onBackClick( this, view));
        ((RelativeLayout) findCachedView(ViewIds.subscribeLayout)).setOnClickListener( view -> onSubscribeClick( this, view));
    }

    private static void onBackClick(ShopActivity this$0, View view) {
        this$0.finish();
    }

    private static void onSubscribeClick(ShopActivity this$0, View view) {
        this$0.purchaseProduct( this$0.productId);
    }

    private final void acknowledgeUnackedPurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // Only purchases where c() is 1 and f() is false are acknowledged. All others are
            // skipped.
            if (purchase.c() == 1 && !purchase.f()) {
                AcknowledgePurchaseParams acknowledgePurchaseParamsA = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                BillingClient billingClient = this.billingClient;
                billingClient.acknowledgePurchase(acknowledgePurchaseParamsA, billingResult -> onAcknowledged( this, billingResult));
            }
        }
    }

    /**
     * On success the app restarts from SplashActivity and this screen closes. Failures leave the
     * screen as it is.
     */
    private static void onAcknowledged(ShopActivity this$0, BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            Intent intent = new Intent(this$0, SplashActivity.class);
            this$0.startActivity(intent);
            this$0.finish();
        }
    }

    private final void initBilling() {
        startBillingConnection();
    }

    private final void purchaseProduct(String productId) {
        BillingClient billingClient = this.billingClient;
        // A purchase attempt made while the client is not ready is dropped without feedback.
        if (billingClient.isReady()) {

            BillingClient billingClient2 = this.billingClient;
            QueryProductDetailsParams queryProductDetailsParams = this.productQueryParams;
            // Product details are fetched again, so the billing flow is launched with the
            // ProductDetails from this response.
            billingClient2.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> onPurchaseDetails(productId, this, billingResult, productDetailsList));
        }
    }

    private static void onPurchaseDetails(String productId, ShopActivity this$0, BillingResult billingResult, List productDetailsList) {
        if (billingResult.getResponseCode() == 0 && !productDetailsList.isEmpty()) {
            Iterator it = productDetailsList.iterator();
            while (it.hasNext()) {

                ProductDetails productDetails = (ProductDetails) it.next();

                Log.d("333333", productDetails.b() + "   " + productId);
                // A billing flow is launched for each returned product whose b() equals the
                // requested id.
                if (Objects.equals(productDetails.b(), productId)) {
                    BillingFlowParams.ProductDetailsParams productDetailsParamsA = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build();
                    this$0.launchPurchaseFlow(CollectionsKt.listOf(productDetailsParamsA));
                }
            }
        }
    }

    private final void startBillingConnection() {
        // The listener is assigned before the connection starts, so consumeAsync never receives a
        // null listener from purchases handled after setup.
        this.purchasesListener = (billingResult2, purchaseToken) -> onAcknowledgeResult(billingResult2, purchaseToken);
        BillingClient client = BillingClientFactory.create(this, this);
        this.billingClient = client;
        if (client != null) {


            client.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // On code 0, product details are refreshed on the UI thread while existing
                    // "subs" purchases are queried. Those results go to handlePurchases.
                    if (billingResult.getResponseCode() == 0) {

                        ShopActivity.this.runOnUiThread(() -> refreshAfterSetup( ShopActivity.this));
                        BillingClient client = ShopActivity.getBillingClient( ShopActivity.this);
                        QueryPurchasesParams queryPurchasesParamsA = QueryPurchasesParams.newBuilder().setProductType("subs").build();
                        client.queryPurchasesAsync(queryPurchasesParamsA, (billingResultVar, listVar) -> handleInitialPurchases( ShopActivity.this, billingResultVar, listVar));
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }

                private static void refreshAfterSetup(ShopActivity this$0) {

                    ShopActivity.refreshProducts( this$0);
                }

                private static void handleInitialPurchases(ShopActivity this$0, BillingResult billingResult, List purchases) {
                    ShopActivity.handlePurchases( this$0, purchases);
                }
            });
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Only a result code of 0 with a non-null list is processed. Other outcomes are read and
        // otherwise ignored.
        if (billingResult.getResponseCode() == 0 && list != null) {
            BillingClientFactory.release(this);
            acknowledgeUnackedPurchases(list);
        } else {
            billingResult.getResponseCode();
        }
    }

    /**
     * The consume result is read but not acted on.
     */
    private static void onAcknowledgeResult(BillingResult billingResult, String purchaseToken) {
        billingResult.getResponseCode();
    }
}
