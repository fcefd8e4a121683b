/*
 * Checks PaintIndicesLayout hosted alone in a bare Activity: which RegionProgress entries it
 * lists, which taps reach its listener, and that handleIndicesFilled drops an entry and adds an
 * ExplosionView to the content view. It is laid out by hand at its measured height after the
 * looper drains, so its children exist when they are clicked.
 */
package com.alsalix.joypainting.paint.widget

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import app.region.RegionProgress
import com.alsalix.joypainting.widget.explosion.ExplosionView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.alsalix.joypainting.DeviceTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(DeviceTestRunner::class)
class PaintIndicesLayoutTest {

    @Test
    fun thePaletteListsUnfinishedColoursAndReportsTheOneTappedThenExplodesAFinishedOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val palette = PaintIndicesLayout(activity)
        activity.setContentView(palette, ViewGroup.LayoutParams(1000, ViewGroup.LayoutParams.WRAP_CONTENT))
        val red = RegionProgress(2, Color.RED, listOf(1))
        val blue = RegionProgress(1, Color.BLUE, listOf(2))
        // fillIndex(3) fills done's only region, so it starts finished and must not be listed.
        val done = RegionProgress(3, Color.GREEN, listOf(3)).apply { fillIndex(3) }
        val clicked = mutableListOf<Int>()
        palette.setIndicesListener(object : PaintIndicesLayout.OnIndicesClickListener {
            override fun onIndicesClicked(indicesInfo: RegionProgress) { clicked += indicesInfo.regionIndex }
        })
        palette.setupLayout(listOf(red, done, blue))
        // blue, number 1, is selected before the taps. It comes first by number, so clicking the
        // first child reports nothing and only red's index 2 is recorded.
        palette.setCurIndices(blue)
        ShadowLooper.idleMainLooper()
        palette.layout(0, 0, 1000, palette.measuredHeight)

        // finished colours are left out, the rest go by number; the selected one is not re-reported
        assertEquals(2, palette.adapter!!.itemCount)
        val first = palette.getChildAt(0) as PaintIndicesView
        val second = palette.getChildAt(1) as PaintIndicesView
        assertTrue(blue.isFinished)
        first.performClick()
        second.performClick()
        assertEquals(listOf(2), clicked)

        // a colour filled up leaves the strip in a burst of particles over the screen
        palette.handleIndicesFilled(blue, true)
        // After blue is handled as filled, only red is left in the strip.
        assertEquals(1, palette.adapter!!.itemCount)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        assertTrue((0 until content.childCount).any { content.getChildAt(it) is ExplosionView })
    }
}
