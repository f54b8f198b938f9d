/*
 * Shows games in a three-column grid, taken from a cache file in the app's files directory when
 * one exists or else fetched with Retrofit. onCreate picks one of three paths: fetch, read the
 * cache, or show an offline message. Both the fetch and the cache path set the games field before
 * calling setupRecycler, which builds the adapter from that field.
 */
package messenger.chat.social.messenger.Activities;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.os.Bundle;
import com.google.android.material.snackbar.Snackbar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import messenger.chat.social.messenger.adapter.GameAdapter;
import messenger.chat.social.messenger.Helper.AppUtils;
import messenger.chat.social.messenger.Helper.GamesApi;
import messenger.chat.social.messenger.Helper.Messenger;
import messenger.chat.social.messenger.Models.Game;
import messenger.chat.social.messenger.Models.GamesResponse;
import messenger.chat.social.messenger.R;

public class GamezopActivity extends AppCompatActivity {

    /**
     * Name of the cache file under getFilesDir(). onCreate checks it for existence and
     * AppUtils.readList reads it.
     */
    private static final String CACHE_FILE = "gamesCache";
    private static final String GAMEZOP_ID = "YOUR_GAMEZOP_ID";

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private List<Game> games;
    private Toolbar toolbar;
    private GridLayoutManager layoutManager;
    private GameAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamezop);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // A fetch happens only when online with no cache. An existing cache is used whether or not
        // the device is online, and with neither an indefinite snackbar stays up.
        if (AppUtils.isNetworkAvailable(getApplicationContext()) && !new File(getFilesDir() + "/" + CACHE_FILE).exists()) {
            loadGames();
        } else if (new File(getFilesDir() + "/" + CACHE_FILE).exists()) {
            progressBar.setVisibility(View.GONE);
            games = AppUtils.readList(CACHE_FILE, this);
            setupRecycler();
        } else {
            Snackbar.make(recyclerView, "No Internet Connection", Snackbar.LENGTH_INDEFINITE).show();
            progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Creates a new layout manager and adapter on every call from the current games list, so games
     * must be assigned first.
     */
    private void setupRecycler() {

        layoutManager = new GridLayoutManager(GamezopActivity.this, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GameAdapter(games, GamezopActivity.this);
        recyclerView.setAdapter(adapter);

    }

    /**
     * A response with a body, or a failure, hides the progress bar. A null body leaves it
     * showing and the list unset.
     */
    void loadGames() {
        progressBar.setVisibility(View.VISIBLE);
        // A new service is built from Messenger.getRetrofit() on each call.
        GamesApi service = Messenger.getRetrofit().create(GamesApi.class);

        // Both entries are sent to fetchGames as request parameters, appendParams as the text
        // "true".
        Map<String, String> map = new HashMap<>();
        map.put("id", GAMEZOP_ID);
        map.put("appendParams", "true");

        Call<GamesResponse> call = service.fetchGames(map);
        // The call runs asynchronously; Retrofit on Android delivers these callbacks on the main
        // thread, so views can be touched directly.
        call.enqueue(new Callback<GamesResponse>() {
            @Override
            public void onResponse(Call<GamesResponse> call, Response<GamesResponse> response) {
                if (response.body() != null){
                    // Arrays.asList wraps the returned array in a fixed-size list, which is handed
                    // to the adapter.
                    games = Arrays.asList(response.body().getGames());
                    setupRecycler();
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<GamesResponse> call, Throwable t) {
                Log.d("TAG", "" + t);
                // A failure hides the spinner and shows a short message.
                progressBar.setVisibility(View.GONE);
                Snackbar.make(recyclerView, "Could not load games", Snackbar.LENGTH_LONG).show();
            }
        });
    }
}
