/*
 * Shows a row of banner images with titles, each row drawn from the same index of two lists given
 * at construction. Each view holder gets one click listener when it is created. A tap on the image
 * reaches the caller's OnBannerClickListener with only the tapped view, so the callback must work
 * out which banner it was from that view.
 */
package messenger.chat.social.messenger.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import messenger.chat.social.messenger.R;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {

    private List<Drawable> drawables;
    OnBannerClickListener itemClickListener;
    private LayoutInflater inflater;
    private List<String> titles;

    public interface OnBannerClickListener {
        void onItemClick(View view);
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        BannerViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(2131296648);
            // Built once per holder, so the same listener serves whatever banner the holder later
            // shows.
            image.setOnClickListener(new BannerClickListener(this, BannerAdapter.this));
        }
    }

    public int getItemCount() {
        // The row count comes from drawables alone, so titles needs at least as many entries or
        // binding throws.
        return drawables.size();
    }

    public void onBindViewHolder(BannerViewHolder holder, int i) {
        // Both lists are read at the holder's current adapter position instead of i.
        holder.title.setText(titles.get(holder.getAdapterPosition()));
        holder.image.setImageDrawable(drawables.get(holder.getAdapterPosition()));
    }

    public BannerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new BannerViewHolder(inflater.inflate(2131493066, viewGroup, false));
    }

    public BannerAdapter(Context context, List<Drawable> drawables, List<String> titles, OnBannerClickListener onBannerClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.drawables = drawables;
        this.titles = titles;
        this.itemClickListener = onBannerClickListener;
    }
}
