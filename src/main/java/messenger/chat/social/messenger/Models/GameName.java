/*
 * Gson model for a game's name object; only the "en" entry is mapped, into englishName.
 */
package messenger.chat.social.messenger.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GameName implements Serializable {
    @SerializedName("en")
    public String englishName;
}
