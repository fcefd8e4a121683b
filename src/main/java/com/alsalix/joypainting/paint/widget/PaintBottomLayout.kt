/*
 * Combines a progress bar, a percentage label, a zoom-back control, a gift container and a
 * PaintIndicesLayout into one view. It inflates its own child layout and then sends progress
 * values to the bar and label. Region lists, selection, listeners and fill events are passed
 * straight on to the embedded indices layout. The binding is created lazily, so the inflation in
 * init must run before any method touches a child.
 */
package com.alsalix.joypainting.paint.widget

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.util.valueIterator
import app.binding.PaintProgressBinding
import app.region.RegionProgress
import app.ui.LazyViewBindingProperty
import app.ui.setVisibleOrInvisible
import com.bribevel.joypaintingcolorbynumbers.R

class PaintBottomLayout @JvmOverloads constructor(
    context: Context, attrSet: AttributeSet? = null, defType: Int = 0
) : ConstraintLayout(context, attrSet, defType) {
    // Binds to this layout itself once the inflated children are present.
    private val binding by LazyViewBindingProperty { viewGroup: ViewGroup -> PaintProgressBinding.bind(this) }

    val giftLayout: FrameLayout get() = binding.giftLayout

    init {
        View.inflate(context, R.layout.paint_bottom_layout, this)
    }

    /**
     * The overall progress is always applied. The per-region progress update is skipped when info
     * is null.
     */
    fun setProgressWithIndices(progress: Int, info: RegionProgress?) {
        setProgress(progress)
        info?.let { binding.indicesLayout.notifyIndicesProgress(it) }
    }

    fun updateIndices(indicesInfo: RegionProgress, isAnimation: Boolean) {
        binding.indicesLayout.handleIndicesFilled(indicesInfo, isAnimation)
    }

    fun setZoomBackVisible(visible: Boolean) {
        binding.zoomBack.setVisibleOrInvisible(visible)
    }

    fun setProgress(progress: Int) {
        binding.progressBar.progress = progress
        // The label mirrors the bar value, so 37 shows as "37%".
        binding.progressText.text = "$progress%"
    }

    fun setCurIndices(indicesInfo: RegionProgress) {
        binding.indicesLayout.setCurIndices(indicesInfo)
    }

    fun setIndicesListener(listener: PaintIndicesLayout.OnIndicesClickListener) {
        binding.indicesLayout.setIndicesListener(listener)
    }

    fun setLayout(indicesArray: SparseArray<RegionProgress>) {
        // SparseArray values come out in ascending key order. The indices layout then filters and
        // re-sorts them by id.
        val indicesList = indicesArray.valueIterator().asSequence().toList()
        binding.indicesLayout.setupLayout(indicesList)
    }

    /**
     * A null callback still installs a click listener, so clicks on zoomBack are consumed but do
     * nothing.
     */
    fun setZoomBackListener(callback: (() -> Unit)?) {
        binding.zoomBack.setOnClickListener {
            callback?.invoke()
        }
    }
}
