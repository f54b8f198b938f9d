// Stand-in for the anjlab in-app billing library (com.anjlab.android.iab.v3:library 2.x): a billing service,
// not rebuilt. It connects, but answers unpaid: a purchase never completes and no product listing is served.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import java.util.List;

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
        if (handler != null) handler.onBillingInitialized();
    }

    public boolean purchase(Activity activity, String productId) {
        if (handler != null) handler.onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
        return false;
    }

    public boolean isPurchased(String productId) {
        return false;
    }

    public void getPurchaseListingDetailsAsync(String productId, ISkuDetailsResponseListener listener) {
        listener.onSkuDetailsError("Billing service unavailable");
    }

    public void release() {
    }
}
