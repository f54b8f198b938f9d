/*
 * Lists social apps as icon-and-name rows, loading each icon from the item's thumbnail with Glide.
 * One view type, chosen when the adapter is built, applies to every row and picks which of three
 * layouts is inflated. Each bind attaches a new SocialAppClickListener holding the row's AppItem.
 */
package messenger.chat.social.messenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import messenger.chat.social.messenger.Models.AppItem;

public class SocialAppAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<AppItem> socialApps;
    /**
     * Fixed per adapter: 1 and 2 select their own layouts, and any other value falls back to the
     * third.
     */
    int viewType;

    public int getItemCount() {
        return socialApps.size();
    }

    public int getItemViewType(int i) {
        // Position plays no part. Example: an adapter built with viewType 5 returns 3 for every
        // row, so onCreateViewHolder inflates the third layout.
        int type = viewType;
        if (type == 1) {
            return 1;
        }
        if (type == 2) {
            return 2;
        }
        return 3;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AppItem appItem = socialApps.get(i);
        // The cast holds because onCreateViewHolder only returns SocialAppViewHolder.
        SocialAppViewHolder socialAppViewHolder = (SocialAppViewHolder) viewHolder;
        Glide.with(context).load(appItem.getThumb()).into(socialAppViewHolder.icon);
        socialAppViewHolder.nameView.setText(appItem.getName());
        socialAppViewHolder.icon.setOnClickListener(new SocialAppClickListener(this, viewHolder, appItem));
    }

    public SocialAppAdapter(Context context, ArrayList<AppItem> socialApps, int viewType) {
        this.context = context;
        this.socialApps = socialApps;
        this.viewType = viewType;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every layout must contain views with the two ids SocialAppViewHolder looks up.
        View view = i == 1 ? LayoutInflater.from(this.context).inflate(2131493076, viewGroup, false) : i == 2 ? LayoutInflater.from(this.context).inflate(2131493042, viewGroup, false) : LayoutInflater.from(this.context).inflate(2131493077, viewGroup, false);
        return new SocialAppViewHolder(view);
    }

    public class SocialAppViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameView;

        public SocialAppViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(2131296346);
            nameView = (TextView) view.findViewById(2131296351);
        }
    }
}
