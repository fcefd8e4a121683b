/*
 * Shows a label in the primary colour, centred horizontally, with an optional icon above it.
 * Styleable index 0 supplies the icon and index 1 its square size, which falls back to the dp_55
 * dimension.
 */
package com.alsalix.joypainting.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.joypainting.R.styleable
import app.ui.ViewUtils

class IconTextView @JvmOverloads constructor(
    context: Context, attrSet: AttributeSet? = null, defType: Int = 0,
) :
    RubikTextView(context, attrSet, defType) {
    init {
        val arr = context.obtainStyledAttributes(attrSet, styleable.IconTextView)
        val drawable = arr.getDrawable(0)
        val iconSize = arr.getDimensionPixelSize(1,ViewUtils.getDimensionPixelSize2(this,R.dimen.dp_55))
        setTextColor(ViewUtils.getColor2(this, R.color.colorPrimary))
        gravity = Gravity.CENTER_HORIZONTAL
        // Without the drawable attribute the view shows only text. When it is present, the icon's
        // bounds are set by hand because setCompoundDrawables does not size it.
        drawable?.run {
            bounds = Rect(0, 0, iconSize, iconSize)
            setCompoundDrawables(null, this, null, null)
        }
        arr.recycle()
    }
}
