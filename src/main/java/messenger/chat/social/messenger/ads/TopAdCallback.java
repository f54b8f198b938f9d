/*
 * Handles the result of the in-house ad request that TopAdView sends, and fills or hides that
 * view. It keeps only ads of type "icon" and prefers those whose id is not yet in the ad history
 * database. It picks one of them at random and binds its name, icon and click listener into the
 * owner's views. Every failure path (network failure, no icon ads, or any exception while handling
 * the response) hides the owner, sets its failed flag and calls onFallback if a listener is set.
 * It reads and writes the owner's package-private fields, which the TopAdView constructor sets up.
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

class TopAdCallback implements retrofit2.Callback<List<InHouseAd>> {
    /**
     * View whose fields this callback reads and writes; TopAdView creates a new callback for every
     * request.
     */
    final TopAdView owner;
    TopAdCallback(TopAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(retrofit2.Call<List<InHouseAd>> call, Throwable t) {
        // failed is set before the listener runs, so a listener that checks owner.failed already
        // sees true.
        owner.failed=true;
        if(owner.listener!=null){owner.listener.onFallback();};
        owner.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(retrofit2.Call<List<InHouseAd>> call, Response<List<InHouseAd>> response) {
        try {
            // For an unsuccessful HTTP response Retrofit's body() is null, so size() throws and
            // the catch at the end handles it as a failure.
            List<InHouseAd> adlist = response.body();
            Log.e("top section ad load", "top section ad size " + adlist.size());

            List<InHouseAd> adlist_passed = new ArrayList<InHouseAd>();
            for (int i = 0; i < adlist.size(); i++) {
                // Only "icon" ads can be shown here; an ad with a null type throws and also ends
                // in the catch.
                if (adlist.get(i).type.equals("icon")) {
                    adlist_passed.add(adlist.get(i));
                }
            }
            Log.e("top section ad load", "top section ad passed " + adlist_passed.size());
            // Having no icon ads is treated the same as a network failure.
            if (adlist_passed.size() == 0) {
                owner.setVisibility(View.GONE);
                owner.failed=true;
                if(owner.listener!=null){owner.listener.onFallback();};

            } else {

                // Starts as a copy of every icon ad, so when the history check below is skipped
                // the whole list is used.
                List<InHouseAd> filtered_ad_list=new ArrayList<>(adlist_passed);
                boolean found;
                String commonAdid="";

                // The history check runs only when there is a real choice (more than one ad) and
                // the history table has rows.
                if(adlist_passed.size()>1&&owner.helper.getAdCount()>0){
                    // Prefer ads that are not yet recorded in the ad history
                    filtered_ad_list = new ArrayList<>();
                    Cursor res = owner.helper.queryAll();
                    try {
                    // Each ad's id is compared with the AD_ID of each history row, from the last
                    // row back to the first; ads with no match are kept. Example: ads A, B, C with
                    // history rows A, C give [B].
                    for (InHouseAd adfb : adlist_passed) {
                        res.moveToLast();
                        found = false;
                        while (!res.isBeforeFirst()) {
                            if (res.getString(res.getColumnIndex("AD_ID")).equals(adfb.id)) {
                                found = true;
                                break;
                            } else {
                                res.moveToPrevious();
                            }
                        }
                        if(!found){
                            filtered_ad_list.add(adfb);
                        }
                    }
                    // Every icon ad appears in the history.
                    if(filtered_ad_list.size()<1){
                        // Every ad was shown before: leave out only the most recently recorded one
                        res.moveToLast();
                        // Finds the first icon ad id met when walking from the last row backwards;
                        // the labelled break leaves both loops at once. Example: ads A, B with
                        // rows A then B give commonAdid B, so only A is kept.
                        rowLoop:
                        while(!res.isBeforeFirst()){
                            for (InHouseAd adfb : adlist_passed) {
                                if (res.getString(res.getColumnIndex("AD_ID")).equals(adfb.id)) {
                                    commonAdid = adfb.id;
                                    break rowLoop;
                                }
                            }
                            res.moveToPrevious();
                        }
                        // Every ad that shares commonAdid is dropped, duplicates included.
                        for(InHouseAd add:adlist_passed){
                            if(!add.id.equals(commonAdid)){
                                filtered_ad_list.add(add);
                            }
                        }

                    }
                    } finally {
                        // Closing in finally releases the cursor even when the scan throws, before
                        // the outer catch runs.
                        res.close();
                    }
                }

                // If every icon ad shared commonAdid, the full list is used again, because
                // nextInt(0) would throw IllegalArgumentException.
                if(filtered_ad_list.size()==0){
                    filtered_ad_list=new ArrayList<>(adlist_passed);
                }
                int randomIndex = new Random().nextInt(filtered_ad_list.size());
                InHouseAd ad=filtered_ad_list.get(randomIndex);

                owner.titleView.setText(ad.name);

                // Glide loads the icon asynchronously from a fixed path plus the ad's icon file
                // name.
                Glide.with(owner.context)
                        .load("http://img.adhost.example/ads/icons/" + ad.icon)
                        .into(owner.iconView);

                owner.adContainer.setOnClickListener(new TopSectionAdClickListener(this, ad));


                // loaded is set only on this success path; loadAds is what resets it.
                owner.setVisibility(View.VISIBLE);
                owner.loaded = true;
                Log.e("top section ad load", "top section ad loaded ");
            }

        }
        catch (Exception e){
            // Handles failures like onFailure does, except that here failed is set after the
            // listener has run.
            Log.e("top section ad load", "top section ad error "+e.getMessage());
            owner.setVisibility(View.GONE);
            if(owner.listener!=null){owner.listener.onFallback();};
            owner.failed=true;
        }
    }
}
