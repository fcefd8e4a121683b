/*
 * One UI state that pairs an Int state with an untyped list.
 */
package works.state

sealed class UiState {
    data class StateUpdate(val state: Int, val list: List<*>) : UiState()
}
