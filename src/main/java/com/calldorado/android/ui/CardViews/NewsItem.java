/*
 * Plain holder for one story's four text fields, filled by NewsFetcher and NewsDatabaseHelper; any
 * field may be null when the feed lacks it.
 */
package com.calldorado.android.ui.CardViews;

/**
 * One news story of the news card.
 */
public class NewsItem {
    public String title;
    public String description;
    public String date;
    public String link;

    public NewsItem(String title, String description, String date, String link) {
        this.title = title;
        this.description = description;
        this.date = date;
        this.link = link;
    }

    public String getLink() {
        return link;
    }
}
