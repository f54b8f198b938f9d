/*
 * Shows games as rows with a name and a thumbnail, and hands a tap on a row to the callback given
 * at construction. submitList replaces the whole list and redraws every row; rows are inflated
 * from item_game and rebound as they are recycled.
 */
package ui.games

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calvetec.messengerpro.data.model.games.SingleGame
import messenger.chat.social.messenger.R

/** The games grid; a tap on a game goes through GameClickListener to [onGameClick]. */
class GamesGridAdapter(val onGameClick: (SingleGame) -> Unit) : RecyclerView.Adapter<GamesGridAdapter.Holder>() {

    private var games: List<SingleGame> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.requireViewById(R.id.gameIcon)
        val name: TextView = view.requireViewById(R.id.gameName)
    }

    fun submitList(list: List<SingleGame>) {
        // Copies the list, so later changes to the caller's list don't reach the adapter until the
        // next submitList.
        games = ArrayList(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = games.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_game, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val game = games[position]
        holder.name.text = game.names?.name
        Glide.with(holder.icon).load(game.assets?.thumb).into(holder.icon)
        // A new listener on every bind, so a recycled row reports the game it now shows, not the
        // one it showed before.
        holder.itemView.setOnClickListener(GameClickListener(game, this))
    }
}
