package app.region

import android.util.SparseArray

/**
 * A picture's parsed detail.json: its colour groups keyed by colour number, and its regions keyed
 * by region index.
 */
data class DetailData(val indicesArray: SparseArray<RegionProgress>, val regionArray: SparseArray<RegionInfo>) {
    val indices: SparseArray<RegionProgress> get() = indicesArray
    val regions: SparseArray<RegionInfo> get() = regionArray
}
