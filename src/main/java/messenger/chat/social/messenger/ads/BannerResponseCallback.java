/*
 * Receives the in-house ad list for a BannerAdView, picks one banner and binds it to the view.
 * Only entries whose type is "banner" are considered. When there are several banners and the ad
 * history has rows, banners whose id never appears in history are preferred; if all have appeared,
 * the one seen most recently is dropped. A random pick from the remaining banners fills the title,
 * description, call-to-action text and image, installs a BannerClickListener and shows the view.
 * Every failure path hides the view, sets failed and calls onAdFailed if a listener is set.
 */
package messenger.chat.social.messenger.ads;

import android.database.Cursor;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import messenger.chat.social.messenger.Models2.InHouseAd;

class BannerResponseCallback implements retrofit2.Callback<List<InHouseAd>> {

    final BannerAdView bannerView;

    BannerResponseCallback(BannerAdView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onFailure(retrofit2.Call<List<InHouseAd>> call, Throwable t) {
        bannerView.failed = true;
        if (bannerView.listener != null) { bannerView.listener.onAdFailed(); }
        bannerView.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(retrofit2.Call<List<InHouseAd>> call, Response<List<InHouseAd>> response) {
        try {
            // Retrofit gives a null body for a non-2xx response, so ads.size() throws and the
            // catch treats it as a failure.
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
                bannerView.setVisibility(View.GONE);
                bannerView.failed = true;
                if (bannerView.listener != null) { bannerView.listener.onAdFailed(); }
                return;
            }

            // Prefer banners missing from the ad history; if all were shown, skip the latest shown one
            List<InHouseAd> not_seen = new ArrayList<>(bannerAds);
            // With a single banner there is nothing to choose, and with an empty history every
            // banner counts as unseen, so the scan is skipped.
            if (bannerAds.size() > 1 && bannerView.adHelper.getAdCount() > 0) {
                not_seen = new ArrayList<>();

                Cursor cursor = bannerView.adHelper.queryAll();
                for (InHouseAd ad : bannerAds) {
                    boolean found = false;
                    // Each banner scans history from the newest row back; the loop ends once
                    // moveToPrevious moves before the first row.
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

                // Every banner was in history: walk back from the newest row to the first id that
                // is a current banner, and keep every other banner. Example: banners A, B and C
                // with history rows A, C, B (oldest first) leave A and C.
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
                cursor.close();
            }

            // Guards the random pick, since nextInt(0) throws; this happens when every banner
            // shares the excluded id.
            if (not_seen.size() == 0) {
                not_seen = new ArrayList<>(bannerAds);
            }

            InHouseAd ad = not_seen.get(new Random().nextInt(not_seen.size()));

            bannerView.titleView.setText(ad.name);
            bannerView.descriptionView.setText(ad.description);
            bannerView.ctaView.setText(ad.ctaText);

            // The image URL is the fixed base path plus the ad's banner file name; Glide loads it
            // into the view.
            Glide.with(bannerView.context)
                    .load("http://img.ads.example/ads/banners/" + ad.banner)
                    .into(bannerView.image);

            bannerView.container.setOnClickListener(new BannerClickListener(this, ad));

            bannerView.setVisibility(View.VISIBLE);
            bannerView.loaded = true;

        } catch (Exception e) {
            Log.e("size here, error : ", e.getMessage());
            bannerView.setVisibility(View.GONE);
            if (bannerView.listener != null) { bannerView.listener.onAdFailed(); }
            bannerView.failed = true;
        }
    }

}
