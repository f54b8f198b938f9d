package messenger.chat.social.messenger.Models;

/**
 * A tile of the free apps grid.
 */
public class NavItem {
    public final String title;
    public final int icon;
    public final String url;

    public NavItem(String title, int icon, String url) {
        this.title = title;
        this.icon = icon;
        this.url = url;
    }
}
