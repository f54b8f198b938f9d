/*
 * Gson wrapper for the games request. getGames returns null when the key is missing, and
 * GameFetchCallback's catch then absorbs the failure.
 */
package messenger.chat.social.messenger.Models;

import com.google.gson.annotations.SerializedName;

public class GamesResponse {

    @SerializedName("games")
    private Game[] games;

    public Game[] getGames() {
        return games;
    }

    public void setGames(Game[] games) {
        this.games = games;
    }
}
