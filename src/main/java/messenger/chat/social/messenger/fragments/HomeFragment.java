/*
 * Builds the home screen feed as one mixed list of objects (app shortcuts, separators, ad views,
 * section markers, strings and numbers) that MainFeedAdapter shows in a four-column grid. On first
 * launch the app shortcuts are seeded from installed default messengers and the default SMS app
 * and saved to AppsDatabase; later launches read them back from that database. News posts are read
 * first from a per-country file cache and then requested from the server, and setPosts adds or
 * removes a single news entry at a position derived from headerCount. Tapping an app raises its
 * counter in the appsdata table and launches it, while news and game taps open WebviewApps.
 */
package messenger.chat.social.messenger.fragments;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.fabric.sdk.android.Fabric;
import messenger.chat.social.messenger.R;
import com.calvetec.messengerpro.ui.home.MainActivity;
import messenger.chat.social.messenger.Activities.WebviewApps;
import messenger.chat.social.messenger.Helper.AdHelper;
import messenger.chat.social.messenger.Helper.AppConstants;
import messenger.chat.social.messenger.Helper.AppUtils;
import messenger.chat.social.messenger.Helper.AppsDatabase;
import messenger.chat.social.messenger.Helper.HighlighterPrefs;
import messenger.chat.social.messenger.Helper.Messenger;
import messenger.chat.social.messenger.Helper.PackageHelper;
import messenger.chat.social.messenger.Models.AppUsage;
import messenger.chat.social.messenger.Models.Game;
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
import messenger.chat.social.messenger.Models2.Posts;
import messenger.chat.social.messenger.Models2.RandomChatRecyclerObj;
import messenger.chat.social.messenger.Models2.Separator;
import messenger.chat.social.messenger.Models2.ShoppingApps;
import messenger.chat.social.messenger.Models2.Store;
import messenger.chat.social.messenger.AppPreferences;
import messenger.chat.social.messenger.ads.BannerAdView;
import messenger.chat.social.messenger.ads.IconAdView;
import messenger.chat.social.messenger.ads.TopAdView;
import messenger.chat.social.messenger.adapter.MainFeedAdapter;
import messenger.chat.social.messenger.network.ApiClient;
import messenger.chat.social.messenger.network.NewsApi;

public class HomeFragment extends Fragment implements MainFeedAdapter.ItemClickListener {

    Context context;
    Activity activity;
    private AppsDatabase database;
    /**
     * The feed's item list, shared with the adapter; its order decides what is shown, and
     * headerCount indexes into it.
     */
    ArrayList<Object> items;

    ArrayList<Store> stores;

    IconAdView topRow, bottomRow;
    TopAdView promoRow;
    ArrayList<Post> posts;
    BannerAdView sectionTitle1, sectionTitle2, sectionTitle3;
    AppPreferences adManager;
    /**
     * Number of items before the "Free Apps" section contents, counting the header pair, app
     * shortcuts, icon ad rows, the null row and the "Free Apps" string; addNewsIfRoom inserts news
     * at headerCount+3.
     */
    int headerCount;

    private SharedPreferences preferences;

    CleverTapAPI analytics;

    /**
     * Kept here so a value set before the adapter exists is passed on by setupAdapter.
     */
    boolean notificationsEnabled=true;
    MainFeedAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Set when news arrived before the feed could place it; addSectionItems then adds the news
     * entry during the next build.
     */
    boolean newsPending=false;

