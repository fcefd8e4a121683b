/*
 * Keeps one painting list per category for a library screen and fills it from a key-value cache,
 * the network or lists pushed in from outside, reporting progress as PaintState values on one
 * StateFlow per category. Intents enter through dispatch and go to the initial load, to load-more
 * or to a progress update, and all three share the category's PaintTracker. An initial load first
 * waits for any pending addPaintInitList job, so a pushed list is applied before the load reads
 * the tracker. Network first pages are written back to the cache with a timestamp, which later
 * decides whether the cache is from today.
 */
package com.alsalix.joypainting.library.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.paint3.PaintItem
import app.paint3.PercentStore
import app.recommend.RecommendManager
import app.runtime.AppRuntime
import app.storage.KvStore
import app.ui.resolveText
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alsalix.joypainting.beans.PaintBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import network.PaintRepository
import paintlist.PaintIntent
import paintlist.SelectionEvent
import paintlist.PaintState
import util.TimeUtils

/**
 * desc: 画库 ViewModel
 */
class LibraryViewModel : ViewModel() {

    /**
     * Keyed by category and created on first request with LoadInitStart as the starting value;
     * trackers use the same keys.
     */
    private val stateFlows = linkedMapOf<String, MutableStateFlow<PaintState>>()
    private val trackers = linkedMapOf<String, PaintTracker>()
    /**
     * Has no replay or buffer, so an event emitted while nobody collects is lost.
     */
    private val eventsFlow = MutableSharedFlow<SelectionEvent>()
    val events: SharedFlow<SelectionEvent> = eventsFlow.asSharedFlow()
    /**
     * Latest addPaintInitList job; it clears itself when done unless a newer call has replaced it.
     */
    private var job: Job? = null

    /**
     * Items hold up to cachedCount recommended items at the front, followed by the paged list
     * items.
     */
    inner class PaintTracker(val id: String) {
        val items = mutableListOf<PaintItem>()
        var cachedCount = 0
        var hasMore = false
        var lastLoadTime = 0L
        var initLoading = false
        var loadingMore = false

        fun getSnapshot(): List<PaintItem> = synchronized(items) { items.toList() }
        /**
         * The recommended prefix is not part of the server list, so it is left out of the offset:
         * 3 recommends plus 20 list items give offset 20.
         */
        fun getLoadMoreOffset(): Int = items.size - cachedCount
        fun hasCached(): Boolean = cachedCount > 0

        fun addCachedItems(dataList: List<PaintItem>) {
            synchronized(items) {
                // Only the first batch is inserted; while cachedCount is positive, later calls
                // change nothing.
                if (cachedCount <= 0) {
                    cachedCount = dataList.size
                    items.addAll(0, dataList)
                }
            }
        }

        /**
         * Also clears cachedCount, so any recommended prefix is removed and has to be added again
         * afterwards.
         */
        fun replaceItems(dataList: List<PaintItem>, updateTime: Boolean) {
            synchronized(items) {
                if (updateTime) lastLoadTime = System.currentTimeMillis()
                cachedCount = 0
                hasMore = false
                items.clear()
                items.addAll(dataList)
            }
        }

        fun appendItems(dataList: List<PaintItem>) {
            synchronized(items) {
                // An empty page leaves hasMore unchanged.
                if (dataList.isNotEmpty()) {
                    hasMore = true
                    items.addAll(dataList)
                }
            }
        }

        /**
         * An empty list always counts as expired; otherwise a zero lastLoadTime is filled once
         * from the stored cache time, and only a calendar-day change expires the list.
         */
        fun isExpired(): Boolean {
            if (items.isEmpty()) return true
            if (lastLoadTime <= 0) lastLoadTime = getCacheTime(id)
            return !TimeUtils.isSameDay(System.currentTimeMillis(), lastLoadTime)
        }
    }

    fun stateOf(category: String): StateFlow<PaintState> = stateFlowOf(category).asStateFlow()

    private fun stateFlowOf(category: String): MutableStateFlow<PaintState> =
        stateFlows.getOrPut(category) { MutableStateFlow(PaintState.LoadInitStart) }

    private fun trackerOf(id: String): PaintTracker =
        trackers.getOrPut(id) { PaintTracker(id) }

    // The names the category page calls these by
    fun sendIntent(intent: PaintIntent) = dispatch(intent)
    fun paintStates(category: String) = stateOf(category)
    fun selectionEvents() = events
    fun updateCategoryPaintings(category: String, paintBeanList: List<PaintBean>, sameDay: Boolean) =
        addPaintInitList(category, paintBeanList, sameDay)

