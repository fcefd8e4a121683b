package data

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import app.globals.AppGlobals
import app.imagesave.ImageEncoder
import app.imagesave.Location
import app.imagesave.SaveParams
import app.imagesave.StoredImage
import app.net.NetworkUtils
import com.bribevel.joypaintingcolorbynumbers.R
import util.ToastUtil
import java.io.File

/**
 * The finished page's actions on a picture's image: save it to the gallery and share it, each
 * with the watermark drawn in its corner unless it was removed.
 */
object PaintActions {

    /** Saves the picture to the gallery; [onSaved] gets false (a still image, not a video) after a save. */
    fun setFavorite(id: String, showWatermark: Boolean, onSaved: (Boolean) -> Unit) {
        val stored = export(id, showWatermark, Location.GALLERY)
        ToastUtil.show(if (stored != null) R.string.image_save_success else R.string.image_save_failed)
        if (stored != null) onSaved(false)
    }

    /** Shares the picture through the app's file provider. */
    fun updateShowWatermark(id: String, showWatermark: Boolean) {
        val uri = export(id, showWatermark, Location.TEMP)?.uri
        val activity = AppGlobals.getActivity()
        if (uri == null || activity == null) {
            ToastUtil.show(R.string.share_fail)
            return
        }
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share)))
    }

    private fun export(id: String, showWatermark: Boolean, location: Location): StoredImage? {
        val bytes = runCatching { File(NetworkUtils.localPath(id, 100)).readBytes() }.getOrNull() ?: return null
        val source = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null
        val bitmap = if (showWatermark) withWatermark(source) else source
        val params = SaveParams().setLocation(location).setDeleteAfterSave(location == Location.TEMP)
        return ImageEncoder.saveImage(bitmap, params)
    }

    private fun withWatermark(source: Bitmap): Bitmap {
        val out = source.copy(Bitmap.Config.ARGB_8888, true)
        val mark = ContextCompat.getDrawable(AppGlobals.appContext, R.drawable.watermark_icon) ?: return out
        // The mark takes an eighth of the picture's width, inset by a quarter of its size.
        val size = out.width / 8
        val inset = size / 4
        mark.setBounds(out.width - size - inset, out.height - size - inset, out.width - inset, out.height - inset)
        mark.draw(Canvas(out))
        return out
    }
}
