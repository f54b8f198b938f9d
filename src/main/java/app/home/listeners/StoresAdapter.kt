/*
 * Keeps its own copy of the store list and binds each store to the social-app tile layout, loading
 * the icon with Glide. A tap starts WebViewActivity with the store's url and name extras.
 */
package app.home.listeners

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import messenger.chat.social.messenger.Models2.Store
import messenger.chat.social.messenger.Activities.WebviewApps as WebViewActivity
import messenger.chat.social.messenger.R

/**
 * The Home tab's row of shopping stores; a tap opens the store in the in-app browser.
 */
class StoresAdapter : RecyclerView.Adapter<StoresAdapter.Holder>() {

    private val stores = ArrayList<Store>()

    /**
     * A null list leaves the row empty; the list is copied, so the caller's later changes do not
     * show until the next submit.
     */
    fun submitList(list: List<Store>?) {
        stores.clear()
        list?.let { stores.addAll(it) }
        notifyDataSetChanged()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.requireViewById(R.id.socialAppIcon)
        val title: TextView = view.requireViewById(R.id.socialAppTitle)
    }

    override fun getItemCount() = stores.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_social_app, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val store = stores[position]
        holder.title.text = store.name
        Glide.with(holder.itemView.context).load(store.icon).into(holder.icon)
        holder.itemView.setOnClickListener {
            // The context is taken from the clicked view at tap time, since the adapter keeps none
            // of its own.
            val context = it.context
            context.startActivity(Intent(context, WebViewActivity::class.java)
                .putExtra("url", store.url).putExtra("name", store.name))
        }
    }
}
