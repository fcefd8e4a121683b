package matrix

import android.graphics.RectF
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.alsalix.joypainting.DeviceTestRunner

@RunWith(DeviceTestRunner::class)
class MatrixStateTest {

    private fun assertRect(expected: RectF, actual: RectF) {
        assertEquals(expected.toString(), RectF(Math.round(actual.left).toFloat(), Math.round(actual.top).toFloat(),
            Math.round(actual.right).toFloat(), Math.round(actual.bottom).toFloat()).toString())
    }

    @Test
    fun thePictureFitsTheViewAndZoomKeepsTheFocusPointUnderTheFingers() {
        // a 100 x 50 picture in a 400 x 400 view fits at 4 view pixels a picture pixel, centred
        val m = MatrixState().apply { setMode(1); setViewSize(400f, 400f); setSurfaceSize(100, 50) }
        assertRect(RectF(0f, 100f, 400f, 300f), m.transformedTextureRect)
        assertEquals(1f, m.mvpMatrix()[0], 0.001f)
        assertEquals(0.5f, m.mvpMatrix()[5], 0.001f)

        // doubling about the left edge's middle keeps that picture point (0, 25) in place
        m.scaleBy(2f, 2f, 0f, 200f)
        assertRect(RectF(0f, 0f, 800f, 400f), m.transformedTextureRect)
        assertRect(RectF(0f, 0f, 50f, 50f), m.visibleImageRect())

        // a pan moves the picture in view pixels, y up
        m.translateBy(100f, 100f)
        assertRect(RectF(100f, -100f, 900f, 300f), m.transformedTextureRect)

        // setScale centres the given picture point (25, 25) in the view
        m.setScale(2f, 2f, 25f, 25f, true)
        assertRect(RectF(0f, 0f, 800f, 400f), m.transformedTextureRect)
        m.reset()
        assertRect(RectF(0f, 100f, 400f, 300f), m.transformedTextureRect)
    }
}
