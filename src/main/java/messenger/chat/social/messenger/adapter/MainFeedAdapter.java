/*
 * Renders a mixed home feed from one shared list of plain Objects. getItemViewType turns each
 * entry's runtime class, Integer value, null or printed value into a numeric view type, and
 * onCreateViewHolder inflates a layout for that number. onBindViewHolder then fills the row or
 * attaches a click listener, dispatching on the same numbers. The usage text, notification flag,
 * price strings, posts and stores are set from outside through setters, and the price, posts and
 * stores rows read them at bind time. Ad views are themselves entries in the list and are moved
 * into a container row when bound. App rows whose package no longer has a label are deleted from
 * the database and from the list.
 */
package messenger.chat.social.messenger.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import messenger.chat.social.messenger.AppPreferences;
import messenger.chat.social.messenger.R;
import messenger.chat.social.messenger.Helper.AppsDatabase;
import messenger.chat.social.messenger.Helper.HighlighterPrefs;
import messenger.chat.social.messenger.Helper.PackageHelper;
import messenger.chat.social.messenger.Models.AdViewHolder;
import messenger.chat.social.messenger.Models.AppListViewHolder;
import messenger.chat.social.messenger.Models.AppUsage;
import messenger.chat.social.messenger.Models.AppViewHolder;
import messenger.chat.social.messenger.Models.Game;
import messenger.chat.social.messenger.Models.GameZopViewHolder;
import messenger.chat.social.messenger.Models.PlaceholderViewHolder;
import messenger.chat.social.messenger.Models.SeeAllViewHolder;
import messenger.chat.social.messenger.ads.BannerAdView;
import messenger.chat.social.messenger.ads.IconAdView;
import messenger.chat.social.messenger.ads.TopAdView;
import messenger.chat.social.messenger.ads.TopSectionAdView;
import messenger.chat.social.messenger.Models2.AllSocialAppsOpenerObj;
import messenger.chat.social.messenger.Models2.ChatCurtainObj;
import messenger.chat.social.messenger.Models2.ExploreSeparator;
import messenger.chat.social.messenger.Models2.GamesOpenerObj;
import messenger.chat.social.messenger.Models2.IAPObj;
import messenger.chat.social.messenger.Models2.MessengerLauncherSeparatorObj;
import messenger.chat.social.messenger.Models2.MessengerPlusSection;
import messenger.chat.social.messenger.Models2.NewsOpenObj;
import messenger.chat.social.messenger.Models2.NewsRecycler;
import messenger.chat.social.messenger.Models2.Post;
import messenger.chat.social.messenger.Models2.RandomChatRecyclerObj;
import messenger.chat.social.messenger.Models2.Separator;
import messenger.chat.social.messenger.Models2.ShoppingApps;
import messenger.chat.social.messenger.Models2.Store;