    /**
     * Each intent type goes to exactly one handler, which launches its own coroutine.
     */
    fun dispatch(intent: PaintIntent) {
        when (intent) {
            is PaintIntent.InitListIntent -> loadInitList(intent)
            is PaintIntent.LoadMoreIntent -> loadMore(intent)
            is PaintIntent.PaintChanged2 -> onPaintChanged(intent)
        }
    }


    private fun loadInitList(intent: PaintIntent.InitListIntent) {
        val category = intent.listId
        val flow = stateFlowOf(category)

        viewModelScope.launch {
            awaitJob()
            val tracker = trackerOf(category)

            // When expired, a load already in progress makes this call emit LoadMoreStart and
            // return without a second request.
            if (tracker.isExpired()) {
                // 缓存过期：请求进行中则忽略，否则先读本地缓存，不是当天的缓存再请求网络
                if (tracker.initLoading) {
                    flow.emit(PaintState.LoadMoreStart)
                    return@launch
                }
                flow.emit(PaintState.LoadMoreStart)
                tracker.initLoading = true
                val cached = getCachedInitData(category)
                if (cached.isNotEmpty()) {
                    tracker.replaceItems(buildItems(cached), updateTime = false)
                    // A cache written today ends the load here with no network call; an older
                    // cache is still shown, flagged sameDay = true, and the code goes on to the
                    // request below.
                    if (isCacheFresh(category)) {
                        if (intent.isNewCategory) {
                            val recommends = withContext(Dispatchers.Default) { RecommendManager.getTodayList() }
                            // hasCached is checked again because another coroutine may have added
                            // recommends during the suspension.
                            if (recommends.isNotEmpty() && !tracker.hasCached()) {
                                tracker.addCachedItems(buildItems(recommends))
                            }
                        }
                        tracker.initLoading = false
                        flow.emit(PaintState.LoadInitCached(tracker.getSnapshot(), sameDay = false))
                        return@launch
                    }
                    flow.emit(PaintState.LoadInitCached(tracker.getSnapshot(), sameDay = true))
                }
            } else {
                // A list that has not expired is reused from memory, with recommends added at most
                // once.
                tracker.initLoading = false
                flow.emit(PaintState.LoadMoreStart)
                if (intent.isNewCategory && !tracker.hasCached()) {
                    val recommends = withContext(Dispatchers.Default) { RecommendManager.getTodayList() }
                    if (recommends.isNotEmpty() && !tracker.hasCached()) {
                        tracker.addCachedItems(buildItems(recommends))
                    }
                }
                flow.emit(PaintState.LoadInitCached(tracker.getSnapshot(), sameDay = false))
                return@launch
            }

            val version = AppRuntime.appInfo.versionName
            val installDays = AppRuntime.installState.getInstallDays()

            val result = withContext(Dispatchers.IO) {
                PaintRepository.listPaintings(version, category, intent.limit, 0, installDays)
            }
            // Cleared before the result is checked, so a failed request does not block the next
            // initial load.
            tracker.initLoading = false

            if (result is ApiResult.Success) {
                val items = buildItems(result.data)
                // updateTime = true stamps now, so isExpired stays false for the rest of the day.
                tracker.replaceItems(items, updateTime = true)
                if (intent.isNewCategory && !tracker.hasCached()) {
                    val recommends = withContext(Dispatchers.Default) { RecommendManager.getTodayList() }
                    if (recommends.isNotEmpty() && !tracker.hasCached()) {
                        tracker.addCachedItems(buildItems(recommends))
                    }
                }
                flow.emit(PaintState.LoadInitSuccess(tracker.getSnapshot()))
                // The bean list is cached, and buildItems has already rewritten its URLs in place.
                cacheInitData(category, result.data)
            } else if (result is ApiResult.ErrorResult) {
                // The items are left as they were, so a stale cache shown earlier stays visible.
                flow.emit(PaintState.LoadInitFail(tracker.getSnapshot(), result.error))
            }
        }
    }

