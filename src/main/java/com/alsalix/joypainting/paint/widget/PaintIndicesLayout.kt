/*
 * Shows a horizontal row of region entries and keeps it in step with painting. setupLayout loads
 * the list, dropping regions at 100% and ordering the rest by id. setCurIndices marks one entry
 * through its isFinished flag and scrolls to it. notifyIndicesProgress pushes a progress payload
 * to one row, and handleIndicesFilled removes a row, optionally with a particle burst. Row updates
 * travel as Bundle payloads so selection or progress can change without a full rebind. Taps reach
 * the OnIndicesClickListener only for entries other than the current one.
 */
package com.alsalix.joypainting.paint.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.region.RegionProgress
import app.ui.getDimensionPixelSize2 as getDimensionPixelSize
import app.ui.getInteger2 as getInteger
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.joypainting.widget.explosion.ExplosionView
import com.alsalix.widget.recyclerview.ScrollLinearLayoutManger
import recycler.IndicesItemAnimator
import decoration.SpaceItemDecoration

@SuppressLint("NotifyDataSetChanged")
class PaintIndicesLayout @JvmOverloads constructor(
    context: Context, attrSet: AttributeSet? = null, defType: Int = 0
) : RecyclerView(context, attrSet, defType) {
    /**
     * Positions in this list are the adapter positions, so every removal or reload is paired with
     * a notify call.
     */
    private val indicesList = ArrayList<RegionProgress>()
    private val adapter = IndicesAdapter()
    /**
     * Holds the region last passed to setCurIndices. It stays null until the first call, which
     * decides between a full refresh and payload updates.
     */
    private var curIndices: RegionProgress? = null
    private var indicesListener: OnIndicesClickListener? = null

    private val ByIdComparator = Comparator<RegionProgress> { a, b ->
        compareValues(a.id, b.id)
    }

    init {
        // Pads each side by half of 20% of the item size, rounded to the nearest pixel. For
        // example, an item size of 100 px gives 100 * 0.2 / 2 + 0.5 = 10.5, so 10 px top and
        // bottom.
        val verticalPadding = (getDimensionPixelSize(R.dimen.paint_bottom_indices_item_size) * (1.2f - 1f) / 2 + 0.5f).toInt()
        setPadding(0, verticalPadding, 0, verticalPadding)
        this.layoutManager = ScrollLinearLayoutManger(context).apply {
            isScrollEnabled = false
            orientation = LinearLayoutManager.HORIZONTAL
        }
        this.addItemDecoration(SpaceItemDecoration(getDimensionPixelSize(R.dimen.paint_bottom_indices_item_gap)))
        setAdapter(adapter)
        this.itemAnimator = IndicesItemAnimator()
    }

    private fun scrollToSelected(position: Int) {
        smoothScrollToPosition(position)
    }

    fun handleIndicesFilled(clickInfo: RegionProgress, isAnimation: Boolean) {
        // indexOf relies on RegionProgress equality. An entry not in the list, such as one dropped
        // at 100% by setupLayout, is ignored.
        val removePosition = indicesList.indexOf(clickInfo)
        if (removePosition < 0) {
            return
        }
        // findViewByPosition returns null when the row is not laid out. In that case the fallback
        // branch removes the row without the burst.
        layoutManager?.findViewByPosition(removePosition)?.let { clickView ->
            if (isAnimation) {
                ExplosionView.attach(context as Activity).apply {
                    setParticleNum(getInteger(R.integer.paint_indices_particle_num))
                    setExplosionPadding(
                        getDimensionPixelSize(R.dimen.paint_bottom_indices_particle_inset_x),
                        getDimensionPixelSize(R.dimen.paint_bottom_indices_particle_inset_y_min),
                        getDimensionPixelSize(R.dimen.paint_bottom_indices_particle_inset_y_max)
                    )
                    setScaleExplosionView(false)
                    setStartDelay(0)
                    setAutoDetached(true)
                }.explodeFromView(clickView)
            }
            indicesList.removeAt(removePosition)
            adapter.notifyItemRemoved(removePosition)
        }?:run {
            indicesList.removeAt(removePosition)
            adapter.notifyItemRemoved(removePosition)
        }
    }

    fun notifyIndicesProgress(clickInfo: RegionProgress) {
        indicesList.forEachIndexed { index, indicesInfo ->
            if (indicesInfo.id == clickInfo.id) {
                // Only the first row with a matching id gets the progress payload, and the method
                // returns right after notifying it.
                val payload = Bundle().apply { putInt(PAYLOAD_PROGRESS, clickInfo.progress) }
                adapter.notifyItemChanged(index, payload)
                return
            }
        }
    }

    // Fixes the height to the item size plus its vertical padding.
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val size = getDimensionPixelSize(R.dimen.paint_bottom_indices_item_size)
        // This height must agree with the padding in init. A size of 100 px gives 122 px, which
        // leaves 102 px after 10 px of padding top and bottom.
        val viewHeight = (size * (1f + 0.2f) + 2).toInt()
        val measureHeightSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY)
        super.onMeasure(widthSpec, measureHeightSpec)
    }

    fun setCurIndices(curInfo: RegionProgress) {
        // On the first call, individual payloads are skipped and a single full refresh follows the
        // loop.
        val hasSelected = curIndices != null
        curIndices = curInfo
        var selectedPos = 0
        // The isFinished flag marks the current row. After the first call, a row that is not the
        // match gets a PAYLOAD_SELECTED update only if its flag was set, and the matching row is
        // always notified.
        indicesList.forEachIndexed { index, indicesInfo ->
            if (indicesInfo.id != curInfo.id) {
                if (indicesInfo.isFinished) {
                    indicesInfo.isFinished = false
                    if (hasSelected) {
                        adapter.notifyItemChanged(index, Bundle().apply { putBoolean(PAYLOAD_SELECTED, indicesInfo.isFinished) })
                    }
                }
            } else {
                selectedPos = index
                indicesInfo.isFinished = true
                if (hasSelected) {
                    adapter.notifyItemChanged(index, Bundle().apply { putBoolean(PAYLOAD_SELECTED, indicesInfo.isFinished) })
                }
            }
        }
        if (!hasSelected) {
            adapter.notifyDataSetChanged()
        }
        // The scroll runs 100 ms later from the view's message queue. If no id matched,
        // selectedPos stays 0 and the list scrolls to the first row.
        postDelayed({ scrollToSelected(selectedPos) }, 100)
    }

    fun setIndicesListener(listener: OnIndicesClickListener?) {
        indicesListener = listener
    }

    fun setupLayout(infoList: List<RegionProgress>) {
        indicesList.clear()
        // Regions at progress 100 or above never enter the list. For example, progresses 40, 100
        // and 75 keep only the 40 and 75 entries, which are then sorted by ascending id.
        indicesList += infoList.filter {
            it.progress < 100
        }
        if (indicesList.size > 1) {
            indicesList.sortWith(ByIdComparator)
        }
        adapter.notifyDataSetChanged()
    }

    private inner class IndicesAdapter : Adapter<IndicesViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IndicesViewHolder {
            val indicesView = PaintIndicesView(context)
            val sizeInt = getDimensionPixelSize(R.dimen.paint_bottom_indices_item_size)
            indicesView.layoutParams = ViewGroup.MarginLayoutParams(sizeInt, sizeInt)
            return IndicesViewHolder(indicesView)
        }

        override fun getItemCount(): Int = indicesList.size

        override fun onBindViewHolder(holder: IndicesViewHolder, position: Int) {
            holder.bindInfo(indicesList[position])
        }

        /**
         * Empty payloads or any non-Bundle payload fall back to a full bind. A Bundle may carry
         * the selection, the progress or both, and each is applied as a partial update.
         */
        override fun onBindViewHolder(holder: IndicesViewHolder, position: Int, payloads: List<Any?>) {
            if (payloads.isEmpty()) {
                holder.bindInfo(indicesList[position])
            } else {
                for (payload in payloads) {
                    if (payload is Bundle) {
                        if (payload.containsKey(PAYLOAD_SELECTED)) {
                            val isSelected = payload.getBoolean(PAYLOAD_SELECTED)
                            holder.setSelectedState(isSelected)
                        }
                        if (payload.containsKey(PAYLOAD_PROGRESS)) {
                            val progress = payload.getInt(PAYLOAD_PROGRESS)
                            holder.setProgress(progress)
                        }
                    } else {
                        holder.bindInfo(indicesList[position])
                    }
                }
            }
        }
    }

    private inner class IndicesViewHolder(val view: PaintIndicesView) : ViewHolder(view) {
        fun bindInfo(info: RegionProgress) {
            // The click handler captures this info and ignores taps on the entry equal to
            // curIndices. The listener field is read at tap time, so a later setIndicesListener
            // call takes effect on existing rows.
            view.setOnClickListener {
                if (curIndices != info) {
                    indicesListener?.onIndicesClicked(info)
                }
            }
            view.setIndicesInfo(info)
        }

        fun setProgress(progress: Int) {
            view.setProgress(progress)
        }

        fun setSelectedState(selected: Boolean) {
            view.animateSelection(selected)
        }
    }

    interface OnIndicesClickListener {
        fun onIndicesClicked(indicesInfo: RegionProgress)
    }

    companion object {
        /**
         * These Bundle keys link the notify calls above to the payload-aware onBindViewHolder.
         */
        private const val PAYLOAD_SELECTED = "key_selected"
        private const val PAYLOAD_PROGRESS = "key_progress"
    }
}
