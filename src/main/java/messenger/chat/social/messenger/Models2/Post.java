package messenger.chat.social.messenger.Models2;

import java.io.Serializable;

/**
 * One news story of the feed; timestamp holds epoch seconds.
 */
public class Post implements Serializable {
    public String title;
    public String description;
    public String source;
    public String imageUrl;
    public String url;
    public String timestamp;
}
