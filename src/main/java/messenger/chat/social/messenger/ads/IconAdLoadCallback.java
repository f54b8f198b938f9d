/*
 * Receives the in-house ad list requested by IconAdView and keeps only entries of type "icon". It
 * prefers ads with no row in the click history, picks one at random, and binds its name, image and
 * click handler into the view. On network failure, an empty icon list or any exception while
 * processing, it hides the view, sets failed and notifies the optional failure listener. On
 * success it shows the view and sets loaded.
 */
package messenger.chat.social.messenger.ads;

import android.database.Cursor;
import android.view.View;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import messenger.chat.social.messenger.Models2.InHouseAd;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class IconAdLoadCallback implements Callback<List<InHouseAd>> {
    final IconAdView adView;

    IconAdLoadCallback(IconAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onFailure(Call<List<InHouseAd>> call, Throwable t) {
        adView.failed = true;
        if(adView.listener != null) adView.listener.onAdFailed();
        adView.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Call<List<InHouseAd>> call, Response<List<InHouseAd>> response) {
        try {

            // Retrofit returns a null body for an unsuccessful HTTP response. The size() call
            // below then throws, and the catch block takes the failure path.
            List<InHouseAd> result = response.body();
            List<InHouseAd> passed = new ArrayList<>();

            //filter pass
            for(int i= 0; i < result.size(); i+=1) {
                if(result.get(i).type.equals("icon"))
                    passed.add(result.get(i));
            }

            if(passed.size() == 0) {
                adView.setVisibility(View.GONE);
                adView.failed = true;
                if(adView.listener != null) adView.listener.onAdFailed();
                return;
            }


            //prefer ads not yet recorded in history
            List<InHouseAd> first = new ArrayList<>(passed);
            // History is consulted only when there is more than one candidate and at least one
            // click is recorded. A lone candidate is shown even if it was clicked before.
            if(passed.size() > 1 && adView.tracker.getAdCount() > 0) {
                passed = new ArrayList<>();
                Cursor records = adView.tracker.queryAll();
                try {
                for (InHouseAd ad : first) {
                    records.moveToLast();
                    boolean contains = false;
                    // Each candidate is compared with every history row, walking the cursor from
                    // its last row back to before the first. An AD_ID equal to the ad's id marks
                    // the ad as already recorded.
                    while (records.isBeforeFirst() == false) {
                        if (records.getString(records.getColumnIndex("AD_ID")).equals(ad.id)) {
                            contains = true;
                            break;
                        }
                        records.moveToPrevious();
                    }

                    if (contains == false)
                        passed.add(ad);
                }

                //when passed list is still empty
                if (passed.size() < 1) {

                    // Reached only when every candidate is recorded, so the backward scan always
                    // finds a match. That match is the last cursor row whose AD_ID belongs to a
                    // candidate, and its id is then excluded. Example: candidates A, B, C with
                    // history rows A, C, B give lastAdId B and passed [A, C].
                    String lastAdId = "";
                    records.moveToLast();
                    scan:
                    while (records.isBeforeFirst() == false) {
                        for (InHouseAd content : first) {
                            if (records.getString(records.getColumnIndex("AD_ID")).equals(content.id)) {
                                lastAdId = content.id;
                                break scan;
                            }
                        }
                        records.moveToPrevious();
                    }

                    for (InHouseAd item : first)
                        if (item.id.equals(lastAdId) == false) passed.add(item);
                }
                } finally {
                    // Closing in finally releases the cursor even if a row lookup throws.
                    records.close();
                }
            }
            //filter complete


            if (passed.size() == 0) {
                // If excluding lastAdId removed every candidate, as when all candidates share that
                // id, the full icon list is restored. This keeps the bound passed to nextInt below
                // positive.
                passed = new ArrayList<>(first);
            }

            int random = new Random().nextInt(passed.size());

            //render on layout
            InHouseAd data = passed.get(random);
            adView.title.setText(data.name);
            // Glide loads the image asynchronously into the icon view. The ad's icon field is
            // appended to a fixed host path.
            Glide.with(adView.context).load("http://cdn.adhost.example/ads/icons/" + data.icon)
                    .into(adView.icon);
            adView.container.setOnClickListener(new IconClickListener(this, data));

            adView.setVisibility(View.VISIBLE);
            // failed is not touched here, because fetchAds cleared it before the request.
            adView.loaded = true;

        }
        catch (Exception e) {
            adView.setVisibility(View.GONE);
            if(adView.listener != null) adView.listener.onAdFailed();
            adView.failed = true;
        }
    }
}
