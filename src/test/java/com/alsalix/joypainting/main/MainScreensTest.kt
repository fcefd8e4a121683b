/*
 * Drives MainActivity through Robolectric against the server that StandIn runs. It covers the
 * splash and the library, the banners, the retry layout, each tab, a collection page with paging,
 * and Back at the root. Tests wait on conditions handed to runUntil. They find content through
 * texts() and shown<F>(), which look only at what is visible.
 */
package com.alsalix.joypainting.main

import android.os.Looper
import network.runUntil
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.explore.collection.CollectionFragment
import app.explore.collection.ExploreFragment
import app.nav.NavTab
import app.dailylist.DailyAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.paintlist.LibraryFragment
import app.storage.KvStore
import com.alsalix.joypainting.beans.BannerBean
import com.alsalix.joypainting.daily.DailyFragment
import com.alsalix.joypainting.myworks.MyWorksFragment
import com.alsalix.joypainting.widget.LoadingLayout
import com.alsalix.joypainting.widget.nav.NavLayout
import com.bribevel.joypaintingcolorbynumbers.R
import network.StandIn
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.alsalix.joypainting.DeviceTestRunner
import org.robolectric.Shadows.shadowOf

/** The launcher against the stand-in server: splash, config, the tabs and Back at the root. */
@RunWith(DeviceTestRunner::class)
class MainScreensTest {

    /**
     * Clears the stored config and its time before each test, so no test starts with a config that
     * an earlier test saved.
     */
    @Before
    fun clearConfigCache() {
        KvStore.putString("config_init_data", null)
        KvStore.putLong("config_init_time", 0L)
    }

    /**
     * One test stops the server; starting it again after each test leaves it running for the next.
     */
    @After
    fun restartServer() = StandIn.start()

    private fun start(): MainActivity {
        StandIn.start()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }


    /**
     * isShown is checked first, so a hidden view adds nothing, and the children of a hidden group
     * are never visited.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Among fragments of type F, only a visible one counts; the result is null when none is
     * visible.
     */
    private inline fun <reified F : Fragment> MainActivity.shown(): F? =
        supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull { it.isVisible }

    @Test
    fun startsToTheLibraryWithTheServedCategoriesAndPictures() {
        val activity = start()
        // Waits until the splash window is hidden or gone.
        runUntil { activity.findViewById<View>(R.id.splashWindow).visibility != View.VISIBLE }
        val library = activity.shown<LibraryFragment>()!!
        runUntil { texts(library.requireView()).containsAll(listOf("Shapes", "Patterns")) }
        val grid = library.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        // Waits for at least two items in the library grid.
        runUntil { (grid?.adapter?.itemCount ?: 0) > 1 }
        // A page for each served banner; the type 4 one opens its collection
        val banner = library.requireView().findViewById<com.youth.banner.Banner<*, *>>(R.id.banner)
        // ViewPager2 keeps its pages in a RecyclerView, its first child, so the attached banner
        // pages are read from there.
        val pages = banner.viewPager2.getChildAt(0) as RecyclerView
        @Suppress("UNCHECKED_CAST") val adapter = banner.adapter as com.youth.banner.adapter.BannerAdapter<BannerBean, *>
        // Finds the first attached page whose data, looked up through its adapter position with
        // getRealData, has type 4.
        fun collectionPage() = (0 until pages.childCount).map { pages.getChildAt(it) }
            .firstOrNull { adapter.getRealData(pages.getChildAdapterPosition(it))?.type == 4 }
        // Waits for two real banners, one of which is the collection page.
        runUntil { banner.realCount == 2 && collectionPage() != null }
        // A subscriber's banner leaves out the subscription page (type 3)
        app.util.PaintEventBus.post(billing.SubsStatus(true, false, emptyList()))
        // After the post, only one page is attached, and it is still the collection page.
        runUntil { pages.childCount == 1 && collectionPage() != null }
        collectionPage()!!.performClick()
        // The click must open a CollectionFragment whose view shows "Bands of colour".
        runUntil { activity.shown<CollectionFragment>()?.let { texts(it.requireView()).contains("Bands of colour") } == true }
    }

    @Test
    fun withoutServerOrCacheTheRetryLayoutShowsAndARetryLoadsTheTabs() {
        // The server is down before the activity is built, and the config cache was cleared before
        // the test.
        StandIn.stop()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val loading = activity.findViewById<LoadingLayout>(R.id.loadingLayout)
        // Both the loading layout and its retry button must be showing.
        runUntil { loading.isShown && activity.findViewById<View>(R.id.retryButton)?.isShown == true }
        StandIn.start()
        // With the server back, one click on retry must hide the loading layout and show the
        // library with its categories.
        activity.findViewById<View>(R.id.retryButton).performClick()
        runUntil { !loading.isShown && activity.shown<LibraryFragment>() != null }
        runUntil { texts(activity.shown<LibraryFragment>()!!.requireView()).contains("Shapes") }
    }

