/*
 * Receives the in-house ad list for a SplashAdView, picks one banner and binds it to the view.
 * Only entries whose type is "banner" are kept. When there are several banners and history has
 * rows, banners whose id is absent from AdsHistoryDatabase are preferred; if all are present, the
 * one seen most recently is excluded. A random pick from the rest fills the texts and image,
 * installs a SplashClickListener and shows the view. Each failure path hides the view, sets failed
 * and calls onAdFailed when a listener is set.
 */
package messenger.chat.social.messenger.ads;

import android.database.Cursor;
import android.view.View;

import com.bumptech.glide.Glide;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import messenger.chat.social.messenger.Models2.InHouseAd;

class SplashResponseCallback implements retrofit2.Callback<List<InHouseAd>> {

    final SplashAdView splashView;

    SplashResponseCallback(SplashAdView splashView) {
        this.splashView = splashView;
    }

    @Override
    public void onFailure(retrofit2.Call<List<InHouseAd>> call, Throwable t) {
        splashView.failed = true;
        if (splashView.listener != null) { splashView.listener.onAdFailed(); }
        splashView.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(retrofit2.Call<List<InHouseAd>> call, Response<List<InHouseAd>> response) {
        try {
            // A null body from a non-2xx response makes ads.size() throw, which the catch treats
            // as a failure.
            List<InHouseAd> ads = response.body();

            List<InHouseAd> bannerAds = new ArrayList<InHouseAd>();
            for (int i = 0 ; i< ads.size() ; i++)
            {
                if(ads.get(i).type.equals("banner"))
                {
                    bannerAds.add(ads.get(i));
                }
            }
            if (bannerAds.size() == 0) {
                splashView.setVisibility(View.GONE);
                splashView.failed = true;
                if (splashView.listener != null) { splashView.listener.onAdFailed(); }
                return;
            }

            // Prefer banners missing from the ad history; if all were shown, skip the latest shown one
            List<InHouseAd> not_seen = new ArrayList<>(bannerAds);
            // The scan is skipped with one banner, since there is no choice, or with an empty
            // history, where every banner is unseen.
            if (bannerAds.size() > 1 && splashView.adHelper.getAdCount() > 0) {
                not_seen = new ArrayList<>();

                Cursor cursor = splashView.adHelper.queryAll();
                // The finally closes the cursor even when reading a history row or an ad field
                // throws during the scan.
                try {
                for (InHouseAd ad : bannerAds) {
                    boolean found = false;
                    cursor.moveToLast();
                    while (!cursor.isBeforeFirst()) {
                        String AD_ID = cursor.getString(cursor.getColumnIndex("AD_ID"));
                        if (AD_ID.equals(ad.id)) {
                            found = true;
                            break;
                        }
                        cursor.moveToPrevious();
                    }
                    if (!found) { not_seen.add(ad); }
                }

                // All banners appear in history, so the most recent matching row decides which one
                // is excluded. Example: banners X and Y with history rows X, Y, X (oldest first):
                // the newest row X is a current banner, so only Y stays.
                if (not_seen.size() < 1) {
                    String ad_id = "";
                    cursor.moveToLast();
                    while (!cursor.isBeforeFirst()) {
                        String id_from_history = cursor.getString(cursor.getColumnIndex("AD_ID"));
                        boolean found = false;
                        for (InHouseAd ad : bannerAds) {
                            if (id_from_history.equals(ad.id)) {
                                found = true;
                                ad_id = ad.id;
                                break;
                            }
                        }
                        if (found) {
                            break;
                        } else {
                            cursor.moveToPrevious();
                        }
                    }

                    for (InHouseAd ad : bannerAds) {
                        if (!ad.id.equals(ad_id)) {
                            not_seen.add(ad);
                        }
                    }
                }
                } finally {
                    cursor.close();
                }
            }

            // Guards the random pick, since nextInt(0) throws; this happens when every banner
            // shares the excluded id.
            if (not_seen.size() == 0) {
                not_seen = new ArrayList<>(bannerAds);
            }

            // Uniform random pick among the candidates.
            InHouseAd ad = not_seen.get(new Random().nextInt(not_seen.size()));

            splashView.titleView.setText(ad.name);
            splashView.descriptionView.setText(ad.description);
            splashView.ctaView.setText(ad.ctaText);

            Glide.with(splashView.context)
                    .load("http://img.ads.example/ads/banners/" + ad.banner)
                    .into(splashView.image);

            splashView.container.setOnClickListener(new SplashClickListener(this, ad));

            splashView.setVisibility(View.VISIBLE);
            splashView.loaded = true;

        } catch (Exception e) {
            splashView.setVisibility(View.GONE);
            if (splashView.listener != null) { splashView.listener.onAdFailed(); }
            splashView.failed = true;
        }
    }

}
