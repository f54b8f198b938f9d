/*
 * Loads an image through Glide into a custom target that hands the drawable, or just the fact of
 * failure, to an ImageLoadCallback.
 */
package app.home.listeners

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Receives the outcome of one image load.
 */
interface ImageLoadCallback {
    fun onLoadFailed()
    fun onLoaded(drawable: Drawable?)
}

/**
 * Loads an image (a GIF too) and hands the result or the failure to the callback.
 */
object ImageLoader {
    fun loadImage(context: Context, url: String, imageView: ImageView, callback: ImageLoadCallback) {
        Glide.with(context).load(url).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) = callback.onLoaded(resource)
            override fun onLoadFailed(errorDrawable: Drawable?) = callback.onLoadFailed()
            // Nothing to release on clear, since the target keeps no reference to the drawable.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}
