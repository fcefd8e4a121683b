/*
 * Keeps an in-memory list of works, ordered newest first, and splits it into completed (state 2)
 * and ongoing lists for the screens. reloadWorks fills the list once from WorksDatabase, with
 * progress read from PercentStore. Every change locks works, edits it, calls refreshLists, and
 * then writes to the database outside the lock. Screen state goes out on stateFlow (Idle, Loading,
 * Success), while the list for a state changed by a save or delete goes out as a StateUpdate on
 * eventFlow.
 */
package app.works

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.paint3.PercentStore
import works.state.ListState
import works.state.UiState
import com.alsalix.joypainting.model.PaintManager
import com.alsalix.joypainting.model.db.MyWorks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import works.storage.WorksDatabase

class WorksViewModel : ViewModel() {

    /**
     * works is the master list and also the lock for all three lists; ongoingWorks and
     * completedWorks are only rebuilt from it by refreshLists.
     */
    private val works = mutableListOf<MyWorks>()
    private val ongoingWorks = mutableListOf<MyWorks>()
    private val completedWorks = mutableListOf<MyWorks>()

    private val _uiState = MutableStateFlow<ListState>(ListState.Idle)
    val stateFlow: StateFlow<ListState> = _uiState.asStateFlow()

    /**
     * With no replay or buffer, emit waits for current collectors, and an event emitted while
     * nothing collects is dropped.
     */
    private val _events = MutableSharedFlow<UiState.StateUpdate>()
    val eventFlow: SharedFlow<UiState.StateUpdate> = _events.asSharedFlow()

    private fun saveWorks(list: List<MyWorks>) {
        synchronized(works) {
            works.clear()
            works.addAll(list)
            refreshLists()
        }
    }

    private fun save(work: MyWorks) {
        synchronized(works) {
            var found = false
            // A work already held only gets its state and progress replaced, so its position and
            // lastModified stay as they were.
            for (old in works) {
                if (old.id == work.id) {
                    found = true
                    old.state = work.state
                    old.progress = work.progress
                    break
                }
            }
            if (!found) {
                works.add(0, work)
            }
            refreshLists()
        }
        WorksDatabase.instance.saveWork(work)
    }

    /**
     * Each work's progress is overwritten in place from PercentStore, and the sort is skipped for
     * zero or one items.
     */
    private suspend fun queryWorks(list: List<MyWorks>): MutableList<MyWorks> = withContext(Dispatchers.IO) {
        val pr = mutableListOf<MyWorks>()
        for (work in list) {
            work.progress = PercentStore.getPercent(work.id)
            pr.add(work)
        }

        if (pr.size > 1) {
            pr.sortByDescending(MyWorks::lastModified)
            pr
        } else {
            pr
        }
    }

    fun removeWork(info: MyWorks) = delete(info)

    fun removeWorkById(id: String) = deleteById(id)

    /**
     * The database and PaintManager deletes run even when the id is not held in memory, and the
     * emitted list is for the state of the passed info.
     */
    fun delete(info: MyWorks) {
        viewModelScope.launch(Dispatchers.IO) {
            synchronized(works) {
                for (i in works) {
                    // Breaking right after remove means the iterator is never advanced past a
                    // removal, which would throw ConcurrentModificationException.
                    if (i.id == info.id) {
                        works.remove(i)
                        break
                    }
                }
                refreshLists()
            }
            WorksDatabase.instance.deleteWork(info.id)
            PaintManager.deleteWork(info.id)
            _events.emit(UiState.StateUpdate(info.state, worksForState(info.state)))
        }
    }

    /**
     * Unlike delete, this emits an event only when the id was found in memory, because the state
     * is taken from that entry.
     */
    fun deleteById(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            var removed: MyWorks? = null
            synchronized(works) {
                for (i in works) {
                    if (i.id == id) {
                        removed = i
                        works.remove(i)
                        break
                    }
                }
                refreshLists()
            }
            WorksDatabase.instance.deleteWork(id)
            PaintManager.deleteWork(id)
            removed?.let { work ->
                _events.emit(UiState.StateUpdate(work.state, worksForState(work.state)))
            }
        }
    }

    private suspend fun fetchWorksFromDb(): List<MyWorks> {
        return withContext(Dispatchers.IO) {
            WorksDatabase.instance.listWorks()
        }
    }

    /**
     * Returns a snapshot copy, so the caller never sees later changes made by refreshLists. This
     * read takes the works lock.
     */
    fun worksForState(state: Int): List<MyWorks> {
        synchronized(works) {
            val list = if (state == 2) completedWorks else ongoingWorks
            return list.toList()
        }
    }

    /**
     * Once any Success was emitted, no database read happens: for example, after Success(1, ...),
     * reloadWorks(2) re-emits the cached completed list as Success(2, ...).
     */
    fun reloadWorks(state: Int) {
        viewModelScope.launch {
            if (_uiState.value is ListState.Success) {
                _uiState.emit(ListState.Success(state, worksForState(state)))
                return@launch
            }
            _uiState.emit(ListState.Loading(state))
            val list = fetchWorksFromDb()
            val works = queryWorks(list)
            saveWorks(works)
            _uiState.emit(ListState.Success(state, worksForState(state)))
        }
    }

    /**
     * A work not held in memory is still saved to the database but never added to the list. The
     * re-sort keeps newest-first order after lastModified changes.
     */
    fun update(work: MyWorks) {
        synchronized(works) {
            for(old in works) {
                if (old.id == work.id) {
                    old.state = work.state
                    old.progress = work.progress
                    old.lastModified = work.lastModified
                    break
                }
            }

            if (works.size > 1) {
                works.sortByDescending { it.lastModified }
            }
            refreshLists()
        }
        WorksDatabase.instance.saveWork(work)
    }

    fun saveWork(id: String, name: String?, shape: Int, opReplay: Int, opSum: Int) = save(id, name, shape, opReplay, opSum)

    fun save(id: String, name: String?, shape: Int, opReplay: Int, opSum: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // state 2 = finished (progress reached 100), state 1 = ongoing
            val state =
                if (opReplay >= 100) 2 else 1
            // For example, opReplay 100 gives state 2 and opReplay 99 gives state 1.
            var old = WorksDatabase.instance.findWork(id)
            val now = System.currentTimeMillis()
            if (old == null) {
                val info = MyWorks(id, name ?: "", shape, state, now, opSum, opReplay)
                // A new work goes to the front of the list, which matches newest-first order
                // because its lastModified is now.
                save(info)
                _events.emit(UiState.StateUpdate(state, worksForState(state)))
            } else {
                val sta = old.state
                val info = old.copy(
                    state = state,
                    lastModified = now,
                    progress = opReplay
                )
                update(info)

                _events.emit(UiState.StateUpdate(state, worksForState(state)))
                // When a work moves from state 1 to state 2, both lists have changed, so the old
                // state's list is emitted as well.
                if (state != sta) {
                    _events.emit(UiState.StateUpdate(sta, worksForState(sta)))
                }
            }
        }
    }

    /**
     * Must run with the works lock held. Any state other than 2, such as 0 or 1, counts as
     * ongoing.
     */
    private fun refreshLists() {
        completedWorks.clear()
        ongoingWorks.clear()
        for (work in works) {
            if (work.state == 2) {
                completedWorks.add(work)
            } else {
                ongoingWorks.add(work)
            }
        }
    }
}
