/*
 * Opens a tapped game in WebviewApps. It first reports a Game Opened event with the game's English
 * name to CleverTap and, when Fabric is running, to Answers. It then starts the activity with the
 * game's URL and name, the toolbar hidden and banner ads off. The game is looked up again by the
 * holder's current adapter position at each use.
 */
package messenger.chat.social.messenger.adapter;

import android.content.Intent;
import android.view.View;

import com.clevertap.android.sdk.CleverTapAPI;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.HashMap;

import io.fabric.sdk.android.Fabric;
import messenger.chat.social.messenger.Activities.WebviewApps;
import messenger.chat.social.messenger.Models.AppViewHolder;

class GameClickListener implements View.OnClickListener {

    final GameAdapter adapter;
    final AppViewHolder holder;

    GameClickListener(GameAdapter gameAdapter, AppViewHolder viewHolder) {
        this.adapter = gameAdapter;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        // Any exception while building or pushing the CleverTap event is swallowed, so a CleverTap
        // failure does not stop the game from opening.
        try {

            HashMap<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("name", adapter.games.get(holder.getAdapterPosition()).gameNames.englishName);

            CleverTapAPI.getDefaultInstance(adapter.context).pushEvent("Game Opened", eventValue);
        } catch (Exception ignored) {
        }
        if (Fabric.isInitialized()) {
            Answers.getInstance().logCustom(new CustomEvent("Game Opened")
                    .putCustomAttribute("name", adapter.games.get(holder.getAdapterPosition()).gameNames.englishName));
        }
        Intent intent = new Intent(adapter.context, WebviewApps.class);
        intent.putExtra("url", adapter.games.get(holder.getAdapterPosition()).getGameUrl());
        intent.putExtra("name", adapter.games.get(holder.getAdapterPosition()).gameNames.englishName);
        intent.putExtra("hideToolbar", true);
        intent.putExtra("bannerAdEnabled", false);
        adapter.context.startActivity(intent);
    }
}
