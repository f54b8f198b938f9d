/*
 * Handles taps on the main screen's bottom navigation bar. Home and games taps each put a fresh
 * analytics bundle into the activity's fb_bundle and log it as a naviClick event. They then show
 * the view pager, paint the bar white with black and accent label colors, and page to index 0 or
 * 1. Any other item only pages to index 0, after which its label color list is cleared. Every tap
 * returns true, so the bar marks the tapped item as selected.
 */
package app.home.listeners

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import com.calvetec.messengerpro.utils.AnalyticsHolder
import messenger.chat.social.messenger.databinding.ActivityMainBinding
import com.calvetec.messengerpro.ui.home.MainActivity
import com.google.android.material.navigation.NavigationBarView
import messenger.chat.social.messenger.R

class BottomNavListener(private val activity: MainActivity, private val binding: ActivityMainBinding) : NavigationBarView.OnItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // With binding as the inner receiver, a bare name such as fb_bundle or bottomNav is looked
        // up on binding first, then on the activity.
        with(activity) {
            with(binding) {
                when (item.itemId) {
                    R.id.home -> {
                        val bundle = Bundle()
                        // A fresh bundle per tap, so keys from an earlier tap are never sent again
                        // on the activity's shared fb_bundle.
                        fb_bundle = bundle
                        // The branches differ only in the key name; each one stores the tab label
                        // Home as the value.
                        if ("mpro" == "mpro") {
                            fb_bundle.putString("clickedOn_messengerGo", "Home")
                        } else if ("mpro" == "messengertalk") {
                            fb_bundle.putString("clickedOn_messengerTalk", "Home")
                        } else if ("mpro" == "messengerpro") {
                            fb_bundle.putString("clickedOn_messengerPro", "Home")
                        } else {
                            fb_bundle.putString("clickedOn_smartSocial", "Home")
                        }
                        // Both AnalyticsHolder fields must be non-null for the event to be sent;
                        // otherwise the tap goes unlogged but the tab still switches.
                        if (AnalyticsHolder.context != null && AnalyticsHolder.firebaseAnalytics != null) {
                            AnalyticsHolder.firebaseAnalytics?.logEvent("naviClick", fb_bundle)
                        }
                        viewPagerContainer.visibility = View.VISIBLE
                        bottomNav.setBackgroundColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.white
                            )
                        )
                        // A leading minus negates the attribute, so the first row matches
                        // unselected items. ColorStateList takes the first matching row, which
                        // gives black for unselected labels and colorAccent for the selected one.
                        val states = arrayOf(
                            intArrayOf(-android.R.attr.state_selected),
                            intArrayOf(android.R.attr.state_selected)
                        )
                        val colors = intArrayOf(
                            Color.BLACK,
                            ContextCompat.getColor(activity, R.color.colorAccent)
                        )
                        val navigationViewColorStateList = ColorStateList(states, colors)
                        bottomNav.itemTextColor = navigationViewColorStateList
                        // A null tint list lets the icons draw in their own drawable colors
                        // instead of taking the label colors.
                        bottomNav.itemIconTintList = null
                        // The second argument true makes the pager scroll smoothly to index 0
                        // instead of jumping.
                        viewPagerContainer.setCurrentItem(0, true)
                    }

                    // Same steps as the home branch, with the label GAMES and page index 1.
                    R.id.games -> {
                        val bundle = Bundle()
                        fb_bundle = bundle
                        if ("mpro" == "mpro") {
                            fb_bundle.putString("clickedOn_messengerGo", "GAMES")
                        } else if ("mpro" == "messengertalk") {
                            fb_bundle.putString("clickedOn_messengerTalk", "GAMES")
                        } else if ("mpro" == "messengerpro") {
                            fb_bundle.putString("clickedOn_messengerPro", "GAMES")
                        } else {
                            fb_bundle.putString("clickedOn_smartSocial", "GAMES")
                        }
                        if (AnalyticsHolder.context != null && AnalyticsHolder.firebaseAnalytics != null) {
                            AnalyticsHolder.firebaseAnalytics?.logEvent("naviClick", fb_bundle)
                        }
                        viewPagerContainer.visibility = View.VISIBLE
                        bottomNav.setBackgroundColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.white
                            )
                        )
                        val states = arrayOf(
                            intArrayOf(-android.R.attr.state_selected),
                            intArrayOf(android.R.attr.state_selected)
                        )
                        val colors = intArrayOf(
                            Color.BLACK,
                            ContextCompat.getColor(activity, R.color.colorAccent)
                        )
                        val navigationViewColorStateList = ColorStateList(states, colors)
                        bottomNav.itemTextColor = navigationViewColorStateList
                        bottomNav.itemIconTintList = null
                        viewPagerContainer.setCurrentItem(1, true)
                    }
                    else -> {
                        // No event is logged and the bar colors stay as they were; only the pager
                        // moves back to index 0.
                        viewPagerContainer.setCurrentItem(0, true)
                    }
                }
            }
        }
        binding.apply {
            // Runs after the when for every tap; for ids other than home and games it clears the
            // label color list that a home or games tap set.
            if (item.itemId != R.id.home && item.itemId != R.id.games) {
                bottomNav.itemTextColor = null
            }
        }
        return true
    }
}
