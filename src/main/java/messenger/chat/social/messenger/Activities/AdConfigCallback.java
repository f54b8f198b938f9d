/*
 * Retrofit callback that takes an AdConfig response and passes each config entry's keyName and
 * keyValue to MainActivity.saveBannerAd, one call per entry in list order.
 */
package messenger.chat.social.messenger.Activities;

import com.calvetec.messengerpro.ui.home.MainActivity;

import retrofit2.Call;
import retrofit2.Callback;

import java.util.ArrayList;

import messenger.chat.social.messenger.Models2.AdConfig;

class AdConfigCallback implements retrofit2.Callback<AdConfig> {

    final MainActivity activity;

    AdConfigCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onResponse(Call<AdConfig> call, retrofit2.Response<AdConfig> response) {
        try {
            // A null body or null config list throws here, and the empty catch swallows it, as it
            // does any error mid-loop, so entries handled before the error stay saved.
            ArrayList<AdConfig.Config> configList = response.body().config;
            for (int i = 0; i < configList.size(); i++) {
                activity.saveBannerAd(configList.get(i).keyName, configList.get(i).keyValue);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onFailure(Call<AdConfig> call, Throwable t) {
    }
}
