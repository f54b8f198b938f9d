/*
 * Row holding a horizontal single-row list of games; tapping a game opens it in WebviewApps. When
 * the cache file exists, construction reads it directly. Otherwise, if the network is up, it
 * enqueues a Retrofit request, and GameFetchCallback later fills gameZopData, creates the adapter
 * and registers this holder as its click listener. Until then the recycler has no adapter. A tap
 * logs a "Game Opened" event to CleverTap, and to Answers when Fabric is initialized, before
 * starting the activity.
 */
package messenger.chat.social.messenger.Models;

import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.crashlytics.android.answers.AnswersEvent;
import com.crashlytics.android.answers.CustomEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import messenger.chat.social.messenger.Activities.WebviewApps;
import messenger.chat.social.messenger.Helper.AppUtils;
import messenger.chat.social.messenger.Helper.GamesApi;
import messenger.chat.social.messenger.Helper.Messenger;
import messenger.chat.social.messenger.adapter.GameListAdapter;

/**
 * Row showing seven games, taken from the "gamesCache" file when present, otherwise fetched. (The main version's games
 * screen keeps its own list of another type under "cache".)
 */
public class GameZopViewHolder extends RecyclerView.ViewHolder implements GameListAdapter.ItemClickListener {

    /**
     * GameFetchCallback writes these three fields directly.
     */
    List<Game> gameZopData = new ArrayList<>();
    GameListAdapter adapter;
    RecyclerView recyclerView;

    public GameZopViewHolder(View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(2131296545);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(itemView.getContext(), 1, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The path must match the "gamesCache" name that GameFetchCallback writes to.
        if (new File(itemView.getContext().getFilesDir() + "/" + "gamesCache").exists()) {
            try {
                // A read failure falls back to a network fetch; at most seven cached games show.
                List<Game> cached = AppUtils.readList("gamesCache", itemView.getContext());
                // The sublist is copied into a new ArrayList, so the holder's list no longer
                // shares storage with the list read from the cache.
                gameZopData = new ArrayList<>(cached.subList(0, Math.min(7, cached.size())));
                adapter = new GameListAdapter(itemView.getContext(), gameZopData);
                recyclerView.setAdapter(adapter);
                adapter.setClickListener(this);
            } catch (Exception e) {
                fetchDatafromGameZop();
            }
        } else {
            // With no cache and no network, nothing is requested and the row stays empty; no retry
            // follows.
            if (AppUtils.isNetworkAvailable(itemView.getContext().getApplicationContext()))
                fetchDatafromGameZop();
        }
    }

    void fetchDatafromGameZop() {
        GamesApi apiService =
                Messenger.getRetrofit().create(GamesApi.class);
        Map<String, String> options = new HashMap<>();
        options.put("id", "YOUR_GAMEZOP_ID");
        options.put("appendParams", "true");
        retrofit2.Call<GamesResponse> call = apiService.fetchGames(options);
        // enqueue returns at once; on Android, Retrofit later runs the callback on the main
        // thread, where it can safely touch views.
        call.enqueue(new GameFetchCallback(this));
    }

    @Override
    public void click(Object item) {
        // Analytics errors are swallowed so they cannot stop the game from opening.
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("name", ((Game) item).gameNames.englishName);
            CleverTapAPI.getDefaultInstance(itemView.getContext()).pushEvent("Game Opened", map);
        } catch (Exception e) {
        }
        if (Fabric.isInitialized()) {
            Answers Answer = Answers.getInstance();
            AnswersEvent<CustomEvent> log = new CustomEvent("Game Opened");
            // The adapter must pass only Game items here, because every access casts without a
            // check.
            log.putCustomAttribute("name", ((Game) item).gameNames.englishName);
            Answer.logCustom((CustomEvent) log);
        }
        Intent i = new Intent(itemView.getContext(),
                WebviewApps.class);
        i.putExtra("url", ((Game) item).getGameUrl());
        i.putExtra("name", ((Game) item).gameNames.englishName);
        i.putExtra("hideToolbar", true);
        i.putExtra("bannerAdEnabled", false);
        itemView.getContext().startActivity(i);
    }
}
