/*
 * Shows an overlay while a painting loads, made of a thumbnail, a progress bar with percentage
 * text, a spinner and an error view, and setLoadingState decides which of them are visible.
 * updateProgress feeds the bar and the text until the state reaches Success; Success fades the
 * whole layout out and hides it instead of toggling children. The child views come from a lazily
 * created binding over this layout, so the layout must be inflated before that binding is first
 * read, which the init block does.
 */
package com.alsalix.joypainting.paint.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.bribevel.joypaintingcolorbynumbers.R

import app.binding.LoadingItemBinding
import app.ui.LazyViewBindingProperty
import app.ui.ViewUtils

import com.bumptech.glide.signature.MediaStoreSignature
import app.image.ImageLoaderProvider
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class PaintLoadingLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding by loadingBinding()
    private var state = State.Idle

    init {
        // Inflation must come before the first binding access, because bind looks up the children
        // inside this view.
        inflate(context, R.layout.paint_loading_layout, this)
        binding.run {
            // The min setter only exists from API 26, so older versions keep the bar's default
            // minimum.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                progressBar.min = 0
            }
            progressBar.max = 100
            progressLoading.setColor(ViewUtils.getColor(this@PaintLoadingLayout, R.color.paint_loading_bar_progress_color))
        }
    }

    fun setLoadingState(newState: State) {
        // Repeated calls with the same state are ignored, so a layout already hidden by fadeOut is
        // not toggled again.
        if (state == newState) {
            return
        }
        state = newState
        binding.run {
            when (newState) {
                State.Loading -> {
                    ViewUtils.show(thumbLayout)
                    ViewUtils.show(progressBar)
                    ViewUtils.show(progressText)
                    ViewUtils.hide(progressLoading)
                    ViewUtils.hide(errorView)
                }
                State.Error -> {
                    ViewUtils.hide(thumbLayout)
                    ViewUtils.hide(progressBar)
                    ViewUtils.hide(progressText)
                    ViewUtils.hide(progressLoading)
                    ViewUtils.show(errorView)
                }
                // Timeout shows the same views as Loading, plus the progressLoading spinner.
                State.Timeout -> {
                    ViewUtils.show(thumbLayout)
                    ViewUtils.show(progressBar)
                    ViewUtils.show(progressText)
                    ViewUtils.show(progressLoading)
                    ViewUtils.hide(errorView)
                }
                State.Success -> {
                    fadeOut()
                }
                else -> {}
            }
        }
    }

    fun updateProgress(progress: Int) {
        // Once Success is reached, late progress updates no longer change the text or the bar.
        if (state == State.Success) {
            return
        }
        binding.run {
            progressText.text = "${progress}%"
            progressBar.progress = progress
        }
    }

    fun fadeOut() {
        // The method returns early if the layout is already hidden, so repeated calls do not
        // restart the fade.
        if (!ViewUtils.isVisible(this)) {
            return
        }
        ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 450
            addUpdateListener {
                alpha = it.animatedValue as Float
                // The layout is hidden as soon as alpha drops below 0.05, before the animation
                // actually reaches 0.
                if (alpha < 0.05f) {
                    ViewUtils.hide(this@PaintLoadingLayout)
                }
            }
        }.start()
    }

    private fun loadingBinding(): LazyViewBindingProperty<ViewGroup, LoadingItemBinding> {
        return LazyViewBindingProperty { _: ViewGroup ->
            LoadingItemBinding.bind(this)
        }
    }

    fun setThumbUrl(url: String?) {
        binding.run {
            // Every step is null-safe, so if the provider returns no request builder, nothing is
            // loaded; a white drawable shows while loading and on error.
            ImageLoaderProvider.with(thumbView)
                ?.load(url)
                ?.signature(MediaStoreSignature("", 0L, 0))
                ?.placeholder(ColorDrawable(Color.WHITE))
                ?.error(ColorDrawable(Color.WHITE))
                ?.dontAnimate()
                ?.transition(DrawableTransitionOptions.withCrossFade())
                ?.into(thumbView)
        }
    }

    enum class State {
        Loading, Success, Timeout, Error, Idle
    }
}
