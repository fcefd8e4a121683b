/*
 * Converts a saved MyWorks into the PaintBean that the painting screen takes. Type 1 maps to
 * "normal" and any other type maps to "colored", and the thumbnail is resolved through
 * getThumbUrl, so it depends on the current progress.
 */
package com.alsalix.joypainting.myworks

import com.alsalix.joypainting.beans.PaintBean
import com.alsalix.joypainting.model.db.MyWorks

abstract class PaintBeans {

    companion object {
        /**作品转换为PaintBean*/
        fun toPaintBean(myWorks: MyWorks): PaintBean {
            val type = if (myWorks.type == 1) {
                "normal"
            } else {
                "colored"
            }
            return PaintBean(
                myWorks.id,
                type,
                thumbUrl = myWorks.getThumbUrl()
            )
        }
    }

}
