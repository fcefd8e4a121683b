/*
 * Models one paint entry around a PaintBean. Its lock, paid and local-file state come from the
 * bean's purchase type, the ad settings, a per-id flag and the cached file that quality selects.
 */
package app.paint3

import app.ads.AdPolicy
import app.ads.AdPrefs
import com.alsalix.joypainting.beans.PaintBean
import java.io.File
import app.net.NetworkUtils

open class PaintItem(val paintBean: PaintBean) {

    var quality: Int = 0

    /**
     * A paid item with a null id counts as unlocked.
     */
    val isLocked: Boolean
        get() = if (paintBean.purchase_type == 0) false
        else if (!AdPolicy.checker.isAdsEnabled()) false
        else paintBean.id?.let { !AdPrefs.isFlagSet(it) } ?: false

    open val filePath: String?
        get() = NetworkUtils.filePath(paintBean)

    val isPaid: Boolean
        get() = paintBean.purchase_type != 0

    val fileTime: Long
        get() {
            val path = paintBean.id?.let { NetworkUtils.localPath(it, quality) }
            return path?.let { File(it).lastModified() } ?: 0L
        }
}
