/*
 * Receives the in-house ad list requested by LoggedIconAdView and keeps only icon entries. It
 * prefers ads absent from the click history, picks one at random, and binds its name, image and an
 * IconAdClickListener into the view. Progress and errors are logged at error level under one tag.
 * On network failure, an empty icon list or any exception, it hides the view, sets failed and
 * notifies the optional listener. On success it shows the view and sets loaded.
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

class LoggedIconAdLoadCallback implements Callback<List<InHouseAd>> {
    final LoggedIconAdView adView;

    LoggedIconAdLoadCallback(LoggedIconAdView adView) {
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
            List<InHouseAd> passed = new ArrayList<>();

            //filter pass
            for(int i= 0; i < result.size(); i+=1) {
                if(result.get(i).type.equals("icon"))
                    passed.add(result.get(i));
            }
            // Logs how many ads passed the type filter.
            Log.e("calldorado ad", "size : " + passed.size());

            if(passed.size() == 0) {
                adView.setVisibility(View.GONE);
                adView.failed = true;
                if(adView.listener != null) adView.listener.onAdFailed();
                return;
            }


            //prefer ads not yet recorded in history
            List<InHouseAd> first = new ArrayList<>(passed);
            // History filtering applies only when there is a choice among candidates and the
            // history has at least one row.
            if(passed.size() > 1 && adView.tracker.getAdCount() > 0) {
                passed = new ArrayList<>();
                Cursor records = adView.tracker.queryAll();
                try {
                for (InHouseAd ad : first) {
                    records.moveToLast();
                    boolean contains = false;
                    // Scans every history row from the last cursor position back to before the
                    // first, marking the ad as recorded on the first AD_ID match.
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

                    // Reached only when every candidate has a history row, so the scan below
                    // always finds a match. The candidate matched by the last cursor row is then
                    // dropped. Example: candidates X, Y with history rows Y, X give lastAdId X and
                    // passed [Y].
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
                    // The cursor is closed in finally, so it is released even when a row lookup
                    // throws.
                    records.close();
                }
            }
            //filter complete


            if (passed.size() == 0) {
                // If every candidate was excluded, for instance because all share the dropped id,
                // the full icon list is restored so nextInt gets a positive bound.
                passed = new ArrayList<>(first);
            }

            // nextInt(n) returns 0 to n-1, so with three candidates the index is 0, 1 or 2, each
            // equally likely.
            int random = new Random().nextInt(passed.size());

            //render on layout
            InHouseAd data = passed.get(random);
            Log.e("calldorado ad", data.name);
            adView.title.setText(data.name);
            Glide.with(adView.context).load("http://cdn.adhost.example/ads/icons/" + data.icon)
                    .into(adView.icon);
            // The click handler receives this callback as its owner and reaches the view's
            // tracker, context and ad ID through it.
            adView.container.setOnClickListener(new IconAdClickListener(this, data));

            adView.setVisibility(View.VISIBLE);
            adView.loaded = true;

        }
        catch (Exception e) {
            // Any throw ends here after its message is logged, including a null body or an ad with
            // a null type.
            Log.e("calldorado ad", "error " + e.getMessage());
            adView.setVisibility(View.GONE);
            if(adView.listener != null) adView.listener.onAdFailed();
            adView.failed = true;
        }
    }
}
