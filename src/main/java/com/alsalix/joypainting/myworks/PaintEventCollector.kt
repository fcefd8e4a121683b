/*
 * Passes ListState values from stateFlow to MyWorksFragment2: Success shows data and Loading shows
 * the loading layout.
 */
package com.alsalix.joypainting.myworks

import kotlinx.coroutines.flow.FlowCollector
import com.alsalix.joypainting.model.db.MyWorks
import works.state.ListState

class PaintEventCollector(private val fragment: MyWorksFragment2) : FlowCollector<ListState>{
    override suspend fun emit(value: ListState) {
        handleEvent(value)
    }

    private fun handleEvent(event: ListState) {
        if (event is ListState.Success) {
            // Only MyWorks entries are kept, and states other than Success and Loading are
            // ignored.
            fragment.showData(event.state, event.list.filterIsInstance<MyWorks>())
        } else if (event is ListState.Loading) {
            fragment.showLoading(event.state)
        }
    }
}
