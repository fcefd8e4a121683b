package app.region

import android.util.SparseArray

/**
 * Holds two sparse arrays keyed by int, with element types left unchecked.
 */
data class DetailData(val indicesArray: SparseArray<*>, val regionArray: SparseArray<*>)
