/*
 * Inflates a tips layout into itself and fills two text fields: one shows the first count as a
 * bare number, and the other embeds the second count in a formatted string resource.
 */
package com.alsalix.joypainting.paint.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.binding.FirstTipsBinding
import app.ui.LazyViewBindingProperty
import com.bribevel.joypaintingcolorbynumbers.R

class PaintFinishedInformationView @JvmOverloads constructor(
    context: Context, attrSet: AttributeSet? = null, defType: Int = 0
) : LinearLayout(context, attrSet, defType) {
    // Binds to this layout itself once the inflated children are present.
    private val binding by LazyViewBindingProperty { viewGroup: ViewGroup -> FirstTipsBinding.bind(this) }

    init {
        View.inflate(context, R.layout.paint_finished_information_layout, this)
    }

    fun setFirstTipsNum(tipsNum: Int) {
        binding.firstTipsNum.text = tipsNum.toString()
    }

    fun setSecondTipsNum(tipsNum: Int) {
        // The count is the format argument of the string resource, so the wording around the
        // number comes from resources.
        binding.secondTips.text = context.getString(R.string.paint_finished_completed_tips_text, tipsNum)
    }
}
