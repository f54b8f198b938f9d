/*
 * Retrofit callback that fills a GameZopViewHolder once the games request succeeds. It writes the
 * full list to the cache file, then shows up to seven games through a new GameListAdapter. It
 * writes straight into the holder's fields, so it must be given the holder that made the request.
 */
package messenger.chat.social.messenger.Models;

import retrofit2.Response;

import java.util.Arrays;
import java.util.List;

import messenger.chat.social.messenger.Helper.AppUtils;
import messenger.chat.social.messenger.adapter.GameListAdapter;

class GameFetchCallback implements retrofit2.Callback<GamesResponse> {
    final GameZopViewHolder outer;

    GameFetchCallback(GameZopViewHolder outer) {
        this.outer = outer;
    }

    @Override
    public void onResponse(retrofit2.Call<GamesResponse> call, Response<GamesResponse> response) {
        // Retrofit returns a null body for an unsuccessful status, which leaves the row unchanged;
        // any exception while caching or showing is dropped.
        if (response.body() != null) {
            try {
                    // The whole list is written to "gamesCache", the same name GameZopViewHolder checks
                    // on construction.
                    AppUtils.writeList(Arrays.asList(response.body().getGames()),outer.itemView.getContext(),"gamesCache");
                    // Only the first seven games are shown, or all of them when fewer.
                    List<Game> games = Arrays.asList(response.body().getGames());
                    outer.gameZopData.addAll(games.subList(0, Math.min(7, games.size())));
                    outer.adapter = new GameListAdapter(outer.itemView.getContext(), outer.gameZopData);
                    outer.recyclerView.setAdapter(outer.adapter);
                    outer.adapter.setClickListener(outer);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Network failures are ignored, so the row stays as it was.
     */
    @Override
    public void onFailure(retrofit2.Call<GamesResponse> call, Throwable t) {

    }
}
