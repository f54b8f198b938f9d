package messenger.chat.social.messenger.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.clevertap.android.sdk.mb;
import com.crashlytics.android.a.b_2;
import com.crashlytics.android.a.t;

import java.util.HashMap;

import e.a.a.a.f_2;
import messenger.chat.social.messenger.news.IndividualNewsActivity;

/**
 * Opens IndividualNewsActivity with the whole news list and the tapped index stored as "openedAt".
 */
class NewsItemClickListener implements View.OnClickListener {
    final NewsAdapter adapter;
    final RecyclerView.ViewHolder viewHolder;

    @Override
    public void onClick(View view) {
        try {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("source", "home_tab");
            // getAdapterPosition() is -1 while the holder is being removed or rebound.
            // items.get(-1) then throws, and the catch absorbs it.
            hashMap.put("news", this.adapter.items.get(this.viewHolder.getAdapterPosition()).source);
            mb.a(this.adapter.context).a("News Native Opened", hashMap);
        } catch (Exception unused) {
        }
        if (f_2.h()) {
            b_2 q = b_2.q();
            t tVar = new t("News Native Opened");
            tVar.a("source", "home_tab");
            tVar.a("news", this.adapter.items.get(this.viewHolder.getAdapterPosition()).source);
            q.a(tVar);
        }
        Intent intent = new Intent(this.adapter.context, IndividualNewsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("news", this.adapter.items);
        // The position is read at click time, not bind time, so it matches the holder's current
        // place in the list.
        bundle.putInt("openedAt", this.viewHolder.getAdapterPosition());
        intent.putExtras(bundle);
        this.adapter.context.startActivity(intent);
    }

    NewsItemClickListener(NewsAdapter newsAdapter, RecyclerView.ViewHolder viewHolder2) {
        this.adapter = newsAdapter;
        this.viewHolder = viewHolder2;
    }
}
