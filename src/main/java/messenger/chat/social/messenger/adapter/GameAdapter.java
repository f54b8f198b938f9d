/*
 * Lists games in rows built by AppViewHolder, which fills each row from its Game. A new
 * GameClickListener tied to the row's holder is set on every bind, and a null games list shows as
 * an empty list.
 */
package messenger.chat.social.messenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import messenger.chat.social.messenger.Models.AppViewHolder;
import messenger.chat.social.messenger.Models.Game;

public class GameAdapter extends RecyclerView.Adapter<AppViewHolder> {

    Context context;
    List<Game> games;

    public long getItemId(int i) {
        // Ids are row positions, so with stable ids forced on, an id follows a position, not a
        // particular game.
        return i;
    }

    public void onBindViewHolder(AppViewHolder holder, int i) {
        holder.bindData(games.get(i));
        // The listener reads the game by the holder's position at tap time, not by i.
        holder.parent.setOnClickListener(new GameClickListener(this, holder));
    }

    public GameAdapter(List<Game> games, Context context) {
        this.games = games;
        this.context = context;
    }

    public int getItemCount() {
        List<Game> list = games;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    // stable ids are always enabled, whatever the caller asks for
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(true);
    }

    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AppViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131493078, viewGroup, false), 1, context);
    }
}