    /**
     * Keeps a context or activity that was already supplied, for example through setContext or
     * setActivity, instead of replacing it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (this.context==null) this.context=context;
        if (activity==null) activity=getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // database, preferences and recyclerView must all be assigned before loadItems, because it
        // reads the first two and setupAdapter attaches to the third.
        View v=inflater.inflate(R.layout.main_feed_fr,container,false);
        if (context==null) context=getContext();
        if (adManager==null) adManager=new AppPreferences(context);


        // If this fails, analytics stays null, and the try blocks around each pushEvent in click
        // absorb the resulting exception.
        try{
            analytics= CleverTapAPI.getDefaultInstance(getContext());
        }catch (Exception e){}

        items=new ArrayList<>();
        database=AppsDatabase.getInstance(getContext());
        preferences=Messenger.getAppsPrefs();
        recyclerView=v.findViewById(R.id.recyclerview);

        loadItems();

        recyclerView.scrollToPosition(0);
        fetchNews();

        return v;
    }

    @Override
    public void onResume() {
        // Each ad view is reloaded only if this build created it; the two icon rows and the promo
        // row exist only while ads are not removed.
        super.onResume();
        if (topRow!=null)
            topRow.reload();
        if (bottomRow!=null)
            bottomRow.reload();
        if (sectionTitle1!=null)
            sectionTitle1.refresh();
        if (sectionTitle2!=null)
            sectionTitle2.refresh();
        if (sectionTitle3!=null)
            sectionTitle3.refresh();
        if (promoRow!=null) promoRow.reload();
        if (adapter!=null) adapter.refreshAd();

        Log.e("resumption","happened");
    }

    /**
     * Matches are collected first and removed afterwards, because removing while iterating items
     * would throw ConcurrentModificationException.
     */
    public void removeNewsItems(){
        List<Object> newsItems=new ArrayList<>();

        if (items==null) items=new ArrayList<>();

        for (Object o:items) if (o instanceof NewsOpenObj) newsItems.add(o);

        for (Object o:newsItems) items.remove(o);
    }

