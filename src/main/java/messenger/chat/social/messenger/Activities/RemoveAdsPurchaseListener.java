package messenger.chat.social.messenger.Activities;

import com.google.firebase.analytics.FirebaseAnalytics;

class RemoveAdsPurchaseListener extends f.b.a.a.y.a_2 {
    final NewMainActivity activity;

    RemoveAdsPurchaseListener(NewMainActivity activity) {
        this.activity = activity;
    }

    /**
     * The start event is logged before the purchase call, so it is recorded even if the flow does
     * not complete.
     */
    @Override
    public void a(f.b.a.a.p requests) {
        if (activity.analytics == null) {
            activity.analytics = FirebaseAnalytics.getInstance(activity);
        }
        activity.analytics.logEvent("iap_purchase_started", null);
        // Requests the in-app product named remove_ads.
        requests.a("inapp", "remove_ads", null, activity.billing.c());
    }
}
