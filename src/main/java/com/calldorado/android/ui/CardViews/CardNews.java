/*
 * Supplies one news headline, body and link per loadNews call, from a feed cached through
 * NewsDatabaseHelper and stored ClientConfig state. With no fetch timestamp, or one older than
 * three hours, it clears the cache if needed and starts FetchNewsTask. The task downloads in the
 * background and then exposes the first item, saves the timestamp, sets the pointer to 1 and
 * inserts the list. Otherwise loadNews reads the cached list at the stored pointer and advances
 * it. The getters return null until a load has succeeded; on the async path that happens only
 * after the task finishes.
 */
package com.calldorado.android.ui.CardViews;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;

import java.util.Calendar;
import java.util.List;

public class CardNews extends LinearLayout {

	private static final String TAG = CardNews.class.getSimpleName();
	private Context context;
	private String newsUrl, sourceName;
	private List<NewsItem> news;
	private String title, link, body;
	private boolean showAll;
	/**
	 * Set in loadNews and used by FetchNewsTask, so the task must only start from loadNews.
	 */
	ClientConfig config;

	public CardNews(Context context, String newsUrl, String sourceName, boolean showAll) {
		super(context);
		this.context = context;
		this.newsUrl = newsUrl;
		this.sourceName = sourceName;
		this.showAll = showAll;

	}

	public String getBody() {
		return body;
	}

	public String getLink() {
		return link;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Each successful cached read shows the item at the stored pointer and advances the pointer by
	 * one.
	 */
	public void loadNews() {
		Logger.debug(TAG, "Init news");
		config = CalldoradoApplication.getInstance(context).getClientConfig();
		Logger.debug(TAG, "getTimeStamp = " + config.getNewsTimestamp());
		if (config.getNewsTimestamp() == 0) {
			// Starting new fetchNewsTask instance async
			Logger.debug(TAG, "what what in the butt");

			new FetchNewsTask().execute();
			return;
		}
		// checking if we're in the desired time range
		if (!isWithinRange(config.getNewsTimestamp(), Calendar.getInstance().getTimeInMillis())) {

			Logger.debug(TAG, "Refresh news");
			NewsDatabaseHelper newsHelper = NewsDatabaseHelper.getInstance(context);
			// Instantiated timestamp to the time the news was fetched
			config.setNewsTimestamp(Calendar.getInstance().getTimeInMillis());
			SQLiteDatabase db = newsHelper.getWritableDatabase();
			db.execSQL("delete from tbl_news");
			db.close();
			new FetchNewsTask().execute();
			return;
		}

		NewsDatabaseHelper newsHelper = NewsDatabaseHelper.getInstance(context);
		news = newsHelper.getAllNews();

		// The pointer wraps at 20: item 0 is shown, and the stored pointer jumps straight to 1.
		int newsPointer = config.getNewsPointer();
		if (newsPointer == 20) {
			config.setNewsPointer(1);
			newsPointer = 0;
		}
		// A pointer at or past the cached count returns without changing the title, body or link.
		if (newsPointer >= news.size()) {
			return;
		}

		NewsItem item = news.get(newsPointer);

		title = item.title;
		// The body is the description, a newline, then the source name and the item date.
		body = item.description + "\n" + sourceName + " " + item.date;
		link = item.link;

		config.setNewsPointer(newsPointer + 1);
	}

	/**
	 * Truncating integer division makes a gap of 180 min 59 s count as 180 minutes and stay in
	 * range; 181 minutes does not.
	 */
	private boolean isWithinRange(long timeStampOld, long timeStampNew) {

		Calendar calendar = Calendar.getInstance(); // creates calendar
		calendar.getTimeInMillis(); // returns long equal to MS of calendar
									// object

		long min = (timeStampNew - timeStampOld) / (1000 * 60); // Converting to minutes

		Logger.debug(TAG, "checkTime min  = " + min);
		boolean inRange = false;
		if (min <= 3 * 60L) {
			inRange = true;
		}
		Logger.debug(TAG, "inRange = " + inRange);
		return inRange;
	}

	/* Async task */
	private final class FetchNewsTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {

			// An empty URL returns false without touching news, so onPostExecute works with
			// whatever list was already held.
			if (TextUtils.isEmpty(newsUrl)) {
				return false;
			}
			if (!newsUrl.startsWith("http://") && !newsUrl.startsWith("https://")) {
				newsUrl = "http://" + newsUrl;
			}

			Logger.debug(TAG, "doInBackground");
			NewsFetcher fetcher = new NewsFetcher();

			news = fetcher.fetch(newsUrl);

			return true;
		}

		@Override
		protected void onPostExecute(Object result) {

			try {
				NewsDatabaseHelper newsHelper = NewsDatabaseHelper.getInstance(context);
				// A null or empty result returns without changing the timestamp or the pointer.
				if (news == null) {
					return;
				}
				int numNews = news.size();
				if (numNews <= 0) {
					return;
				}
				Logger.debug(TAG, "news number " + numNews);

				link = news.get(0).link;
				body = news.get(0).description + "\n" + sourceName + " " + news.get(0).date;
				title = news.get(0).title;

				Logger.debug(TAG, "onPostExecute()    title = " + title + ",       body = " + body);

				Logger.debug(TAG, "time stamp = " + Calendar.getInstance().getTimeInMillis());

				config.setNewsTimestamp(Calendar.getInstance().getTimeInMillis());
				// Automatically show first in list.
				config.setNewsPointer(1);
				newsHelper.insertNews(news);

			} catch (Exception e) {

			}

		}

	}
}