    /**
     * loadItems builds a fresh list and adapter without any news entry, so the current posts are
     * applied again to restore it.
     */
    public void reloadItems(){
        items=new ArrayList<>();
        loadItems();
        setPosts(posts);
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the app shortcut block with fresh rows from the database while keeping it in the
     * same place in the list.
     */
    public void refreshUsage(){
        try {

            List<Object> appUsages=new ArrayList<>();

            if (items==null) items=new ArrayList<>();
            boolean add=false;

            int num=0;

            // num ends as the index of the first AppUsage: only items before the first match are
            // counted.
            for (Object o:items) {
                if (o instanceof AppUsage) {
                    appUsages.add(o);
                    add = true;
                }else if (!add) num++;
            }
            // With no shortcuts in the list, the block goes right after the last
            // MessengerLauncherSeparatorObj.
            if (!add) for (int i=0;i<items.size();i++) if (items.get(i) instanceof MessengerLauncherSeparatorObj) num=i+1;

            for (Object o:appUsages) items.remove(o);
            int start=num;

            AppsDatabase db=AppsDatabase.getInstance(getContext());
            for (Object o:db.loadApps(AppsDatabase.getInstance(getContext()))){
                // Rows with an empty package name or no resolvable app label are skipped.
                if (((AppUsage) o).getPackageName().length()>0){
                    String name=PackageHelper.getAppLabel(((AppUsage) o).getPackageName(),getContext());
                    if (name!=null&&name.length()>0){
                        items.add(num,o);
                        num++;
                    }
                }
            }

            // Shifts headerCount by the net change in shortcuts, e.g. 3 removed and 4 inserted
            // gives +1, so the news position stays after the section start.
            if (headerCount>0) headerCount+=num-start-appUsages.size();

            if (adapter==null) adapter=new MainFeedAdapter(getContext(),items,activity);

            adapter.notifyDataSetChanged();

            showTotalUsed("Total Used: "+database.getTotalCounter(AppsDatabase.getInstance(getContext())) + "X");
        }catch (Exception e){
        }
    }

    private String buildNewsUrl(){
        String language;

        // The primary locale's language is used; API 24 and newer expose a locale list, older
        // versions only a single locale.
        if (Build.VERSION.SDK_INT>=24) language=getResources().getConfiguration().getLocales().get(0).getLanguage();
        else language=getResources().getConfiguration().locale.getLanguage();

        String countryCode=getCountryCode();

        // For country code "in" only Hindi or English are kept, so a device set to, say, "ta"
        // requests "en".
        if (countryCode.toLowerCase().equals("in")){
            if (!language.equals("hi")&&!language.equals("en")){
                language="en";
            }
        }

        return "https://www.thestartmagazine.com/feed/summary?publisherId=YOUR_PUBLISHER_ID&key=YOUR_API_KEY&language="+language+"&countryCode="+countryCode;
    }

    /**
     * Order matters: addNewsIfRoom assumes the news entry goes three positions after headerCount,
     * right after ChatCurtainObj, which is where this method places it.
     */
    private void addSectionItems(){
        items.add(new ExploreSeparator());
        items.add(new RandomChatRecyclerObj());
        items.add(new ChatCurtainObj());
        if (newsPending) items.add(new NewsOpenObj());
        items.add(new AllSocialAppsOpenerObj());
        items.add(new GamesOpenerObj());
        if (!adManager.isAdsRemoved()){
            promoRow=new TopAdView(getContext());
            promoRow.setAdSlot(getResources().getString(R.string.add_top));
            promoRow.setListener(new NoOpCallback(this));
            items.add(promoRow);
        }
    }

    private int currentTimeSeconds() {
        // Unix time in whole seconds; the division truncates the milliseconds.
        return (int) (System.currentTimeMillis() / 1000);
    }

    // Request signature: MD5 of "ts|package|ts" as 32-digit hex
    private String buildNewsKey(Context context, int ts) {
        String value = ts + "|" + context.getPackageName() + "|" + ts;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(value.getBytes());
            // Signum 1 makes the digest a positive number, and toString(16) drops leading zeros,
            // so the loop pads back to 32 digits.
            BigInteger number = new BigInteger(1, digest);
            String key = number.toString(16);
            while (key.length() < 32) key = "0" + key;
            return key;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    private void loadItems(){
        if (adManager==null) adManager=new AppPreferences(context);

        // The key defaults to true, so seeding runs until it is cleared at the end of this branch.
        if (preferences.getBoolean(AppConstants.FIRST_LAUNCH_KEY,true)){

            for (int i=0;i<AppConstants.DEFAULT_MESSENGER_PACKAGES.length;i++){
                if (PackageHelper.isPackageInstalled(AppConstants.DEFAULT_MESSENGER_PACKAGES[i],getContext().getPackageManager())){
                    String name=PackageHelper.getAppLabel(AppConstants.DEFAULT_MESSENGER_PACKAGES[i],getContext());
                    if (name!=null&&name.length()>0){
                        AppUsage appUsage=new AppUsage();
                        appUsage.setPackageName(AppConstants.DEFAULT_MESSENGER_PACKAGES[i]);
                        appUsage.setClick_counter(0);
                        items.add(appUsage);
                    }
                }
            }

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    String defaultSmsPackage=Telephony.Sms.getDefaultSmsPackage(getContext());
                    if (defaultSmsPackage != null) {
                        AppUsage appUsage = new AppUsage();
                        appUsage.setClick_counter(0);
                        appUsage.setPackageName(defaultSmsPackage);
                        items.add(appUsage);
                    }
                }
            }catch (Exception e){}




            // The seeded shortcuts are stored before the empty-name cleanup, so any blank rows are
            // removed together with older ones.
            database.saveApps(AppsDatabase.getInstance(getContext()),items);

            try {
                SQLiteDatabase db=database.getWritableDatabase();
                // The first delete removes rows whose name is exactly empty, the SQL statement
                // also removes names made only of spaces; errors are ignored.
                db.delete("appsdata","PackageName=?",new String[]{""});
                db.execSQL("DELETE FROM appsdata WHERE TRIM(PackageName) = ''");
            }catch (Exception e){
            }

            // The flag is cleared only when something was seeded, so a device with none of these
            // apps seeds again on the next launch.
            if (!items.isEmpty()) preferences.edit().putBoolean(AppConstants.FIRST_LAUNCH_KEY,false).apply();
        }else{
            try {
                SQLiteDatabase db=database.getWritableDatabase();
                db.delete("appsdata","PackageName=?",new String[]{""});
                db.execSQL("DELETE FROM appsdata WHERE TRIM(PackageName) = ''");
            }catch (Exception e){}
            // On later launches the list is replaced entirely by the stored shortcuts.
            items=database.loadApps(AppsDatabase.getInstance(getContext()));
        }

        // The two header entries go in front of the shortcuts; e.g. 3 shortcuts give headerCount 5
        // here.
        items.add(0,new MessengerPlusSection());
        items.add(1,new MessengerLauncherSeparatorObj());
        headerCount=items.size();



        // Both icon ad rows count toward headerCount, so the news position moves with them.
        if (!adManager.isAdsRemoved()){
            topRow=new IconAdView(getContext());
            topRow.setPlacementId(getResources().getString(R.string.banner1));
            topRow.setListener(new RemoveFirstItemCallback(this));
            items.add(topRow);

            headerCount++;

            bottomRow=new IconAdView(getContext());
            bottomRow.setPlacementId(getResources().getString(R.string.banner2));
            bottomRow.setListener(new RemoveSecondItemCallback(this));
            items.add(bottomRow);

            headerCount++;

        }

        // The three banner views are always created, whether or not ads are removed.
        sectionTitle1=new BannerAdView(getContext());
        sectionTitle1.setPlacement(getResources().getString(R.string.banner_3));

        sectionTitle2=new BannerAdView(getContext());
        sectionTitle2.setPlacement(getResources().getString(R.string.banner_4));

        sectionTitle3=new BannerAdView(getContext());
        sectionTitle3.setPlacement(getResources().getString(R.string.banner_5));

        adManager.getMainAppSessionCount();

        if (AppUtils.isNetworkAvailable(getContext())){

            if (!adManager.isAdsRemoved()){
                // A null item is added only with a connection and ads enabled, and it counts
                // toward headerCount.
                items.add(null);
                headerCount++;
            }

            // Continuing the example: 5, plus two ad rows, plus null, plus this string gives
            // headerCount 9, so news later lands at 12, right after ChatCurtainObj at 11.
            items.add("Free Apps");
            headerCount++;

            addSectionItems();

            items.add(sectionTitle1);
            items.add(new NewsRecycler());
            items.add(sectionTitle2);

            items.add(new Separator());

            // ShoppingApps is part of the list only when a network is available.
            items.add(new ShoppingApps());
            items.add(0.2);
            items.add(2);
            items.add(0.1);
            items.add(1);

            items.add(sectionTitle3);

            if (!adManager.isAdsRemoved())
                items.add(new IAPObj());

        }
        else{

            items.add("Free Apps");
            headerCount++;

            addSectionItems();

            items.add(sectionTitle1);
            items.add(new NewsRecycler());
            items.add(sectionTitle2);


            items.add(new Separator());

            items.add(0.2);

            items.add(2);
            items.add(0.1);
            items.add(1);

            items.add(sectionTitle3);

            if (!adManager.isAdsRemoved())
                items.add(new IAPObj());

        }

        // A new adapter and layout manager are attached on every build, including each call from
        // reloadItems.
        setupAdapter();

        showTotalUsed("Total Used: "+database.getTotalCounter(AppsDatabase.getInstance(getContext())) + "X");
    }

