/*
 * Holds a painting's regions twice: all of them, and those still unfilled. initRegions loads both
 * from one array and removes from the remaining set each region whose index appears as a
 * FilledInfo.a. removeRemaining then drops regions one at a time.
 */
package paint.viewmodel

import android.util.SparseArray
import androidx.core.util.putAll
import app.region.RegionInfo
import com.alsalix.joypainting.model.FilledInfo

/**
 * 染色分区信息存贮
 *
 */
class RegionStore {

    private val regionInfos: SparseArray<RegionInfo> = SparseArray()
    private val remainingRegions: SparseArray<RegionInfo> = SparseArray()

    fun getRegion(index: Int): RegionInfo? {
        return regionInfos[index]
    }

    fun getRemainingRegion(index: Int): RegionInfo? {
        return remainingRegions[index]
    }

    /**
     * Returns the live array, so callers see later changes.
     */
    fun getRegionData(): SparseArray<RegionInfo> = regionInfos

    fun getRemainingRegions(): SparseArray<RegionInfo> {
        return remainingRegions
    }

    fun removeRemaining(index: Int) {
        remainingRegions.remove(index)
    }

    /**
     * 初始化所有分区信息
     */
    fun initRegions(regionArray: SparseArray<RegionInfo>, filledList: List<FilledInfo>) {
        regionInfos.clear()
        regionInfos.putAll(regionArray)
        remainingRegions.clear()
        remainingRegions.putAll(regionArray)
        filledList.forEach {
            remainingRegions.remove(it.a)
        }
    }
}
