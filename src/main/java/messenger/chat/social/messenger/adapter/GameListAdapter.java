/*
 * Turns a list of games into tiles built by AppViewHolder, using the same holder class the other
 * app rows use. Each bind sets a tap handler that captures that row's game, so the listener
 * receives the game object rather than a position. The listener is read when the tile is tapped,
 * not when it is bound, so setting it after the rows are shown still takes effect.
 */
package messenger.chat.social.messenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import messenger.chat.social.messenger.Models.AppViewHolder;
import messenger.chat.social.messenger.Models.Game;

/**
 * The games row of the home feed: game tiles that hand the tapped game to the click listener.
 */
public class GameListAdapter extends RecyclerView.Adapter<AppViewHolder> {

    public interface ItemClickListener {
        void click(Object item);
    }

    Context context;
    List<Game> games;
    ItemClickListener clickListener;

    public GameListAdapter(Context context, List<Game> games) {
        this.context = context;
        this.games = games;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The handler closes over the game bound here, and a tap does nothing while no listener has
     * been set.
     */
    public void onBindViewHolder(AppViewHolder holder, int i) {
        Game game = games.get(i);
        holder.bindData(game);
        holder.parent.setOnClickListener(v -> {
            if (clickListener != null) clickListener.click(game);
        });
    }

    public int getItemCount() {
        // A null list is reported as zero rows rather than failing.
        return games == null ? 0 : games.size();
    }

    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AppViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131493078, viewGroup, false), 1, context);
    }
}
