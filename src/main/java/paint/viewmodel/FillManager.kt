/*
 * Keeps the in-memory fill state of one painting: which regions are filled, the progress
 * percentage, and which group of regions is current. setPaintingId clears everything, then
 * loadDetail registers each RegionProgress of the DetailData twice, by its total in indicesByBlock
 * and by its regionIndex in indicesByOrder. addFilled records a fill keyed by FilledInfo.a and
 * advances the RegionProgress found under FilledInfo.b. Groups that become complete leave
 * indicesByOrder, so that array holds only unfinished groups. The collections change under lock,
 * while currentIndices and detail are set outside it.
 */
package paint.viewmodel

import android.util.SparseArray
import app.region.DetailData
import app.region.RegionInfo
import app.region.RegionProgress
import util.ColorUtils
import com.alsalix.joypainting.beans.PaintBean
import com.alsalix.joypainting.model.FilledInfo
import logging.PaintLogger

/**
 * 填色数据管理器
 *
 */
class FillManager {

    /**
     * Taken by reset, addFilled and loadDetail; none of the read methods take it.
     */
    private val lock = Any()

    private var paintingId: String? = null

    private var detail: DetailData? = null

    /**
     * Exposed as a plain Java field; isStatusReady treats 1 as ready, and nothing in this class
     * assigns it.
     */
    @JvmField
    var status: Int = 0

    private var currentIndices: RegionProgress? = null

    /**
     * Defaults to 2, so isPaintTypeTwo is true until applyPaintBean or setPaintType changes it.
     */
    private var paintType: Int = 2

    /**
     * Keeps fills in insertion order for copyFilledList; filledMap holds the same entries for
     * lookup.
     */
    private val filledList: MutableList<FilledInfo> = mutableListOf()

    private val filledMap: MutableMap<Int, FilledInfo> = mutableMapOf()

    /**
     * SparseArray keeps keys sorted, which findNextIndices relies on when it walks by position.
     */
    private val indicesByOrder: SparseArray<RegionProgress> = SparseArray()    // 按分区编号存

    /**
     * Keyed by each RegionProgress.total as set in loadDetail; completed groups stay here, unlike
     * indicesByOrder.
     */
    private val indicesByBlock: MutableMap<Int, RegionProgress> = mutableMapOf()


    /**
     * 重置所有内存数据
     */
    fun reset() {
        synchronized(lock) {
            indicesByBlock.clear()
            indicesByOrder.clear()
            filledMap.clear()
            filledList.clear()
        }
        // After this, getProgress and getTotalCount return 0 until loadDetail runs again.
        currentIndices = null
        detail = null
    }

    fun fillRegion(regionId: Int, colorId: Int, x: Int, y: Int) {
        val filledInfo = FilledInfo(regionId, colorId, x, y)
        addFilled(filledInfo)
    }

    /**
     * 添加已填色数据
     */
    fun addFilled(info: FilledInfo) {
        synchronized(lock) {
            // A region already recorded is ignored, so a duplicate fill counts neither toward
            // progress nor toward the group's fillIndex.
            if (filledMap[info.a] != null) {
                "this region has been filled?${info.a}"
                return
            }
            filledList.add(info)
            filledMap[info.a] = info
            // With no group under b, for instance before loadDetail, the fill is still stored but
            // advances no group.
            indicesByBlock[info.b]?.let {
                it.fillIndex(info.a)
                if (it.isComplete) {
                    indicesByOrder.remove(it.regionIndex)
                }
            }
        }
    }

    /**
     * 添加已填色数据
     */
    fun addFilledList(filledList: List<FilledInfo>) {
        filledList.forEach { addFilled(it) }
        // Chooses a starting group only when none is current, after all fills are applied, so
        // finished groups are already gone from indicesByOrder.
        if (currentIndices == null) {
            currentIndices = findNextIndices()
        }
    }

    /**
     * 按分区编号获取未完成的分区数据
     */
    fun getIndexByKey(key: Int): RegionProgress? {
        // Returns null for completed groups as well, since addFilled removes them.
        return indicesByOrder[key]
    }

    /**
     * 获取总分区数
     */
    fun getTotalCount(): Int = detail?.regions?.size() ?: 0

    /**
     * 判断是否全部填色完成
     */
    fun isComplete(): Boolean = getProgress() >= 100

    fun isStatusReady() = status == 1

    /**
     * 是否分区类型 2
     */
    fun isPaintTypeTwo() = paintType == 2

