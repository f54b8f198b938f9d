/*
 * Opens the full article for one pager item. It records a "Full News Opened" analytics event
 * carrying the post's source, shows a loading toast, and then starts the in-app web view activity
 * on the post's URL. The adapter and position are captured at construction, so each page's button
 * reads its own post from the adapter's list.
 */
package messenger.chat.social.messenger.news;

import com.crashlytics.android.answers.Answers;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.clevertap.android.sdk.CleverTapAPI;
import com.crashlytics.android.answers.CustomEvent;

import java.util.HashMap;

import io.fabric.sdk.android.Fabric;
import messenger.chat.social.messenger.Activities.WebviewApps;

class ArticleClickListener implements View.OnClickListener {
    final int position;
    final NewsPagerAdapter adapter;

    ArticleClickListener(NewsPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Any exception from building or pushing the CleverTap event is swallowed, so an analytics
        // failure does not stop the article from opening.
        try{
            HashMap<String,Object> props =
                    new HashMap<String, Object>();
            props.put("news",adapter.posts.get(position).source);

            CleverTapAPI.getDefaultInstance(adapter.context).pushEvent("Full News Opened",props);
        }catch(Exception e){}
        // The Answers copy of the event is sent only when Fabric reports that it is initialized.
        if(Fabric.isInitialized()){
            Answers tracker = Answers.getInstance();
            CustomEvent event = new CustomEvent("Full News Opened");
            event.putCustomAttribute("news",adapter.posts.get(position).source);
            tracker.logCustom(event);
        }
        Toast.makeText(adapter.context,"Loading complete article!",Toast.LENGTH_LONG).show();
        // The extras turn off the banner ad and hide navigation in the web view, and the post's
        // source also serves as the page name.
        Intent intent = new Intent(adapter.context, WebviewApps.class);
        intent.putExtra("bannerAdEnabled", false);
        intent.putExtra("url", adapter.posts.get(position).url);
        intent.putExtra("name", adapter.posts.get(position).source);
        intent.putExtra("hideNavigation", true);
        adapter.context.startActivity(intent);
    }

}
