/*
 * Loads pages of collections for a keyword and publishes progress through a state flow that the UI
 * observes. A refresh first reads the keyword's cached JSON list. On a hit it shows that list and
 * stops; otherwise it fetches the first page of 40 from the repository and saves the raw result
 * back to the cache. Loading more requests the next page, using the number of collections already
 * held as the offset, and appends it. Both loaders share the collections list, so the offset for
 * loading more depends on what the last refresh put there.
 */
package com.alsalix.joypainting.explore.model

import contract.CollectionSetIntent
import contract.CollectionSetState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alsalix.joypainting.beans.ExploreCollectionBean
import app.runtime.AppRuntime
import app.cache.ExploreCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import network.PaintRepository
import app.network.ApiResult

class CollectionSetViewModel : ViewModel(){
    /**
     * Starts as Idle; each load emits Loading or LoadingMore before its Loaded, MoreLoaded or
     * Failed result.
     */
    val mutableState = MutableStateFlow<CollectionSetState>(CollectionSetState.Idle)
    val uiState = mutableState.asStateFlow()

    /**
     * Holds every collection shown so far for the current keyword; its size is the offset of the
     * next page.
     */
    val collections : MutableList<CollectionInfo> = mutableListOf()

    /**
     * Wraps each bean in a CollectionInfo on the IO dispatcher, keeping the order of the beans.
     */
    suspend fun toCollectionInfos(beans: List<ExploreCollectionBean>): List<CollectionInfo> = withContext(Dispatchers.IO) {
        val result = ArrayList<CollectionInfo>()
        for (i in beans.indices) {
            val info = CollectionInfo(beans[i])
            result.add(info)
        }
        return@withContext result
    }

    /**
     * 读取搜索结果列表缓存
     * @param keyword 搜索词
     * @return 缓存中的专辑列表，没有缓存或解析失败时为空列表
     */
    suspend fun getCachedSetList(keyword: String): List<CollectionInfo> {
        var resultList: List<CollectionInfo> = emptyList()
        val content = ExploreCache.getCollectionSet(keyword) ?: return resultList
        // Any parse or conversion exception is swallowed and leaves the empty list, so unreadable
        // cache content falls through to the network.
        runCatching {
            val listType = object : TypeToken<List<ExploreCollectionBean>>() {}.type
            val beans = Gson().fromJson<List<ExploreCollectionBean>>(content, listType)
            resultList = toCollectionInfos(beans)
        }
        return resultList
    }


    fun refreshCollectionSet(keyword: String) {
        viewModelScope.launch{
            mutableState.emit(CollectionSetState.Loading)

            // Cleared before the cache read so that cached or fetched results never mix with
            // entries from an earlier keyword.
            collections.clear()
            //尝试读取缓存
            val cachedCollections = getCachedSetList(keyword)
            // An empty cached list counts as a miss, so an empty cached result is fetched again.
            if (cachedCollections.isNotEmpty()){
                collections.addAll(cachedCollections)
                mutableState.emit(CollectionSetState.Loaded(keyword,cachedCollections))
                // Returning here skips the network, so this method never updates a keyword that is
                // already cached.
                return@launch
            }

            val version = AppRuntime.appInfo.versionName
            val installDays = AppRuntime.installState.getInstallDays()
            val limit = 40
            val offset = 0

            when(val result =
                withContext(Dispatchers.IO) {
                    PaintRepository.listCollections(ver = version, limit = limit, offset = offset, day = installDays, id = keyword)
                } ) {
                is ApiResult.Success -> {
                    // The raw beans, not the converted items, are cached, because getCachedSetList
                    // parses beans back from JSON.
                    val items = toCollectionInfos(result.data)
                    collections.addAll(items)
                    mutableState.emit(CollectionSetState.Loaded(keyword ,items))
                    //缓存搜索结果
                    cacheCollectionSet(keyword, result.data)
                }
                is ApiResult.ErrorResult ->{
                    mutableState.emit(CollectionSetState.Failed(keyword,result.error))
                }
            }
        }
    }

    fun loadMoreCollectionSet(keyword: String) {
        viewModelScope.launch {
            mutableState.emit(CollectionSetState.LoadingMore)

            val version = AppRuntime.appInfo.versionName
            val installDays = AppRuntime.installState.getInstallDays()
            val limit = 40
            // After a refresh of 40 items and one more page of 40, the next request uses offset
            // 80.
            val offset = collections.size

            when(val result =
                withContext(Dispatchers.IO) {
                    PaintRepository.listCollections(ver = version, limit = limit, offset = offset, day = installDays, id = keyword)
            } ) {
                is ApiResult.Success -> {
                    val items = toCollectionInfos(result.data)
                    collections.addAll(items)
                    // MoreLoaded carries only the new page; the accumulated list stays in
                    // collections.
                    mutableState.emit(CollectionSetState.MoreLoaded(keyword, items))
                }
                is ApiResult.ErrorResult ->{
                    // On failure collections is left unchanged, so a retry requests the same
                    // offset.
                    mutableState.emit(CollectionSetState.Failed(keyword,result.error))
                }
            }
        }
    }

    /**
     * 缓存专辑搜索结果
     */
    fun cacheCollectionSet(keyword: String, beans: List<ExploreCollectionBean>) {
        viewModelScope.launch{
            launch(Dispatchers.IO) {
                // Errors from serializing or saving are ignored, so a failed save only means the
                // next refresh goes to the network.
                runCatching {
                    val content = Gson().toJson(beans)
                    ExploreCache.saveCollectionSet(keyword, content)
                }
            }.start()
        }
    }

    /**
     * Load replaces the list and LoadMore appends to it, both for the given collection set id.
     */
    fun handleIntent(intent: CollectionSetIntent)  {
        when (intent) {
            is CollectionSetIntent.Load -> refreshCollectionSet(intent.id)
            is CollectionSetIntent.LoadMore -> loadMoreCollectionSet(intent.id)
        }
    }
}
