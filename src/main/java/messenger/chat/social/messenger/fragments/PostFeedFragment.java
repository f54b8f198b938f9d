/*
 * Shows a vertical list of posts with AdMob native ads mixed in. setPosts stores the posts and
 * hands the adapter a merged list from mergeItems. onCreateView sets up the RecyclerView, resets
 * the ad and item lists and calls loadAds, which requests up to five native ads unless ads are
 * removed. Native ads held in nativeAds are destroyed in onDestroy. The back-button listener from
 * setListener is applied only in onCreateView, so it must be set before the view is created.
 */
package messenger.chat.social.messenger.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import messenger.chat.social.messenger.AppPreferences;
import messenger.chat.social.messenger.Models2.Post;
import messenger.chat.social.messenger.R;
import messenger.chat.social.messenger.adapter.PostAdapter;

public class PostFeedFragment extends Fragment {
  ArrayList<Post> posts;
  PostAdapter adapter;
  Context context;
  boolean adsLoaded = false;
  List<UnifiedNativeAd> nativeAds;
  /**
   * Posts and native ads interleaved; mergeItems clears and refills this same list.
   */
  ArrayList<Object> items;
  AdLoader adLoader;
  AppPreferences prefs;
  FirebaseAnalytics analytics;
  View.OnClickListener listener;

  /**
   * Fills items with the posts, then inserts each loaded ad at index 2, 5, 8 and so on. For 6
   * posts and 2 ads this gives p0 p1 ad p2 p3 ad p4 p5. Ads beyond the end of the list are left
   * out.
   */
  private ArrayList<Object> mergeItems() {
    // With no posts, nativeAds is replaced by an empty list and the adapter receives null.
    if (posts == null) {
      nativeAds = new ArrayList<>();
      return null;
    }
    items.clear();
    items.addAll(posts);
    // Insert a native ad after every two posts
    int position = 2;
    for (UnifiedNativeAd ad : nativeAds) {
      // An index equal to the size appends, so 2 posts and 3 ads give p0 p1 ad and then stop,
      // since the next index, 5, exceeds the size, 3.
      if (position > items.size()) break;
      items.add(position, ad);
      position += 3;
    }
    return items;
  }

  public void setPosts(ArrayList posts) {
    // setPosts can run before onCreateView, so the lists and adapter are created here if missing.
    if (nativeAds == null) {
      nativeAds = new ArrayList<>();
    }
    if (items == null) {
      items = new ArrayList<>();
    }
    this.posts = posts;
    if (adapter == null) {
      adapter = new PostAdapter(context);
    }
    adapter.setItems(mergeItems());
    if (this.posts == null)
      Log.e("numberofposts", "0");
    else
      Log.e("numberofposts", this.posts.size() + "");
  }

  public void loadAds() {
    adLoader = new AdLoader.Builder(context, "ca-app-pub-0000000000000000/0000000000")
        .forUnifiedNativeAd(new NativeAdLoadedListener(this))
        .withAdListener(new NativeAdClickListener(this))
        .withNativeAdOptions(new NativeAdOptions.Builder()
            .build())
        .build();
    if (prefs == null) {
      prefs = new AppPreferences(context);
    }
    // When ads are removed, the loader is still built but no request is sent.
    if (!prefs.isAdsRemoved()) {
      Bundle extras = new Bundle();
      AppPreferences prefs1 = new AppPreferences(context);
      // npa=1 asks AdMob for non-personalized ads when preference-based ads are turned off.
      if (!prefs1.isPreferenceBasedAds())
        extras.putString("npa", "1");

      // Request up to five native ads for the feed
      AdRequest adRequest = new AdRequest.Builder().addTestDevice("01944162296369F3FDCE25BF7E4EFC1E").addTestDevice("AECBF891993CD094401EBA9C1E9736B6").addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
      adLoader.loadAds(adRequest, 5);
    }
  }

  /** The listener of the list's back control. */
  public void setListener(View.OnClickListener listener) {
    this.listener = listener;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  @Override public void onDestroy() {
    // Each native ad held here is destroyed along with the fragment.
    if (nativeAds != null)
      for (UnifiedNativeAd ad : nativeAds) ad.destroy();
    super.onDestroy();
  }

  @Override public void onAttach(Context context) {
    this.context = context;
    super.onAttach(context);
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_posts, container, false);
    RecyclerView recyclerView = v.findViewById(R.id.postsRecycler);
    v.findViewById(R.id.back_button).setOnClickListener(listener);
    if (context == null) {
      context = getContext();
    }
    analytics = FirebaseAnalytics.getInstance(context);
    // Each new view starts with empty ad and item lists and a fresh ad request; an existing
    // adapter is kept.
    nativeAds = new ArrayList<>();
    items = new ArrayList<>();
    adsLoaded = false;
    LinearLayoutManager dailymotionsLayoutManager = new LinearLayoutManager(context);
    dailymotionsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(dailymotionsLayoutManager);
    if (adapter == null) {
      adapter = new PostAdapter(context);
    }

    recyclerView.setAdapter(adapter);
    loadAds();
    return v;
  }
}
