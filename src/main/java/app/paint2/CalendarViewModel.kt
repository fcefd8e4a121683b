/*
 * Keeps a calendar of paintings for a screen and publishes each outcome as a CalendarState through
 * a StateFlow. Intents enter through dispatch, and each handler runs in viewModelScope. Fetched
 * PaintBeans are sorted newest day first and stored in allPaints. buildItems then turns them into
 * PaintCalendarItems, with a month header before each new month, and places them in
 * displayedPaints. Both lists are changed on the main dispatcher. Builds run one at a time under
 * buildMutex because they read and write the shared currentGroup.
 */
package app.paint2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alsalix.joypainting.beans.DailyBean
import com.alsalix.joypainting.beans.PaintBean
import app.runtime.AppRuntime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.ui.resolveText
import network.PaintRepository
import app.paint3.PaintItem
import app.paint3.PercentStore
import calendarevents.CalendarIntent
import calendarevents.CalendarState
import app.network.ApiResult
import java.util.Calendar

class CalendarViewModel : ViewModel() {

    private val _state = MutableStateFlow<CalendarState>(CalendarState.Initial)
    /**
     * Read-only view for observers; emitted lists are snapshots from copyDisplayed.
     */
    val state: StateFlow<CalendarState> = _state.asStateFlow()

    /**
     * Raw beans in display order; appended pages are added after existing ones.
     */
    val allPaints = mutableListOf<PaintBean>()
    val displayedPaints = mutableListOf<PaintCalendarItem>()
    var viewMode = 2
    var daily: DailyBean? = null
    /**
     * Month group of the last item built; a later appendPaints call continues it.
     */
    var currentGroup: CalendarMonth? = null
    /**
     * Read by hasVisibleItems and cleared in onLoadDaily; this class never sets it to true.
     */
    var loaded = false
    /**
     * Serialises buildItems so two builds cannot interleave their changes to currentGroup.
     */
    private val buildMutex = Mutex()

    fun dispatch(intent: CalendarIntent) {
        when (intent) {
            is CalendarIntent.LoadDailyIntent     -> onLoadDaily(intent)
            is CalendarIntent.LoadPaintsIntent    -> onLoadPaints(intent)
            is CalendarIntent.UpdatePaintIntent   -> onUpdatePaint(intent)
            is CalendarIntent.SelectDayIntent     -> onSelectDay(intent)
        }
    }

    private fun onLoadDaily(intent: CalendarIntent.LoadDailyIntent) {
        viewModelScope.launch {
            // Already built and shown, so the current items are re-emitted without a fetch.
            if (hasVisibleItems()) {
                _state.emit(CalendarState.Items(copyDisplayed()))
                return@launch
            }

            if (loaded && displayedPaints.isEmpty()) loaded = false

            val d = intent.daily ?: run {
                _state.emit(CalendarState.NoDaily)
                loadDay(intent.day)
                return@launch
            }

            daily = d
            val paints = d.paintList
            if (paints != null) {
                // If every supplied bean is already held, the rebuild is skipped.
                if (paints.isNotEmpty() && allPaints.containsAll(paints)) {
                    _state.emit(CalendarState.Items(copyDisplayed()))
                    return@launch
                }
                if (paints.isNotEmpty()) {
                    replacePaints(paints.toList())
                    _state.emit(CalendarState.Items(copyDisplayed()))
                    return@launch
                }
            }
            // No usable daily data: fall back to loading the requested day
            _state.emit(CalendarState.NoDaily)
            loadDay(intent.day)
        }
    }

    private fun onLoadPaints(intent: CalendarIntent.LoadPaintsIntent) {
        viewModelScope.launch {
            _state.emit(CalendarState.Loading)
            // A thrown exception is absorbed here and no further state follows Loading.
            runCatching {
                val resp = withContext(Dispatchers.IO) {
                    val timeSec = System.currentTimeMillis() / 1000
                    val teachId = AppRuntime.installState.getInstallDays()
                    val token = AppRuntime.appInfo.versionName
                    // The current allPaints.size is passed where loadDay passes 0.
                    PaintRepository.getDailyPainting(timeSec, teachId, intent.type, allPaints.size, ver = token)
                }
                when (resp) {
                    is ApiResult.Success -> {
                        // Only the newly built items are emitted, not the whole list.
                        val added = resp.data.paintList?.toList()?.let { appendPaints(it) } ?: emptyList()
                        _state.emit(CalendarState.PaintsLoaded(added))
                    }
                    is ApiResult.ErrorResult -> _state.emit(CalendarState.Error(resp.error))
                }
            }
        }
    }

