/*
 * Builds three custom widgets directly under the app theme and drives them with clicks. It checks
 * what each one shows and which callbacks fire: the nav bar keeps a single selection and tells its
 * listener, the loading layout shows its error with a working retry, and the setting row in switch
 * style toggles and reports each new state.
 */
package com.alsalix.joypainting.views

import android.view.View
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.SwitchCompat
import app.nav.NavListener
import app.nav.NavTab
import com.alsalix.joypainting.widget.LoadingLayout
import com.alsalix.joypainting.widget.SettingItemLayout
import com.alsalix.joypainting.widget.nav.NavItemLayout
import com.alsalix.joypainting.widget.nav.NavLayout
import com.bribevel.joypaintingcolorbynumbers.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.alsalix.joypainting.DeviceTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(DeviceTestRunner::class)
class WidgetsTest {

    /**
     * One themed context is shared by all three tests, so the widgets can resolve the app's
     * styles.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_JoyPainting)

    @Test
    fun navBarSelectsOneTabAndTellsItsListener() {
        val nav = NavLayout(context)
        val changes = ArrayList<Pair<NavTab, NavTab?>>()
        nav.setNavListener(object : NavListener {
            override fun onNavChanged(current: NavTab, previous: NavTab?) {
                changes += current to previous
            }
        })
        // Selecting in code also reaches the listener, with no previous tab, as the first expected
        // pair shows.
        nav.setSelectedNav(NavTab.Library)
        nav.findViewById<NavItemLayout>(R.id.navDaily).performClick()
        // A second click on the tab that is already selected adds nothing to changes, so the
        // listener hears only real switches.
        nav.findViewById<NavItemLayout>(R.id.navDaily).performClick()

        assertEquals(listOf(NavTab.Library to null, NavTab.Daily to NavTab.Library), changes)
        // Selection is read from the item's text view, not from the item itself.
        val title = { id: Int -> nav.findViewById<NavItemLayout>(id).findViewById<TextView>(R.id.navItemText) }
        assertTrue(title(R.id.navDaily).isSelected)
        assertFalse(title(R.id.navLibrary).isSelected)
        assertEquals(context.getString(R.string.nav_daily), title(R.id.navDaily).text.toString())
    }

    @Test
    fun loadingLayoutShowsItsErrorWithARetryThatCallsBack() {
        val loading = LoadingLayout(context)
        var retries = 0
        loading.setRetryListener { retries++ }
        // In the Error state the whole layout is visible, errorLayout is shown and loadingLayout
        // is gone.
        loading.setState(LoadingLayout.State.Error)

        assertEquals(View.VISIBLE, loading.visibility)
        assertEquals(View.VISIBLE, loading.findViewById<View>(R.id.errorLayout).visibility)
        assertEquals(View.GONE, loading.findViewById<View>(R.id.loadingLayout).visibility)
        loading.findViewById<View>(R.id.retryButton).performClick()
        assertEquals(1, retries)

        // Gone hides the layout itself, not just its children.
        loading.setState(LoadingLayout.State.Gone)
        assertEquals(View.GONE, loading.visibility)
    }

    @Test
    fun settingRowTogglesItsSwitchAndReportsTheNewState() {
        val row = SettingItemLayout(context)
        // Style 2 is the switch variant: the switch is shown and the arrow is gone.
        row.setStyle(2)
        val switch = row.findViewById<SwitchCompat>(R.id.switchView)
        assertEquals(View.VISIBLE, switch.visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.arrowView).visibility)
        var reported: Boolean? = null
        row.setSwitchListener { reported = it }
        // Setting the listener reports nothing by itself.
        assertNull(reported)

        // A click on the whole row, not on the switch, flips the switch and reports the new
        // checked value each time.
        row.performClick()
        assertTrue(switch.isChecked)
        assertEquals(true, reported)
        row.performClick()
        assertFalse(switch.isChecked)
        assertEquals(false, reported)
    }
}
