package works.state

/**
 * Idle carries no data, while Loading and LoadSuccess both carry an Int state.
 */
sealed class ListState {
    object Idle : ListState()
    data class Loading(val state: Int) : ListState()
    data class LoadSuccess(val state: Int, val list: List<*>) : ListState()
}