public class MainFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied, so the caller's list is the one this adapter reads and, in
     * bindAppItem, removes from.
     */
    private ArrayList<Object> items;
    Context context;
    private LayoutInflater inflater;
    ItemClickListener clickListener;
    /**
     * Read for isAdsRemoved, which decides whether the shortcuts row builds an ad view.
     */
    AppPreferences adConfig;
    /**
     * Shown in the switch row until setUsageText replaces it.
     */
    String usageText="Total used : 0X";
    Activity activity;
    /**
     * Applied to the switch row's toggle each time that row is bound.
     */
    boolean notificationsEnabled=true;
    /**
     * Stays null unless a ShortcutsHolder was built while ads are enabled, and then refreshAd and
     * reloadAd do nothing. Each new ShortcutsHolder replaces it with its own ad view.
     */
    TopSectionAdView adView;
    /**
     * Empty strings mean "not set yet"; the price row only overwrites its texts for values that
     * are non-empty.
     */
    String discountedPrice="", price="", discountLabel="";
    /**
     * Supplies the last-fetch time per key ("news", "mobvista"), which decides whether the
     * highlight badge is shown.
     */
    HighlighterPrefs fetchTimes;
    /**
     * posts and stores are only read when their rows are bound; their setters do not notify the
     * adapter.
     */
    ArrayList<Post> posts;
    ArrayList<Store> stores;


    /**
     * The context is used for inflating, for preferences and for the nested adapters and ad views
     * created by the holders.
     */
    public MainFeedAdapter(Context context, ArrayList<Object> data, Activity activity) {
        this.items = data;
        this.context = context;
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.fetchTimes=new HighlighterPrefs(context);

        adConfig = new AppPreferences(this.context);

    }

    /**
     * Behaves the same as reloadAd: reloads the shortcuts ad only if one was created.
     */
    public void refreshAd() {
        if (adView != null) {
            adView.reload();
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty feed instead of failing.
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    /**
     * The order of the tests matters, because the first match wins and several of the later tests
     * would also match earlier entries. Every number returned here must have a matching branch in
     * onCreateViewHolder and, where it needs data, in onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {

        // An Integer 1 becomes the GameZop row (3); any other Integer, e.g. 0 or 2, becomes the
        // empty list row (6).
        if (items.get(position) instanceof Integer) {
            if (String.valueOf(items.get(position)).equals("1")) {
                return 3;
            } else {
                return 6;
            }
        } else if (items.get(position) instanceof Separator) {
            return 9;
        } else if (items.get(position) instanceof ExploreSeparator) {
            return 20;
        } else if (items.get(position) instanceof MessengerPlusSection) {
            return 21;
        } else if (items.get(position) instanceof ChatCurtainObj) {
            return 13;
        } else if (items.get(position) instanceof GamesOpenerObj) {
            return 18;
        } else if (items.get(position) instanceof AllSocialAppsOpenerObj) {
            return 17;
        } else if (items.get(position) instanceof MessengerLauncherSeparatorObj) {
            return 15;
        } else if (items.get(position) instanceof NewsOpenObj) {
            return 16;
        } else if (items.get(position) instanceof RandomChatRecyclerObj) {
            return 14;
        } else if (items.get(position) instanceof IconAdView) {
            return 10;
        } else if (items.get(position) instanceof TopAdView) {
            return 19;
        } else if (items.get(position) instanceof BannerAdView) {
            return 11;
        } else if (items.get(position) instanceof IAPObj) {
            return 22;
        } else if (items.get(position) instanceof ShoppingApps) {
            return 8;
        } else if (items.get(position) == null) {
            // A null entry can only get here because every instanceof test above is false for
            // null. It becomes the more-categories app row.
            return 7;
        } else if (items.get(position) instanceof String
                || items.get(position) instanceof AppUsage
                || items.get(position) instanceof Game) {
            // Strings, AppUsage and Game entries share the app row and are told apart later, in
            // bindAppItem.
            return 1;
        } else if (items.get(position) instanceof AdViewHolder) {
            return 2;
        } else if (items.get(position) instanceof NewsRecycler) {
            return 12;
        } else if (String.valueOf(items.get(position)).equals("0.1")) {
            return 4;
        } else {
            // Anything left, e.g. a Double 2.0 or an unmatched object, becomes the see-all footer
            // (5).
            return 5;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's view type, which matches what onCreateViewHolder built, so
        // each cast below holds. Separator types 9 and 20 have no branch and need no binding.
        if (holder.getItemViewType() == 1) {
            bindAppItem((AppViewHolder) holder, position);
        } else if (holder.getItemViewType() == 7) {
            bindAppItem((AppViewHolder) holder, position);
        } else if (holder.getItemViewType() == 2) {
            bindChatCurtain((PlaceholderViewHolder) holder);
        } else if (holder.getItemViewType() == 3) {
            bindPlaceholderItem((GameZopViewHolder) holder);
        } else if (holder.getItemViewType() == 4) {
            bindSeeAllHeader((SeeAllViewHolder) holder);
        } else if (holder.getItemViewType() == 5) {
            bindSeeAllFooter((SeeAllViewHolder) holder);
        } else if (holder.getItemViewType() == 6) {
            bindEmptyItem((AppListViewHolder) holder);
        } else if (holder.getItemViewType() == 13) {
            ChatCurtainHolder curtainHolder = (ChatCurtainHolder) holder;
            // A new listener is made on each bind and replaces the one the recycled row had
            // before.
            curtainHolder.itemView.setOnClickListener(new MenuClickListener(this));
        } else if (holder.getItemViewType() == 21) {
            // The shortcuts section is fully set up when its holder is created
        } else if (holder.getItemViewType() == 22) {
            PriceHolder priceHolder = (PriceHolder) holder;
            priceHolder.itemView.setOnClickListener(new MainActionClickListener(this));
            // The struck-through original price and the discount label are set only after setPrice
            // has filled both strings; until then the layout's own texts stay.
            if (discountedPrice.length() > 0 && discountLabel.length() > 0) {
                priceHolder.originalPrice.setText(discountedPrice);

                priceHolder.discount.setText(discountLabel);
            }
            if (price.length() > 0) {
                priceHolder.price.setText(price);
            }
        } else if (holder.getItemViewType() == 18) {
            GamesOpenerHolder openerHolder = (GamesOpenerHolder) holder;
            openerHolder.itemView.setOnClickListener(new GamesClickListener(this));
        } else if (holder.getItemViewType() == 17) {
            AllAppsHolder appsHolder = (AllAppsHolder) holder;
            appsHolder.itemView.setOnClickListener(new SocialActivityClickListener(this));
        } else if (holder.getItemViewType() == 16) {
            NewsOpenerHolder openerHolder = (NewsOpenerHolder) holder;
            openerHolder.itemView.setOnClickListener(new NewsClickListener(this));
        } else if (holder.getItemViewType() == 15) {
            SwitchHolder switchHolder = (SwitchHolder) holder;
            switchHolder.titleView.setText(usageText);
            switchHolder.toggle.setChecked(notificationsEnabled);
            switchHolder.toggle.setOnCheckedChangeListener(new ToggleCheckListener(this));

        } else if (holder.getItemViewType() == 14) {
            RandomChatHolder openerHolder = (RandomChatHolder) holder;
            openerHolder.itemView.setOnClickListener(new RandomChatClickListener(this));
        } else if (holder.getItemViewType() == 10 || holder.getItemViewType() == 11 || holder.getItemViewType() == 19) {
            // Remove whatever ad a recycled container held, so it shows only the ad for this
            // position.
            ContainerHolder containerHolder = (ContainerHolder) holder;
            containerHolder.container.removeAllViews();

            // Ad views are kept in the item list, so detach them from any previous holder first
            if (holder.getItemViewType() == 19) {
                // The ad view is the list entry itself, looked up by the holder's adapter
                // position, so the same instance moves between containers as rows are recycled.
                TopAdView adLayout = (TopAdView) items.get(holder.getAdapterPosition());
                if (adLayout.getParent() != null) {
                    ((ViewGroup) adLayout.getParent()).removeView(adLayout);
                }
                containerHolder.container.addView(adLayout);
            } else if (holder.getItemViewType() == 10) {
                IconAdView adLayout = (IconAdView) items.get(holder.getAdapterPosition());
                if (adLayout.getParent() != null) {
                    ((ViewGroup) adLayout.getParent()).removeView(adLayout);
                }
                containerHolder.container.addView(adLayout);
            } else {

                BannerAdView bannerAdView = (BannerAdView) items.get(holder.getAdapterPosition());
                if (bannerAdView.getParent() != null) {
                    ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
                }
                containerHolder.container.addView(bannerAdView);
                // A failed banner is collapsed to zero height and hidden, so it leaves no gap in
                // the grid. Otherwise the size is set back explicitly, because this container may
                // have been collapsed for a failed banner earlier.
                if (bannerAdView.failed) {
                    // The cast requires the feed's RecyclerView to lay out with a
                    // GridLayoutManager.
                    GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) containerHolder.container.getLayoutParams();
                    layoutParams.height = 0;
                    containerHolder.container.setLayoutParams(layoutParams);
                    containerHolder.container.setVisibility(View.GONE);

                } else {
                    GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) containerHolder.container.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    containerHolder.container.setLayoutParams(layoutParams);
                    containerHolder.container.setVisibility(View.VISIBLE);
                }
            }

        } else if (holder.getItemViewType() == 8) {

            // The shopping row appears only when a non-empty store list has been set. setStores
            // does not notify, so new stores show only when this row is next bound.
            if (stores != null && stores.size() > 0) {
                StoresHolder storesHolder = (StoresHolder) holder;

                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) storesHolder.container.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                storesHolder.container.setLayoutParams(layoutParams);

                storesHolder.container.setVisibility(View.VISIBLE);
                // Both branches set the height explicitly, because a recycled holder may carry the
                // zero height from an earlier empty bind.
                storesHolder.storesAdapter.setStores(stores);


            } else {
                StoresHolder storesHolder = (StoresHolder) holder;

                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) storesHolder.container.getLayoutParams();
                layoutParams.height = 0;
                storesHolder.container.setLayoutParams(layoutParams);

                storesHolder.container.setVisibility(View.GONE);
            }

        } else if (holder.getItemViewType() == 12) {

            // Follows the same rule as the stores row: a non-empty posts list shows the news
            // section, otherwise it collapses to zero height. New posts from setPosts appear on
            // the next bind.
            if (posts != null && posts.size() > 0) {
                PostsHolder postsHolder = (PostsHolder) holder;

                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) postsHolder.container.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                postsHolder.container.setLayoutParams(layoutParams);

                postsHolder.container.setVisibility(View.VISIBLE);
                postsHolder.postsAdapter.setPosts(posts);

            } else {
                PostsHolder postsHolder = (PostsHolder) holder;

                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) postsHolder.container.getLayoutParams();
                layoutParams.height = 0;
                postsHolder.container.setLayoutParams(layoutParams);

                postsHolder.container.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Each view type gets its own layout. Types 9 and 20 share SeparatorHolder with different
     * layouts; 10, 11 and 19 share the ad container; 4 and 5 share SeeAllViewHolder. Type 6 and
     * any unlisted number fall through to AppListViewHolder with the same layout as type 3.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 8) {
            viewHolder = new StoresHolder(inflater.inflate(R.layout.holder_stores, parent, false));
        } else if (viewType == 9) {
            viewHolder = new SeparatorHolder(inflater.inflate(R.layout.holder_separator, parent, false));
        } else if (viewType == 20) {
            viewHolder = new SeparatorHolder(inflater.inflate(R.layout.holder_explore_separator, parent, false));
        } else if (viewType == 22) {
            viewHolder = new PriceHolder(inflater.inflate(R.layout.holder_price, parent, false));
        } else if (viewType == 21) {
            viewHolder = new ShortcutsHolder(inflater.inflate(R.layout.holder_shortcuts, parent, false));
        } else if (viewType == 14) {
            viewHolder = new RandomChatHolder(inflater.inflate(R.layout.holder_randomchat_opener, parent, false));
        } else if (viewType == 17) {
            viewHolder = new AllAppsHolder(inflater.inflate(R.layout.holder_allapps, parent, false));
        } else if (viewType == 13) {
            viewHolder = new ChatCurtainHolder(inflater.inflate(R.layout.holder_curtain, parent, false));
        } else if (viewType == 18) {
            viewHolder = new GamesOpenerHolder(inflater.inflate(R.layout.holder_games_opener, parent, false));
        } else if (viewType == 16) {
            viewHolder = new NewsOpenerHolder(inflater.inflate(R.layout.holder_news_opener, parent, false));
        } else if (viewType == 15) {
            viewHolder = new SwitchHolder(inflater.inflate(R.layout.holder_switch, parent, false));
        } else if (viewType == 12) {
            viewHolder = new PostsHolder(inflater.inflate(R.layout.holder_posts, parent, false));
        } else if (viewType == 1) {
            // Type 1 and type 7 both build an AppViewHolder and differ in layout and in the
            // integer passed as its second argument.
            viewHolder = new AppViewHolder(inflater.inflate(R.layout.app_list_viewholder, parent, false), 0, context);
        } else if (viewType == 10 || viewType == 11 || viewType == 19) {
            viewHolder = new ContainerHolder(inflater.inflate(R.layout.adview_holder, parent, false));
        } else if (viewType == 7) {
            viewHolder = new AppViewHolder(inflater.inflate(R.layout.more_categories_item, parent, false), 100, context);
        } else if (viewType == 2) {
            viewHolder = new PlaceholderViewHolder(inflater.inflate(R.layout.admob_list_viewholder, parent, false));
        } else if (viewType == 3) {
            viewHolder = new GameZopViewHolder(inflater.inflate(R.layout.gamezop_listitem, parent, false));
        } else if (viewType == 4) {
            viewHolder = new SeeAllViewHolder(inflater.inflate(R.layout.seeall_layout, parent, false));
        } else if (viewType == 5) {
            viewHolder = new SeeAllViewHolder(inflater.inflate(R.layout.seeall_footer_layout, parent, false));
        } else {
            viewHolder = new AppListViewHolder(inflater.inflate(R.layout.gamezop_listitem, parent, false));
        }
        return viewHolder;
    }

    public void reloadAd() {
        if (adView != null) {
            adView.reload();
        }
    }

    private void bindSeeAllFooter(SeeAllViewHolder seeAllHolder) {
        seeAllHolder.seeAll.setOnClickListener(new SocialSeeAllClickListener(this));
    }

    /**
     * Rebinds the whole list, so the switch row picks up the new text.
     */
    public void setUsageText(String usageText) {
        this.usageText = usageText;
        notifyDataSetChanged();
    }
    public void setStores(ArrayList<Store> stores) {
        this.stores = stores;

    }


    /**
     * Works from the sale price text and a percentage discount. For example, with "$4.99" and
     * "50", the digits "4.99" give p = 4.99 and opr = 4.99 * 100 / 50 = 9.98, so discountedPrice
     * becomes "$9.98" and the label "(50% off)". Both arguments must contain parseable numbers, or
     * Float parsing throws. A discount of 100 makes the divisor zero, and float division then
     * gives Infinity.
     */
    public void setPrice(String priceText, String discount) {
        this.price = priceText;

        // Work back from the discounted price to the price before the discount
        String price = priceText.replaceAll("[^\\d.]", "");
        float discount2=Float.valueOf(discount);
        float p=Float.parseFloat(price);
        float opr=(p*100f)/(100f-discount2);
        // Only the numeric part inside the original text is replaced, so any currency symbol or
        // words around it are kept.
        this.discountedPrice = priceText.replace(price, String.format("%.2f",opr));

        this.discountLabel = "("+discount+"% off)";

        notifyDataSetChanged();
    }

    /**
     * Logs the new state and rebinds the whole list, so the switch row shows it.
     */
    public void setNotificationsEnabled(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
        if(this.notificationsEnabled){
            Log.e("notification_adapter","on");
        }
        else{
            Log.e("notification_adapter","off");
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the callback; nothing else in this adapter's shown methods calls it.
     */
    public void setItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void bindSeeAllHeader(SeeAllViewHolder seeAllHolder) {
        seeAllHolder.seeAll.setOnClickListener(new GamesSeeAllClickListener(this));
    }

    private void bindChatCurtain(PlaceholderViewHolder holder) {
        holder.bindData();
    }

    private void bindEmptyItem(AppListViewHolder holder) {

    }

    /**
     * Fills a row of type 1 or 7 based on the holder's viewType and on what the list entry
     * actually is.
     */
    private void bindAppItem(AppViewHolder holder, int pos) {
        Object object = items.get(pos);
        // This branch treats the entry as a Game and returns early, so rows taking it get no
        // AppItemClickListener.
        if (holder.viewType == 1) {
            holder.appName.setText(((Game) object).gameNames.englishName);
            Glide.with(context).load(((Game) object).assets.thumb).into(holder.appIcon);
            return;
        } else {
            holder.usage.setVisibility(View.VISIBLE);
            holder.ad.setVisibility(View.GONE);

            // Holders are recycled, so the badge is reset to hidden first and shown again below
            // only for a String entry whose last fetch is stale. Any exception from hiding it is
            // ignored.
            try {
                holder.highlighter.setVisibility(View.GONE);
            } catch (Exception e) {

            }
            if (object instanceof AppUsage) {
                AppUsage info = (AppUsage) object;

                // The icon is looked up on every bind and stored on the model before it is shown.
                info.setImgId(PackageHelper.getAppIcon(info.getPackageName(), context));

                String appName = PackageHelper.getAppLabel(info.getPackageName(), context);
                // No label means the app is gone; drop it from the stored list
                if (appName == null || appName.length() <= 0) {
                    SQLiteOpenHelper dbHelper = AppsDatabase.getInstance(context);
                    try {
                        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                        // Deletes every row in the appsdata table with this package name.
                        sqLiteDatabase.delete("appsdata", "PackageName=?", new String[]{info.getPackageName()});

                        // The list is shared with the caller, so this removal also changes the
                        // caller's list. It waits until the layout that binds this row is done.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            // Removes the first entry that equals this object and then rebinds
                            // everything.
                            items.remove(object);
                            notifyDataSetChanged();
                        });
                    } catch (Exception ex) {

                    }


                }
                holder.appName.setText(appName);

                holder.appIcon.setImageDrawable(info.getImgId());
                // The percentage uses integer division, e.g. 3 clicks out of 8 gives 300 / 8 = 37,
                // so "3X (37%)". A zero total is caught first, so it shows "3X (0%)" instead of
                // dividing by zero.
                if(AppUsage.getTotal_click_counter()!=0) {
                    holder.usage.setText(info.getClick_counter() + "X " + "(" + info.getClick_counter() * 100 / AppUsage.getTotal_click_counter() + "%)");
                }
                else{
                    holder.usage.setText(info.getClick_counter() + "X " + "(" + 0 + "%)");

                }

            } else if (object instanceof String) {
                String appName = ((String) object);

                // "news" matches in any case and gets the news logo with the "news" timestamp.
                // Every other String gets the gift icon and the "mobvista" timestamp.
                if (appName.toLowerCase().equals("news")) {
                    holder.appIcon.setImageResource(R.drawable.news_logo);

                    // 24 * 3600 * 1000 = 86,400,000 ms fits in an int before being widened to
                    // long. The badge shows when the last fetch is more than that long ago.
                    long oneDay=24*3600*1000;

                    if((System.currentTimeMillis()-this.fetchTimes.getTimestamp("news"))>oneDay){
                        try {
                            holder.highlighter.setVisibility(View.VISIBLE);
                        }
                        catch (Exception e){

                        }
                    }

                } else {
                    holder.appIcon.setImageResource(R.drawable.gift);


                    long oneDay=24*3600*1000;

                    if((System.currentTimeMillis()-this.fetchTimes.getTimestamp("mobvista"))>oneDay){
                        try {
                            holder.highlighter.setVisibility(View.VISIBLE);
                        }
                        catch (Exception e){

                        }
                    }


                }
                // String entries show only an icon and a name, so the usage and ad views are
                // hidden.
                holder.usage.setVisibility(View.GONE);
                holder.ad.setVisibility(View.GONE);

                holder.appName.setText(appName);


            } else if (object instanceof Game) {
                holder.usage.setVisibility(View.GONE);
                holder.appName.setText(((Game) object).gameNames.englishName);
                Glide.with(context).load(((Game) object).assets.thumb).into(holder.appIcon);
            } else {
                holder.ad.setVisibility(View.GONE);
                holder.usage.setVisibility(View.GONE);
            }
        }
        // Every path that reaches here gets a click listener carrying its list entry.
        holder.parent.setOnClickListener(new AppItemClickListener(this, object));
    }



    private void bindPlaceholderItem(GameZopViewHolder holder) {

    }

    /**
     * Stored without notifying, like setStores; the posts row uses it on its next bind.
     */
    public void setPosts(ArrayList<Post> posts) {
        this.posts = posts;
    }


    /**
     * Callback type for a clicked feed entry, held in clickListener.
     */
    public interface ItemClickListener {
        void click(Object ob);
    }

    /**
     * Shared by ad types 10, 11 and 19; each bind empties the container and adds that position's
     * ad view.
     */
    private class ContainerHolder extends RecyclerView.ViewHolder {
        LinearLayout container;

        public ContainerHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ad_container);
        }
    }


    /**
     * The switch row (type 15); its text and checked state come from usageText and
     * notificationsEnabled on each bind.
     */
    private class SwitchHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        Switch toggle;

        public SwitchHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            toggle = itemView.findViewById(R.id.toggle);
        }
    }

    /**
     * Holders like this keep no views of their own; their whole item view gets its click listener
     * at bind time.
     */
    private class NewsOpenerHolder extends RecyclerView.ViewHolder {

        public NewsOpenerHolder(View itemView) {
            super(itemView);
        }
    }

    private class AllAppsHolder extends RecyclerView.ViewHolder {

        public AllAppsHolder(View itemView) {
            super(itemView);
        }
    }

    private class GamesOpenerHolder extends RecyclerView.ViewHolder {

        public GamesOpenerHolder(View itemView) {
            super(itemView);
        }
    }

    private class RandomChatHolder extends RecyclerView.ViewHolder {

        public RandomChatHolder(View itemView) {
            super(itemView);
        }
    }

    private class ChatCurtainHolder extends RecyclerView.ViewHolder {

        public ChatCurtainHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The price row (type 22); its texts come from the strings filled by setPrice.
     */
    private class PriceHolder extends RecyclerView.ViewHolder {

        TextView originalPrice, price, discount;

        public PriceHolder(View itemView) {
            super(itemView);

            originalPrice = itemView.findViewById(R.id.original_price);
            price = itemView.findViewById(R.id.price);
            discount = itemView.findViewById(R.id.discount);
            // Show the pre-discount price struck through
            originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * All wiring for the shortcuts row happens here, not in onBindViewHolder. So each new holder
     * creates its own listeners and, when ads are enabled, a new ad view that replaces the
     * adapter's adView.
     */
    class ShortcutsHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        FrameLayout adFrame;
        LinearLayout facebookButton, messengerButton, appsButton, gamesButton;

        public ShortcutsHolder(View itemView) {
            super(itemView);

            container = (LinearLayout) itemView.findViewById(R.id.container);

            adFrame = (FrameLayout) itemView.findViewById(R.id.adContainer);
            // The adapter constructor already sets adConfig; one is only created here if it is
            // still null.
            if (adConfig == null) {
                adConfig = new AppPreferences(context);
            }
            facebookButton = itemView.findViewById(R.id.facebook_button);
            // Each shortcut gets a listener holding this holder and the adapter, and the listener
            // uses the adapter's context to start its screen.
            facebookButton.setOnClickListener(new FacebookShortcutListener(ShortcutsHolder.this, MainFeedAdapter.this));

            messengerButton = itemView.findViewById(R.id.messenger_button);
            messengerButton.setOnClickListener(new FbMessagesClickListener(ShortcutsHolder.this, MainFeedAdapter.this));

            appsButton = itemView.findViewById(R.id.apps_button);
            appsButton.setOnClickListener(new FbSearchClickListener(ShortcutsHolder.this, MainFeedAdapter.this));

            gamesButton = itemView.findViewById(R.id.games_button);
            gamesButton.setOnClickListener(new FbFriendsClickListener(ShortcutsHolder.this, MainFeedAdapter.this));

            // With ads removed, the apps and games buttons share the row width equally, with 5dp
            // margins, e.g. 10 px at density 2.0. One LayoutParams object is given to both.
            if (adConfig.isAdsRemoved()) {
                int dp5 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                layoutParams.setMargins(dp5, dp5, dp5, dp5);
                appsButton.setLayoutParams(layoutParams);
                gamesButton.setLayoutParams(layoutParams);
            }

            // With ads enabled, the container's contents are replaced by a new ad view, and
            // LayoutAdjustCallback receives this holder. Otherwise the ad frame is hidden.
            if (!adConfig.isAdsRemoved()) {
                adView = new TopSectionAdView(context);
                adView.setPlacementId(context.getResources().getString(R.string.top_section_ad_id));

                adView.setListener(new LayoutAdjustCallback(this, MainFeedAdapter.this));

                container.removeAllViews();
                container.addView(adView);
            } else {
                adFrame.setVisibility(View.GONE);
            }


        }
    }


    private class SeparatorHolder extends RecyclerView.ViewHolder {
        public SeparatorHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The news section (type 12): a vertical nested list with its own NewsAdapter, filled from
     * posts at bind time. Its title opens the news see-all screen.
     */
    class PostsHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        RecyclerView recyclerView;
        TextView title;
        NewsAdapter postsAdapter;

        public PostsHolder(View itemView) {
            super(itemView);

            container = (LinearLayout) itemView.findViewById(R.id.news_container);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.news_feed_opener_recyclerview);
            title = (TextView) itemView.findViewById(R.id.news_section_title);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            postsAdapter = new NewsAdapter(context);
            recyclerView.setAdapter(postsAdapter);

            title.setOnClickListener(new NewsSeeAllClickListener(PostsHolder.this, MainFeedAdapter.this));
        }
    }

    /**
     * The shopping section (type 8): a horizontal nested list with its own StoreAdapter, filled
     * from stores at bind time.
     */
    class StoresHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        RecyclerView recyclerView;
        StoreAdapter storesAdapter;
        TextView title;

        public StoresHolder(View itemView) {
            super(itemView);

            container = (LinearLayout) itemView.findViewById(R.id.shopping_container);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.fb_store_recyclerview);
            title = (TextView) itemView.findViewById(R.id.shopping_section_title);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            // Keeps up to 30 off-screen store views cached, so scrolling back to them needs no
            // rebinding.
            recyclerView.setItemViewCacheSize(30);
            storesAdapter = new StoreAdapter(context, false);
            recyclerView.setAdapter(storesAdapter);

            title.setOnClickListener(new ShoppingSeeAllClickListener(StoresHolder.this, MainFeedAdapter.this));

        }
    }


}
