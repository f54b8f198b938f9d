/*
 * Binds one list cell to whatever item the adapter passes: a Game, an AppUsage, a String shortcut
 * name, or anything else, which is treated as an ad slot. The viewType fixed at construction is
 * checked first. Type 1 treats every item as a Game, and type 100 starts a native ad load as soon
 * as the holder is built. For String items a highlighter view appears when more than a day has
 * passed since the stored timestamp for "news" or "mobvista".
 */
package messenger.chat.social.messenger.Models;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import messenger.chat.social.messenger.Helper.AdHelper;
import messenger.chat.social.messenger.Helper.HighlighterPrefs;
import messenger.chat.social.messenger.Helper.PackageHelper;

public class AppViewHolder extends RecyclerView.ViewHolder {

    public ImageView appIcon;
    public TextView appName;
    public ImageView highlighter;
    public LinearLayout parent;
    public int viewType;
    public TextView usage;
    public TextView ad;
    HighlighterPrefs timestampStore;


    public AppViewHolder(View itemView, int viewType, Context mContext) {
        super(itemView);
        this.viewType = viewType;
        try {
            // Layouts without this view leave highlighter null, because findViewById returns null
            // rather than throwing. Each later use is wrapped in a try, so that case is skipped
            // silently.
            highlighter = itemView.findViewById(2131296581);
        } catch (Exception err) {
        }
        appName = itemView.findViewById(2131296351);
        appIcon = itemView.findViewById(2131296346);
        parent = itemView.findViewById(2131296771);
        usage = itemView.findViewById(2131296776);
        ad = itemView.findViewById(2131296307);
        // View type 100 is a native ad slot
        if (viewType == 100)
            AdHelper.loadNativeAd(itemView.getContext(), appIcon, appName, null, null, ad);
        // Provides the stored timestamps that bindData compares with the current time.
        timestampStore = new HighlighterPrefs(mContext);
    }

    public void bindData(Object item) {
        // View type 1 lists games
        if (viewType == 1) {
            // With viewType 1 the item must be a Game; the cast is not checked.
            appName.setText(((Game) item).gameNames.englishName);
            Glide.with(itemView.getContext()).load(((Game) item).assets.thumb).into(appIcon);
        } else {
            // The highlighter is not present in every layout
            try {
                // The highlighter is hidden at the start of every bind, so a recycled holder does
                // not keep a highlight from its previous item.
                highlighter.setVisibility(View.GONE);
            } catch (Exception err) {
            }
            if (item instanceof AppUsage) {
                usage.setVisibility(View.VISIBLE);
                ad.setVisibility(View.GONE);
                ((AppUsage) item).setImgId(PackageHelper.getAppIcon(((AppUsage) item).getPackageName(), itemView.getContext()));
                appName.setText(PackageHelper.getAppLabel(((AppUsage) item).getPackageName(), itemView.getContext()));
                appIcon.setImageDrawable(((AppUsage) item).getImgId());
                // The percentage multiplies by 100 before integer division: 3 clicks out of 8
                // gives 300 / 8 = 37%. A zero total skips the division entirely.
                if (AppUsage.getTotal_click_counter() != 0)
                    usage.setText(((AppUsage) item).getClick_counter() + "X" + " (" + (((AppUsage) item).getClick_counter() * 100 / AppUsage.getTotal_click_counter() + "%)"));
                else
                    usage.setText(((AppUsage) item).getClick_counter() + "X" + " (0%)");
            } else if (item instanceof String) {
                // The match ignores letter case; any other string gets the second icon and is
                // checked against the "mobvista" timestamp.
                if (((String) item).toLowerCase().equals("news")) {
                    appIcon.setImageResource(2131231319);
                    // 24 * 60 * 60 * 1000 is one day in milliseconds, so the highlighter shows
                    // only when the stored time is older than that.
                    if (System.currentTimeMillis() - timestampStore.getTimestamp("news") > 24 * 60 * 60 * 1000) {
                        try {
                            highlighter.setVisibility(View.VISIBLE);
                        } catch (Exception err) {
                        }
                    }
                } else {
                    appIcon.setImageResource(2131230930);
                    if (System.currentTimeMillis() - timestampStore.getTimestamp("mobvista") > 24 * 60 * 60 * 1000) {
                        try {
                            highlighter.setVisibility(View.VISIBLE);
                        } catch (Exception err) {
                        }
                    }
                }
                usage.setVisibility(View.GONE);
                appName.setText(((String) item));
                ad.setVisibility(View.GONE);
            } else if (item instanceof Game) {
                usage.setVisibility(View.GONE);
                appName.setText(((Game) item).gameNames.englishName);
                Glide.with(itemView.getContext()).load(((Game) item).assets.thumb).into(appIcon);
                ad.setVisibility(View.GONE);
            } else {
                // Any item that is not an AppUsage, String or Game becomes an ad slot, and each
                // bind starts a fresh native ad load.
                ad.setVisibility(View.VISIBLE);
                usage.setVisibility(View.GONE);
                AdHelper.loadNativeAd(itemView.getContext(), appIcon, appName, null, null, ad);
            }
        }
    }
}
