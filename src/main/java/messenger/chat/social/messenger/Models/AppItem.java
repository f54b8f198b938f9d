package messenger.chat.social.messenger.Models;

/**
 * An app of the side panel and the social grids: its name, its url (or package) and its icon.
 */
public class AppItem {
    private final String name;
    private final String url;
    private final int thumb;

    public AppItem(String name, String url, int thumb) {
        this.name = name;
        this.url = url;
        this.thumb = thumb;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getThumb() {
        return thumb;
    }
}
