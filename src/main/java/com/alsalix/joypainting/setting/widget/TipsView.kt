/*
 * An icon with a count badge and a progress state, inflated from `tips_view_layout`. The `paint`
 * flag comes from the XML attribute at index 0 and changes how a zero count is shown. `num`
 * formats the count text. `processEnabled` and `process` pass their values to the icon and redraw
 * it.
 */
package com.alsalix.joypainting.setting.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.joypainting.R.styleable
import app.binding.IconTipBinding
import app.ui.LazyViewBindingProperty

class TipsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val tipsViewLayoutBinding: IconTipBinding by LazyViewBindingProperty { _: ViewGroup ->
        IconTipBinding.bind(this@TipsView)
    }

    private var rawNum = 0

    var paint = false

    init {
        inflate(context, R.layout.tips_view_layout, this)
        tipsViewLayoutBinding.iconTip.setImageResource(R.drawable.icon_tips)
        val typedArray = context.obtainStyledAttributes(attrs, styleable.TipsView)
        // Read in init, before any `num` assignment, so the zero-count text uses the XML value
        // unless code changes `paint` later.
        paint = typedArray.getBoolean(0, false)
        typedArray.recycle()
    }

    var num: Int = 0
        set(value) {
            // Examples: Int.MAX_VALUE shows "∞", 150 shows "99+", 0 shows "AD" when `paint` is set
            // and "0" otherwise, and 42 shows "42". Negative values fall through to plain text, so
            // -3 shows "-3".
            tipsViewLayoutBinding.num.text = when {
                value == Int.MAX_VALUE -> "\u221e"
                value > 99 -> "99+"
                value == 0 -> {
                    if (paint) "AD"
                    else "0"
                }
                else -> value.toString()
            }
            rawNum = value
            field = value
        }

    var processEnabled = false
        set(value) {
            // The icon is invalidated so it redraws with the new active state.
            tipsViewLayoutBinding.iconTip.active = value
            tipsViewLayoutBinding.iconTip.invalidate()
            field = value
        }

    var process = 0f
        set(value) {
            field = value
            tipsViewLayoutBinding.iconTip.progress = value
            tipsViewLayoutBinding.iconTip.invalidate()
        }
}
