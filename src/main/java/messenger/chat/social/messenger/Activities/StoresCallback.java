/*
 * Retrofit callback for the stores request that keeps MainActivity.stores, the shopping menu item
 * and the home fragment's store list in step. A positive count shows the stores. A zero or
 * negative count, a network failure, or any exception while reading the body sets all three to
 * empty and hides the item.
 */
package messenger.chat.social.messenger.Activities;

import com.calvetec.messengerpro.ui.home.MainActivity;

import retrofit2.Call;
import retrofit2.Callback;

import messenger.chat.social.messenger.Models2.Stores;

public class StoresCallback implements retrofit2.Callback<Stores> {

    final MainActivity activity;

    public StoresCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onFailure(Call<Stores> call, Throwable t) {
        activity.stores = null;
        activity.hideShoppingItem();
        activity.homeFragment.setStores(null);
    }

    @Override
    public void onResponse(Call<Stores> call, retrofit2.Response<Stores> response) {
        try {
            // A null body throws here and is handled by the catch in the same way as an empty
            // result.
            int count = response.body().count;
            if (count > 0) {
                activity.stores = response.body().stores;
                activity.showShoppingItem();
                activity.homeFragment.setStores(response.body().stores);
            } else {
                activity.stores = null;
                activity.hideShoppingItem();
                activity.homeFragment.setStores(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.stores = null;
            activity.hideShoppingItem();
            activity.homeFragment.setStores(null);
        }
    }
}
