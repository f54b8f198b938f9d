// Stand-in for the anjlab in-app billing library: a completed purchase (see BillingProcessor).
package com.anjlab.android.iab.v3;

public class PurchaseInfo {
    public final String responseData;

    public PurchaseInfo(String responseData) {
        this.responseData = responseData;
    }
}