    private fun onUpdatePaint(intent: CalendarIntent.UpdatePaintIntent) {
        viewModelScope.launch {
            // Changes the first item with a matching id in place and emits nothing.
            for (item in displayedPaints) {
                if (item.paintBean.id == intent.id) {
                    item.quality = intent.quality
                    break
                }
            }
        }
    }

    private fun onSelectDay(intent: CalendarIntent.SelectDayIntent) {
        viewModelScope.launch { loadDay(intent.day) }
    }

    private suspend fun loadDay(day: Int) {
        runCatching {
            val resp = withContext(Dispatchers.IO) {
                val timeSec = System.currentTimeMillis() / 1000
                val teachId = AppRuntime.installState.getInstallDays()
                val token = AppRuntime.appInfo.versionName
                PaintRepository.getDailyPainting(timeSec, teachId, day, 0, ver = token)
            }
            if (resp is ApiResult.Success) {
                daily = resp.data
                // A null paintList keeps the previous items, which are still emitted.
                resp.data.paintList?.let { replacePaints(it.toList()) }
                _state.emit(CalendarState.Items(copyDisplayed()))
            } else if (resp is ApiResult.ErrorResult) {
                // The error is sent together with the items already shown.
                _state.emit(CalendarState.ErrorWithItems(resp.error, copyDisplayed()))
            }
        }
    }

    // Newest day first
    private suspend fun replacePaints(raw: List<PaintBean>) {
        // The list is swapped on Main, the same thread that changes displayedPaints.
        val sorted = withContext(Dispatchers.Main) {
            val sorted = if (raw.size > 1) raw.sortedByDescending { it.day } else raw
            allPaints.clear()
            allPaints.addAll(sorted)
            sorted
        }
        buildMutex.withLock { withContext(Dispatchers.Default) {
            // Clearing the group makes the first rebuilt item start with a header.
            currentGroup = null
            val items = buildItems(sorted)
            withContext(Dispatchers.Main) {
                displayedPaints.clear()
                displayedPaints.addAll(items)
            }
        } }
    }

    private suspend fun appendPaints(raw: List<PaintBean>): List<PaintCalendarItem> {
        val newItems = withContext(Dispatchers.Main) {
            // Each page is sorted on its own, so order across pages depends on what the server
            // returns.
            val sorted = if (raw.size > 1) raw.sortedByDescending { it.day } else raw
            allPaints.addAll(sorted)
            sorted
        }
        return buildMutex.withLock { withContext(Dispatchers.Default) {
            // currentGroup is kept, so a page whose first bean is in the last shown month gets no
            // new header.
            val items = buildItems(newItems)
            withContext(Dispatchers.Main) { displayedPaints.addAll(items) }
            items
        } }
    }

    // Adds a header item each time the month changes, continuing the current group across calls
    private fun buildItems(raw: List<PaintBean>): List<PaintCalendarItem> = buildList(raw.size * 2) {
        val todayMs = System.currentTimeMillis()
        val firstDay = AppRuntime.installState.getInstallDays()
        val cal = Calendar.getInstance()
        for (pb in raw) {
            // Places the bean relative to today by its offset from the install day. For example,
            // with firstDay 10 and day 12, the date is today plus 2 × 86400000 ms.
            cal.timeInMillis = (pb.day - firstDay) * 86400000L + todayMs
            val curYear = cal[Calendar.YEAR]
            val curMonth = cal[Calendar.MONTH]
            val curDay   = cal[Calendar.DAY_OF_MONTH]
            // Only the month is compared, so December followed by January starts a group.
            if (currentGroup?.month != curMonth) {
                currentGroup = CalendarMonth(curMonth, curDay)
                // The header uses an empty PaintBean and true as its last argument; tick is not
                // called for it.
                add(PaintCalendarItem(PaintBean(), curYear, currentGroup!!, curDay, true))
            }
            currentGroup!!.tick()
            add(PaintCalendarItem(
                paintBean = pb,
                year = curYear,
                monthInfo = currentGroup!!,
                day = curDay,
                isLocked2 = false
            ).also { item ->
                pb.id?.let { item.quality = PercentStore.getPercent(it) }
                // The bean itself is modified, and it is the same object held in allPaints.
                pb.apply {
                    i512_url = i512_url?.resolveText()
                    zip_v2   = zip_v2?.resolveText()
                }
            }
            )

        }
    }
    /**
     * Both conditions must hold for onLoadDaily to reuse the list.
     */
    fun hasVisibleItems() = loaded && displayedPaints.isNotEmpty()

    /**
     * Copies the list so emitted states do not change when displayedPaints is later modified.
     */
    fun copyDisplayed(): List<PaintCalendarItem> = displayedPaints.toList()
}
