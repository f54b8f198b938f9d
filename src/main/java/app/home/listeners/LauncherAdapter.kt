/*
 * Holds a private copy of the launcher items and binds each row from the package manager, falling
 * back to the raw package name and the default icon when the app's info cannot be read. Row taps
 * are handled by a PackageInstallClickListener given the holder, the item and this adapter;
 * itemClick tells LauncherClickListener and redraws every row. Holder.install launches the app or,
 * when no launch intent exists, opens its store page.
 */
package app.home.listeners

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.model.AppUsageItem
import messenger.chat.social.messenger.R

/**
 * The Home tab's launcher list: one row per messenger app with its usage count. A tap opens the
 * app (or its store page when it is gone) and counts the use.
 */
class LauncherAdapter(private val clickListener: LauncherClickListener) : RecyclerView.Adapter<LauncherAdapter.Holder>() {

    private val items = ArrayList<AppUsageItem>()

    /**
     * Copies the list, so later changes to the caller's list do not show until the next submit.
     */
    fun submitList(list: List<AppUsageItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun itemClick(item: AppUsageItem) {
        clickListener.onClick(item)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_launcher, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val pm = holder.itemView.context.packageManager
        try {
            // Flag 0 asks for the base info; a missing package throws NameNotFoundException,
            // caught below.
            val info = pm.getApplicationInfo(item.packageName, 0)
            holder.name.text = pm.getApplicationLabel(info)
            holder.icon.setImageDrawable(pm.getApplicationIcon(info))
        } catch (e: Exception) {
            holder.name.text = item.packageName
            holder.icon.setImageDrawable(pm.defaultActivityIcon)
        }
        holder.count.text = item.usedCount.toString()
        holder.itemView.setOnClickListener(PackageInstallClickListener(holder, item, this))
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.requireViewById(R.id.launcherIcon)
        val name: TextView = view.requireViewById(R.id.launcherName)
        val count: TextView = view.requireViewById(R.id.launcherCount)

        fun install(item: AppUsageItem) {
            val context = itemView.context
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity, which is when the market link is used.
            val launch = context.packageManager.getLaunchIntentForPackage(item.packageName)
                ?: Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + item.packageName))
            context.startActivity(launch)
        }
    }
}
