/*
 * Holds a mixed list of Post and UnifiedNativeAd objects. getItemViewType tells them apart by
 * class, onCreateViewHolder inflates the ad container or the post row for that type, and
 * onBindViewHolder fills whichever row it gets. Any item that is not an ad is cast to Post.
 * Tapping a post calls openStory, which builds a list of the posts alone and starts
 * IndividualNewsActivity with that list and the tapped post's index within it.
 */
package messenger.chat.social.messenger.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;

import messenger.chat.social.messenger.Models2.Post;
import messenger.chat.social.messenger.R;
import messenger.chat.social.messenger.news.IndividualNewsActivity;

/**
 * The news list: posts, with native ads mixed in; a tapped post opens the story pager at it.
 */
public class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A row's view type comes from its item's class, not from where the item sits in the list.
     */
    static final int TYPE_POST = 0;
    static final int TYPE_AD = 1;

    ArrayList<Object> items = new ArrayList<>();

    /** The context may still be null when the list is filled before it is shown; the rows use their own. */
    public PostAdapter(Context context) {
    }

    public void setItems(ArrayList<Object> items) {
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only UnifiedNativeAd counts as an ad; every other item falls to TYPE_POST and must
        // really be a Post, or the cast in onBindViewHolder throws ClassCastException.
        return items.get(position) instanceof UnifiedNativeAd ? TYPE_AD : TYPE_POST;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_AD ? R.layout.native_ad_container : R.layout.item_post;
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof UnifiedNativeAd) {
            UnifiedNativeAd ad = (UnifiedNativeAd) item;
            // This cast holds only if the native_ad_container layout's root is a
            // UnifiedNativeAdView. The headline view is registered and filled before setNativeAd
            // is called.
            UnifiedNativeAdView adView = (UnifiedNativeAdView) holder.itemView;
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
            adView.setNativeAd(ad);
            return;
        }
        Post post = (Post) item;
        ((TextView) holder.itemView.findViewById(R.id.title_news)).setText(post.title);
        ((TextView) holder.itemView.findViewById(R.id.source_news)).setText(post.source);
        Glide.with(holder.itemView.getContext()).load(post.imageUrl).into((ImageView) holder.itemView.findViewById(R.id.news_thumbnail));
        // The position is read from the holder when the tap happens, so a row that has moved since
        // binding still opens the right post.
        holder.itemView.setOnClickListener(v -> openStory(v.getContext(), holder.getAdapterPosition()));
    }

    /** The pager gets the posts alone, and the tapped one's place among them. */
    void openStory(Context context, int position) {
        // Ads are skipped and each post's index among posts alone is tracked. For items [Post, Ad,
        // Post, Post] and a tap at 2: the loop reaches i=2 when posts already holds one post, so
        // openedAt is 1, and the pager receives three posts. A position that matches no post, such
        // as RecyclerView.NO_POSITION (-1), leaves openedAt at 0.
        ArrayList<Post> posts = new ArrayList<>();
        int openedAt = 0;
        for (int i = 0; i < items.size(); i++) {
            if (!(items.get(i) instanceof Post)) continue;
            if (i == position) openedAt = posts.size();
            posts.add((Post) items.get(i));
        }
        Bundle bundle = new Bundle();
        // The whole post list travels as a Serializable extra under "news", with the starting
        // index under "openedAt", so Post objects must be serializable for this to work.
        bundle.putSerializable("news", posts);
        bundle.putInt("openedAt", openedAt);
        context.startActivity(new Intent(context, IndividualNewsActivity.class).putExtras(bundle));
    }
}
