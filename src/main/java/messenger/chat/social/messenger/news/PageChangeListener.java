/*
 * Tracks swipes in the news pager. Each newly selected page sends a "News Swiped" event to
 * CleverTap and, when Fabric is initialized, to Answers. It then increments the activity's
 * storyCount and, on every tenth selection, shows the interstitial if ads are not removed and one
 * is loaded. Scrolling while the last story is the leading page shows a "No more stories!" toast.
 */
package messenger.chat.social.messenger.news;

import com.crashlytics.android.answers.Answers;

import android.util.Log;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.clevertap.android.sdk.CleverTapAPI;
import com.crashlytics.android.answers.CustomEvent;

import io.fabric.sdk.android.Fabric;
import messenger.chat.social.messenger.AppPreferences;

class PageChangeListener implements ViewPager.OnPageChangeListener{
        final IndividualNewsActivity activity;
        PageChangeListener(IndividualNewsActivity activity) {
        this.activity = activity;
        }
        @Override
        public void onPageScrolled(int i, float v, int i1) {
    // i is the index of the first visible page during a scroll, so the toast appears once that
    // page is the last story.
    if(i==activity.posts.size()-1){
        Toast.makeText(activity.context,"No more stories!",Toast.LENGTH_LONG).show();
    }
        }

@Override
public void onPageSelected(int i) {

                try{
        // Any exception from CleverTap is swallowed, so counting and the ad check below still run.
        CleverTapAPI.getDefaultInstance(activity.context).pushEvent("News Swiped");
        }catch(Exception e){

        }
        if(Fabric.isInitialized())
        Answers.getInstance().logCustom(new CustomEvent("News Swiped"));

        activity.storyCount++;
        // Show an interstitial every tenth swipe
        if(activity.storyCount%10==0){

        Log.e("toshowad","now " + activity.storyCount);

        if(activity.adPrefs==null)
            activity.adPrefs = new AppPreferences(activity.context);
        // At storyCount 10, 20, 30 and so on, the ad shows only if it has finished loading;
        // otherwise that tenth swipe passes with no ad and the next attempt is at the next
        // multiple of ten.
        if(!activity.adPrefs.isAdsRemoved() && activity.interstitialAd != null && activity.interstitialAd.isLoaded()) {
        activity.interstitialAd.show();
        }
        }
        }

@Override
public void onPageScrollStateChanged(int i) {

        }
}
