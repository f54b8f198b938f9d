/*
 * Retrofit declaration of the games endpoint: a GET on v3/games relative to the client's base URL,
 * with each map entry sent as a query parameter and the response body converted into
 * GamesResponse.
 */
package messenger.chat.social.messenger.Helper;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

import messenger.chat.social.messenger.Models.GamesResponse;

public interface GamesApi {
    @GET("v3/games")
    Call<GamesResponse> fetchGames(@QueryMap Map<String, String> options);
}
