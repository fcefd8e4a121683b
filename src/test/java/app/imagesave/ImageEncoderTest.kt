/*
 * Checks that ImageEncoder.saveImage picks the file type from the bitmap. An RGB_565 bitmap, which
 * has no alpha channel, is written as JPEG; an ARGB_8888 bitmap is written as PNG into the TEMP
 * directory.
 */
package app.imagesave

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.alsalix.joypainting.DeviceTestRunner
import java.io.File

@RunWith(DeviceTestRunner::class)
class ImageEncoderTest {

    @Test
    fun savingWritesAJpegForAnOpaquePictureAndAPngWhenItHasAlpha() {
        val opaque = Bitmap.createBitmap(16, 8, Bitmap.Config.RGB_565).apply { eraseColor(Color.RED) }
        val saved = ImageEncoder.saveImage(opaque, SaveParams())
        assertNotNull(saved)
        assertTrue(saved.path.endsWith(".jpg"))
        val bytes = File(saved.path).readBytes()
        // A JPEG file starts with the bytes FF D8.
        assertEquals(0xFF.toByte(), bytes[0]); assertEquals(0xD8.toByte(), bytes[1])
        assertEquals(16, BitmapFactory.decodeFile(saved.path).width)
        assertNotNull(saved.uri)

        // createBitmap leaves this ARGB_8888 bitmap fully transparent.
        val alpha = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        val temp = ImageEncoder.saveImage(alpha, SaveParams().setLocation(Location.TEMP))
        assertTrue(temp.path.startsWith(ImageEncoder.getDirectoryFor(Location.TEMP)) && temp.path.endsWith(".png"))
        // A PNG file's signature begins with the byte 0x89.
        assertEquals(0x89.toByte(), File(temp.path).readBytes()[0])
    }
}
