package messenger.chat.social.messenger.Activities;

import g.b_2;
import g.d_2;

import java.util.ArrayList;

import messenger.chat.social.messenger.Models2.AdConfig;

class AdConfigCallback implements d_2<AdConfig> {

    final NewMainActivity activity;

    AdConfigCallback(NewMainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onResponse(b_2<AdConfig> call, g.u<AdConfig> response) {
        try {
            ArrayList<AdConfig.Config> configList = response.a().config;
            for (int i = 0; i < configList.size(); i++) {
                activity.saveBannerAd(configList.get(i).keyName, configList.get(i).keyValue);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onFailure(b_2<AdConfig> call, Throwable t) {
    }
}
