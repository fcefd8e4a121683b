package works.state

/**
 * Idle carries no data, while Loading and Success both carry an Int state.
 */
sealed class ListState {
    object Idle : ListState()
    data class Loading(val state: Int) : ListState()
    data class Success(val state: Int, val list: List<*>) : ListState()
}
