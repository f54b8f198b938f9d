/*
 * Once the Checkout billing connection is ready, logs the start of a purchase and launches the
 * in-app purchase of the "remove_ads" product.
 */
package messenger.chat.social.messenger.Activities;

import com.calvetec.messengerpro.ui.home.MainActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.ProductTypes;

class RemoveAdsPurchaseListener extends Checkout.EmptyListener {
    final MainActivity activity;

    RemoveAdsPurchaseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady(BillingRequests requests) {
        if (activity.firebaseAnalytics == null) {
            activity.firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        }
        // The event has no parameters and is logged before the purchase request, so it counts
        // started purchases, not completed ones.
        activity.firebaseAnalytics.logEvent("iap_purchase_started", null);
        // The developer payload is null, and the result goes to the activity's billing purchase
        // flow.
        requests.purchase(ProductTypes.IN_APP, "remove_ads", null, activity.getBilling().getPurchaseFlow());
    }
}
