package messenger.chat.social.messenger.Models2;

/**
 * An ad of our own ad server; openInWebview "0" opens the link in the market app.
 */
public class InHouseAd {
    public String id;
    public String name;
    public String type;
    public String link;
    public String openInWebview;
    public String description;
    public String ctaText;
    public String banner;
    public String icon;
}
