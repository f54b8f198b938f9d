// Stand-in for the anjlab in-app billing library (com.anjlab.android.iab.v3:library 2.x): a billing service,
// not rebuilt. It connects, but answers unpaid: a purchase never completes. A product listing is answered, as a store
// would, with the asked product's details from products.json beside this file.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class BillingProcessor {
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    public interface IBillingHandler {
        void onProductPurchased(String productId, PurchaseInfo details);
        void onPurchaseHistoryRestored();
        void onBillingError(int errorCode, Throwable error);
        void onBillingInitialized();
    }

    public interface ISkuDetailsResponseListener {
        void onSkuDetailsResponse(List<SkuDetails> products);
        void onSkuDetailsError(String error);
    }

    private final IBillingHandler handler;

    public BillingProcessor(Context context, String licenseKey, String merchantId, IBillingHandler handler, boolean bindImmediately) {
        this.handler = handler;
    }

    public void initialize() {
        // As the library reports it once its service connection is up: later, on the main thread.
        if (handler != null) new Handler(Looper.getMainLooper()).post(handler::onBillingInitialized);
    }

    public boolean purchase(Activity activity, String productId) {
        if (handler != null) handler.onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
        return false;
    }

    public boolean isPurchased(String productId) {
        return false;
    }

    public void getPurchaseListingDetailsAsync(String productId, ISkuDetailsResponseListener listener) {
        List<SkuDetails> listing = new ArrayList<>();
        try (InputStream in = BillingProcessor.class.getResourceAsStream("products.json")) {
            JSONArray products = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                if (product.getString("productId").equals(productId)) {
                    listing.add(new SkuDetails(productId, product.getString("priceText")));
                }
            }
        } catch (Exception e) {
            listener.onSkuDetailsError(e.toString());
            return;
        }
        listener.onSkuDetailsResponse(listing);
    }

    public void release() {
    }
}
