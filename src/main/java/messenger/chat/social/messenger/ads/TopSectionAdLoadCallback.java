/*
 * Receives the in-house ad list requested by TopSectionAdView and keeps only icon entries. It
 * prefers ones with no click-history row, picks one at random, and binds its name, image and a
 * LoggedIconAdClickListener into the view. Each stage is logged at error level. On network
 * failure, an empty icon list or any exception, it hides the view, sets failed and calls the
 * optional listener. On success it shows the view and sets loaded.
 */
package messenger.chat.social.messenger.ads;

import android.database.Cursor;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import messenger.chat.social.messenger.Models2.InHouseAd;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TopSectionAdLoadCallback implements Callback<List<InHouseAd>> {
    final TopSectionAdView adView;

    TopSectionAdLoadCallback(TopSectionAdView adView) {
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

            List<InHouseAd> result = response.body();
            // result.size() is read before filtering, so a null body from an unsuccessful response
            // throws here and takes the catch path.
            Log.e("top section ad load", "top section ad size " + result.size());
            List<InHouseAd> passed = new ArrayList<>();

            //filter pass
            for(int i= 0; i < result.size(); i+=1) {
                if(result.get(i).type.equals("icon"))
                    passed.add(result.get(i));
            }

            Log.e("top section ad load", "top section ad passed " + passed.size());
            if(passed.size() == 0) {
                adView.setVisibility(View.GONE);
                adView.failed = true;
                if(adView.listener != null) adView.listener.onAdFailed();
                return;
            }


            //prefer ads not yet recorded in history
            List<InHouseAd> first = new ArrayList<>(passed);
            // History matters only when more than one candidate exists and some click is recorded.
            // A single candidate is shown regardless.
            if(passed.size() > 1 && adView.tracker.getAdCount() > 0) {
                passed = new ArrayList<>();
                Cursor records = adView.tracker.queryAll();
                for (InHouseAd ad : first) {
                    records.moveToLast();
                    boolean contains = false;
                    // Walks the cursor from its last row back to before the first, comparing AD_ID
                    // with the candidate's id.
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

                    // Every candidate has a history row here, so the backward scan always sets
                    // lastAdId from the last matching cursor row. Example: candidates P, Q, R with
                    // history rows R, P, Q exclude Q and leave [P, R].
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
                records.close();
            }
            //filter complete


            if (passed.size() == 0) {
                // If every candidate was excluded, the full icon list is restored so that nextInt
                // below gets a positive bound.
                passed = new ArrayList<>(first);
            }

            // Each remaining candidate is equally likely to be chosen.
            int random = new Random().nextInt(passed.size());

            //render on layout
            InHouseAd data = passed.get(random);
            adView.title.setText(data.name);
            Glide.with(adView.context).load("http://cdn.adhost.example/ads/icons/" + data.icon)
                    .into(adView.icon);
            // The click handler is given this callback as owner and reaches the view's tracker,
            // context and ad ID through its adView field.
            adView.container.setOnClickListener(new LoggedIconAdClickListener(this, data));

            adView.setVisibility(View.VISIBLE);
            adView.loaded = true;

            Log.e("top section ad load", "top section ad loaded ");

        }
        catch (Exception e) {
            // The error message is logged, then the view is hidden and failure reported, as on a
            // network failure.
            Log.e("top section ad load", "top section ad error " + e.getMessage());
            adView.setVisibility(View.GONE);
            if(adView.listener != null) adView.listener.onAdFailed();
            adView.failed = true;
        }
    }
}