    /**
     * 填充进度 0 - 100
     */
    fun getProgress(): Int {
        // Integer percentage capped at 100; a nonzero fill count that rounds down to 0 reports 1.
        // Example: 3 of 500 regions gives 300/500 = 0, shown as 1; 250 of 500 gives 50.
        return detail?.let {
            (filledMap.size * 100 / it.regions.size()).run { if (this > 100) 100 else this }.run {
                if (this == 0 && filledMap.isNotEmpty()) 1 else this
            }
        } ?: 0
    }

    /**
     * 根据区域ID判断是否已经填色
     */
    fun isFilled(regionId: Int): Boolean {
        // filledMap is looked up with ColorUtils.toRegionIndex(regionId), not with regionId
        // itself.
        return filledMap[ColorUtils.toRegionIndex(regionId)] != null
    }

    /**
     * 判断该作品的分区数据是否已加载
     */
    fun isReadyFor(paintingId: String): Boolean {
        // True only when the stored ID matches and the loaded detail has at least one region and
        // one index entry.
        if (this.paintingId != paintingId) return false
        val dd = detail ?: return false
        return dd.regions.size() != 0 && dd.indices.size() != 0
    }

    /**
     * 当前分区索引
     */
    fun getCurrentIndices(): RegionProgress? = currentIndices

    /**
     * 总分区索引
     */
    fun getDetailIndices(): SparseArray<RegionProgress> {
        return detail?.indices ?: SparseArray()
    }

    /**
     *  分区信息
     */
    fun getDetailRegions(): SparseArray<RegionInfo> {
        return detail?.regions ?: SparseArray()
    }

    /**
     * 获取对应的分区编号
     */
    fun getIndexValue(key: Int): Int {
        // Returns 0 when no group is registered under the key, so this cannot be told apart from a
        // real regionIndex of 0.
        return indicesByBlock[key]?.regionIndex ?: 0
    }

    /**
     * 获取对应的分区数据
     */
    fun getIndices(key: Int): RegionProgress? {
        return indicesByBlock[key]
    }

    /**
     * 设置当前分区索引
     */
    fun setCurrentIndices(indicesInfo: RegionProgress) {
        currentIndices = indicesInfo
    }

    /**
     * 从当前索引开始查找下一个未完成的索引
     */
    fun findNextIndices(): RegionProgress? {
        if (indicesByOrder.size() == 0) return null

        // With no current group, the lowest-keyed unfinished group is chosen.
        val curIndices = currentIndices ?: return indicesByOrder.valueAt(0)
        val startIndex = curIndices.regionIndex

        // If every unfinished group lies below the current regionIndex, the highest of them is
        // returned.
        if (indicesByOrder.valueAt(indicesByOrder.size() - 1).regionIndex < startIndex) {
            return indicesByOrder.valueAt(indicesByOrder.size() - 1)
        }

        // Scans from the top for the first group below the current one and returns the group just
        // above it. Example: unfinished 1, 4, 7 with current 5: 7 is skipped, 4 is below 5, so 7
        // is returned.
        for (index in indicesByOrder.size() - 1 downTo 0) {
            if (indicesByOrder.valueAt(index).regionIndex < startIndex) return indicesByOrder.valueAt(index + 1) ?: indicesByOrder.valueAt(0)
        }

        // Reached when no unfinished group lies below the current one.
        return indicesByOrder.valueAt(0)
    }

    /**
     * Returns a new list, so callers cannot change filledList through it.
     */
    fun copyFilledList(): MutableList<FilledInfo> = filledList.toMutableList()

    fun getPaintingId(): String? = paintingId

    // ------------------------------------
    // 设置
    // ------------------------------------

    fun setPaintingId(paintingId: String) {
        // Switching painting clears fills and groups, so loadDetail must run again before groups
        // or progress are available.
        this.paintingId = paintingId
        reset()
    }

    /**
     * Must precede addFilledList: fills recorded earlier find no group in indicesByBlock, so they
     * never advance or remove one.
     */
    fun loadDetail(detailData: DetailData) {
        synchronized(lock) {
            // Null entries in indices are skipped.
            for (i in 0 until detailData.indices.size()) {
                detailData.indices.valueAt(i)?.let {
                    indicesByBlock[it.total] = it
                    indicesByOrder.put(it.regionIndex, it)
                }
            }
        }

        this.detail = detailData
    }

    fun getStatus() = status

    fun getPaintType() = paintType
    fun setPaintType(paintType: Int) {
        this.paintType = paintType
    }


    /**
     * Only a non-null bean type changes paintType; PaintLogger.parsePaintType turns it into the
     * int form.
     */
    fun applyPaintBean(bean: PaintBean) {
        bean.type?.let {
            setPaintType(PaintLogger.parsePaintType(it))
        }
    }
}
