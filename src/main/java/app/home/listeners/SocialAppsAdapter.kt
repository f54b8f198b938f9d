/*
 * Shows a mixed list where View items are ad views and SocialApp items are app tiles, picking view
 * type 1 or 0 by that test. Ad rows get a bare FrameLayout that adopts the ad view; app rows load
 * the icon with Glide and open the web page in WebViewActivity with url and name extras. Items of
 * any other type get an app row that stays unbound.
 */
package app.home.listeners

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.model.SocialApp
import com.bumptech.glide.Glide
import messenger.chat.social.messenger.Activities.WebviewApps as WebViewActivity
import messenger.chat.social.messenger.R

/**
 * The social-apps grid: a social app opens its web page in the in-app browser; an icon ad view is
 * shown as it is.
 */
class SocialAppsAdapter(private val context: Context, private val items: ArrayList<Any>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class AppHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.requireViewById(R.id.socialAppIcon)
        val title: TextView = view.requireViewById(R.id.socialAppTitle)
    }

    class AdHolder(val frame: FrameLayout) : RecyclerView.ViewHolder(frame)

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = if (items[position] is View) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 1) AdHolder(FrameLayout(parent.context))
        else AppHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_social_app, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is AdHolder) {
            val view = item as View
            (view.parent as? ViewGroup)?.removeView(view)
            // Clears whatever ad this recycled frame held before.
            holder.frame.removeAllViews()
            holder.frame.addView(view)
        } else if (holder is AppHolder && item is SocialApp) {
            holder.title.text = item.title
            Glide.with(context).load(item.imageUrl).into(holder.icon)
            holder.itemView.setOnClickListener {
                val intent = Intent(context, WebViewActivity::class.java)
                intent.putExtra("url", item.webUrl)
                intent.putExtra("name", item.title)
                context.startActivity(intent)
            }
        }
    }
}
