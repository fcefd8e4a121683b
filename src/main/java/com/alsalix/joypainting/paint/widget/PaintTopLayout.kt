/*
 * Hosts the painting screen's header bar by inflating its layout into itself and binding to the
 * result. Callers then drive the bar through a shared visibility toggle, a tips-count refresh and
 * three click hooks for the back, store and tips buttons.
 */
package com.alsalix.joypainting.paint.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.storage.TipCounter
import app.ui.LazyViewBindingProperty
import app.ui.setVisibleOrInvisible
import com.bribevel.joypaintingcolorbynumbers.R
import app.binding.SettingHeaderBinding
import com.alsalix.joypainting.setting.widget.TipsView

/**
 * 上边栏
 */
class PaintTopLayout @JvmOverloads constructor(context: Context, attrSet: AttributeSet? = null, defType: Int = 0) : ConstraintLayout(context, attrSet, defType) {
    /**
     * The binding is built from this view's own children, so it is only usable after the inflate
     * in init has added them.
     */
    private val bindingDelegate = LazyViewBindingProperty { _: PaintTopLayout -> SettingHeaderBinding.bind(this@PaintTopLayout) }
    private val binding by bindingDelegate

    val tipsButton:TipsView
        get() = binding.tipsButton

    init {
        inflate(context, R.layout.paint_top_layout, this)
    }

    fun setButtonsVisible(visible: Boolean) {
        // The tips and store buttons are toggled together, and the back button is left unchanged.
        binding.tipsButton.setVisibleOrInvisible(visible)
        binding.storeButton.setVisibleOrInvisible(visible)
    }

    fun updateTipsNum() {
        // The count is copied once per call, so this must be called again whenever the tip total
        // changes.
        binding.tipsButton.num = TipCounter.totalTipCount
    }

    fun setBackClickListener(listener: (() -> Unit)?) {
        // A null listener still installs a click handler on the button, and that handler does
        // nothing.
        binding.backButton.setOnClickListener {
            listener?.invoke()
        }
    }

    fun setStoreClickListener(listener:(() -> Unit)?) {
        binding.storeButton.setOnClickListener {
            listener?.invoke()
        }
    }

    fun setTipsClickListener(listener:(() -> Unit)?) {
        binding.tipsButton.setOnClickListener {
            listener?.invoke()
        }
    }
}
