/*
 * An overlay that setState switches between a loading panel, an error panel with a retry button,
 * and hidden. Clicks on the retry button go to the listener set most recently. If no listener has
 * been set, a click does nothing.
 */
package com.alsalix.joypainting.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bribevel.joypaintingcolorbynumbers.R
import app.binding.ErrorLayoutBinding
import app.ui.LazyViewBindingProperty
import app.ui.ViewUtils

class LoadingLayout @JvmOverloads constructor(
    context: Context, attrSet: AttributeSet? = null, defType: Int = 0,
) : FrameLayout(context, attrSet, defType) {
    /**
     * Loading and Error both show the overlay, each with exactly one of its two panels. Gone hides
     * the overlay and both panels.
     */
    enum class State {
        Loading,
        Error,
        Gone
    }

    private val binding by LazyViewBindingProperty { _: ViewGroup -> ErrorLayoutBinding.bind(this) }
    /**
     * Holds a single listener; each call to setRetryListener replaces the one before.
     */
    private var retryListener: (() -> Unit)? = null

    init {
        View.inflate(context, R.layout.loading_layout, this)
        binding.retryButton.setOnClickListener {
            retryListener?.invoke()
        }
        // A clickable view consumes the touches it receives, so taps on the overlay do not reach
        // the views beneath it.
        isClickable = true
    }

    fun setState(state: State) {
        when (state) {
            State.Loading -> {
                ViewUtils.show(this)
                ViewUtils.hide(binding.errorLayout)
                ViewUtils.show(binding.loadingLayout)
            }
            State.Error -> {
                ViewUtils.show(this)
                ViewUtils.show(binding.errorLayout)
                ViewUtils.hide(binding.loadingLayout)
            }
            State.Gone -> {
                ViewUtils.hide(this)
                ViewUtils.hide(binding.errorLayout)
                ViewUtils.hide(binding.loadingLayout)
            }
        }
    }

    fun setEnableRetry(enable: Boolean) {
        ViewUtils.setVisible(binding.retryButton, enable)
    }

    fun setRetryListener(listener: () -> Unit) {
        retryListener = listener
    }

    fun setText(text: String?) {
        binding.errorText.text = text
    }
}
