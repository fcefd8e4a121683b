/*
 * Store card view that shows a price, a bulb count and an optional label image, and scales to give
 * touch feedback. onTouchEvent drives animateScale: a press shrinks the card to 90% and schedules
 * resetScaleTask to run after 2000 ms. A move, a release or a cancel removes that task, and a
 * release or cancel then posts the grow-back animation.
 */
package com.alsalix.joypainting.store.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.LazyViewBindingProperty
import app.ui.ViewUtils
import com.bribevel.joypaintingcolorbynumbers.R
import app.binding.ShopCardBinding as StoreBottomPanelItemLayoutBinding

class StoreBottomPanelItemView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    val binding: StoreBottomPanelItemLayoutBinding by LazyViewBindingProperty { _: ViewGroup ->
        StoreBottomPanelItemLayoutBinding.bind(this)
    }

    init {
        inflate(context, R.layout.store_bottom_panel_item_layout, this)
        setBackgroundResource(R.drawable.store_panel_item_square_bg)
    }

    // Pressing shrinks the view from full size, releasing grows it back from the shrunk size.
    fun animateScale(scaling: Boolean) {
        // Target scale; scale2 is the start scale set before animating, so a press runs 1 → 0.9
        // and a release runs 0.9 → 1.
        val scale = if (scaling) 0.9f else 1f
        val scale2 = if (scaling) 1f else 0.9f

        val animator = animate()
        // Cancels any running scale animation so the new one starts cleanly from scale2.
        animator.cancel()
        scaleX = scale2
        scaleY = scale2
        animator
            .scaleX(scale)
            .scaleY(scale)
            .alpha(alpha)
            .setDuration(250)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .start()
    }

    fun setPriceText(text: String) {
        binding.priceView.text = text
    }

    fun setBulbNumText(bulbNum: Int) {
        binding.bulbNum.text = ViewUtils.getString2(this, bulbNum)
    }

    fun setLabelImage(resId: Int) {
        binding.label.apply {
            setImageResource(resId)
            ViewUtils.show(this)
        }
    }

    // Restores the normal size when a press is held for too long.
    private val resetScaleTask = Runnable {
        scaleX = 1f
        scaleY = 1f
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The superclass result is returned unchanged. The scaling only adds visual feedback, and
        // only while the view is enabled.
        val result = super.onTouchEvent(event)
        if (isEnabled) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    animateScale(true)
                    postDelayed(resetScaleTask, 2000)
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    removeCallbacks(resetScaleTask)
                    // Posted instead of run directly, so the release animation starts on a later
                    // pass of the message queue.
                    post { animateScale(false) }
                }

                MotionEvent.ACTION_MOVE -> {
                    removeCallbacks(resetScaleTask)
                }

                else -> {}
            }
        }
        return result
    }

}