    private void setupAdapter(){
        adapter = new MainFeedAdapter(getContext(),items,activity);
        adapter.setItemClickListener(this);

        adapter.setStores(stores);
        // The grid is four columns wide; GridSpanSizeLookup receives this fragment to size each
        // item.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),4);
        layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this));

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setNotificationsEnabled(notificationsEnabled);
    }

    public String getCountryCode(){
        // Reads the stored country code, "us" if none is saved, always lowercased; it needs
        // context to be set.
        SharedPreferences preferences = context.getSharedPreferences("countryData",0);
        return preferences.getString("code","us").toLowerCase();
    }

    @Override
    public void click(Object object) {
        // The first analytics call sits in a try because analytics may be null; the Answers event
        // is logged only when Fabric is initialized.
        if (object instanceof AppUsage){
            try {
                HashMap<String,Object> objectHashMap=new HashMap<>();
                objectHashMap.put("name",PackageHelper.getAppLabel(((AppUsage) object).getPackageName(),getContext()));

                analytics.pushEvent("Native App Opened", objectHashMap);
            }catch (Exception e){}

            if (Fabric.isInitialized()){
                CustomEvent event=new CustomEvent("Native App Opened");
                event.putCustomAttribute("name",PackageHelper.getAppLabel(((AppUsage) object).getPackageName(),getContext()));
                Answers.getInstance().logCustom(event);
            }

            // The click is counted before the launch, so it is recorded even if starting the app
            // fails.
            countAppClick(AppsDatabase.getInstance(getContext()), ((AppUsage) object).getPackageName());
            try {
                // Any exception while starting the app's launch intent ends in a toast instead of
                // a crash.
                startActivity(getContext().getPackageManager().getLaunchIntentForPackage(((AppUsage) object).getPackageName()));
            }catch (Exception e){
                Toast.makeText(getContext(), "Something went wrong please try again !", Toast.LENGTH_SHORT).show();
            }
        }else if (object instanceof String){
            // Only the text "news", in any letter case, opens the news page; every other string
            // opens AdHelper's activity.
            if (((String) object).toLowerCase().equals("news")){
                try {
                    HashMap<String,Object> objectHashMap=new HashMap<>();
                    objectHashMap.put("source","icon in apps");
                    analytics.pushEvent("News Opened", objectHashMap);
                }catch (Exception e){}

                if (Fabric.isInitialized()){
                    CustomEvent event=new CustomEvent("News Opened");
                    event.putCustomAttribute("source","icon in apps");
                    Answers.getInstance().logCustom(event);
                }

                // Records when news was opened under the "news" key of HighlighterPrefs.
                new HighlighterPrefs(getContext()).saveTimestamp("news");

                Intent intent=new Intent(getContext(),WebviewApps.class);
                intent.putExtra("url",buildNewsUrl());
                intent.putExtra("name","News");
                intent.putExtra("hideNavigation",true);
                intent.putExtra("isNews",true);
                intent.putExtra("bannerAdEnabled",false);
                startActivity(intent);
            }
            else{
                new HighlighterPrefs(getContext()).saveTimestamp("mobvista");
                try {
                    HashMap<String,Object> objectHashMap=new HashMap<>();
                    objectHashMap.put("source","free apps icon in apps");
                    analytics.pushEvent("Mobvista Wall Opened", objectHashMap);
                }catch (Exception e){}

                if (Fabric.isInitialized()){
                    CustomEvent event=new CustomEvent("Mobvista Wall Opened");
                    event.putCustomAttribute("source","free apps icon in apps");
                    Answers.getInstance().logCustom(event);
                }

                AdHelper.openMvActivity(getContext());
            }
        }else if (object instanceof Game){
            try {
                HashMap<String,Object> objectHashMap=new HashMap<>();
                objectHashMap.put("name",((Game)object).gameNames.englishName);
                analytics.pushEvent("Game Opened", objectHashMap);
            }catch (Exception e){}

            if (Fabric.isInitialized()){
                CustomEvent event=new CustomEvent("Game Opened");
                event.putCustomAttribute("name",((Game)object).gameNames.englishName);
                Answers.getInstance().logCustom(event);
            }

            // A game opens its own URL in WebviewApps with the toolbar hidden and no banner ad.
            Intent intent=new Intent(getContext(),WebviewApps.class);
            intent.putExtra("url",((Game)object).getGameUrl());
            intent.putExtra("name",((Game)object).gameNames.englishName);
            intent.putExtra("hideToolbar",true);
            intent.putExtra("bannerAdEnabled",false);
            startActivity(intent);
        }
    }

    private void showTotalUsed(String text){
        if (adapter!=null)
            adapter.setUsageText(text);
    }

    public void setActivity(Activity a){
        activity=a;
    }

    public void setContext(Context context){
        this.context=context;
    }

    public void stopViews(){
        // Same refresh sequence as onResume, except that the adapter gets reloadAd instead of
        // refreshAd.
        if (topRow!=null)
            topRow.reload();
        if (bottomRow!=null)
            bottomRow.reload();
        if (sectionTitle1!=null)
            sectionTitle1.refresh();
        if (sectionTitle2!=null)
            sectionTitle2.refresh();
        if (sectionTitle3!=null)
            sectionTitle3.refresh();
        if (promoRow!=null)
            promoRow.reload();
        if (adapter!=null)
            adapter.reloadAd();
    }

    public void fetchNews(){
        // Cached posts are shown first; NewsFetchCallback handles the server's answer.
        loadNewsFromCache();
        int currentTime = currentTimeSeconds();
        if (context==null) context=getContext();

        // The same seconds value goes into both the key and the request, since the key is derived
        // from it.
        String key = buildNewsKey(context, currentTime);
        ApiClient.getClient().create(NewsApi.class)
                .fetchNewsFeed(getCountryCode(), String.valueOf(currentTime), key)
                .enqueue(new NewsFetchCallback(this));
    }

    /** The country is about to change: the old country's news leave the feed. */
    public void onCountryChanging(){
        setPosts(null);
    }

    /** The new country's news: its own cache first, then the server. */
    public void onCountryChanged(){
        fetchNews();
    }

    public ArrayList<Post> getPosts() {
        return posts;
    }

    public void notifyAppOpened(String pack, String price){
        // Requires the adapter created in onCreateView, because there is no null check here.
        adapter.setPrice(pack,price);
    }

    public void setNotificationsEnabled(boolean enabled){
        this.notificationsEnabled=enabled;
        if (adapter!=null) adapter.setNotificationsEnabled(enabled);
        if (enabled){
            Log.e("notification_frag","on");
        }else{
            Log.e("notification_frag","off");
        }
    }

    /**
     * Reads the current counter of the first matching row and hands it to updateClickCounter; a
     * package with no row is only logged and nothing is updated.
     */
    public void countAppClick(AppsDatabase database, String packageName){
        SQLiteDatabase db=database.getReadableDatabase();

        String[] projection={"PackageName", "counter"};
        String selection="PackageName=?";
        String[] selectionArgs={packageName};

        Cursor cursor=db.query("appsdata",projection,selection,selectionArgs,null,null,null);

        if (cursor!=null&&cursor.getCount()>0&&cursor.moveToNext()){
            updateClickCounter(database,cursor.getString(cursor.getColumnIndex("PackageName")),
                    cursor.getInt(cursor.getColumnIndex("counter")));
        }
        else Log.d("TAG","Error");
        if (cursor != null) cursor.close();
    }

    public void setStores(ArrayList<Store> s){
        // If the adapter does not exist yet, the exception is swallowed, but the field keeps the
        // stores and setupAdapter passes them on later.
        try {
            stores = s;
            adapter.setStores(stores);
            adapter.notifyDataSetChanged();
        }catch (Exception e){}
    }

    public void updateClickCounter(AppsDatabase db, String packageName, int currentCount){
        SQLiteDatabase database=db.getWritableDatabase();

        ContentValues cv=new ContentValues();
        cv.put("counter",currentCount + 1);
        String selection="PackageName=?";
        String[] selectionArgs={packageName};

        // Writes counter+1 to every row with this package name, e.g. a stored 4 becomes 5.
        database.update("appsdata",cv,selection,selectionArgs);

        // Matching items in memory get the same count so the list agrees with the database; the
        // adapter is not notified here.
        for (int i=0;i<items.size();i++){
            if (items.get(i) instanceof AppUsage
                    && ((AppUsage) items.get(i)).getPackageName().equals(packageName)){
                ((AppUsage) items.get(i)).setClick_counter(currentCount + 1);
            }
        }
    }

    public void setPosts(ArrayList<Post> p) {
        // With no adapter yet the call fails silently, but posts is still stored for the next
        // build.
        try {
            posts = p;
            adapter.setPosts(posts);
        }catch (Exception e){}

        // Null or empty posts remove the news entry; otherwise it is placed, or marked pending for
        // the next build.
        if (posts==null||posts.size()<=0){
            removeNewsItems();
        }else {
            addNewsIfRoom();
        }
        if (adapter!=null) adapter.notifyDataSetChanged();

    }

    public void addNewsIfRoom(){
        // Removing first keeps at most one news entry in the list.
        removeNewsItems();
        // Before loadItems has set headerCount it is 0, so news waits in newsPending and
        // addSectionItems adds it instead.
        if (items!=null&&items.size()>=headerCount&&headerCount>0){
            items.add(headerCount+3,new NewsOpenObj());
        }else newsPending=true;
    }

    public void loadNewsFromCache(){
        // State is cleared and the menu entry hidden first. A missing or empty cache therefore
        // leaves news hidden. activity must be a MainActivity.
        posts = null;
        ((MainActivity)activity).navigationView.getMenu().findItem(R.id.news_action).setVisible(false);
        setPosts(null);
        try {
            // Each country has its own cache file named "news" followed by the country code; a
            // missing file ends in the catch block.
            FileInputStream fis = this.getContext().openFileInput("news"+getCountryCode());
            if (fis!=null){
                InputStreamReader inputStreamReader =
                        new InputStreamReader(fis);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder sb = new StringBuilder();
                String line;
                // Lines are joined without separators before Gson parses the whole text as a Posts
                // object.
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                fis.close();
                String jsonText = sb.toString();
                Gson gson = new Gson();
                Posts data = gson.fromJson(jsonText,Posts.class);
                if (posts==null){
                    posts = new ArrayList<>();
                }
                posts.clear();
                // setPosts then replaces the posts field with data.posts itself, so the list
                // filled just above does not stay in use.
                if (data.count>0){
                    posts.addAll(data.posts);
                    setPosts(data.posts);
                    ((MainActivity)activity).navigationView.getMenu().findItem(R.id.news_action).setVisible(true);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


}
