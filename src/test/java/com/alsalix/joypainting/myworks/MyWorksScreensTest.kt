/*
 * Exercises the My Works continue page, the settings screen and the privacy page by adding each
 * fragment straight into ScreenHost, an activity whose only view is one FrameLayout. setUp builds
 * a new host, and the first test calls it again partway through to start clean. open commits a
 * fragment synchronously and drains the main looper. top takes the last fragment of a type in the
 * manager's list. openContinuePage and confirm bind the continue page and the bottom dialog, so
 * tests can click their views and read their texts.
 */
package com.alsalix.joypainting.myworks

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.binding.MyWorksBinding
import app.binding.ResultDialogBinding
import app.binding.SettingsBinding
import app.binding.TipsDialogBinding2
import app.binding.WebPageBinding
import app.dialog.BottomDialogFragment
import app.globals.AppGlobals
import app.paint3.PercentStore
import app.settings.screen.SettingFragment
import app.storage.SettingsPrefs
import app.webview.ContentFragment
import com.alsalix.joypainting.beans.PaintBean
import com.alsalix.joypainting.model.db.MyWorks
import com.alsalix.joypainting.paint.PaintFragment
import com.bribevel.joypaintingcolorbynumbers.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.alsalix.joypainting.DeviceTestRunner
import org.robolectric.Shadows.shadowOf
import network.await
import works.storage.WorksDatabase

/** A bare screen host: the pushed-screens container the app's router puts screens into. */
class ScreenHost : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.fragmentContainer })
        // The host is registered with AppGlobals, so code that reads the current activity from
        // there gets this one.
        AppGlobals.setActivity(this)
    }
}

@RunWith(DeviceTestRunner::class)
class MyWorksScreensTest {
    private lateinit var host: ScreenHost

    @Before
    fun setUp() {
        host = Robolectric.buildActivity(ScreenHost::class.java).setup().get()
    }

    /**
     * Runs every task queued on the paused main looper, so posted UI work and fragment changes are
     * applied before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(fragment: Fragment): Fragment {
        // commitNow adds the fragment before returning, and the idle then runs whatever it posted
        // while starting.
        host.supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment, "root").commitNow()
        idle()
        return fragment
    }

    /**
     * last() throws if no fragment of type T is attached; when there are several, the one latest
     * in the manager's list wins.
     */
    private inline fun <reified T : Fragment> top(): T =
        host.supportFragmentManager.fragments.filterIsInstance<T>().last()

    /** Opens the first in-progress work's continue page from the My Works tab. */
    private fun openContinuePage(): ResultDialogBinding {
        val tab = open(MyWorksFragment())
        val page = tab.childFragmentManager.fragments.filterIsInstance<MyWorksFragment2>().first()
        // The list has no parent to size it in this host, so each poll measures it and lays it out
        // by hand until row 0 has a view holder. That row is then clicked.
        val list = MyWorksBinding.bind(page.requireView()).recyclerView
        // the works are read from the database off the main thread
        await { list.measure(0, 0); list.layout(0, 0, 1000, 2000); list.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        idle()
        return ResultDialogBinding.bind(top<ContinueFragment>().requireView())
    }

    private fun confirm(): TipsDialogBinding2 {
        // The dialog is looked up with its class name as the tag; the cast throws if no
        // BottomDialogFragment was shown.
        val dialog = host.supportFragmentManager.findFragmentByTag(BottomDialogFragment::class.java.name) as BottomDialogFragment
        return TipsDialogBinding2.bind(dialog.requireView())
    }

    @Test
    fun aSavedWorkOpensItsContinuePageWhereRestartClearsTheProgressAndDeleteRemovesIt() {
        WorksDatabase.saveWork(MyWorks("w1", "c_shapes", 1, 1, 2000L))
        // A nonzero percent gives restart something to clear, which the await further down checks.
        PercentStore.setPercent("w1", 40)

        var page = openContinuePage()
        assertTrue(page.continueBtn.isShown && page.restart.isShown && page.delete.isShown)
        page.restart.performClick(); idle()
        val restart = confirm()
        assertEquals(host.getString(R.string.paint_restart_unfinished_title_text), restart.title.text)
        restart.button.performClick(); idle()
        // The reset is not done on the spot: await keeps polling while the block returns null and
        // stops once the percent reads 0.
        await { if (PercentStore.getPercent("w1") == 0) true else null }
        val paint = top<PaintFragment>()
        // Restart opens the paint screen for the same work, whose id arrives in the PaintBean
        // under key_paint_bean.
        assertEquals("w1", paint.requireArguments().getParcelable<PaintBean>("key_paint_bean")!!.id)

        // A new ScreenHost means the second half starts with no PaintFragment or continue page
        // left over.
        setUp()
        WorksDatabase.saveWork(MyWorks("w2", "c_shapes", 1, 1, 3000L))
        page = openContinuePage()
        page.delete.performClick(); idle()
        val delete = confirm()
        assertEquals(host.getString(R.string.delete), delete.button.text)
        delete.button.performClick(); idle()
        // Delete is checked in the database first; after that, no ContinueFragment may be left in
        // the manager.
        await { if (WorksDatabase.findWork("w2") == null) true else null }
        assertTrue(host.supportFragmentManager.fragments.none { it is ContinueFragment })
    }

    @Test
    fun aSettingToggleIsKeptWhenTheScreenOpensAgain() {
        // Comparing with the starting value lets the test pass whichever way sounds is set when it
        // begins.
        val before = SettingsPrefs.sounds
        SettingsBinding.bind(open(SettingFragment()).requireView()).sound.performClick()
        idle()
        assertNotEquals(before, SettingsPrefs.sounds)

        // The first screen is removed and a new one opened, so the switch must take its state from
        // SettingsPrefs and not from the old view.
        host.supportFragmentManager.beginTransaction().remove(top<SettingFragment>()).commitNow()
        val again = SettingsBinding.bind(open(SettingFragment()).requireView())
        val switch = again.sound.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switchView)
        // A sounds value of 1 must show the switch on; any other value must show it off.
        assertEquals(SettingsPrefs.sounds == 1, switch.isChecked)
        // AppPrefs keeps its values in the same file: its next write keeps the setting for the next start
        app.storage.AppPrefs.putBoolean("settings_test", true)
        // The stored JSON must hold the same settings_sounds number that SettingsPrefs reports.
        val file = org.json.JSONObject(java.io.File(host.filesDir, "store/data_default.json").readText())
        assertEquals(SettingsPrefs.sounds, file.getInt("settings_sounds"))
    }

    @Test
    fun thePrivacyRowOpensThePrivacyPage() {
        SettingsBinding.bind(open(SettingFragment()).requireView()).privacyPolicy.performClick()
        idle()
        val page = WebPageBinding.bind(top<ContentFragment>().requireView())
        assertEquals(host.getString(R.string.setting_privacy_policy), page.toolbarBinding.toolTitle.text)
        // The privacy page must carry the policy title in its toolbar and show its WebView.
        assertEquals(View.VISIBLE, page.webView.visibility)
    }
}
