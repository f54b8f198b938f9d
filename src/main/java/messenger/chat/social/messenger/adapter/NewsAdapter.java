/*
 * Shows Post objects as rows of title, source and a thumbnail that Glide loads from the post's
 * image URL. setPosts replaces the whole list and redraws every row. Taps go to a
 * NewsItemClickListener built with this adapter and the row's holder.
 */
package messenger.chat.social.messenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import messenger.chat.social.messenger.Models2.Post;
import messenger.chat.social.messenger.R;

/**
 * The news section of the home feed; a tapped story opens the story pager at it.
 */
public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ArrayList<Post> items = new ArrayList<>();

    public NewsAdapter(Context context) {
        this.context = context;
    }

    public void setPosts(ArrayList<Post> posts) {
        // A null argument becomes an empty list, so getItemCount and binding never meet null. A
        // non-null list is held as given, so if the caller edits it later, the rows are not
        // redrawn until another notify is called.
        items = posts == null ? new ArrayList<>() : posts;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is made; its views
        // are looked up by id again on every bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Post post = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.title_news)).setText(post.title);
        ((TextView) holder.itemView.findViewById(R.id.source_news)).setText(post.source);
        Glide.with(holder.itemView.getContext()).load(post.imageUrl).into((ImageView) holder.itemView.findViewById(R.id.news_thumbnail));
        // A fresh listener is set on each bind and given the holder rather than a fixed position.
        holder.itemView.setOnClickListener(new NewsItemClickListener(this, holder));
    }
}
