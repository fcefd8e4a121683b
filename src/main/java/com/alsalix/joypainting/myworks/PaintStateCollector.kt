/*
 * Passes UiState values from eventFlow to MyWorksFragment2 so it can redraw its grid.
 */
package com.alsalix.joypainting.myworks

import kotlinx.coroutines.flow.FlowCollector
import com.alsalix.joypainting.model.db.MyWorks
import works.state.UiState

class PaintStateCollector(private val fragment: MyWorksFragment2) : FlowCollector<UiState>{
    override suspend fun emit(value: UiState) {
        handleState(value)
    }

    private fun handleState(state: UiState) {
        // Every other UiState is ignored, and list entries that are not MyWorks are dropped.
        if (state is UiState.StateUpdate) {
            fragment.showData(state.state, state.list.filterIsInstance<MyWorks>())
        }
    }
}
