/*
 * Checks that the empty My Works tab's emptyGo button returns MainActivity to the library. Every
 * saved work is deleted first. The test then switches tabs through NavLayout and polls with
 * runUntil between steps, because fragments and views appear only after queued work runs.
 */
package com.alsalix.joypainting.myworks

import android.os.Looper
import network.runUntil
import android.view.View
import androidx.fragment.app.Fragment
import app.nav.NavTab
import app.paintlist.LibraryFragment
import com.alsalix.joypainting.main.MainActivity
import com.alsalix.joypainting.widget.nav.NavLayout
import com.bribevel.joypaintingcolorbynumbers.R
import network.StandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.alsalix.joypainting.DeviceTestRunner
import org.robolectric.Shadows.shadowOf
import works.storage.WorksDatabase

/** The empty My Works list leads back to the library. */
@RunWith(DeviceTestRunner::class)
class MyWorksEmptyStateTest {


    /**
     * Gives the first fragment of type F that is visible, or null, so tab fragments that are kept
     * but hidden are skipped.
     */
    private inline fun <reified F : Fragment> MainActivity.shown(): F? =
        supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull { it.isVisible }

    @Test
    fun theEmptyStateButtonLeadsToTheLibrary() {
        WorksDatabase.listWorks().forEach { WorksDatabase.deleteWork(it.id) }
        StandIn.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runUntil { activity.shown<LibraryFragment>() != null }
        activity.findViewById<NavLayout>(R.id.navLayout).setSelectedNav(NavTab.MyWorks)
        runUntil { activity.shown<MyWorksFragment>() != null }
        val tab = activity.shown<MyWorksFragment>()!!
        var go: View? = null
        // The button sits in MyWorksFragment2 pages under the tab's child fragment manager. It
        // counts only once isShown, which needs every ancestor to be visible too.
        runUntil {
            go = tab.childFragmentManager.fragments.filterIsInstance<MyWorksFragment2>()
                .mapNotNull { it.view?.findViewById<View>(R.id.emptyGo) }.firstOrNull { it.isShown }
            go != null
        }
        go!!.performClick()
        runUntil { activity.shown<LibraryFragment>() != null && activity.shown<MyWorksFragment>() == null }
    }
}
