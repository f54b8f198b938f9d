/*
 * Shows shopping stores as icon-and-name rows, loading each icon with Glide from a fixed image
 * host path plus the store's icon field. The list arrives through setStores rather than the
 * constructor, and until then the adapter reports no rows. compactLayout is fixed at construction
 * and picks one of two layouts for all rows. Every bind attaches a new StoreClickListener holding
 * that row's Store.
 */
package messenger.chat.social.messenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import messenger.chat.social.messenger.Models2.Store;

public class StoreAdapter extends RecyclerView.Adapter {

    boolean compactLayout;
    Context context;
    List<Store> stores;

    public void setStores(List<Store> list) {
        // Compares references only: passing the same list again does not refresh, so edits made to
        // that list in place need their own notify call.
        if (stores != list) {
            stores = list;
            notifyDataSetChanged();
        }
    }

    public int getItemCount() {
        List<Store> list = stores;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Reads by the holder's adapter position rather than i.
        Store store = stores.get(viewHolder.getAdapterPosition());
        StoreViewHolder storeViewHolder = (StoreViewHolder) viewHolder;
        Glide.with(context).load("http://img.shop-assets.example/" + store.icon).into(storeViewHolder.icon);
        storeViewHolder.nameView.setText(store.name);
        storeViewHolder.container.setOnClickListener(new StoreClickListener(this, store));
    }

    public int getItemViewType(int i) {
        // One view type for all rows; the layout depends only on compactLayout.
        return 1;
    }

    public StoreAdapter(Context context, boolean compactLayout) {
        this.context = context;
        this.compactLayout = compactLayout;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (compactLayout) {
            return new StoreViewHolder(LayoutInflater.from(context).inflate(2131493077, viewGroup, false));
        }
        return new StoreViewHolder(LayoutInflater.from(context).inflate(2131493076, viewGroup, false));
    }

    public class StoreViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        ImageView icon;
        TextView nameView;

        public StoreViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(2131296771);
            icon = (ImageView) view.findViewById(2131296346);
            nameView = (TextView) view.findViewById(2131296351);
        }
    }
}
