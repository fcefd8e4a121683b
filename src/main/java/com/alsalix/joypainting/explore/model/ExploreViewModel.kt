/*
 * Loads the explore list, preferring a locally cached JSON copy over a network request, and
 * publishes the result through a state flow. loadExplore reads the cache off the main thread; a
 * non-empty cache is emitted as Success and ends the call. Otherwise it emits Loading and queries
 * the repository on IO with the app version and install days. A successful response goes to
 * updateExploreList, which interleaves collections and collection sets, emits them, then writes a
 * snapshot back to the cache; an error result is emitted as Error.
 */
package com.alsalix.joypainting.explore.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cache.ExploreCache
import app.network.ApiResult
import app.runtime.AppRuntime
import app.state.ListState
import app.state.RetryEvent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alsalix.joypainting.beans.ExploreListBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.PaintRepository

/**
 * 探索页的 ViewModel。
 * 通过 [uiState] 对外暴露加载、成功、错误等状态。
 *
 * 缓存机制：
 * - 加载成功后：将合并后的 [ExploreInfo] 列表序列化写入本地缓存
 * - 再次加载：本地缓存非空时直接展示缓存，不再请求网络
 */
class ExploreViewModel : ViewModel() {

    /**
     * Stays Idle until loadExplore first emits.
     */
    private val _uiState = MutableStateFlow<ListState<ExploreInfo>>(ListState.Idle)
    val uiState = _uiState.asStateFlow()
    /**
     * Reused across merges: it is cleared at the start of each updateExploreList call, and this
     * same instance is what Success carries.
     */
    private val exploreInfos = ArrayList<ExploreInfo>()

    @Suppress("UNCHECKED_CAST")
    private suspend fun getCachedExploreList(): List<ExploreInfo> = withContext(Dispatchers.Default) {
        val json = ExploreCache.getExploreList() ?: return@withContext emptyList()
        try {
            Gson().fromJson<Any>(
                json,
                object : TypeToken<List<ExploreInfo>>() {}.type
            ) as List<ExploreInfo>
        } catch (_: Throwable) {
            emptyList()
        }
    }

    /**
     * 加载探索列表。
     * 本地缓存非空时直接展示缓存；否则发射加载状态并请求网络。
     */
    fun loadExplore() {
        viewModelScope.launch {
            val cachedList = getCachedExploreList()
            // An empty cached list counts as a miss, so the network path runs.
            if (cachedList.isNotEmpty()) {
                _uiState.emit(ListState.Success(cachedList))
                return@launch
            }
            _uiState.emit(ListState.Loading)

            val version = AppRuntime.appInfo.versionName
            val installDays = AppRuntime.installState.getInstallDays()
            val response = withContext(Dispatchers.IO) {
                PaintRepository.getExploreList(version, installDays)
            }

            when (response) {
                is ApiResult.Success<ExploreListBean> -> updateExploreList(response.value)
                is ApiResult.ErrorResult -> _uiState.emit(ListState.Error(response.error))
            }
        }
    }

    /**
     * If either list in the bean is null it returns without emitting, so a state set earlier, such
     * as Loading, is left in place.
     */
    suspend fun updateExploreList(exploreListBean: ExploreListBean) {
        val collectionList =
            exploreListBean.collection ?: return

        val collectionSetList = exploreListBean.collectionSet ?: return
        exploreInfos.clear()

        var setIndex = 0
        var index = 0
        // Every element of both lists is placed exactly once, so the loop runs once per output
        // slot.
        val actualResult = collectionList.size + collectionSetList.size

        // 合集与合集组交替排列，一方用完后依次追加另一方
        for (resultIndex in 0 until actualResult) {
            // Even slots prefer a collection and fall back to the next set; odd slots prefer a set
            // and fall back to the next collection. With collections C0, C1, C2 and one set S0,
            // the order is C0, S0, C1, C2. With one collection and sets S0, S1, S2, it is C0, S0,
            // S1, S2.
            if (resultIndex % 2 == 0) {
                if (index >= collectionList.size) {
                    val setInfo = collectionSetList[setIndex]
                    // A missing set id becomes an empty string.
                    exploreInfos.add(
                        ExploreInfo(
                            setInfo.collectionSetId ?: "",
                            null,
                            CollectionSetInfo(setInfo),
                        )
                    )
                    // The continue skips index++, so the collection cursor moves only when a
                    // collection is added.
                    setIndex++
                    continue
                }
                val collectionInfo = collectionList[index]
                exploreInfos.add(
                    ExploreInfo(
                        collectionInfo.specialId ?: "",
                        CollectionInfo(collectionInfo),
                        null,
                    )
                )
            } else {
                if (setIndex < collectionSetList.size) {
                    val collectionSetInfo = collectionSetList[setIndex]
                    exploreInfos.add(
                        ExploreInfo(
                            collectionSetInfo.collectionSetId ?: "",
                            null,
                            CollectionSetInfo(collectionSetInfo)
                        )
                    )
                    setIndex++
                    continue
                }
                val collectionInfo = collectionList[index]
                exploreInfos.add(
                    ExploreInfo(
                        collectionInfo.specialId ?: "",
                        CollectionInfo(collectionInfo),
                        null,
                    )
                )
            }
            // This is reached only after adding a collection, which keeps index pointing at the
            // next unused collection.
            index++
        }
        _uiState.emit(ListState.Success(exploreInfos))

        //write local cache
        if (exploreInfos.isNotEmpty()) {
            // The copy is taken before the background write, so the saved JSON reflects this merge
            // even if a later call clears exploreInfos.
            val statisticsListCache = exploreInfos.toList()
            viewModelScope.launch {
                launch(Dispatchers.IO) {
                    try {
                        // Write failures are swallowed, because the merged list has already been
                        // emitted to the UI.
                        ExploreCache.saveExploreList(Gson().toJson(statisticsListCache))
                    } catch (_: Throwable) {
                    }
                }.start()
            }
        }
    }

    /**
     * Retry re-runs the whole load, including the cache check.
     */
    fun handleIntent(intent: RetryEvent) {
        when (intent) {
            is RetryEvent.Retry -> loadExplore()
        }
    }
}
