/*
 * A vertical layout that inflates the date header and shows today's day of month and month name.
 * It also exposes the open button's click action and visibility. The binding is resolved lazily
 * against this view, so it is only accessed after init has inflated the children.
 */
package com.alsalix.joypainting.daily.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.bribevel.joypaintingcolorbynumbers.R
import app.ui.LazyViewBindingProperty
import app.ui.hide
import app.ui.show
import app.format.PaintLogger
import app.binding.DateHeaderBinding as DailyDateLayoutBinding
import java.util.Calendar

class DateLayout(context: Context, attrSet: AttributeSet?) : LinearLayout(context, attrSet) {

    private val binding: DailyDateLayoutBinding by LazyViewBindingProperty { _: LinearLayout ->
        DailyDateLayoutBinding.bind(this)
    }

    init {
        orientation = VERTICAL
        inflate(context, R.layout.daily_date_layout, this)
    }

    fun setOpenOnClickListener(action: () -> Unit) {
        binding.dataOpen.setOnClickListener { action.invoke() }
    }

    fun updateDate() {
        // Reads the current date at call time, so the text only changes when updateDate is called
        // again.
        val tadyDate = Calendar.getInstance()
        val date = tadyDate.get(Calendar.DAY_OF_MONTH)
        // Calendar.MONTH is zero-based (January is 0), and it is passed to formatMonth unchanged.
        val month = PaintLogger.formatMonth(tadyDate.get(Calendar.MONTH), false)
        binding.monthView.text = month
        binding.dateView.text = date.toString()
    }

    fun setDataOpenVisibility(visible: Boolean) {
        binding.dataOpen.run {
            if (visible) show() else hide()
        }
    }
}
