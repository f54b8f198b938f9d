/*
 * Started service that asks the Play Store billing service whether the user owns any SKU from the
 * stored billing profile and turns ads off if so. onStartCommand loads the client config and
 * binds; on connection, in-app purchases are checked first and subscriptions only if nothing
 * matched, and each list is saved to the config. A match also raises the CstId by one and requests
 * a subscription update, then the service unbinds.
 */
package com.calldorado.android;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import core.SubscriptionNotifier;

import com.calldorado.data.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class GoogleSyncService extends Service
{
    /**
     * SKUs from the stored billing profile that count as a subscription; null when no profile is
     * stored.
     */
    List<String> ownedSkus;

    private static final String logTag = "GoogleSyncService";
    IInAppBillingService billingService;
    /**
     * Set in onStartCommand, which must run before the connection callback reads it.
     */
    ClientConfig clientConfig = null;

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            billingService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            billingService = IInAppBillingService.Stub.asInterface(binder);

            // The user counts as subscriber when a purchase or subscription matches a configured SKU
            Boolean oldSubscriber = false;

            UserProfile up = clientConfig.getBillingInfo();
            ownedSkus = up != null ? up.getSkus() : null;

            Bundle purchases;

            String inapps = "";
            String subs = "";
            try {
                // Billing API version 3 is requested; a RESPONSE_CODE of 0 means success, and any
                // other code skips the list.
                purchases = billingService.getPurchases(3, getPackageName(), "inapp", null);

                int response = purchases.getInt("RESPONSE_CODE");
                Logger.info(logTag, "response inapp = " + response + " : package = " + getPackageName());
                if (response == 0) {
                    String skuBought;
                    // This local list shadows the ownedSkus field, so the configured SKUs are
                    // reached through GoogleSyncService.this below.
                    ArrayList<String> ownedSkus = purchases.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");

                    Logger.info(logTag, "ownedSkus.size = " + ownedSkus.size());

                    for (int i = 0; i < ownedSkus.size(); ++i) {
                        Logger.info(logTag, "skuBought = " + ownedSkus.get(i));

                        skuBought = ownedSkus.get(i);

                        // Each SKU gets a semicolon and a newline, so owning a and b stores
                        // "a;\nb;\n"; with no purchases the empty string is stored.
                        inapps += skuBought + ";\n";

                        for (String configuredSku : GoogleSyncService.this.ownedSkus) {
                            if (skuBought.equals(configuredSku)) {
                                oldSubscriber = true;
                                break;
                            }
                        }

                    }
                    clientConfig.setOwnedItems(inapps);
                }
            } catch (RemoteException e1) {
                e1.printStackTrace();
            } catch (NullPointerException e1) {
                // The exception is only printed; matches found before it still count, and
                // setOwnedItems is skipped.
                e1.printStackTrace();
            }


            // Subscriptions are only checked when no in-app purchase matched, so active subs are
            // not saved for users who already matched.
            if (!oldSubscriber) {
                try {
                    purchases = billingService.getPurchases(3, getPackageName(), "subs", null);

                    int response = purchases.getInt("RESPONSE_CODE");
                    Logger.info(logTag, "response subs = " + response + " : package = " + getPackageName());


                    if (response == 0) {
                        ArrayList<String> activeSubs = purchases.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");

                        Logger.info(logTag, "activeSubs.size = " + activeSubs.size());
                        for (int i = 0; i < activeSubs.size(); ++i) {

                            Logger.info(logTag, "activeSubs = " + activeSubs.get(i));

                            String sku = activeSubs.get(i);

                            subs += sku + ";\n";

                            // No local ownedSkus is in scope here, so this loop reads the field
                            // directly.
                            for (String configuredSku : ownedSkus) {
                                if (sku.equals(configuredSku)) {
                                    oldSubscriber = true;
                                    break;
                                }
                            }
                        }

                        clientConfig.setActiveSubs(subs);
                    }
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                } catch (NullPointerException e1) {
                    e1.printStackTrace();
                }
            }
            // Ads stay on unless a match was found, including when both queries failed.
            clientConfig.setShowAds(!oldSubscriber);

            if (oldSubscriber) {
                clientConfig.setCstId(clientConfig.getCstId()+1);
                new SubscriptionNotifier().requestUpdate(GoogleSyncService.this, logTag);
            }

            // Unbinds after this single check, so each start command makes one round of queries.
            if (billingService != null) {
                unbindService(serviceConnection);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        clientConfig = CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig();

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);

        // With START_NOT_STICKY, a killed service is not restarted to repeat the check.
        return START_NOT_STICKY;
    }
}