    @Test
    fun eachTabOpensAndShowsItsFirstItems() {
        val activity = start()
        val nav = activity.findViewById<NavLayout>(R.id.navLayout)
        runUntil { activity.shown<LibraryFragment>() != null }
        // Tabs are switched through setSelectedNav rather than a tap on the nav bar.
        nav.setSelectedNav(NavTab.Explore)
        runUntil { activity.shown<ExploreFragment>()?.let { texts(it.requireView()).contains("Stripes") } == true }
        nav.setSelectedNav(NavTab.Daily)
        // The header row is always there: wait for the daily pictures themselves
        runUntil { (activity.shown<DailyFragment>()?.requireView()?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? ConcatAdapter)
            ?.adapters?.filterIsInstance<DailyAdapter>()?.firstOrNull()?.itemCount ?: 0 > 0 }
        nav.setSelectedNav(NavTab.MyWorks)
        runUntil { activity.shown<MyWorksFragment>() != null }
        // After the switch, no LibraryFragment is visible.
        assertTrue(activity.shown<LibraryFragment>() == null)
        // A tap on a daily tile opens the paint screen
        nav.setSelectedNav(NavTab.Daily)
        runUntil { activity.shown<DailyFragment>() != null }
        val daily = activity.shown<DailyFragment>()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // findViewById on the list returns the first maskView found, so the first tile that has
        // one is the one clicked.
        runUntil { daily.findViewById<View>(R.id.maskView)?.isShown == true }
        daily.findViewById<View>(R.id.maskView).performClick()
        runUntil { activity.shown<com.alsalix.joypainting.paint.PaintFragment>() != null }
    }

    @Test
    fun aCollectionOpensItsDetailPage() {
        val activity = start()
        runUntil { activity.shown<LibraryFragment>() != null }
        activity.findViewById<NavLayout>(R.id.navLayout).setSelectedNav(NavTab.Explore)
        runUntil { activity.shown<ExploreFragment>()?.let { texts(it.requireView()).contains("Stripes") } == true }
        val explore = activity.shown<ExploreFragment>()!!.requireView()
        // seeAll on the Explore tab opens the collection detail page.
        explore.findViewById<View>(R.id.seeAll).performClick()
        runUntil { activity.shown<CollectionFragment>()?.let { texts(it.requireView()).contains("Bands of colour") } == true }
        // The header counts the collection's pictures, and the grid pages past its first 40
        val page = activity.shown<CollectionFragment>()!!.requireView()
        // The text list is the failure message, so a miss shows what the page did display.
        assertTrue(texts(page).toString(), texts(page).contains("41"))
        // The count lies within the app bar, above the grid
        fun bottom(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }[1] + v.height
        assertTrue(bottom(page.findViewById(R.id.num)) <= bottom(page.findViewById(R.id.appbar)))
        val grid = page.findViewById<RecyclerView>(R.id.recyclerView)
        val loading = page.findViewById<View>(R.id.loadingLayout)
        runUntil { !loading.isShown }
        // The grid's adapter is its pictures' followed by the loading footer's
        val pictures = (grid.adapter as ConcatAdapter).adapters.first()
        // Each check scrolls to the last item, footer included, and the loop ends once the picture
        // adapter holds 41 or more items.
        runUntil { grid.scrollToPosition(grid.adapter!!.itemCount - 1); pictures.itemCount >= 41 }
        // Loading more leaves the page usable: a picture of the second page opens
        assertFalse(loading.isShown)
        // Position 40 is the 41st picture, the first past the first 40; the grid is scrolled there
        // until its holder is bound.
        runUntil { grid.scrollToPosition(40); grid.findViewHolderForAdapterPosition(40) != null }
        grid.findViewHolderForAdapterPosition(40)!!.itemView.performClick()
        runUntil { activity.shown<com.alsalix.joypainting.paint.PaintFragment>() != null }
        // Leaving the paint screen goes back to the tab; Back pops the detail page back to it too
        activity.onBackPressed()
        // Back must close the paint screen and leave the Explore tab visible.
        runUntil { activity.shown<com.alsalix.joypainting.paint.PaintFragment>() == null && activity.shown<ExploreFragment>() != null }
        activity.shown<ExploreFragment>()!!.requireView().findViewById<View>(R.id.seeAll).performClick()
        runUntil { activity.shown<CollectionFragment>() != null }
        activity.onBackPressed()
        // Back from the detail page removes the CollectionFragment, and the activity must not be
        // finishing.
        runUntil { activity.shown<CollectionFragment>() == null }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun backAtTheRootNeedsASecondPressToExit() {
        val activity = start()
        runUntil { activity.shown<LibraryFragment>() != null }
        // The first Back at the root keeps the activity open; the second finishes it.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