    private fun loadMore(intent: PaintIntent.LoadMoreIntent) {
        val category = intent.listId
        val flow = stateFlowOf(category)

        viewModelScope.launch {
            val tracker = trackerOf(intent.listId)
            // A second load-more while one is running only ends the loading state.
            if (tracker.loadingMore) {
                flow.emit(PaintState.LoadMoreEnd)
                return@launch
            }
            flow.emit(PaintState.LoadMoreEnd)
            tracker.loadingMore = true

            // Taken before the request, so items appended during the request are not counted.
            val offset = tracker.getLoadMoreOffset()

            val version = AppRuntime.appInfo.versionName
            val installDays = AppRuntime.installState.getInstallDays()
            val result = withContext(Dispatchers.IO) {
                PaintRepository.listPaintings(version, category, intent.limit, offset, installDays)
            }
            tracker.loadingMore = false

            if (result is ApiResult.Success) {
                val items = buildItems(result.data)
                tracker.appendItems(items)
                // Only the new page is emitted, not the full list.
                flow.emit(PaintState.LoadMoreSuccess(items))
            } else if (result is ApiResult.ErrorResult) {
                flow.emit(PaintState.LoadMoreFail(result.error))
            }
        }
    }

    /**
     * The snapshot copies the list but not the items, so setting quality changes the tracker's own
     * item; the return leaves the method after the first id match, and nothing is emitted.
     */
    private fun onPaintChanged(intent: PaintIntent.PaintChanged2) {
        val paintId = intent.paintId
        trackerOf(intent.category).getSnapshot().forEach { item ->
            if (item.paintBean.id == paintId) {
                item.quality = intent.progress
                return
            }
        }
    }

    // ── 内部工具 ─────────────────────────────────────────────

    private suspend fun buildItems(beans: List<PaintBean>): List<PaintItem> =
        withContext(Dispatchers.Default) {
            // Each item's quality comes from PercentStore by bean id, and beans with no id keep
            // the default; the bean URLs are resolved in place on the caller's objects.
            beans.map { bean ->
                val item = PaintItem(bean)
                bean.id?.let { item.quality = PercentStore.getPercent(it) }
                bean.i512_url = bean.i512_url?.resolveText()
                bean.zip_v2 = bean.zip_v2?.resolveText()
                item
            }
        }

    private suspend fun getCachedInitData(id: String): List<PaintBean> =
        withContext(Dispatchers.IO) {
            // A missing key or JSON that fails to parse leaves the result empty.
            var result: List<PaintBean> = mutableListOf()
            KvStore.getString("Library_${id}", null)?.let {
                runCatching {
                    result = Gson().fromJson(it, object : TypeToken<List<PaintBean>>() {}.type)
                }
            }
            result
        }

    /**
     * Runs in the background and stamps the cache time before writing the list; errors are caught
     * and dropped.
     */
    private fun cacheInitData(id: String, data: List<PaintBean>) {
        viewModelScope.launch {
            async(Dispatchers.IO) {
                runCatching {
                    setCacheTime(id)
                    KvStore.putString("Library_${id}", Gson().toJson(data, object : TypeToken<List<PaintBean>>() {}.type))
                }
            }.start()
        }
    }

    /**
     * Joins the job present at call time and clears it only if no newer job has taken its place;
     * any exception is ignored.
     */
    private suspend fun awaitJob() {
        try {
            val current = job
            current?.join()
            if (job === current) job = null
        } catch (e: Throwable) {
        }
    }

    private fun isCacheFresh(id: String): Boolean {
        val time = getCacheTime(id)
        // A missing time (0) counts as not fresh.
        if (time > 0) return TimeUtils.isSameDay(time, System.currentTimeMillis())
        return false
    }

    private fun setCacheTime(id: String) {
        KvStore.putLong("Library_time_${id}", System.currentTimeMillis())
    }

    private fun getCacheTime(id: String): Long {
        return KvStore.getLong("Library_time_${id}", 0)
    }

    /**
     * Each call chains after the previous job, so pushed lists are applied in the order received;
     * the stamp from replaceItems makes the next initial load take the not-expired path.
     */
    fun addPaintInitList(category: String, paintBeanList: List<PaintBean>, sameDay: Boolean) {
        val tracker = trackerOf(category)

        // The new job waits for the earlier one before replacing the items.
        val previous = job
        job = viewModelScope.launch {
            previous?.join()
            val items = buildItems(paintBeanList)
            tracker.replaceItems(items, updateTime = true)
            // Cleared before the event so that a load started in response need not wait for this
            // job.
            if (job === coroutineContext[Job]) job = null
            eventsFlow.emit(SelectionEvent(category))
        }
    }
}
