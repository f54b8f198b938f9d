package messenger.chat.social.messenger.Helper;

import g.b.q;

import java.util.Map;

import messenger.chat.social.messenger.Models.GamesResponse;

/**
 * The options map supplies the request parameters for v3/games.
 */
public interface GamesApi {
    @g.b.d_2("v3/games")
    g.b_2<GamesResponse> fetchGames(@q Map<String, String> options);
}
