package app.net

import app.paint3.PercentStore
import com.alsalix.joypainting.beans.PaintBean
import com.alsalix.joypainting.model.PaintManager
import util.FileUtils

/**
 * Where a picture's image is: on the device once the player has worked on it, else on the server.
 */
object NetworkUtils {
    /**
     * The picture's image on the device: at 100 % its coloured image when it has one, else the
     * thumbnail of the player's work.
     */
    fun localPath(id: String, quality: Int): String {
        if (quality >= 100) {
            val colored = PaintManager.getColoredPath(id)
            if (FileUtils.fileExists(colored)) return colored
        }
        return PaintManager.getThumbPath(id)
    }

    /** The image to show for a picture: its local one when that exists, else its 512 px image. */
    fun filePath(bean: PaintBean): String? {
        val id = bean.id ?: return bean.i512_url
        val local = localPath(id, PercentStore.getPercent(id))
        return if (FileUtils.fileExists(local)) local else bean.i512_url
    }

    /** Whether the path is a web address rather than a file on the device. */
    fun isNetworkUrl(path: String?): Boolean = path?.startsWith("http") == true
}
