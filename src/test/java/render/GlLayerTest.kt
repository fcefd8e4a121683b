/*
 * Checks that PaintRenderer builds its GL program from a shader asset, takes its size and tells
 * its FrameContext host it has loaded. It also checks that a missing shader asset makes
 * prepareTextures return 0 and report an error. The Host records each callback in order, so the
 * test can read back what was reported.
 */
package render

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.alsalix.joypainting.DeviceTestRunner

@RunWith(DeviceTestRunner::class)
class GlLayerTest {

    private class Host : FrameContext {
        val events = mutableListOf<String>()
        override fun requestRender() { events += "render" }
        override fun onLoaded() { events += "loaded" }
        override fun onError() { events += "error" }
    }

    @Test
    fun aLayerBuildsItsProgramFromTheShaderAssetsOrReportsTheFailure() {
        // Robolectric's GLES20 hands out ids and reports compiled shaders, so this runs the
        // asset reading and the framebuffer set-up
        val host = Host()
        val layer = PaintRenderer().apply { handleEvent(host); setFragmentShader("shader/paint_region.fsh"); setSize(64, 32) }
        // A non-zero result marks a successful build. At that point the host has heard only
        // "loaded".
        assertNotEquals(0, layer.prepareTextures())
        assertEquals(listOf("loaded"), host.events)
        assertEquals(64, layer.width)

        // The same host is reused, so the error is checked as the last event after the earlier
        // "loaded".
        val broken = PaintRenderer().apply { handleEvent(host); setFragmentShader("shader/missing.fsh"); setSize(8, 8) }
        assertEquals(0, broken.prepareTextures())
        assertEquals("error", host.events.last())
    }
}
