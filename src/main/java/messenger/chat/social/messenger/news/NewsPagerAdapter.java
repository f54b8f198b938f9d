/*
 * Supplies one page per post to a ViewPager. Each page is inflated from the story layout and
 * filled with the post's thumbnail, title, description and a source line with a relative time. Its
 * read button opens the article through ArticleClickListener. The context and posts are
 * package-visible because that listener reads them back by position.
 */
package messenger.chat.social.messenger.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import messenger.chat.social.messenger.Models2.Post;
import messenger.chat.social.messenger.R;

public class NewsPagerAdapter extends PagerAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<Post> posts;
    int startPosition;

    public NewsPagerAdapter(Context context, ArrayList<Post> posts, int startPosition) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.posts = posts;
        this.startPosition = startPosition;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of failing.
        if (posts != null)
            return posts.size();
        else
            return 0;
    }

    /**
     * The page object returned by instantiateItem is the inflated root view itself, so view and
     * object are the same instance; the cast expects that root to be a LinearLayout.
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == ((LinearLayout) o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the view is added to the container explicitly before it is
        // returned.
        View itemView = inflater.inflate(R.layout.item_news_individual, container, false);
        TextView readArticle = (TextView) itemView.findViewById(R.id.article_view_button);
        readArticle.setOnClickListener(new ArticleClickListener(this, position));
        TextView descriptionTxt = (TextView) itemView.findViewById(R.id.description_news);
        TextView titleTxt = (TextView) itemView.findViewById(R.id.title_news);
        TextView sourceTxt = (TextView) itemView.findViewById(R.id.source_news);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.news_thumbnail);
        // Glide loads the thumbnail asynchronously and binds it to this page's ImageView.
        com.bumptech.glide.Glide.with(context)
                .load(posts.get(position).imageUrl)
                .into(imageView);
        titleTxt.setText(posts.get(position).title);
        // For example, source "Daily" with a post two hours old gives "Source : Daily | 2 hours
        // ago".
        String rawDesc = "Source : " + posts.get(position).source + " | " + formatTimeAgo(posts.get(position).timestamp);
        sourceTxt.setText(rawDesc);
        descriptionTxt.setText(posts.get(position).description);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same root view that instantiateItem added for this position.
        container.removeView((LinearLayout) object);
    }

    /**
     * Turns a Unix time in seconds, given as a decimal string, into a coarse phrase: days alone,
     * hours with leftover minutes, minutes alone, or a seconds phrase. A non-numeric string makes
     * parseInt throw NumberFormatException.
     */
    private String formatTimeAgo(String time) {
        int current = (int) (System.currentTimeMillis() / 1000);
        int before = Integer.parseInt(time);
        // Both values are whole seconds held in int, and diff is the age of the post in seconds.
        int diff = current - before;
        int days = (int) TimeUnit.SECONDS.toDays(diff);
        // Hours and minutes are remainders. For diff 9000, days is 0, whole hours is 2, so hours
        // is 2; whole minutes is 150, so minutes is 150 - 120 = 30, and the result is "2 hours, 30
        // minutes ago".
        long hours = TimeUnit.SECONDS.toHours(diff) - (days * 24);
        long minutes = TimeUnit.SECONDS.toMinutes(diff) - (TimeUnit.SECONDS.toHours(diff) * 60);
        long seconds = TimeUnit.SECONDS.toSeconds(diff);
        long totalMinutes = TimeUnit.SECONDS.toMinutes(diff);

        String postFixHour = "hours", postFixMinute = "minutes";
        // Singular words are used only for exactly 1, as in "1 hour, 1 minute ago".
        if (hours == 1)
            postFixHour = "hour";

        if (minutes == 1)
            postFixMinute = "minute";

        // Any diff of a day or more reports days only: 100000 seconds gives "1 day ago". A
        // timestamp later than now makes diff negative, and that falls through to "Few seconds
        // ago".
        if (days > 0)
            if (days == 1)
                return "1 day ago";
            else
                return days + " days ago";
        else if (hours > 0)
            if (minutes == 0)
                return hours + " " + postFixHour + " ago";
            else
                return hours + " " + postFixHour + ", " + minutes + " " + postFixMinute + " ago";
        else if (minutes > 0)
            return minutes + " " + postFixMinute + " ago";
        else
            return "Few seconds ago";
    }

}
