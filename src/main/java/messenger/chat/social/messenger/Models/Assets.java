/*
 * Gson model for a game's assets object; only the thumb string is mapped, and Glide loads it into
 * the icon.
 */
package messenger.chat.social.messenger.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Assets implements Serializable {
    @SerializedName("thumb")
    public String thumb;
}
