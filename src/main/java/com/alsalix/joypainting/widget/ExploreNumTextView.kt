/*
 * Styles a RubikTextView as a small count badge: white text on a badge background, centred
 * vertically, with its text size, padding and icon spacing taken from dimension resources. A fixed
 * icon sits to the left of the text.
 */
package com.alsalix.joypainting.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import com.bribevel.joypaintingcolorbynumbers.R
import app.ui.ViewUtils
import util.ResourceUtils

class ExploreNumTextView @JvmOverloads constructor(
    context: Context, attrSet: AttributeSet? = null, defType: Int = 0,
) :
    RubikTextView(context, attrSet, defType) {
    init {
        setTextColor(Color.WHITE)
        setBackgroundResource(R.drawable.explore_collection_num_bg)
        gravity = Gravity.CENTER_VERTICAL
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimensionPixelSize2(this,R.dimen.dp_9).toFloat())
        compoundDrawablePadding = ViewUtils.getDimensionPixelSize2(this,R.dimen.dp_5)
        val horPadding = ViewUtils.getDimensionPixelSize2(this,R.dimen.dp_6)
        val vPadding = ViewUtils.getDimensionPixelSize2(this,R.dimen.dp_2)
        setPadding(horPadding, vPadding, horPadding, vPadding)
        val drawable = ResourceUtils.getDrawable(R.drawable.explore_collection_bottom_num_icon)
        val size = ResourceUtils.getDimensionPixelSize3(R.dimen.dp_10)
        // Gives the icon explicit square bounds, because setCompoundDrawables uses the bounds
        // exactly as set, and a fresh drawable has empty ones.
        drawable.bounds = Rect(0, 0, size, size)
        setCompoundDrawables(drawable, null, null, null)
    }
}
