/*
 * Gson model of one game, with its name object, assets and url mapped by SerializedName. The
 * fields are public and are read directly by the view holders.
 */
package messenger.chat.social.messenger.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Game implements Serializable {

    @SerializedName("name")
    public GameName gameNames;

    @SerializedName("assets")
    public Assets assets;

    @SerializedName("url")
    public String gameUrl;

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

}
