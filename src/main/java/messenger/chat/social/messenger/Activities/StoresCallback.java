package messenger.chat.social.messenger.Activities;

import g.b_2;
import g.d_2;

import messenger.chat.social.messenger.Models2.Stores;

class StoresCallback implements d_2<Stores> {

    final NewMainActivity activity;

    StoresCallback(NewMainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onFailure(b_2<Stores> call, Throwable t) {
        activity.stores = null;
        activity.hideShoppingItem();
        activity.homeFragment.setStores(null);
    }

    @Override
    public void onResponse(b_2<Stores> call, g.u<Stores> response) {
        try {
            int count = response.a().count;
            if (count > 0) {
                activity.stores = response.a().stores;
                activity.showShoppingItem();
                activity.homeFragment.setStores(response.a().stores);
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
