/*
 * Opens the feed URL, streams it through an XmlPullParser and builds one NewsItem per item element
 * from its title, description, pubDate and link children. Tags outside an item, such as the
 * channel's own title, are ignored through the inItem flag. The finally block closes the
 * connection on success and on failure.
 */
package com.calldorado.android.ui.CardViews;

import android.util.Xml;

import com.calldorado.android.Logger;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the news card's RSS feed: each item's title, description, date and link. Null when the
 * feed can't be read.
 */
public class NewsFetcher {
    private static final String TAG = NewsFetcher.class.getSimpleName();

    public List<NewsItem> fetch(String feedUrl) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(feedUrl).openConnection();
            // Connect and read each give up after 10000 ms, which is 10 seconds; a timeout ends in
            // the catch and a null result.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                XmlPullParser parser = Xml.newPullParser();
                // A null encoding lets the parser work out the charset from the stream.
                parser.setInput(in, null);
                List<NewsItem> news = new ArrayList<>();
                String title = null, description = null, date = null, link = null;
                boolean inItem = false;
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG) {
                        String tag = parser.getName();
                        if ("item".equals(tag)) {
                            inItem = true;
                            // Fields are reset for each item, so a child missing from one item
                            // stays null there instead of carrying the previous item's value.
                            title = description = date = link = null;
                        } else if (inItem && "title".equals(tag)) {
                            // nextText reads the element's text and leaves the parser on its end
                            // tag, so the loop's next() moves past it.
                            title = parser.nextText();
                        } else if (inItem && "description".equals(tag)) {
                            description = parser.nextText();
                        } else if (inItem && "pubDate".equals(tag)) {
                            date = parser.nextText();
                        } else if (inItem && "link".equals(tag)) {
                            link = parser.nextText();
                        }
                    } else if (event == XmlPullParser.END_TAG && "item".equals(parser.getName())) {
                        inItem = false;
                        news.add(new NewsItem(title, description, date, link));
                    }
                }
                // A feed without items yields an empty list, not null.
                return news;
            }
        } catch (Exception e) {
            Logger.error(TAG, "News feed not read", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
