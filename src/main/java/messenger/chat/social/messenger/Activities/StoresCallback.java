package messenger.chat.social.messenger.Activities;

import retrofit2.Call;
import retrofit2.Callback;

import messenger.chat.social.messenger.Models2.Stores;

class StoresCallback implements retrofit2.Callback<Stores> {

    final NewMainActivity activity;

    StoresCallback(NewMainActivity mainActivity) {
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
