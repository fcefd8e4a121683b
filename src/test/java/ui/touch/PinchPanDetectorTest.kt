/*
 * Feeds single-pointer MotionEvents to PinchPanDetector and checks the order of listener calls for
 * a tap, a drag and a long press. Every event reuses one timestamp, so time passes only when the
 * test advances the main looper.
 */
package ui.touch

import android.os.SystemClock
import android.view.MotionEvent
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.alsalix.joypainting.DeviceTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(DeviceTestRunner::class)
class PinchPanDetectorTest {

    @Test
    fun tapsDragsAndLongPressesReachThePaintingViewsListener() {
        val events = mutableListOf<String>()
        val detector = PinchPanDetector(RuntimeEnvironment.getApplication())
        detector.setListener(object : PinchPanListener {
            override fun onPress(downX: Float, downY: Float) { events += "press $downX,$downY" }
            override fun onScroll(deltaX: Float, deltaY: Float) { events += "scroll $deltaX,$deltaY" }
            override fun onSingleTap(tapX: Float, tapY: Float) { events += "tap $tapX,$tapY" }
            override fun onTransform(scaleX: Float, scaleY: Float, focusX: Float, focusY: Float) { events += "zoom" }
        })
        val t = SystemClock.uptimeMillis()
        // Down time and event time are both t, so the events don't measure the gesture's length.
        fun touch(action: Int, x: Float, y: Float) = detector.onTouch(MotionEvent.obtain(t, t, action, x, y, 0))

        touch(MotionEvent.ACTION_DOWN, 10f, 20f); touch(MotionEvent.ACTION_UP, 10f, 20f)
        // A drag from x 10 to 110 yields one scroll call and no tap.
        touch(MotionEvent.ACTION_DOWN, 10f, 20f); touch(MotionEvent.ACTION_MOVE, 110f, 20f); touch(MotionEvent.ACTION_UP, 110f, 20f)
        touch(MotionEvent.ACTION_DOWN, 30f, 40f)
        // Advancing the looper 700 ms while the finger is down lets the delayed press fire.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS)
        // This up follows the press, and the expected list has no tap after it.
        touch(MotionEvent.ACTION_UP, 30f, 40f)

        // the drag reports last minus current; the long press fires after 600 ms and is no tap
        assertEquals(listOf("tap 10.0,20.0", "scroll -100.0,0.0", "press 30.0,40.0"), events)
    }
}
