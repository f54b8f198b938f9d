/*
 * Checks both ways from the Home tab to the games grid, and that a tapped game opens in
 * WebviewApps with its URL. Each test starts MainActivity through FromLauncher, finds its single
 * HomeFragment and clicks one of two entry views. The card leads to a started GamesActivity, and
 * the tool switches the main pager to page 2, where GamesFragment sits. playThirdGame is the step
 * both paths share, so both expect the same four games and the same third-game URL.
 */
package com.calvetec.messengerpro.ui

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.home.listeners.HomeFragment
import com.calvetec.messengerpro.ui.games.GamesActivity
import com.calvetec.messengerpro.ui.home.MainActivity
import messenger.chat.social.messenger.Activities.WebviewApps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.games.GamesFragment
import java.io.File

/** The two games grids: the Home tab's "Play games" card opens the games screen, its "Games" tool the games page. */
@RunWith(RobolectricTestRunner::class)
class GamesTest {
    @get:Rule
    val server = ContentServerRule()

    /**
     * single() fails the test if the fragment manager holds no HomeFragment or more than one.
     */
    private fun home(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()

    /** Waits for the grid, then taps its third game: it opens in the in-app browser. */
    private fun playThirdGame(grid: RecyclerView) {
        ContentServerRule.idleUntil { (grid.adapter?.itemCount ?: 0) > 0 }
        assertEquals(4, grid.adapter!!.itemCount)
        // measure(0, 0) passes unspecified specs, and the fixed layout gives the grid a 1080×1920
        // area. Without a layout pass the RecyclerView binds no view holders, and the !! below
        // would fail.
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 1920)
        // Adapter position 2 is the third game, since positions count from 0.
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
    }

    @Test
    fun playGamesOpensTheGamesScreen() {
        val main = FromLauncher.start()
        home(main).binding.gamesCard.performClick()
        val games = FromLauncher.open<GamesActivity>(FromLauncher.next(main))
        playThirdGame(games.binding.contentFreeApps.recyclerView)
        assertTrue(File(main.filesDir, "cache").exists())
        val opened = shadowOf(games).nextStartedActivity
        assertEquals(WebviewApps::class.java.name, opened.component!!.className)
        assertEquals("https://games.example/play/space-runner?id=rJ5ZZe3AjSl", opened.getStringExtra("url"))
    }

    @Test
    fun gamesToolShowsTheGamesPage() {
        val main = FromLauncher.start()
        home(main).binding.gamesOpener.performClick()
        // Runs the tasks the click queued on the main looper before currentItem is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, main.binding.viewPagerContainer.currentItem)
        val page = main.supportFragmentManager.fragments.filterIsInstance<GamesFragment>().single()
        playThirdGame(page.binding.contentFreeApps.recyclerView)
        // This grid belongs to a fragment of MainActivity, so the browser intent is read through
        // main rather than from a separate games activity.
        val opened = FromLauncher.next(main)
        assertEquals(WebviewApps::class.java.name, opened.component!!.className)
        assertEquals("https://games.example/play/space-runner?id=rJ5ZZe3AjSl", opened.getStringExtra("url"))
    }
}
