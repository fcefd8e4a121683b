/*
 * An image view clipped to a rounded outline that paints a colour mask over its image by default;
 * setEnableMask turns the mask off.
 */
package com.alsalix.joypainting.daily.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.widget.AlphaImageView
import app.ui.color
import app.ui.dimensionPixelSize
import app.ui.setRoundOutline

class GiftImageView(context: Context, attrSet: AttributeSet?) : AlphaImageView(context, attrSet) {

    private val maskColor = color(R.color.daily_gift_mask_color)
    private var enableMask = true

    init {
        setRoundOutline(dimensionPixelSize(R.dimen.daily_gift_round_radius))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (enableMask) {
            // Fills the whole canvas on top of the image already drawn by super.onDraw.
            canvas.drawColor(maskColor)
        }
    }

    /**
     * This does not invalidate the view, so the change only shows on its next draw.
     */
    fun setEnableMask(enable: Boolean) {
        enableMask = enable
    }
}
