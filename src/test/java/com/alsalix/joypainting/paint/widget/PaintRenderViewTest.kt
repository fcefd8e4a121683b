/*
 * Checks that taps on PaintRenderView become fills only for regions of the selected number that
 * are within a tap's reach. The test writes a 100 by 100 region map and a white origin image to
 * the paths PaintManager gives for p1. It loads a FillManager with two numbers and two regions,
 * runs the surface callbacks by hand at 400 by 400, which is 4 screen pixels per picture pixel,
 * and then feeds MotionEvents.
 */
package com.alsalix.joypainting.paint.widget

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.SystemClock
import android.util.SparseArray
import android.view.MotionEvent
import app.gift.PaintViewListener
import app.region.DetailData
import app.region.RegionInfo
import app.region.RegionProgress
import com.alsalix.joypainting.model.PaintManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.alsalix.joypainting.DeviceTestRunner
import org.robolectric.shadows.ShadowLooper
import paint.viewmodel.FillManager
import java.io.File
import java.io.FileOutputStream

@RunWith(DeviceTestRunner::class)
class PaintRenderViewTest {
    /**
     * Creates the parent folders and writes lossless PNG, so the region colours read back exactly
     * as set.
     */
    private fun png(path: String, b: Bitmap) { File(path).parentFile!!.mkdirs(); FileOutputStream(path).use { b.compress(Bitmap.CompressFormat.PNG, 100, it) } }

    @Test
    fun aTapOnARegionOfTheSelectedNumberReachesTheListenerAsItsFill() {
        val id = "p1"
        // The high part of each region id sits from bit 16 up and the low part in the bottom bits:
        // r1 is 65537 and r2 is 131074.
        val r1 = (1 shl 16) or 1; val r2 = (2 shl 16) or 2
        val region = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        // Pixels with x below 50 get red 1 and blue 1 (r1's parts), the rest get red 2 and blue 2
        // (r2's parts), so the map splits into two halves.
        for (y in 0 until 100) for (x in 0 until 100) region.setPixel(x, y, Color.rgb((if (x < 50) r1 else r2) shr 16, 0, if (x < 50) 1 else 2))
        png(PaintManager.getRegionPath(id), region)
        png(PaintManager.getOriginPath(id), Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) })
        val fm = FillManager()
        fm.setPaintingId(id)
        val indices = SparseArray<RegionProgress>().apply { put(1, RegionProgress(1, Color.RED, listOf(r1))); put(2, RegionProgress(2, Color.BLUE, listOf(r2))) }
        // The fill reported for r1 below comes out as 25 and 50, the values passed here.
        val regions = SparseArray<RegionInfo>().apply { put(r1, RegionInfo(r1, 1, 0, 49, 0, 99, 10, 25, 50)); put(r2, RegionInfo(r2, 2, 50, 99, 0, 99, 10, 75, 50)) }
        fm.loadDetail(DetailData(indices, regions))
        // An empty filled list leaves both regions unfilled.
        fm.addFilledList(emptyList())
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = PaintRenderView(act)
        act.setContentView(view)
        val calls = mutableListOf<String>()
        view.setListener(object : PaintViewListener {
            override fun onTextureError() { calls += "error" }
            override fun onLoadSuccess() { calls += "loaded" }
            override fun setBottomVisible(visible: Boolean) {}
            override fun stopRender() {}
            override fun onPaintAction(action: Int, x: Int, y: Int) { calls += "fill $action $x $y" }
            override fun onIndicesProgress(indices: Int) { calls += "press $indices" }
            override fun exitPaint() {}
            override fun onFinished() {}
        })
        view.setPaintData(fm, true)
        // Number 1 is selected, so only r1 can be filled.
        view.setCurRegionGroup(1)
        view.onSurfaceCreated()
        view.onSurfaceChanged(400, 400)
        view.onDrawFrame()
        ShadowLooper.idleMainLooper()
        val t = SystemClock.uptimeMillis()
        // Screen point 100, 200 divided by 4 is picture pixel 25, 50, inside the left half.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 200f, 0))
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100f, 200f, 0))
        // The lower right of the same picture pixel (4 screen pixels each) is still that pixel
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 103f, 203f, 0))
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 103f, 203f, 0))
        // 40 screen pixels (10 picture pixels) right of the number-1 half: out of a tap's reach
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240f, 200f, 0))
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 240f, 200f, 0))
        ShadowLooper.idleMainLooper()
        // Only the two taps on r1 report a fill, each as r1 with 25 and 50, and onLoadSuccess
        // comes first; the far tap adds nothing.
        assertEquals(listOf("loaded", "fill $r1 25 50", "fill $r1 25 50"), calls)
        // Zoomed to 30 screen pixels a picture pixel, the number-1 pixel beside a tap is past its 24
        assertEquals(0, util.ColorUtils.findFillableRegion(50, 50, 1, 30f, emptyList(), region))
    }
}
