/*
 * Gives the app's screens a shared start, plus the billing, ad-data and consent calls. onCreate
 * takes the subclass callback, sets its content view and opens the billing connection; the owned
 * purchases then pass through handlePurchases on the main thread, which stores the ad-removal and
 * pending flags and calls the callback's onComplete. Two static flags shared by all screens decide
 * the return splash: startActivityForResult marks a result screen as open, onStart drops a pending
 * splash while that mark is set, and onResume starts SplashActivity once per pending splash.
 */
package com.cyvivia.batteryalerts.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.b01t.batteryalerts.R;
import com.common.module.model.AdDataResponse;
import com.common.module.storage.AppPref;
import com.cyvivia.batteryalerts.datalayers.retrofit.ApiInterface;
import com.cyvivia.batteryalerts.datalayers.serverad.OnAdLoaded;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

import listeners.ActivityCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import utils.AdDataStorage;

/**
 * Base of the app's screens: sets the screen's content view, checks the purchases at start and
 * then tells the screen's callback, and shows the splash again when the app comes back from the
 * background.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set by BaseApplication when the app goes to the background; the next resumed screen shows
     * the splash once.
     */
    public static boolean showSplashOnResume = false;

    /**
     * Set while the app has another screen open for a result (settings, tone picker), so that
     * coming back from it shows no splash.
     */
    public static boolean isOpenedExternally = false;

    /**
     * Made in onCreate by checkPurchases and ended in onDestroy; purchaseRemoveAds and
     * handlePurchases use it in between.
     */
    private BillingClient billingClient;

    /**
     * May be null, as in SplashActivity; notifyPurchaseCheckDone then does nothing.
     */
    private ActivityCallback viewCallback;

    protected abstract View createContentView();

    protected abstract ActivityCallback getViewCallback();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before checkPurchases starts, because the billing answer that may arrive later
        // calls it.
        viewCallback = getViewCallback();
        setContentView(createContentView());
        checkPurchases();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Back from a screen opened for a result: the app was not left, so no splash.
        if (isOpenedExternally) {
            showSplashOnResume = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the splash starts, so a second resume of this or another
        // screen does not start another one.
        if (showSplashOnResume && !isOpenedExternally) {
            showSplashOnResume = false;
            startActivity(new Intent(this, SplashActivity.class));
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // A plain startActivity comes here too, with request code -1, and expects no result.
        if (requestCode >= 0) {
            isOpenedExternally = true;
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks the ad-data server (the setting AD_DATA_BASE_URL, by default the string
     * ad_data_base_url) for this app's data off the main thread, stores it and reports the outcome
     * on the main thread.
     */
    public void requestAdData(OnAdLoaded onAdLoaded) {
        // A new client is built on each call. The main executor makes onResponse and onFailure run
        // on the main thread, so onAdLoaded may touch views.
        ApiInterface apiInterface = new Retrofit.Builder()
                .baseUrl(AppPref.getInstance(this).getValue("AD_DATA_BASE_URL", getString(R.string.ad_data_base_url)))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(ContextCompat.getMainExecutor(this))
                .build()
                .create(ApiInterface.class);
        apiInterface.getServerAdsUsingAppKey(getPackageName()).enqueue(new Callback<AdDataResponse>() {
            @Override
            public void onResponse(Call<AdDataResponse> call, Response<AdDataResponse> response) {
                AdDataResponse adData = response.body();
                // A non-2xx reply or an empty body counts as failure and leaves the stored data as
                // it was.
                if (!response.isSuccessful() || adData == null) {
                    onAdLoaded.adLoad(false);
                    return;
                }
                AdDataStorage.saveAdDataJson(BaseActivity.this, new Gson().toJson(adData));
                // Records only whether the reply carries a change status at all, not what that
                // status says.
                AppPref.getInstance(BaseActivity.this).setValue("isStatusChanged", adData.getChangeStatus() != null);
                onAdLoaded.adLoad(true);
            }

            @Override
            public void onFailure(Call<AdDataResponse> call, Throwable t) {
                onAdLoaded.adLoad(false);
            }
        });
    }

    private void checkPurchases() {
        // The listener gets the outcome of each flow started by launchBillingFlow. Pending
        // one-time purchases are allowed, so a purchase may report PENDING before it completes.
        billingClient = BillingClient.newBuilder(this)
                .setListener(this::onPurchaseFlowFinished)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Whatever the setup result, the screen is told once the check ends: after
                // handlePurchases on success, and directly otherwise, so a failed setup does not
                // hold the screen back.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The query's result code is not checked. Its purchase list goes to
                    // handlePurchases as given, after moving to the main thread from the library's
                    // callback thread.
                    billingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                            (result, purchases) -> runOnUiThread(() -> handlePurchases(purchases)));
                } else {
                    runOnUiThread(BaseActivity.this::notifyPurchaseCheckDone);
                }
            }

            // A dropped connection is left as it is; isReady() then turns false and
            // purchaseRemoveAds shows billing_unavailable.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void onPurchaseFlowFinished(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Cancelled or failed flows, and an OK without a list, change nothing and do not call the
        // screen's onComplete.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            runOnUiThread(() -> handlePurchases(purchases));
        }
    }

    /**
     * The app's purchase handler: a bought remove-ads product removes the ads, a pending one is
     * remembered, and the screen is told.
     */
    public void handlePurchases(List<Purchase> purchases) {
        AppPref appPref = AppPref.getInstance(this);
        boolean pending = false;
        for (Purchase purchase : purchases) {
            if (!purchase.getProducts().contains(getString(R.string.remove_ads_product_id))) {
                continue;
            }
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // Only ever set to true here, so a list without a bought remove-ads purchase
                // leaves an earlier true in place.
                appPref.setValue("REMOVE_ADS_KEY", true);
                if (!purchase.isAcknowledged()) {
                    // Each bought purchase not yet acknowledged is acknowledged here. The outcome
                    // is ignored, so a failed call is retried only the next time this runs with
                    // that purchase.
                    billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build(), result -> {
                    });
                }
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                pending = true;
            }
        }
        // One PURCHASED and one PENDING remove-ads purchase store REMOVE_ADS_KEY true and
        // IS_PURCHASE_PENDING true. An empty list stores only IS_PURCHASE_PENDING false.
        // onComplete may run again after a later purchase flow.
        appPref.setValue("IS_PURCHASE_PENDING", pending);
        notifyPurchaseCheckDone();
    }

    private void notifyPurchaseCheckDone() {
        // Skips a screen that is finishing, since the answer can arrive after the user has left.
        if (viewCallback != null && !isFinishing()) {
            viewCallback.onComplete();
        }
    }

    /**
     * Starts the store's purchase flow for the remove-ads product.
     */
    protected void purchaseRemoveAds() {
        if (!billingClient.isReady()) {
            showMessage(getString(R.string.billing_unavailable));
            return;
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(getString(R.string.remove_ads_product_id))
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()))
                .build();
        billingClient.queryProductDetailsAsync(params, (billingResult, productDetailsList) -> {
            // An empty list means the product was not found or the query failed; the result code
            // itself is not read.
            if (productDetailsList.isEmpty()) {
                runOnUiThread(() -> showMessage(getString(R.string.billing_unavailable)));
                return;
            }
            ProductDetails productDetails = productDetailsList.get(0);
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(Collections.singletonList(
                            BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build()))
                    .build();
            // Launched on the main thread; the result reaches onPurchaseFlowFinished through the
            // client's listener.
            runOnUiThread(() -> billingClient.launchBillingFlow(this, flowParams));
        });
    }

    /**
     * Asks the consent service whether this user needs a consent form (EEA_USER) and shows the
     * form when it is required.
     */
    protected void showConsentForm() {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(this, new ConsentRequestParameters.Builder().build(), () -> {
            // EEA_USER becomes true for every status other than NOT_REQUIRED, including UNKNOWN
            // and OBTAINED. If the update fails, the error callback below ignores it and EEA_USER
            // is not written.
            AppPref.getInstance(this).setValue("EEA_USER",
                    consentInformation.getConsentStatus() != ConsentInformation.ConsentStatus.NOT_REQUIRED);
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, formError -> {
            });
        }, formError -> {
        });
    }
}
