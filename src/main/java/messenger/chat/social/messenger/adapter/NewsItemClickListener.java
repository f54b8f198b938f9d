/*
 * Opens the news reader for a tapped news item. It logs "News Native Opened" with the item's
 * source to CleverTap, and to Answers when Fabric is initialized. Then it starts
 * IndividualNewsActivity with the whole item list and the tapped position.
 */
package messenger.chat.social.messenger.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.HashMap;

import io.fabric.sdk.android.Fabric;
import messenger.chat.social.messenger.news.IndividualNewsActivity;

class NewsItemClickListener implements View.OnClickListener {
    final NewsAdapter adapter;
    final RecyclerView.ViewHolder viewHolder;

    @Override
    public void onClick(View view) {
        // getAdapterPosition returns NO_POSITION (-1) for a holder that is no longer bound.
        // items.get(-1) then throws, and the catch skips only the CleverTap event.
        try {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("source", "home_tab");
            hashMap.put("news", this.adapter.items.get(this.viewHolder.getAdapterPosition()).source);
            CleverTapAPI.getDefaultInstance(this.adapter.context).pushEvent("News Native Opened", hashMap);
        } catch (Exception unused) {
        }
        // The position check keeps the Answers path from indexing with -1.
        if (Fabric.isInitialized() && this.viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            Answers q = Answers.getInstance();
            CustomEvent tVar = new CustomEvent("News Native Opened");
            tVar.putCustomAttribute("source", "home_tab");
            tVar.putCustomAttribute("news", this.adapter.items.get(this.viewHolder.getAdapterPosition()).source);
            q.logCustom(tVar);
        }
        Intent intent = new Intent(this.adapter.context, IndividualNewsActivity.class);
        Bundle bundle = new Bundle();
        // The whole list is passed together with the index. putSerializable needs the list's
        // runtime type to be Serializable.
        bundle.putSerializable("news", this.adapter.items);
        bundle.putInt("openedAt", this.viewHolder.getAdapterPosition());
        intent.putExtras(bundle);
        this.adapter.context.startActivity(intent);
    }

    NewsItemClickListener(NewsAdapter newsAdapter, RecyclerView.ViewHolder viewHolder2) {
        this.adapter = newsAdapter;
        this.viewHolder = viewHolder2;
    }
}
