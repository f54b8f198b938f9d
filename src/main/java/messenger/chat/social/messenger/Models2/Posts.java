/*
 * Holds a count and a list of Post stories in public fields.
 */
package messenger.chat.social.messenger.Models2;

import java.util.ArrayList;

public class Posts {
    public int count;
    public ArrayList<Post> posts;
}
