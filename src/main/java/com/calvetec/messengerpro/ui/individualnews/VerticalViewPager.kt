/*
 * Makes ViewPager page vertically by swapping touch axes, so its horizontal drag handling responds
 * to vertical drags. swapXY rescales y into the x range and x into the y range.
 * onInterceptTouchEvent swaps, asks the superclass, records the touch-down position and swaps
 * back. onTouchEvent decides page changes on ACTION_UP itself and otherwise forwards.
 * DepthPageTransformer, installed in init, cancels the horizontal slide so pages move vertically.
 */
package com.calvetec.messengerpro.ui.individualnews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager
import logging.core.Logger

class VerticalViewPager(context: Context?, attrs: AttributeSet?) :
    ViewPager(context!!, attrs) {
    // Swaps the X and Y coordinates so vertical drags are handled as horizontal ones
    private fun swapXY(ev: MotionEvent): MotionEvent? {
        // Worked case for width 400 and height 800: (100, 600) becomes (300, 200), and a second
        // call gives (100, 600) again, so two calls cancel out.
        val width: Float = width.toFloat()
        val height: Float = height.toFloat()
        val newX: Float = ev.y / height * width
        val newY: Float = ev.x / width * height
        // Mutates the event in place and returns that same object.
        ev.setLocation(newX, newY)
        return ev
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val intercepted: Boolean = super.onInterceptTouchEvent(swapXY(ev))
        val action: Int = ev.action and MotionEvent.ACTION_MASK
        if (action == MotionEvent.ACTION_DOWN) {
            // ev was already swapped on the line above, so xValue holds the vertical touch
            // position mapped into x units.
            xValue = ev.x
        }
        swapXY(ev) // return touch coordinates to original reference frame for any child views
        return intercepted
    }

    var xValue = 0f
    var mStartDragX = 0f

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // While currentItem is outside the adapter range, the two swaps cancel and the superclass
        // gets the untouched event.
        return if (adapter != null && (currentItem < 0 || currentItem >= adapter!!.count)) {
            mStartDragX = 0f
            swapXY(event)
            swapXY(event)
            super.onTouchEvent(event)
        } else if (adapter != null) {
            // Example with width 400 and height 800: down at y=200 gives xValue=100; up at y=400
            // gives mStartDragX=200. The gap of 100 exceeds 50, so the pager moves back one page.
            // The threshold is in swapped units, which means pixels scaled by width/height.
            swapXY(event)
            if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                mStartDragX = event.x
                if (xValue < mStartDragX && mStartDragX - xValue > 50f && currentItem > 0) {
                    Logger.log(
                        "VerticalViewPager",
                        "down " + xValue + " : " + mStartDragX + " : " + (mStartDragX - xValue)
                    )
                    setCurrentItem(currentItem - 1, true)
                    return true
                } else if (xValue > mStartDragX && xValue - mStartDragX > 50f && currentItem < adapter!!.count - 1) {
                    Logger.log(
                        "VerticalViewPager",
                        "up " + xValue + " : " + mStartDragX + " : " + (xValue - mStartDragX)
                    )
                    mStartDragX = 0f
                    setCurrentItem(currentItem + 1, true)
                    return true
                }
            }
            // The event is still swapped from the line above; two more swaps leave it swapped, so
            // the superclass sees the vertical drag as a horizontal one.
            swapXY(event)
            swapXY(event)
            super.onTouchEvent(event)
        } else false
    }

    inner class DepthPageTransformer : ViewPager.PageTransformer {
        private val minScale: Float = 0.75f
        override fun transformPage(view: View, position: Float) {
            when {
                position < -1 -> view.alpha = 0f
                position <= 0 -> {
                    view.alpha = 1f
                    view.scaleX = 1f
                    view.scaleY = 1f
                    // Example at position -0.5: translationX = width*0.5 cancels ViewPager's
                    // horizontal offset, and translationY = -height*0.5 moves the page up instead.
                    view.translationY = view.height * position
                    view.translationX = view.width * -position
                }
                position <= 1 -> {
                    view.alpha = 1 - position
                    view.translationX = view.width * -position
                    // Example at position 0.5: scale = 0.75 + 0.25*0.5 = 0.875 and alpha 0.5.
                    // There is no translationY, so the next page grows in place behind the one
                    // leaving.
                    val scaleFactor: Float = (minScale + (1 - minScale) * (1 - Math.abs(position)))
                    view.scaleX = scaleFactor
                    view.scaleY = scaleFactor
                }
                else -> view.alpha = 0f
            }
        }

    }

    init {
        // true turns on reverse drawing order, so pages at lower positions are drawn above the
        // next page as it scales and fades.
        setPageTransformer(true, DepthPageTransformer())
        overScrollMode = View.OVER_SCROLL_NEVER
    }
}
