/*
 * Binds a mixed list where NativeAd items are view type 1 and anything else type 0; only Post
 * items get bound. posts is a separate list set by setPosts, and a tap reports the post's index
 * there, not its position in items.
 */
package app.news

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import messenger.chat.social.messenger.Models2.Post
import com.google.android.gms.ads.nativead.NativeAd
import messenger.chat.social.messenger.R

/**
 * The stories feed: posts, with native ads between them. A tap on a post hands the post list
 * (without ads) and the post's index in it to [onClick].
 */
class NewsAdapter(private val onClick: (ArrayList<Any>?, Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var posts: ArrayList<Post> = ArrayList()
    /**
     * Items shown, posts and ads mixed, replaced wholesale by submitList.
     */
    private var items: List<Any> = emptyList()

    class PostHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.requireViewById(R.id.newsTitle)
        val source: TextView = view.requireViewById(R.id.newsSource)
    }

    class AdHolder(view: View) : RecyclerView.ViewHolder(view)

    fun setPosts(list: ArrayList<Post>) {
        posts = list
    }

    fun submitList(list: List<Any>?) {
        items = list ?: emptyList()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = if (items[position] is NativeAd) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 1) AdHolder(FrameLayout(parent.context))
        else PostHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_news, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Ad rows and any other non-post items stay as their empty frame.
        val post = items[position] as? Post ?: return
        holder as PostHolder
        holder.title.text = post.title
        holder.source.text = post.source
        // A copy of posts is passed, so the receiver cannot change the adapter's list; indexOf
        // gives -1 for a post missing from posts, and the first match for a duplicate.
        holder.itemView.setOnClickListener { onClick(ArrayList<Any>(posts), posts.indexOf(post)) }
    }
}
