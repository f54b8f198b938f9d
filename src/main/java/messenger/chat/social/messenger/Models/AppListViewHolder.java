/*
 * Row that shows seven fixed apps from AppConstants in a horizontal single-row grid through a
 * SocialAppAdapter. The adapter receives the list while it is still empty; the loop then fills
 * that same list, and notifyDataSetChanged makes the items appear.
 */
package messenger.chat.social.messenger.Models;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import messenger.chat.social.messenger.Helper.AppConstants;
import messenger.chat.social.messenger.adapter.SocialAppAdapter;

public class AppListViewHolder extends RecyclerView.ViewHolder {

    RecyclerView recyclerView;
    ArrayList<AppItem> singleFreeApps = new ArrayList<>();
    private SocialAppAdapter adapter;

    public AppListViewHolder(View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(2131296545);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(itemView.getContext(), 1, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new SocialAppAdapter(itemView.getContext(), singleFreeApps, 1);
        recyclerView.setAdapter(adapter);
        // Reads indexes 0 to 6 of three parallel arrays, so each array needs at least seven
        // entries or an ArrayIndexOutOfBoundsException is thrown.
        for (int u = 0; u < 7; u++) {
            AppItem homeModel = new AppItem(AppConstants.freeAppNames[u], AppConstants.freeAppPackages[u], AppConstants.freeAppIcons[u]);
            singleFreeApps.add(homeModel);
        }
        adapter.notifyDataSetChanged();
    }

}
