package app.region

class RegionProgress(
    val regionIndex: Int,
    val total: Int,
    private val regionList: List<Int>
) {
    private val filledIndices: MutableList<Int> = mutableListOf()
    private val remainingIndices: MutableList<Int> = mutableListOf()

    var progress = 0
        private set
    /** A flag of the palette's own: it marks the selected group's row. */
    var isFinished = false

    init {
        remainingIndices.addAll(regionList)
    }

    fun fillIndex(index: Int) {
        // The index leaves the remaining list before the checks run. A duplicate or foreign index
        // is still removed from it, even though it never counts as filled.
        remainingIndices.remove(index)
        if (filledIndices.indexOf(index) >= 0) {
            "add filled index into indices fail, exist index:$index"
            return
        }
        if (regionList.indexOf(index) < 0) {
            "add filled index into indices fail, not belong this indices?, index:$index"
            return
        }
        filledIndices.add(index)
        // Progress is integer percent of the region list and rounds down. For example, 2 of 3
        // filled gives 66, so it reaches 100 only when every index is filled. An empty list would
        // divide by zero.
        progress = filledIndices.size * 100 / regionList.size
    }

    /** The group's number, as the palette tells its rows apart by. */
    val id: Int get() = regionIndex

    /** The colour of this number (the second field of its detail.json entry). */
    val color: Int get() = total

    fun getFilled(): List<Int> = filledIndices.toList()

    fun getRemaining(): List<Int> = remainingIndices.toList()

    /**
     * Tracks the fill percentage only; the isFinished flag is set apart from it.
     */
    val isComplete: Boolean get() = progress >= 100
}
